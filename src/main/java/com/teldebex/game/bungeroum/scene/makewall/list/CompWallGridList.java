/*
 * Grid of pictures the user picks from when building a wall, linked to the drawer that holds the
 * chosen ones. Cells are made as CompWallGridListView so pictures already in the drawer get the
 * selected frame, and a comment card sits above the grid as its header.
 */
package com.teldebex.game.bungeroum.scene.makewall.list;

import com.teldebex.game.bungeroum.comps.PicFrame;
import com.teldebex.game.bungeroum.data.ExternStorage;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.data.gallery.thumb.BunPicThumbDB;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;
import com.teldebex.game.bungeroum.scene.home.gridlist.AGridData;
import com.teldebex.game.bungeroum.scene.home.gridlist.AGridView;
import com.teldebex.game.bungeroum.scene.home.gridlist.CompGridList;
import com.teldebex.game.bungeroum.scene.makewall.SceneMakeWall;

public class CompWallGridList extends CompGridList {
	protected CompWallPicsDrawer mDrawer;
	protected PicFrame mFrameSelected;

	public CompWallGridList(SceneMakeWall scene, CompWallPicsDrawer drawer,
			CompGridList.GridListSelectAction selAction, WoodFrame wf,
			BunPicThumbDB thumbDB, int width, int height) {
		super(scene, selAction, wf, thumbDB, width, height);
		this.mDrawer = drawer;
		this.mFrameSelected = new PicFrame(10, wf);
		this.setHeader(new CompWallGridListComment(this, width));
	}

	/**
	 * Refreshes the stored-data state of the first view showing exactly this thumbnail object;
	 * other views are left alone.
	 */
	protected void checkFrame(ExternStorage es, PicThumb thumb) {
		for (int i = 0, N = this.mViews.length; i < N; i++) {
			AGridView v = this.mViews[i];
			if(v.mPicThumb == thumb) {
				v.checkHasData(es);
				break;
			}
		}
	}

	@Override
	public AGridView makeAGridView(AGridData data) {
		return new CompWallGridListView(this, this.mThumbDB, this, this.SIZE, data);
	}	
	
	@Override
	public boolean isIn(float x, float y) {
		return this.mDrawer.mSetList.isEditing() && this.contains(x, y);
	}

	@Override
	public void recycle() {
		super.recycle();
	}
}
