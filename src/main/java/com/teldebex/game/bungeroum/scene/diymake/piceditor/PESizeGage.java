/*
 * A horizontal slider for the image size: a dark track with a light shadow offset by one pixel,
 * filled from the left up to mValue. Touches are turned into a local x, clamped to the inner
 * track, converted to a rate from 0 to 1 and offered to the header's info panel. The fill moves
 * only when that panel accepts the rate, and it starts full.
 */
package com.teldebex.game.bungeroum.scene.diymake.piceditor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;

public class PESizeGage extends ZFWResAbstract implements ZFWResTouchableInterface {
	private Rect mRectBG;
	private Rect mRectBGShadow;
	private Rect mRect;
	private Paint pBG;
	private Paint pBGShadow;
	private Paint pValue;
	private int mValue = 0;
	
	private PicEditor mEditor;
	
	public PESizeGage(PicEditor editor, int width) {
		super(width, (int)(ZFW.SIZE_RATE * 80));
		mEditor = editor;
		
		// The track is 20*SIZE_RATE high and centred in the 80*SIZE_RATE-high control, and the
		// fill rect is inset one pixel on each side.
		int hh = (int)(ZFW.SIZE_RATE * 20);
		mRectBG = new Rect(0, 0, width, hh);
		mRectBG.offsetTo(0, (mHeight - hh) / 2);
		mRect = new Rect(mRectBG);
		int pad = 1;
		mRect.left += pad;
		mRect.top += pad;
		mRect.right -= pad;
		mRect.bottom -= pad;
		
		mRectBGShadow = new Rect(mRectBG);
		mRectBGShadow.offset(1, 1);
		
		pBG = new Paint();
		pBG.setColor(0x99000000);
		
		pBGShadow = new Paint();
		pBGShadow.setColor(0x99FFFFFF);
		
		pValue = new Paint();
		pValue.setColor(0xFFBE4A5B);
		
		setRate(1);
	}

	/**
	 * Clamps the rate to 0..1 and maps it onto the inner track. For example, width 200 gives inner
	 * left 1 and inner width 198, so rate 1 puts mValue at 199, the right edge.
	 */
	private void setRate(float rate) {
		if( rate < 0 ) rate = 0;
		if( rate > 1 ) rate = 1;
		mValue = mRect.left + (int)(mRect.width() * rate);
	}
	
	private void setTouchPos(float evx) {
		int value = (int)evx;
		if( value < mRect.left ) value = mRect.left;
		if( value > mRect.right ) value = mRect.right;

		// E.g. inner width 198 and touch 99 past the left edge give rate 0.5.
		float rate = (float)(value - mRect.left) / mRect.width();

		// only move the gage when the new size is accepted
		if( mEditor.mHeader.mInfo.setSizeRate(rate) ) {
			mValue = value;
		}
	}

	@Override
	public void recycle() {
	}

	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);
		// The shadow is drawn first, then the track over it so only its offset edge shows, then
		// the fill from the left up to mValue.
		c.drawRect(mRectBGShadow, pBGShadow);
		c.drawRect(mRectBG, pBG);
		c.drawRect(mRect.left, mRect.top, mValue, mRect.bottom, pValue);
		
		c.translate(mX * -1, mY * -1);
	}
	
	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx,
			float evy) {
		
		// Down, move and up all take the same path, so each of them updates the size, and only
		// down plays the click. evy is ignored, and every event returns true.
		switch( action ) {
		case MotionEvent.ACTION_DOWN :
			mEditor.mMain.mSound.click();
			setTouchPos(evx - mX);
			break;
			
		case MotionEvent.ACTION_UP :
			setTouchPos(evx - mX);
			break;
			
		case MotionEvent.ACTION_MOVE :
			setTouchPos(evx - mX);
			break;
		}
		return true;
	}
}
