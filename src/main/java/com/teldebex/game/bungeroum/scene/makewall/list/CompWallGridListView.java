/*
 * Grid cell that marks pictures already placed in the wall drawer by drawing them with the grid's
 * selected frame and a translucent black cover.
 */
package com.teldebex.game.bungeroum.scene.makewall.list;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.teldebex.game.bungeroum.data.gallery.thumb.BunPicThumbDB;
import com.teldebex.game.bungeroum.scene.home.gridlist.AGridData;
import com.teldebex.game.bungeroum.scene.home.gridlist.AGridView;
import com.teldebex.game.bungeroum.scene.home.gridlist.CompGridList;

public class CompWallGridListView extends AGridView {
	private CompWallGridList mWGL;
	private static Paint pSelDark = new Paint();
	static{
		pSelDark.setColor(0x99000000);
	}
	public CompWallGridListView(CompWallGridList list, BunPicThumbDB thumbDB, CompGridList gl,
			int size, AGridData data) {
		super(thumbDB, gl, size, data);
		this.mWGL = list;
	}

	@Override
	public void rendering(Canvas c) {
		// The check runs every frame, so the cell's look follows additions to and removals from
		// the drawer.
		if(this.mWGL.mDrawer.hasIt(this.mData.mPic)) {
			super.rendering(c, this.mWGL.mFrameSelected);
			// save and restore undo the shift so later cells draw at their own positions.
			c.save();
			c.translate(this.mX, this.mY);
			c.drawRect(this.mRect, pSelDark);
			c.restore();
		} else {
			super.rendering(c);
		}
	}
}
