/*
 * A row of function buttons shown over one list row. show() toggles it for a row, and onTouch
 * presses a button by shifting it down 2px. On release, the button is restored and buttonAction is
 * called. Subclasses fill mBtns and lay them out, for example with alignButtons.
 */
package com.teldebex.game.bungeroum.comps.list;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;

public abstract class ZCompListFuncBtnsRes extends ZFWResComposite {
	protected ZFWResAbstract[] mBtns = null;
	protected int mRelateRow = -1;
	private boolean mVisible = true;
	private ZFWResAbstract mDownedBtn = null;
	// sound
	private SoundFXManager mSound;
	// constructor
	public ZCompListFuncBtnsRes(SoundFXManager sound) {
		super();
		mSound = sound;
	}
	// func
	protected void alignButtons() {
		// Lays buttons left to right in local coordinates, each starting where the previous one's
		// width ends.
		float xx = 0f;
		for(int i = 0; i < mBtns.length; i++) {
			mBtns[i].offsetTo(xx, 0f);
			xx += (float)mBtns[i].getWidth();
		}
	}
	public void show(int row) {
		// Showing the same row again hides the buttons and clears the row, so the next show opens
		// them.
		if(mRelateRow == row) {
			hide();
			mRelateRow = -1;
		} else {
			mRelateRow = row;
			mVisible = true;
			for(int i = 0 ; i < mBtns.length ; i++) {
				// Resets every button to its unpressed y of 0.
				mBtns[i].offsetTo(mBtns[i].getX(), 0);
			}
		}
	}
	public void hide() {
		mVisible = false;
	}
	
	@Override
	public void rendering(Canvas c) {
		if(mVisible) {
			super.rendering(c);
		}
	}

	private ZFWResAbstract find(float x, float y) {
		ZFWResAbstract zfwra; 
		for(int i = 0 ; i < mBtns.length ; i++) {
			zfwra = mBtns[i];
			if(zfwra.contains(x, y)) {
				// 찾았다.
				return zfwra;
			}
		}
		return null;
	}
	public boolean onTouch(int evtype, float evx, float evy) {
		if(mVisible && contains(evx, evy)) {
			// 눌림
			ZFWResAbstract btn = find(evx - mX, evy - mY);
			if(btn != null) {
				if(mDownedBtn != null) {
					// restore
					mDownedBtn.offsetTo(mDownedBtn.getX(), 0);
				}
				mDownedBtn = btn;
				mDownedBtn.offsetTo(mDownedBtn.getX(), 2);
				// action btn
				switch(evtype) {
				case MotionEvent.ACTION_DOWN :
					mSound.click();
					break;
				case MotionEvent.ACTION_UP :
					mDownedBtn.offsetTo(mDownedBtn.getX(), 0);
					buttonAction(mDownedBtn);
					mDownedBtn = null;
				}
			}
			// Any touch inside the visible container is claimed, even one between buttons, so the
			// list does not also react.
			return true;
		}
		return false;
	}
	protected abstract void buttonAction(ZFWResAbstract btn);
}
