/*
 * Draws one bold line of text that never wraps: if the text is wider than the component, it is
 * squeezed horizontally to fit. Its height is the text size, and drawing centers the line
 * vertically at half that height. setWidth and wrapWidth change the width after construction;
 * setAlign keeps the anchor x in step with the current width.
 */
package com.teldebex.game.bungeroum.comps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class JustCommentOneLine extends ZFWResAbstract {

	private String mMsg;

	private Paint pText;
	private float pTextDY;

	private float _y;
	private float mTextSize;
	private float mAlignTextX = 0;
	/**
	 * Kept so wrapWidth can reapply the alignment after the width changes.
	 */
	private Paint.Align mAlign = Paint.Align.LEFT;
	private boolean mIsVisible = true;

	public void setVisible(boolean bool) {
		mIsVisible = bool;
	}

	public JustCommentOneLine(int width, int textColor, float textSize, String str) {
		super(width, 1);
		
		mTextSize = textSize;

		pText = new Paint(Paint.ANTI_ALIAS_FLAG);
		pText.setTextSize(mTextSize);
		pText.setColor(textColor);
		pText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		Paint.FontMetrics mFontMetrics = pText.getFontMetrics();
		pTextDY = -(mFontMetrics.ascent + mFontMetrics.descent) / 2;

		setMessage(str);
	}
	
	public String getText() {
		return mMsg;
	}

	public void setTextColor(int color) {
		this.pText.setColor(color);
	}
	
	public void setAlign(Paint.Align align) {
		mAlign = align;
		this.pText.setTextAlign(align);
		if (align == Paint.Align.RIGHT) {
			this.mAlignTextX = mWidth;
		}
		else if (align == Paint.Align.CENTER) {
			this.mAlignTextX = mWidth / 2.0f;
		}
		else {
			this.mAlignTextX = 0;
		}
	}
	
	/**
	 * The message is fitted again to the new width; the alignment anchor is not recomputed here.
	 */
	public void setWidth(int w) {
		mWidth = w;
		setMessage(mMsg);
	}

	public void setMessage(String str) {
		if (str == null) str = "";
		
		// Scale is reset to 1 first so the measurement uses the natural width; text 500 wide in a
		// 400 box then gets scale 0.8.
		pText.setTextScaleX(1);
		float ww = pText.measureText(str);
		if (ww > mWidth) pText.setTextScaleX(mWidth / ww);
		
		this.mMsg = str;
		mHeight = (int)mTextSize;
	}
	
	public void wrapWidth() {
		// The width shrinks or grows to the measured text, and the alignment is reapplied so right
		// or center anchors follow the new width.
		mWidth = (int)pText.measureText(mMsg);
		setAlign(mAlign);
	}

	@Override
	public void recycle() {
	}

	@Override
	public void rendering(Canvas c) {
		if (mIsVisible) {
			c.translate(mX, mY);
	
			_y = mTextSize / 2;
			// pTextDY moves the baseline so the glyphs are centered on _y.
			c.drawText(mMsg, mAlignTextX, _y + pTextDY, pText);
			
			c.translate(-mX, -mY);
		}
	}
}
