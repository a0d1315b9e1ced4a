/*
 * Animation that walks the creeper's hide rate from a start value to an end value in ten steps of
 * 0.1, one step per touch() call.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.creeper;

import com.teldebex.game.bungeroum.framework.anim.ResAnimAbstract;

public class CreeperShowHideMotion extends ResAnimAbstract{
	
	private ResCreeper mCreeper;
	private float mFromVal;
	private float mToVal;
	private float mRate;
	
	public CreeperShowHideMotion(ResCreeper creeper, float fromVal, float toVal) {
		this.mCreeper = creeper;
		this.mFromVal = fromVal;
		this.mToVal = toVal;
		
		mRate = 0;
	}

	@Override
	public void animAfter() {}

	@Override
	public boolean isComplete() {
		return (mRate == 1);
	}

	@Override
	public void touch() {
		mRate += 0.1F;
		// The clamp keeps the rate at exactly 1, which isComplete's equality test depends on. For
		// example, from 0.4 to 1 at a rate of 0.5 gives 0.7.
		if(mRate > 1)mRate = 1;
		mCreeper.setExpand(mFromVal + (mToVal - mFromVal) * mRate);
	}

}
