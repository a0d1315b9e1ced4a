package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.curtain;

import com.teldebex.game.bungeroum.framework.anim.ResAnimAbstract;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.AGalleryRow;

/**
 * Eases the curtain from one height to another with ResMotionOpenList's easing: each tick closes
 * a third of the remaining gap.
 */
public class CurtainHeightMotion extends ResAnimAbstract {
	private GalleryRowInfoCurtain mCurtain;
	private AGalleryRow mRow;
	private final int mFromHeight, mToHeight;
	private float mRate = 0f;

	public CurtainHeightMotion(GalleryRowInfoCurtain curtain, int fromHeight, int toHeight) {
		super();
		mCurtain = curtain;
		mRow = curtain.getAtRow();
		mFromHeight = fromHeight;
		mToHeight = toHeight;
	}

	@Override
	public boolean isComplete() {
		return mRate == 1;
	}

	@Override
	public void touch() {
		// A curtain closed or moved to another row meanwhile keeps the height setRow gave it.
		if (mCurtain.getAtRow() != mRow) {
			mRate = 1f;
			return;
		}
		mRate += (1f - mRate) / 3;
		if (mRate > 0.99f) {
			// The exact end height is set by animAfter.
			mRate = 1f;
			return;
		}
		mCurtain.setHeight((int) (mFromHeight + (mToHeight - mFromHeight) * mRate));
	}

	@Override
	public void animAfter() {
		if (mCurtain.getAtRow() == mRow) {
			mCurtain.setHeight(mToHeight);
		}
	}
}
