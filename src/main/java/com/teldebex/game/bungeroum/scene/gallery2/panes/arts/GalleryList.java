package com.teldebex.game.bungeroum.scene.gallery2.panes.arts;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.comps.morelistpane.MoreLIst;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.curtain.GalleryRowInfoCurtain;

/**
 * The gallery's list of AGalleryRows with a more button. Selecting a row hangs the info curtain
 * under its wood bar; the curtain scrolls with the rows and takes the touches that start on it.
 */
public class GalleryList extends MoreLIst {
	public GalleryPaneAbstract mPane;
	public ZFWScene mScene;
	private GalleryRowInfoCurtain mCurtain;
	private boolean mIsCurtainTouch = false;

	public GalleryList(GalleryPaneAbstract pane, MoreLIst.MoreListPaneInterface mlpInterface, int w, int h) {
		super(pane.mMain, pane.mScene, mlpInterface, w, h, true);
		mPane = pane;
		mScene = pane.mScene;
		// The curtain reads mPane and mScene while it is built.
		mCurtain = new GalleryRowInfoCurtain(this, AGalleryRowResources.CURTAIN_WIDTH);
	}

	/**
	 * Opens the curtain under the row, just below its wood bar, or closes it when that row
	 * already has it.
	 */
	public void select(AGalleryRow row) {
		if (mCurtain.getAtRow() == row) {
			mCurtain.setRow(null);
		} else {
			mCurtain.offsetTo(row.getX() + row.mCurtainX,
					row.getY() + row.mWoodBarY + AGalleryRowResources.WOOD_BAR_HEIGHT - AGalleryRowResources.WOOD_BAR_STROKE);
			mCurtain.setRow(row);
		}
	}

	/**
	 * Brings the row to the top of the list, so its wood bar and the curtain below it show: the
	 * curtain's open height (GalleryRowInfoCurtain.showList) is measured from there.
	 */
	public void scrollForShowList(AGalleryRow row) {
		wheelThisTop(row, 0);
	}

	public boolean backKeyAction() {
		if (mCurtain.isActive()) {
			mCurtain.setRow(null);
			return true;
		}
		return false;
	}

	@Override
	protected void checkBounds() {
		// An open curtain may hang below the last row, so the list may also scroll as far as
		// bringing the curtain's row to the top. Closing the curtain (wheeling(0)) checks again.
		if (mCurtain.isActive() && mScrollY <= 0 && mScrollY >= -mCurtain.getAtRow().getY()) {
			return;
		}
		super.checkBounds();
	}

	@Override
	protected ZFWResAbstract findRes(float x, float y) {
		// Rows hidden under the open curtain can't be picked through it.
		if (mCurtain.isActive() && mCurtain.isIn(x, y)) {
			return null;
		}
		return super.findRes(x, y);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
		// A gesture that starts on the open curtain goes to it, in content coordinates, until the
		// finger lifts.
		float x = evx - mX;
		float y = evy - mY - mScrollY;
		if (action == MotionEvent.ACTION_DOWN) {
			mIsCurtainTouch = mCurtain.isActive() && mCurtain.isIn(x, y);
		}
		if (mIsCurtainTouch) {
			mCurtain.onTouch(v, event, action, x, y);
			if (action == MotionEvent.ACTION_UP) {
				mIsCurtainTouch = false;
			}
			return true;
		}
		return super.onTouch(v, event, action, evx, evy);
	}

	@Override
	protected void renderingMore(Canvas c) {
		// Drawn after the rows, in the scrolled and clipped space; nothing shows while closed.
		mCurtain.rendering(c);
	}

	@Override
	public void recycle() {
		super.recycle();
		mCurtain.recycle();
	}
}
