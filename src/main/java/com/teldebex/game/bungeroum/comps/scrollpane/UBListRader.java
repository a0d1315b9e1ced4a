/*
 * Draws the pull-to-refresh banner used by the scroll pane: a dark background, a red overlay and
 * centered text. The overlay's opacity follows how far the scroll offset passed to rendering has
 * gone past the banner's own height. That same value, kept in mRate, decides isLoadingReady, so
 * readiness reflects the most recent rendering call.
 */
package com.teldebex.game.bungeroum.comps.scrollpane;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.comps.JustComment;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class UBListRader extends ZFWResAbstract {
	
	private Paint pBG;
	private Paint pRed;
	
	private Rect mRect;
	private JustComment mComment;
	
	private float mRate = 0; 
	
	protected UBListRader(String text, int width) {
		super(width, 1);
		
		// For example, width 400 gives pad 20 and text width 360.
		int pad = width / 20;
		int ww = width - (pad * 2);
		
		mComment = new JustComment(ww, 0x99FFFFFF, (int)(width / 17f), 0.35f, text);
		mComment.setAlign(Paint.Align.CENTER);
		mComment.offsetTo(pad, pad);
		
		// The real height is the text height plus pad above and below, replacing the placeholder
		// height of 1 given to super.
		mHeight = mComment.getHeight() + (pad * 2);
		
		mRect = new Rect(0, 0, mWidth, mHeight);
		
		pBG = new Paint();
		pBG.setColor(0x55000000);
		
		pRed = new Paint();
		pRed.setColor(0xFFBE4A5B);
	}

	public boolean isLoadingReady() {
		return (mRate == 1);
	}
	
	public void rendering(Canvas c, float scrollY) {
		c.save();
		c.translate(mX, mY);
		
		// For example, with mHeight 40 and scrollY 60, the banner shifts up by 20 and mRate is
		// 0.5, giving alpha 127. Any scrollY of 80 or more clamps to 1.
		if (scrollY > mHeight) {
			c.translate(0, mHeight - scrollY);
			mRate = (scrollY - mHeight) / mHeight;
			if (mRate > 1) {
				mRate = 1;
			}
		} else {
			mRate = 0;
		}
		
		pRed.setAlpha((int)(255 * mRate));
		c.drawRect(mRect, pBG);
		c.drawRect(mRect, pRed);
		
		mComment.rendering(c);
		
		c.restore();
		
	}

	@Override
	public void recycle() {
		mComment.recycle();
	}

	@Override
	public void rendering(Canvas c) {}
}
