/*
 * Draws one line of text whose width follows the string and whose glyphs are centred vertically in
 * a given height. Setting the height sets the text size to 80% of it and recomputes the baseline
 * and width. Setting the string reapplies the current height so that both stay consistent.
 */
package com.teldebex.game.bungeroum.comps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class ResTextClip extends ZFWResAbstract {
	private String mString = "";
	private float pY;
	private Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public ResTextClip(int color, boolean isBold) {
		super(1, 1);
		p.setColor(color);
		if(isBold)
			p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}
	
	public String getString() {
		return mString;
	}
	
	public void setTextColor(int color) {
		p.setColor(color);
	}
	
	public void setString(String str) {
		mString = str;			
		// Reapplies the stored height so that the baseline and width match the new string.
		setHeight(mHeight);
		mWidth = (int)p.measureText(mString);
	}
	
	public void setHeight(float height) {
		mHeight = (int)height;
		setTextSize(0.8f * height);
		mWidth = (int)p.measureText(mString);
	}
	
	private void setTextSize(float h) {
		p.setTextSize(h);
		Paint.FontMetrics mFontMetrics = p.getFontMetrics();
		// Ascent is negative, so this puts the glyph box's centre at mid-height. For example,
		// height 50 with ascent -30 and descent 8 gives 25 + 11 = 36.
		pY = mHeight/2f - (mFontMetrics.ascent + mFontMetrics.descent)/2f;
		mWidth = (int)p.measureText(mString);
	}

	@Override
	public void recycle() {
	}

	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);
		c.drawText(mString, 0, pY, p);
		c.translate(-mX, -mY);
	}

}
