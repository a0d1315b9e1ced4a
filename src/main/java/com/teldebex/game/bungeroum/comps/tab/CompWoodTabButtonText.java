/*
 * A tab button that shows a bold, centered text label. Its width is the measured text width plus
 * padding on both sides, where the padding is half of the height minus the text size. Rendering
 * draws the background for the current state, then a full-size overlay in the overColor, then the
 * text centered vertically using font metrics. Touch handling matches the other tab buttons and
 * reports a completed tap to the frame's select.
 */
package com.teldebex.game.bungeroum.comps.tab;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;

public class CompWoodTabButtonText extends ZFWResAbstract implements ZFWResTouchableInterface {
	private CompWoodTabFrame mFrame;
	
	private String mText;
	private Paint pText;
	
	private boolean mIsDown;
	private boolean mIsEnable = true;
	
	
	private Paint pOver = null;

	private float pTextDY;



	public void setEnable(boolean enable) {
		mIsEnable = enable;
	}


	public CompWoodTabButtonText(CompWoodTabFrame frame, String text, int height, int overColor, float textRate) {
		super(1, height);
		
		mFrame = frame;


		mText = text;
		
		// 우선 text size 구하기
		pText = new Paint(Paint.ANTI_ALIAS_FLAG);
		// textRate is the text size as a fraction of the height; the default 0.35 with height 50
		// gives 17.5.
		pText.setTextSize(height * textRate);
		pText.setTextAlign(Paint.Align.CENTER);
		pText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		Paint.FontMetrics mFontMetrics = pText.getFontMetrics();
		// Ascent is negative and descent positive, so this baseline offset centers the glyph box.
		// For example, ascent -16 and descent 4 give an offset of 6.
		pTextDY = -(mFontMetrics.ascent + mFontMetrics.descent) / 2.0f;
	
		// 크기가 다시 맞춰지는 부분
		float pad = ((float)height - pText.getTextSize()) / 2;
		// With height 50 and text size 17.5, pad is 16.25 on each side of the measured text.
		mWidth = (int)(pText.measureText(mText) + (pad * 2));		//우선 여기서 글자가 잘리진 않음

		pOver = new Paint();
		// The overlay covers the whole button after the state background. The short constructor
		// passes 0, which is a fully transparent color, so no overlay shows.
		pOver.setColor(overColor);
	}

	
	public CompWoodTabButtonText(CompWoodTabFrame frame, String text, int height) {
		this(frame, text, height, 0, 0.35f);
	}

	
	@Override
	public void recycle() {
	}

	@Override
	public void rendering(Canvas c) {
		if (mIsEnable) {
			c.save();
			c.translate(mX, mY);
			
			if (mIsDown) {
				// 눌려져 있으면 눌림 배경을 그린다.
				c.drawRect(0, 0, mWidth, mHeight, WoodTabPaint.pButtonDownBG);
				// Only the color is copied from the shared paint, so pText keeps its own size,
				// alignment and typeface.
				pText.setColor(WoodTabPaint.pButtonSelect.getColor());
			} else if (mFrame.isSelectedButton(this)) {
				c.drawRect(0, 0, mWidth, mHeight, WoodTabPaint.pButtonSelectBG);
				pText.setColor(WoodTabPaint.pButtonSelect.getColor());
			} else {
				pText.setColor(WoodTabPaint.pButtonDefault.getColor());
			}
			
			c.drawRect(0, 0, mWidth, mHeight, pOver);
			// The x value is the middle because the text align is CENTER.
			c.drawText(mText, (float) mWidth / 2f, (float)mHeight / 2f + pTextDY, pText);
			
			c.restore();
		}
	}

	
	public boolean isIn(float x, float y) {
		return (mIsEnable && contains(x, y));
	}

	
	public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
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
