/*
 * Animation step that eases a rate from 0 toward 1 and passes it to the loading scene's fade, or
 * passes its inverse when hiding; the stored action runs afterwards.
 */
package com.teldebex.game.bungeroum.framework.loading;

import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.anim.ResAnimAbstract;

public class MotionShowLoading extends ResAnimAbstract {
	private ZFWSceneLoading mScene;
	private float mRate;
	private boolean mIsShow;
	private ActionRes mAfterAction;
	
	public MotionShowLoading(ZFWSceneLoading scene, boolean isShow, ActionRes action) {
		mScene = scene;
		mIsShow = isShow;
		mAfterAction = action;
		mRate = 0f;
	}

	@Override
	public void animAfter() {
		if (mAfterAction != null)
			mAfterAction.doAction();
	}

	@Override
	public boolean isComplete() {
		return mRate == 1;
	}

	@Override
	public void touch() {
		// Each touch closes a third of the remaining gap (0, 0.333, 0.556, ...). After 12 steps
		// the rate passes 0.99 and snaps to exactly 1, which is the value isComplete checks.
		mRate += (1.0f-mRate)/3.0f;	
		if (mRate > 0.99f)
			mRate = 1.0f;
		if (mIsShow) 
			mScene.setRate(mRate);
		else 
			mScene.setRate(1.0f-mRate);
		
	}
}
