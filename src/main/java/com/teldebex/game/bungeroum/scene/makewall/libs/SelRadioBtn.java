/*
 * A radio button that shares its selection with its group through a SelRadioBtnValueHandler. Each
 * button holds a fixed int value, and a touch down stores that value in the handler. The button
 * draws as selected only while the handler's current value equals its own. Bitmaps, size and sound
 * come from a shared SelRadioBtnRes, and the layout matches SelCheckBox.
 */
package com.teldebex.game.bungeroum.scene.makewall.libs;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;

public class SelRadioBtn extends ZFWResAbstract implements ZFWResTouchableInterface{

	/**
	 * 
	 * @역할
	 * getSelectedValue()
	 * setSelectedValue(value)
	 *
	 */
	public interface SelRadioBtnValueHandler{
		/**
		 * One handler is shared by all buttons of a group. The value it returns decides which
		 * button draws as selected, so buttons given equal values light up together.
		 */
		int getSelectedValue();
		void setSelectedValue(int val);
	}
	
	private int mValue;
	private SelRadioBtnRes mRes;
	private String mTag;
	private SelRadioBtnValueHandler mValueHandler;
	private Paint pText;
	private float pTextX, pTextY;
	public SelRadioBtn(SelRadioBtnRes res, SelRadioBtnValueHandler valueGetter, String title, int val) {
		super(1, 1);
		mRes = res;
		mValueHandler = valueGetter;
		mValue = val;
		mTag = title;
		pText = new Paint(Paint.ANTI_ALIAS_FLAG);
		pText.setTextSize(mRes.getHeight() * 0.7f);
		pText.setColor(0x77000000);
		pText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		Paint.FontMetrics mFontMetrics = pText.getFontMetrics();
		pTextY = mRes.getHeight()/2 - (mFontMetrics.ascent+mFontMetrics.descent)/2;
		pTextX = mRes.getWidth() * 1.1f;
		mHeight = mRes.getHeight();
		mWidth = (int) (pTextX + pText.measureText(title));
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
			mValueHandler.setSelectedValue(mValue);
			break;
		}
		return true;
	}

	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);
		// The selected state is read from the handler on every draw, so a change made by another
		// button shows on the next frame.
		mRes.draw(c, 0, 0, mValue == mValueHandler.getSelectedValue());
		c.drawText(mTag, pTextX, pTextY, pText);
		c.translate(-mX, -mY);
	}

	@Override
	public void recycle() { }

}
