package com.teldebex.game.bungeroum.scene.diymake.step3;

import android.text.InputType;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.comps.SInputBox;
import com.teldebex.game.bungeroum.comps.button.ResHSquareTextButton;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.diymake.MakeWizard;
import com.teldebex.game.bungeroum.scene.diymake.header.MakePanDefaultTopHeader;

/**
 * The last wizard page: the puzzle's file name, with back (to step 2) and save buttons.
 */
public class MakeStepFinish extends ZFWResCompositeTouchable {
	private MakeWizard mWizard;
	private MainActivity mMain;
	
	private MakePanDefaultTopHeader mHeader;
	private SInputBox mInput;
	private ResHSquareTextButton mBtnBack, mBtnSave;
	
	public MakeStepFinish(MakeWizard wizard, int paneWidth, int paneHeight) {
		mWizard = wizard;
		mMain = wizard.getMainActivity();
		mWidth = paneWidth;
		mHeight = paneHeight;
		
		mHeader = new MakePanDefaultTopHeader(paneWidth, mMain.getString(R.string.tag_save), null);
		addResource(mHeader, false);
		addTouchableResource(mHeader);
		
		int ww = (int)(paneWidth * 0.8f);
		// The editor opens over the box in screen coordinates, which follow the wizard's slide.
		SInputBox.SInputBoxPosHandler posHandler = new SInputBox.SInputBoxPosHandler() {
			@Override	public float getDX() {	return mWizard.getX() + getX();	}
			@Override	public float getDY() {	return mWizard.getY() + getY();	}
		};
		mInput = new SInputBox(mWizard.mScene, posHandler, ww, "Puzzle name", InputType.TYPE_CLASS_TEXT);
		// Kept near the top so the soft keyboard does not cover it.
		mInput.offsetTo((paneWidth - ww) / 2f, mHeader.getBottom() + SInputBox.HEIGHT);
		addResource(mInput, false);
		addTouchableResource(mInput);
		
		// The editor is closed first so the typed name is in the box before it is read.
		mBtnBack = new ResHSquareTextButton(mMain.mSound, mWizard.mBtnRes, new ActionRes() {
			@Override
			public void doAction() {
				mMain.mEditor.actionAndHide();
				mWizard.goStep2();
			}
		}, "Back");
		mBtnSave = new ResHSquareTextButton(mMain.mSound, mWizard.mBtnRes, new ActionRes() {
			@Override
			public void doAction() {
				mMain.mEditor.actionAndHide();
				mWizard.save();
			}
		}, mMain.getString(R.string.tag_save));
		
		// The same row as the other steps: 80% wide, centred, OUT_PAD above the bottom.
		float top = mHeight - mBtnBack.getHeight() - mWizard.OUT_PAD;
		mBtnBack.offsetTo((paneWidth - ww) / 2f, top);
		mBtnSave.offsetTo((paneWidth + ww) / 2f - mBtnSave.getWidth(), top);
		addResource(mBtnBack, false);
		addResource(mBtnSave, false);
		addTouchableResource(mBtnBack);
		addTouchableResource(mBtnSave);
	}
	
	/**
	 * The trimmed name typed in the box, "" when none.
	 */
	public String getInputFielName() {
		return mInput.getValue();
	}
}
