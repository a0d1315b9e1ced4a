/*
 * Draws a tappable check box. A shared SelCheckBoxRes supplies the two state bitmaps and the click
 * sound, and the title text is drawn to the right of the bitmap. Each ACTION_DOWN plays a click
 * and flips the stored boolean, which callers read through getValue.
 */
package com.teldebex.game.bungeroum.scene.makewall.libs;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;

public class SelCheckBox extends ZFWResAbstract implements ZFWResTouchableInterface{

	private boolean mValue;
	private SelCheckBoxRes mRes;
	private String mTag;
	private Paint pText;
	private float pTextX, pTextY;
	/**
	 * The height equals the bitmap height. The width is the text start plus the measured title
	 * width, so a 60-pixel-wide bitmap puts the text at x 66.
	 */
	public SelCheckBox(SelCheckBoxRes res, String title, boolean defaultValue) {
		super(1, 1);
		mRes = res;
		mValue = defaultValue;
		mTag = title;
		pText = new Paint(Paint.ANTI_ALIAS_FLAG);
		pText.setTextSize(mRes.getHeight() * 0.7f);
		pText.setColor(0x77000000);
		pText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		Paint.FontMetrics mFontMetrics = pText.getFontMetrics();
		// This centers the text vertically, because ascent is negative: with height 60, ascent -40
		// and descent 10, the baseline is 30 + 15 = 45.
		pTextY = mRes.getHeight()/2 - (mFontMetrics.ascent+mFontMetrics.descent)/2;
		pTextX = mRes.getWidth() * 1.1f;
		mHeight = mRes.getHeight();
		mWidth = (int) (pTextX + pText.measureText(title));
	}

	public boolean getValue(){
		return mValue;
	}
	
	@Override
	public boolean isIn(float x, float y) {
		return this.contains(x, y);
	}
	@Override
	public boolean onTouch(View v, MotionEvent ev, int action, float evx, float evy) {
		switch (action){
		case MotionEvent.ACTION_DOWN:
			mRes.mSound.click();
			mValue = !mValue;
			break;
		}
		return true;
	}

	@Override
	public void rendering(Canvas c) {
		// Drawing happens at the local origin, and the translate is undone afterwards so the
		// canvas returns to its earlier offset.
		c.translate(mX, mY);
		mRes.draw(c, 0, 0, mValue);
		c.drawText(mTag, pTextX, pTextY, pText);
		c.translate(-mX, -mY);
	}

	@Override
	public void recycle() { }
	
}
