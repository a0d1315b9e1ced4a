/*
 * Draws a soft horizontal line shadow as a gradient that fades over a fixed height. The gradient
 * is rendered once into a one-pixel-wide bitmap and stretched across the full width at draw time.
 * A top shadow fades from transparent to dark and sits just above the resource's y position. A
 * bottom shadow fades from dark to transparent just below it.
 */
package com.teldebex.game.bungeroum.comps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class ResHLineLinearShadow extends ZFWResAbstract {
	private Rect mRect = new Rect();
	private Bitmap mBmp;

	public ResHLineLinearShadow(int width, int height, boolean isTopShadow) {
		// The base height is 0, so the shadow takes no layout height and spills outside its
		// position.
		super(width, 0);
		// Because the colour varies only vertically, one column is enough and rendering stretches
		// it.
		mBmp = Bitmap.createBitmap(1, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(mBmp);
		mRect = new Rect(0, 0, mBmp.getWidth(), mBmp.getHeight());
		if (isTopShadow) {
			drawGrad(c, mRect, 0, 0x77000000);
			// Moves the rectangle up by its height, so a top shadow ends exactly at mY. For
			// example, width 100 and height 4 give the rectangle (0,-4,100,0).
			mRect.offset(0, -height);
		} else {
			drawGrad(c, mRect, 0x77000000, 0);
		}
		// Widening is applied after the offset, so it keeps the chosen vertical placement.
		mRect.right = mRect.left + width;
	}

	public ResHLineLinearShadow(int width, boolean isTopShadow) {
		this(width, (int) (2 * ZFW.SIZE_RATE), isTopShadow);
	}

	public void drawGrad(Canvas c, Rect rect, int topColor, int bottomColor) {
		final int[] GRAD_ARR = { topColor, bottomColor };
		GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, GRAD_ARR);
		grad.setBounds(rect);
		grad.draw(c);

	}

	@Override
	public void recycle() {
		mBmp.recycle();
	}

	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);
		c.drawBitmap(mBmp, null, mRect, null);
		c.translate(-mX, -mY);
	}

}
