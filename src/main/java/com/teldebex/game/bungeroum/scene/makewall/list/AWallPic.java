/*
 * Draws one drawer picture as a framed thumbnail of fixed height, sized to the scaled thumbnail
 * plus the frame thickness on each side.
 */
package com.teldebex.game.bungeroum.scene.makewall.list;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.comps.PicFrame;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.scene.makewall.SceneMakeWall;

public class AWallPic extends ZFWResAbstract {
	protected BunPic mPic;
	private PicFrame mFrame;
	private PicThumb mThumb;
	private Rect mThumbRect;
	private CompWallPicsDrawer mPane;

	public AWallPic(CompWallPicsDrawer pane, BunPic pic, PicFrame frame, int height) {
		super(1, 1);
		this.mPane = pane;
		this.mPic = pic;

		this.mFrame = frame;
		this.mThumb = new PicThumb(((SceneMakeWall)this.mPane.mSetList.mScene).mMain.mThumbDB, this.mPic);
		
		// Width keeps the aspect ratio: a 300x200 thumbnail at height 100 gives 150, and a frame
		// THICK of 5 makes the item 160x110.
		this.mThumbRect = new Rect(0, 0, (int)(this.mThumb.mThumbWidth * ((float)height / this.mThumb.mThumbHeight)), height);
		this.mWidth = this.mThumbRect.width() + this.mFrame.THICK * 2;
		this.mHeight = this.mThumbRect.height() + this.mFrame.THICK * 2;
	}
	
	@Override
	public void recycle() {
		this.mThumb.recycle();
	}

	@Override
	public void rendering(Canvas c) {
		// The canvas is shifted to the item's position and shifted back afterward, so the caller's
		// canvas is left unchanged.
		c.translate(this.mX, this.mY);
		this.mFrame.rendering(c, this.mThumbRect, this.mThumb.mPic);
		c.drawBitmap(this.mThumb.getThumb(this.mThumbRect), null, this.mThumbRect, null);
		c.translate(-this.mX, -this.mY);
	}
}
