/*
 * Animates a ResListBG opening from zero height to its open height while keeping its vertical
 * center fixed.
 */
package com.teldebex.game.bungeroum.comps.list;

import com.teldebex.game.bungeroum.framework.anim.ResAnimAbstract;

public class ResMotionOpenList extends ResAnimAbstract {
	private ResListBG mList;
	private float mRate, mListOriginY, mListOpenHeight;
	public ResMotionOpenList(ResListBG list) {
		super();
		mList = list;
		// start
		mRate = 0f;
		mListOriginY = mList.getY();
		mListOpenHeight = mList.getOpenHeight();
	}

	@Override
	public void animAfter() {
	}

	@Override
	public boolean isComplete() {
		return mRate == 1;
	}

	@Override
	public void touch() {
		// Each step covers a third of the remaining distance: 0, 0.333, 0.556, 0.704 and so on.
		// The snap above 0.99 lets isComplete's exact test succeed.
		mRate += (1f - mRate)/3;
		if(mRate > 0.99f) {
			mRate = 1f;
		}
		int hh = (int)(mListOpenHeight * mRate);
		float y = mListOriginY + (mListOpenHeight - hh)/2f;
		mList.setHeight(hh);
		mList.offsetTo(mList.getX(), y);
	}

}
