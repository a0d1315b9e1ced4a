/*
 * Builds step 2's button row, where the left button's action calls the wizard's goStep1 and the
 * right one's calls goStep3, and sizes the row from the given width and the prev button's height.
 */
package com.teldebex.game.bungeroum.scene.diymake.step2;

import com.teldebex.game.bungeroum.comps.button.ResHSquareTextButton;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;

/**
 * Button row of step 2: previous step on the left, next step on the right.
 */
public class MakeStep2Buttons extends ZFWResCompositeTouchable {
	private MakeStep2 mStep;
	private ResHSquareTextButton mBtnPrev, mBtnNext;
	
	public MakeStep2Buttons(MakeStep2 step, int width) {
		mStep = step;
		
		mBtnPrev = new ResHSquareTextButton(mStep.mWizard.getMainActivity().mSound, mStep.mWizard.mBtnRes, new ActionRes() {
			@Override
			public void doAction() {
				mStep.mWizard.goStep1();
			}
		}, "Prev");
		mBtnNext = new ResHSquareTextButton(mStep.mWizard.getMainActivity().mSound, mStep.mWizard.mBtnRes, new ActionRes() {
			@Override
			public void doAction() {
				mStep.mWizard.goStep3();
			}
		}, "Next");
		
		mBtnPrev.offsetTo(0, 0);
		// Right-aligned: with width 600 and a 120-wide button, x is 600 - 120 = 480.
		mBtnNext.offsetTo(width - mBtnNext.getWidth(), 0);
		addResource(mBtnPrev, false);
		addResource(mBtnNext, false);
		// Each button is added both as a drawn resource and as a touchable one.
		addTouchableResource(mBtnPrev);
		addTouchableResource(mBtnNext);
		
		mWidth = width;
		// The row's height comes from mBtnPrev alone.
		mHeight = mBtnPrev.getHeight();
	}
}
