/*
 * Eases a CompShare's show rate toward fully shown or fully hidden, advancing one step per touch
 * call, and runs an optional action once complete.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.share;

import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.anim.ResAnimAbstract;

public class ResAnimShareView extends ResAnimAbstract {
	
	private CompShare mShare;
	
	private ActionRes mAnimAfterAction = null;
	
	private float mRate;
	private boolean mIsShow;
	
	public ResAnimShareView(CompShare share, ActionRes action,
			boolean isShow) {
		
		mShare = share;
		mAnimAfterAction = action;
		mIsShow = isShow;
		mRate = 0;
	}

	@Override
	public void animAfter() {
		if (mAnimAfterAction != null) {
			mAnimAfterAction.doAction();
		}
	}

	@Override
	public boolean isComplete() {
		return mRate == 1;
	}

	@Override
	public void touch() {
		// Each step covers a third of the remaining distance plus 0.05. From 0 the rate goes
		// 0.383, 0.639, 0.809, 0.923, 0.999, and the sixth call clamps it to exactly 1, so the
		// exact comparison in isComplete can succeed.
		mRate += ( (1F - mRate)/3) + .05F;
		if (mRate > 1F) {
			mRate = 1F;
		}
		mShare.setShowRate(mIsShow ? mRate : 1 - mRate);
	}

}
