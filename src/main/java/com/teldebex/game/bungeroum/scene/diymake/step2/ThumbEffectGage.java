package com.teldebex.game.bungeroum.scene.diymake.step2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;

/**
 * Horizontal gauge of the effect strength (0..1). Dragging it re-renders the thumbnail through
 * ThumbMaker.applyRate.
 */
public class ThumbEffectGage extends ZFWResAbstract implements ZFWResTouchableInterface {
	private Rect mRectBG;
	private Rect mRectBGShadow;
	private Rect mRect;
	private Paint pBG;
	private Paint pBGShadow;
	private Paint pValue;
	/**
	 * x of the fill's right edge, between mRect.left and mRect.right.
	 */
	private int mValue;
	
	private ThumbMaker mMaker;
	
	public ThumbEffectGage(ThumbMaker maker, int width) {
		// The 80-unit touch area is taller than the 20-unit bar, which is centred inside it.
		super(width, (int)(ZFW.SIZE_RATE * 80));
		mMaker = maker;
		
		int hh = (int)(ZFW.SIZE_RATE * 20);
		mRectBG = new Rect(0, 0, width, hh);
		mRectBG.offsetTo(0, (mHeight - hh) / 2);
		mRect = new Rect(mRectBG);
		// A 1-pixel inset keeps the dark border visible around the fill.
		mRect.inset(1, 1);
		
		mRectBGShadow = new Rect(mRectBG);
		mRectBGShadow.offset(1, 1);
		
		pBG = new Paint();
		pBG.setColor(0x99000000);
		pBGShadow = new Paint();
		pBGShadow.setColor(0x99FFFFFF);
		pValue = new Paint();
		pValue.setColor(0xFFBE4A5B);
		
		setRate(0);
	}
	
	/**
	 * Moves the fill only; the thumbnail is left as it is.
	 */
	public void setRate(float rate) {
		if( rate < 0 ) rate = 0;
		if( rate > 1 ) rate = 1;
		mValue = mRect.left + (int)(mRect.width() * rate);
	}
	
	private void setTouchPos(float evx) {
		// evx is local; it is clamped to the inner bar.
		int value = (int)evx;
		if( value < mRect.left ) value = mRect.left;
		if( value > mRect.right ) value = mRect.right;
		// The thumbnail is rendered again only when the fill really moves.
		if( value == mValue ) return;
		mValue = value;
		mMaker.applyRate((float)(value - mRect.left) / mRect.width());
	}
	
	@Override
	public void recycle() {
	}
	
	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);
		c.drawRect(mRectBGShadow, pBGShadow);
		c.drawRect(mRectBG, pBG);
		c.drawRect(mRect.left, mRect.top, mValue, mRect.bottom, pValue);
		c.translate(-mX, -mY);
	}
	
	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
		switch( action ) {
		case MotionEvent.ACTION_DOWN :
			mMaker.mPan.mWizard.getMainActivity().mSound.click();
			setTouchPos(evx - mX);
			break;
		case MotionEvent.ACTION_MOVE :
		case MotionEvent.ACTION_UP :
			setTouchPos(evx - mX);
			break;
		}
		return true;
	}
}
