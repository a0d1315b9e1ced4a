package com.teldebex.game.bungeroum.comps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

/**
 * Draws text with an outline. A stroke paint copied from the fill paint draws first, and the fill
 * draws over it. The height and string setters keep both paints at the same size and recompute the
 * width and the vertically centred baseline. The outline colour and thickness are fixed at
 * construction.
 */
public class ResTextClipOutLine extends ZFWResAbstract {
	private String mString = "";
	private float pY;
	private Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint pOut;
	
	
	public ResTextClipOutLine(int color, boolean isBold, int outColor, float outSize) {
		super(1, 1);
		p.setColor(color);
		if(isBold)
			p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		// Copied after the typeface is set, so the outline uses the same boldness as the fill.
		pOut = new Paint(p);
		pOut.setStyle(Paint.Style.STROKE);
		// The stroke straddles the glyph edge and the fill later covers its inner half, so
		// doubling keeps outSize visible outside the letters.
		pOut.setStrokeWidth(2*outSize);
		pOut.setColor(outColor);
	}
	
	public String getString() {
		return mString;
	}
	
	/**
	 * Changes only the fill colour, and the outline keeps its colour.
	 */
	public void setTextColor(int color) {
		p.setColor(color);
	}
	
	public void setString(String str) {
		mString = str;			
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
		// Both paints need the same size, otherwise the outline would not line up with the fill.
		pOut.setTextSize(h);
		Paint.FontMetrics mFontMetrics = p.getFontMetrics();
		// Ascent is negative, so this centres the glyph box vertically in mHeight. The width is
		// measured with the fill paint, so the outer stroke extends past it.
		pY = mHeight/2f - (mFontMetrics.ascent + mFontMetrics.descent)/2f;
		mWidth = (int)p.measureText(mString);
	}

	@Override
	public void recycle() {
	}

	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);
		// Outline first, so the fill overlaps its inner half.
		c.drawText(mString, 0, pY, pOut);
		c.drawText(mString, 0, pY, p);
		c.translate(-mX, -mY);
	}

}
