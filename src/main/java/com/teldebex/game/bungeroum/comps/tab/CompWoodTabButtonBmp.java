/*
 * A tab button that draws a bitmap centered in its box, with a pressed or selected background from
 * the shared WoodTabPaint paints. A down event inside the box marks it pressed and plays the
 * frame's click sound. An up event inside while still pressed calls the frame's select with this
 * button. Any event outside the box clears the pressed state. When disabled it draws nothing and
 * isIn returns false.
 */
package com.teldebex.game.bungeroum.comps.tab;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;

public class CompWoodTabButtonBmp extends ZFWResAbstract implements ZFWResTouchableInterface {
	private CompWoodTabFrame mFrame;
	
	private int mBmpX, mBmpY;
	private Bitmap mBmp;
	
	private boolean mIsDown;
	private boolean mIsEnable = true;



	/**
	 * 비트맵을 가운데에 그리는 탭 버튼
	 * @param frame
	 * @param bmp
	 * @param width
	 * @param height
	 */
	public CompWoodTabButtonBmp(CompWoodTabFrame frame, Bitmap bmp, int width, int height) {
		super(width, height);
		
		mFrame = frame;

		mBmp = bmp;
		
		// For example, a 100-pixel-wide box with a 60-pixel bitmap gives an x offset of 20. A
		// bitmap larger than the box gives a negative offset.
		mBmpX = (mWidth - bmp.getWidth()) / 2;
		mBmpY = (mHeight - bmp.getHeight()) / 2;
	}

	public void setEnable(boolean enable) {
		mIsEnable = enable;
	}
	
	public void recycle() {
		// Recycles the bitmap that was passed to the constructor, so the caller must not draw it
		// afterward.
		mBmp.recycle();
	}

	public void rendering(Canvas c) {
		if (mIsEnable) {
			c.save();
			c.translate(mX, mY);
			
			// The pressed background takes priority over the selected one.
			if (mIsDown) {
				c.drawRect(0, 0, mWidth, mHeight, WoodTabPaint.pButtonDownBG);
			} else if (mFrame.isSelectedButton(this)) {
				c.drawRect(0, 0, mWidth, mHeight, WoodTabPaint.pButtonSelectBG);
			}
			
			c.drawBitmap(mBmp, mBmpX, mBmpY, null);
			
			c.restore();
		}
	}

	public boolean isIn(float x, float y) {
		return (mIsEnable && contains(x, y));
	}

	public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
		// onTouch does not check mIsEnable itself; only isIn does.
		if (contains(evx, evy)) {
			float relX = evx - mX;
			float relY = evy - mY;
			switch (action) {
			case MotionEvent.ACTION_DOWN :
				mIsDown = true;
				mFrame.mSound.click();
				break;
			case MotionEvent.ACTION_UP :
				if (mIsDown) {
					mFrame.select(this);
				}
				mIsDown = false;
				break;
			}
		} else {
			mIsDown = false;
		}
		
		return true;
	}
}
