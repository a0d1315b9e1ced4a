/*
 * Moves a resource from a start point to an end point over repeated touch calls, after a delay
 * counted in touches. It runs an optional action from animAfter.
 */
package com.teldebex.game.bungeroum.framework.anim;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class ResMotionMove extends ResAnimAbstract {

	private ZFWResAbstract  mTheRes;
	private float mSX,mSY,mDX,mDY;
	private int mDelay;
	private float mRate;
	private ActionRes mAnimAfterAction = null;
	
	public ResMotionMove( ZFWResAbstract res, ActionRes action, int delay, float sx, float sy, float ex, float ey ) {
		mTheRes = res;
		mAnimAfterAction = action;
		mSX = sx;
		mSY = sy;
		mDX = ex - sx;
		mDY = ey - sy;
		mDelay = delay;
		mRate = 0;
	}
	
	public ResMotionMove( ZFWResAbstract res, float sx, float sy, float ex, float ey ) {
		this ( res, 0, sx, sy, ex, ey );
	}
	
	public ResMotionMove( ZFWResAbstract res, int delay, float sx, float sy, float ex, float ey ) {
		this( res, null, delay, sx, sy, ex, ey );
	}

	@Override
	public void animAfter() {
		if( mAnimAfterAction != null ) {
			mAnimAfterAction.doAction();
		}
	}

	@Override
	public boolean isComplete() {
		return mRate == 1.f;
	}

	@Override
	public void touch() {
		if( mDelay > 0 ) {
			mDelay--;
		} else {
			// Each step closes half the remaining gap plus 0.05, so the rate goes 0, 0.55, 0.825,
			// 0.9625, then 1.03125, which is clamped to 1.
			mRate += (1.f - mRate)/2 + 0.05f;
			if( mRate > 1.f ) {
				mRate = 1.f;
			}
			mTheRes.offsetTo( mSX + mDX*mRate, mSY + mDY*mRate );
		}
			
	}
}
