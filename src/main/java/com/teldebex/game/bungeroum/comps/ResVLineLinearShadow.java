/*
 * Draws a soft vertical line shadow as a horizontal gradient. The gradient is rendered once into a
 * one-pixel-tall bitmap and stretched to the full height at draw time. A left shadow fades from
 * transparent to dark and sits just left of the resource's x position. A right shadow fades from
 * dark to transparent just right of it.
 */
package com.teldebex.game.bungeroum.comps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class ResVLineLinearShadow extends ZFWResAbstract {
	private Rect mRect = new Rect();
	private Bitmap mBmp;

	public ResVLineLinearShadow(int width, int height, boolean isLeftShadow) {
		// Passes the gradient thickness as the width and a height of 0, while the line length is
		// applied only to the stretched draw rectangle.
		super(width, 0);
		// Because the colour varies only horizontally, one row is enough and rendering stretches
		// it.
		mBmp = Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(mBmp);
		mRect = new Rect(0, 0, mBmp.getWidth(), mBmp.getHeight());
		if (isLeftShadow) {
			drawGrad(c, mRect, 0, 0x77000000);
			// Moves the rectangle left by its width, so a left shadow ends exactly at mX. For
			// example, width 4 and height 100 give (-4,0,0,100).
			mRect.offset(-width, 0);
		} else {
			drawGrad(c, mRect, 0x77000000, 0);
		}
		// Lengthening is applied after the offset, so it keeps the chosen horizontal placement.
		mRect.bottom = mRect.top + height;
	}

	public ResVLineLinearShadow(int height, boolean isLeftShadow) {
		this((int) (2 * ZFW.SIZE_RATE), height, isLeftShadow);
	}

	public void drawGrad(Canvas c, Rect rect, int leftColor, int rightColor) {
		final int[] GRAD_ARR = { leftColor, rightColor };
		GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, GRAD_ARR);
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
