package com.teldebex.game.bungeroum.comps.button;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Square wood button images cut from the wood texture: UP is raised (light top and left edges,
 * dark bottom and right), DOWN is the same size, darker and pressed in (the edges swapped).
 * mRectUP and mRectDOWN are the content area inside the bevel; DOWN's sits half a bevel lower
 * and further right.
 */
public class ResSquareWoodButtonReses {
	public Bitmap mBmpUP, mBmpDOWN;
	public Rect mRectUP, mRectDOWN;
	
	public ResSquareWoodButtonReses(Bitmap woodTexture, int size) {
		int th = Math.max(2, size / 14);
		// A size x size cut at the texture's own scale; a smaller texture is stretched.
		Rect src = new Rect(0, 0, Math.min(size, woodTexture.getWidth()), Math.min(size, woodTexture.getHeight()));
		mBmpUP = makeButton(woodTexture, src, size, th, 0x66FFFFFF, 0x88000000, 0x00000000);
		mBmpDOWN = makeButton(woodTexture, src, size, th, 0x88000000, 0x44FFFFFF, 0x33000000);
		mRectUP = new Rect(th, th, size - th, size - th);
		mRectDOWN = new Rect(mRectUP);
		mRectDOWN.offset(th / 2, th / 2);
	}
	
	private static Bitmap makeButton(Bitmap wood, Rect src, int size, int th, int topLeft, int bottomRight, int over) {
		Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		c.drawBitmap(wood, src, new Rect(0, 0, size, size), new Paint(Paint.FILTER_BITMAP_FLAG));
		c.drawColor(over);
		Paint p = new Paint();
		p.setColor(topLeft);
		c.drawRect(0, 0, size, th, p);
		c.drawRect(0, th, th, size, p);
		p.setColor(bottomRight);
		c.drawRect(th, size - th, size, size, p);
		c.drawRect(size - th, th, size, size - th, p);
		return bmp;
	}
	
	public void recycle() {
		mBmpUP.recycle();
		mBmpDOWN.recycle();
	}
}
