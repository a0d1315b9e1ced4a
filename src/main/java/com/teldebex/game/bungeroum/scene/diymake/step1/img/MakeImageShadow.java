/*
 * Draws a soft shadow as a stack of translucent black rectangles plus a thin outline on the
 * outermost one. Each layer i is inset by i on the left and right and shifted down by i, so
 * overlapping layers darken. setSize must run before draw, because the rectangles start empty.
 */
package com.teldebex.game.bungeroum.scene.diymake.step1.img;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.framework.ZFW;

public class MakeImageShadow {

	private Paint paint;
	private Paint outlinePaint;
	private Rect[] mRects;
	
	public MakeImageShadow(int shadowSize) {
		mRects = new Rect[shadowSize];
		for(int i=0; i<shadowSize; i++) {
			mRects[i] = new Rect();
		}
		
		paint = new Paint();
		paint.setColor(0xFF000000);
		// Each layer's alpha is 255/shadowSize (25 for 10 layers), so shadowSize must be positive.
		paint.setAlpha(255/shadowSize);
		
		outlinePaint = new Paint();
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2*ZFW.SIZE_RATE);
		outlinePaint.setColor(0x77000000);
	}
	
	/**
	 * 그림자등 사이즈를 콘텐츠 사이즈에 맞게 조절하기.
	 */
	public void setSize(int width, int height) {
		Rect rect = new Rect(0, 0, width, height);
		for(int i=0; i<mRects.length; i++) {
			mRects[i].set(
				rect.left+i
				, rect.top+i
				, rect.right-i
				, rect.bottom+i
			);
		}
	}
	
	
	public void draw(Canvas c, float x, float y) {
		// save/restore keeps the translation from leaking into the caller's canvas.
		c.save();
		c.translate(x, y);
		
		{
			c.drawRect(mRects[0], outlinePaint);
		}
		
		for(int i=0; i<mRects.length; i++) {
			c.drawRect(mRects[i], paint);
		}
		
		c.restore();
	}
	
}
