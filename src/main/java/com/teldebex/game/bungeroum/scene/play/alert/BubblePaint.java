/*
 * Builds the bubble fill paint and a text paint sized by ZFW.SIZE_RATE, and caches the text line
 * height from its font spacing.
 */
package com.teldebex.game.bungeroum.scene.play.alert;

import android.graphics.Paint;

import com.teldebex.game.bungeroum.framework.ZFW;

public class BubblePaint {
	public Paint bubblePaint, textPaint;
	public float textLineHeight;
	
	public BubblePaint() {
		bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bubblePaint.setColor(0xffdbdbc3);
		bubblePaint.setShadowLayer(5, 2, 2, 0xff333333);
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(0xff555555);
		textPaint.setTextSize(20*ZFW.SIZE_RATE);
		textLineHeight = textPaint.getFontSpacing();
	}
}
