package com.teldebex.game.bungeroum.scene.diymake.step1;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.comps.button.ResHSquareTextButton;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;

/**
 * Button row of step 1: edit the picture, make the piece map, next step. A disabled button
 * is taken out of the touch list and drawn faded.
 */
public class MakeStep1Buttons extends ZFWResCompositeTouchable {
	private MakeStep1 mStep;
	private MainActivity mMain;
	
	private ResHSquareTextButton mBtnEdit, mBtnMap, mBtnNext;
	private ResHSquareTextButton[] mBtns;
	private boolean[] mEnabled;
	private Paint pDisabled;
	
	public MakeStep1Buttons(MakeStep1 step, int width) {
		mStep = step;
		mMain = step.mWizard.getMainActivity();
		
		mBtnEdit = makeButton("Edit", new ActionRes() {
			@Override
			public void doAction() {
				mMain.toDIYMakeEdit(mStep.getImagePath());
			}
		});
		mBtnMap = makeButton("Map", new ActionRes() {
			@Override
			public void doAction() {
				mStep.mapMaking();
			}
		});
		mBtnNext = makeButton("Next", new ActionRes() {
			@Override
			public void doAction() {
				mStep.mWizard.goStep2();
			}
		});
		mBtns = new ResHSquareTextButton[] { mBtnEdit, mBtnMap, mBtnNext };
		mEnabled = new boolean[mBtns.length];
		
		// Three equal buttons with a small gap between them fill the given width.
		int gap = width / 40;
		int bw = (width - gap * (mBtns.length - 1)) / mBtns.length;
		float x = 0;
		for (int i = 0; i < mBtns.length; i++) {
			mBtns[i].setWidth(bw);
			mBtns[i].offsetTo(x, 0);
			addResource(mBtns[i], false);
			x += bw + gap;
		}
		mWidth = width;
		mHeight = mBtnEdit.getHeight();
		
		pDisabled = new Paint();
		pDisabled.setColor(0x99B2AF94);
		
		// No picture yet: every button is off.
		refresh(false);
	}
	
	private ResHSquareTextButton makeButton(String tag, ActionRes action) {
		return new ResHSquareTextButton(mMain.mSound, mStep.mWizard.mBtnRes, action, tag);
	}
	
	public void initAfterPick() {
		refresh(false);
	}
	
	public void initWhileMapping() {
		refresh(true);
	}
	
	public void initCompleteMapping() {
		refresh(false);
	}
	
	/**
	 * While the map is being made every button is off. Otherwise editing needs a picture, the map
	 * needs a picture and no map yet, and next needs the map.
	 */
	private void refresh(boolean busy) {
		setEnable(0, !busy && mStep.isImageSetted());
		setEnable(1, !busy && mStep.isImageSetted() && !mStep.isMapMaked());
		setEnable(2, !busy && mStep.isMapMaked());
	}
	
	private void setEnable(int idx, boolean enable) {
		mEnabled[idx] = enable;
		removeTouchableResource(mBtns[idx]);
		if (enable) {
			addTouchableResource(mBtns[idx]);
		}
	}
	
	@Override
	public void rendering(Canvas canvas) {
		super.rendering(canvas);
		canvas.translate(mX, mY);
		for (int i = 0; i < mBtns.length; i++) {
			if (!mEnabled[i]) {
				canvas.drawRect(mBtns[i].getX(), mBtns[i].getY(), mBtns[i].getRight(), mBtns[i].getBottom(), pDisabled);
			}
		}
		canvas.translate(-mX, -mY);
	}
}
