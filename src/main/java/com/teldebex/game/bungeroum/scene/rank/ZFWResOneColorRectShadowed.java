/*
 * Draws a solid rectangle over a larger rectangle in the shadow colour, both placed relative to
 * the resource position. The shadow rectangle is rebuilt whenever the width or height changes, so
 * it keeps matching the current size.
 */
package com.teldebex.game.bungeroum.scene.rank;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class ZFWResOneColorRectShadowed extends ZFWResAbstract {
	private Paint mPaint;
	private Rect mRect;
	private int mShadowSize;
	private Paint pShadow;
	private int mShadowDX, mShadowDY;
	private Rect mRectShadow;
	
	public ZFWResOneColorRectShadowed(int w, int h, int color, int colorShadow, int shadowSize, int shadowDx, int shadowDy) {
		super(w, h);
		
		mRect = new Rect(0, 0, w, h);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(color);
		
		mShadowSize = shadowSize;
		mShadowDX = shadowDx;
		mShadowDY = shadowDy;
		
		mRectShadow = new Rect();
		initShadow();

		pShadow = new Paint(Paint.ANTI_ALIAS_FLAG);
		pShadow.setColor(colorShadow);
	}
	
	public int getColor(){
		return mPaint.getColor();
	}

	private void initShadow() {
		// The shadow extends shadowSize past every side and is shifted by the offsets; w 100, h
		// 50, size 4, dx 0 and dy 2 give a 108 by 58 rectangle at (-4, -2).
		mRectShadow = new Rect(0, 0, mRect.width() + mShadowSize * 2, mRect.height() + mShadowSize * 2);
		mRectShadow.offsetTo(-mShadowSize + mShadowDX, -mShadowSize + mShadowDY);
	}
	
	public void setHeight(int height) {
		mRect.bottom = mRect.top + height;
		initShadow();
		this.mHeight = height;
	}
	
	public void setWidth(int width) {
		mRect.right = mRect.left + width;
		initShadow();
		this.mWidth = width;
	}
	
	
	
	@Override
	public void recycle() {
		
	}

	@Override
	public void rendering(Canvas canvas) {
		canvas.translate(mX, mY);
		// The shadow is drawn first, so the body covers all of it but its margin.
		canvas.drawRect(mRectShadow, pShadow);
		canvas.drawRect(mRect, mPaint);
		canvas.translate(-mX, -mY);
	}
	
}
