/*
 * Builds 1-pixel-wide vertical gradient bitmaps for the list's top and bottom shadows, which are
 * stretched to the list width when drawn.
 */
package com.teldebex.game.bungeroum.comps.list;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class ZCompListShadow {
	private Bitmap mTop, mBottom;
	private int mSize;
	private RectF mDrawRect = new RectF();
	public int getSize() {
		return mSize;
	}
	/* 리스트 그림자 클래스 */
	protected ZCompListShadow(int size) { // 그림자 크기
		mSize = size;
		mTop = Bitmap.createBitmap(1, size, Bitmap.Config.ARGB_8888);
		mBottom = Bitmap.createBitmap(1, size, Bitmap.Config.ARGB_8888);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.BLACK);
		// Each layer gets alpha 100/size, truncated. With size 10, each layer adds alpha 10.
		p.setAlpha((int)((float)100/(float)size));
		Canvas c = new Canvas(mTop);
		// Stacked rectangles from row 0 down to y make row 0 covered size times and the last row
		// once, so the top shadow is darkest at its top edge.
		for(int y = mTop.getHeight() ; y >= 1 ; y--) {
			c.drawRect(0, 0, 1, y, p);
		}
		Canvas c1 = new Canvas(mBottom);
		// The same stacking mirrored, so the bottom shadow darkens toward its bottom edge.
		for(int y = 0 ; y < mBottom.getHeight() ; y++) {
			c1.drawRect(0, y, 1, mBottom.getHeight(), p);
		}
	}
	public void drawTop(Canvas c, float x, float y, float w) {
		mDrawRect.set(x, y, x + w, mTop.getHeight() + y);
		// The 1-pixel bitmap is stretched across width w at its own height, with no paint.
		c.drawBitmap(mTop, null, mDrawRect, null);
	}
	public void drawBottom(Canvas c, float x, float y, float w) {
		mDrawRect.set(x, y, x + w, mBottom.getHeight() + y);
		c.drawBitmap(mBottom, null, mDrawRect, null);
	}
	public void recycle() {
		mTop.recycle();
		mBottom.recycle();
		mTop = null;
		mBottom = null;
	}
}
