/*
 * Solid rectangle drawn in one color at the resource's position; its drawn width and height can be
 * changed after creation.
 */
package com.teldebex.game.bungeroum.framework.res;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class ZFWResOneColorRect extends ZFWResAbstract {
	private Rect mRect;
	private Paint mPaint;
	
	public ZFWResOneColorRect(int width, int height, int color) {
		super(width, height);
		mRect = new Rect(0, 0, width, height);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(color);
	}
	
	public int getColor() {
		return mPaint.getColor();
	}
	
	/**
	 * Adjusts only the drawn rectangle, growing or shrinking it from its left edge.
	 */
	public void setWidth(int width) {
		mRect.right = mRect.left+width;
	}
	
	public void setHeight(int height) {
		mRect.bottom = mRect.top+height;
	}
	
	@Override
	public void recycle() {}

	@Override
	public void rendering(Canvas canvas) {
		// The rectangle stays at the origin and is placed by translating the canvas, and that
		// translation is undone afterwards.
		canvas.translate(mX, mY);
		canvas.drawRect(mRect, mPaint);
		canvas.translate(-mX, -mY);
	}
}
