/*
 * Draws a curved shadow under or over a horizontal edge. At construction, ten faint overlapping
 * shapes are drawn, each bounded by the straight edge and a quadratic curve. Their overlap builds
 * up darkness near the straight edge and towards the middle. By default the bitmap is drawn at
 * natural size. setDrawHeightRate squashes it vertically into mRect, which rendering then uses.
 */
package com.teldebex.game.bungeroum.comps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class ResHLineShadow extends ZFWResAbstract {
	private RectF mRect = new RectF();
	private Bitmap mBmp;
	private static final int SHADOW_SIZE = 10;
	public final boolean mIsTopShadow;
	private static final int HEIGHT = 15;
	private float mDrawHeightRate = 1f;

	public ResHLineShadow(int width, int height, boolean isTopShadow) {
		super(width, height);
		mIsTopShadow = isTopShadow;
		mBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(mBmp);
		final float ww = width;
		final float hh = height;
		Path path = new Path();
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.BLACK);
		p.setAlpha(8);
		// A top shadow has its straight edge along the bottom. Each pass pulls its curve's control
		// point one pixel lower, so the ten alpha-8 layers stack darkest near that edge. The
		// bottom shadow mirrors this with the edge along the top.
		if (mIsTopShadow) {
			for (int i = 0; i < SHADOW_SIZE; i++) {
				path.moveTo(0, hh);
				path.lineTo(ww, hh);
				path.quadTo(ww/2, i, 0, hh);
				c.drawPath(path, p);
				path.reset();
			}
		} else {
			for (int i = 0; i < SHADOW_SIZE; i++) {
				path.moveTo(0, 0);
				path.lineTo(ww, 0);
				path.quadTo(ww/2, hh - i, 0, 0);
				c.drawPath(path, p);
				path.reset();
			}

		}
	}

	/**
	 * The height is scaled by the rate, while a top shadow stays anchored to the bottom of the
	 * bitmap. For example, rate 0.5 on a 15 px shadow gives a 7.5 px rectangle starting at y 7.5.
	 */
	public void setDrawHeightRate(float rate) {
		mDrawHeightRate = rate;
		mRect.set(0, 0, mBmp.getWidth(), mBmp.getHeight() * mDrawHeightRate);
		if (mIsTopShadow) {
			mRect.offsetTo(0, mBmp.getHeight() - mRect.height());
		}
	}

	/**
	 * mRect is used only when the rate is not 1, so a width set here has an effect only in that
	 * case.
	 */
	public void setWidth(int width) {
		mRect.right = mRect.left + width;
	}

	public ResHLineShadow(int width, boolean isTopShadow) {
		this(width, HEIGHT, isTopShadow);
	}

	@Override
	public void recycle() {
		mBmp.recycle();
	}

	@Override
	public void rendering(Canvas c) {
		if(mDrawHeightRate == 0) {}
		// At rate 1 the bitmap is drawn unscaled at its position. Any other rate needs mRect to
		// have been set through setDrawHeightRate, since it starts empty.
		if (mDrawHeightRate == 1f) {
			c.drawBitmap(mBmp, mX, mY, null);
		} else {
			c.translate(mX, mY);
			c.drawBitmap(mBmp, null, mRect, null);
			c.translate(-mX, -mY);
		}
	}

}
