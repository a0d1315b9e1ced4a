/*
 * Draws a string wrapped to a fixed width as several lines of bold text, with a gap between lines
 * set as a fraction of the text size. Height comes from the line count, so it changes whenever
 * setMessage is called. Rendering translates to the component position, draws each line centered
 * on its own row, then translates back.
 */
package com.teldebex.game.bungeroum.comps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWFunc;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class JustComment extends ZFWResAbstract {

	private String[] mMessages;

	private Paint pText;
	private float pTextDY;

	private float _y;
	private float mTextSize;
	private float mTextLineGap;
	private float mAlignTextX = 0;
	private boolean mIsVisible = true;

	public void setVisible(boolean bool) {
		mIsVisible = bool;
	}

	public JustComment(int width, int textColor, float textSize, float gapRate, String str) {
		super(width, 1);
		
		mTextSize = textSize;
		mTextLineGap = mTextSize * gapRate;

		pText = new Paint(Paint.ANTI_ALIAS_FLAG);
		pText.setTextSize(mTextSize);
		pText.setColor(textColor);
		pText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		Paint.FontMetrics mFontMetrics = pText.getFontMetrics();
		// The offset from a row's middle to the baseline, so text is vertically centered at each
		// row's y.
		pTextDY = -(mFontMetrics.ascent + mFontMetrics.descent) / 2;

		setMessage(str);
	}
	
	/**
	 * The default size is a twenty-fifth of the pane width, with a line gap of 0.8 times that
	 * size.
	 */
	public JustComment(int width, int textColor, String str) {
		this(width, textColor, ZFW.PANE_WIDTH / 25.0f, 0.8f, str);
	}
	
	public JustComment(int width, int textColor, float gapRate, String str) {
		this(width, textColor, ZFW.PANE_WIDTH / 25.0f, gapRate, str);
	}

	public void setColor(int color) {
		this.pText.setColor(color);
	}
	
	public void setAlign(Paint.Align align) {
		this.pText.setTextAlign(align);
		// The anchor x is computed from the current width, so setAlign must be called again if the
		// width changes.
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
	public void setMessage(String str) {
		// null is shown as an empty string.
		if (str == null) str = "";
		
		mMessages = ZFWFunc.WRAPPING_STRING(str, mWidth, pText);
		// Lines times size, plus a gap between each pair: 3 lines of size 40 with gap rate 0.8
		// give 3*40 + 2*32 = 184.
		mHeight = (int)(mTextSize * mMessages.length + mTextLineGap * (mMessages.length - 1));
	}

	@Override
	public void recycle() {
	}

	@Override
	public void rendering(Canvas c) {
		if (mIsVisible) {
			c.translate(mX, mY);

			// The first row's middle sits half a text size down; each later row is size plus gap
			// lower.
			_y = mTextSize / 2;
			for (int i = 0; i < mMessages.length; ++i) {
				c.drawText(mMessages[i], mAlignTextX, _y + pTextDY, pText);
				_y += (mTextSize + mTextLineGap);
			}
			
			c.translate(-mX, -mY);
		}
	}
}
