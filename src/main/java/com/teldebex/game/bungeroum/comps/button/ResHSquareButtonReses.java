/*
 * Turns the up and down bitmaps built by ResSquareWoodButtonReses into three horizontal slices
 * each: a left half, a one-pixel center column and a right half. Buttons stretch the center column
 * to any width. The padding fields record how far the content rect of each state lies from the
 * bitmap's edges.
 */
package com.teldebex.game.bungeroum.comps.button;

import android.graphics.Bitmap;

import com.teldebex.game.bungeroum.framework.ZFW;

public class ResHSquareButtonReses {
	public Bitmap mBmpUPLeft, mBmpUPRight, mBmpUPCenter;
	public Bitmap mBmpDOWNLeft, mBmpDOWNRight, mBmpDOWNCenter;
	
	public final float mPadUPLeft, mPadUPRight, mPadUPTop, mPadUPBottom;
	public final float mPadDOWNLeft, mPadDOWNRight, mPadDOWNTop, mPadDOWNBottom;
	
	public ResHSquareButtonReses(Bitmap btn) {
		// The default height is 70 scaled by ZFW.SIZE_RATE.
		this(btn, (int)(70 * ZFW.SIZE_RATE));
	}
	public ResHSquareButtonReses(Bitmap btn, int height) {
		ResSquareWoodButtonReses r = new ResSquareWoodButtonReses(btn, height);
		
		int w = r.mBmpUP.getWidth();
		int h = r.mBmpUP.getHeight();
		int halfW = w / 2;
		
		this.mPadUPLeft = r.mRectUP.left;
		// The right and bottom pads are measured from the bitmap's far edges; the left and top
		// pads are the rect's coordinates.
		this.mPadUPRight = w - r.mRectUP.right;
		this.mPadUPTop = r.mRectUP.top;
		this.mPadUPBottom = h  - r.mRectUP.bottom;
		
		this.mPadDOWNLeft = r.mRectDOWN.left;
		this.mPadDOWNRight = w - r.mRectDOWN.right;
		this.mPadDOWNTop = r.mRectDOWN.top;
		this.mPadDOWNBottom = h  - r.mRectDOWN.bottom;
		
		this.mBmpUPLeft = Bitmap.createBitmap(r.mBmpUP, 0, 0, halfW, h);
		this.mBmpUPCenter = Bitmap.createBitmap(r.mBmpUP, halfW, 0, 1, h);
		// For odd widths the right cap starts one pixel after the center column. For example, w 41
		// gives halfW 20, the center at x 20 and the right cap from x 21.
		this.mBmpUPRight = Bitmap.createBitmap(r.mBmpUP, w-halfW, 0, halfW, h);
		
		this.mBmpDOWNLeft = Bitmap.createBitmap(r.mBmpDOWN, 0, 0, halfW, h);
		this.mBmpDOWNCenter = Bitmap.createBitmap(r.mBmpDOWN, halfW, 0, 1, h);
		this.mBmpDOWNRight = Bitmap.createBitmap(r.mBmpDOWN, w-halfW, 0, halfW, h);
	}
	
	/**
	 * Recycles all six slice bitmaps, so any button that still uses this instance can no longer
	 * draw.
	 */
	public void recycle() {
		mBmpUPLeft.recycle();
		mBmpUPCenter.recycle();
		mBmpUPRight.recycle();
		
		mBmpDOWNLeft.recycle();
		mBmpDOWNCenter.recycle();
		mBmpDOWNRight.recycle();
		
	}
}
