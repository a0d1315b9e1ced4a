/*
 * Draws wood-textured and gradient backgrounds from one texture loaded from assets, which the
 * caller frees with recycle once drawing is done.
 */
package com.teldebex.game.bungeroum.framework.libs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWFunc;

public class WoodFrame {
	/**
	 * Sizes scale with ZFW.SIZE_RATE; at 1.5, TH is 15 and BTN_SIZE is 105.
	 */
	public static final int TH = (int)(10 * ZFW.SIZE_RATE);
	public static final int BTN_SIZE = (int)(70 * ZFW.SIZE_RATE);
	
	private Bitmap mWoodTexture;
	
	public WoodFrame(Context context) {
		mWoodTexture = ZFWFunc.__LOAD_BITAMP_FROM_ASSET(context, "wood_texture.jpg");
	}
	
	public Bitmap getWoodTextureBitmap() {
		return mWoodTexture;
	}

	public void drawWood(Canvas c, Rect rect) {
		c.drawBitmap(mWoodTexture, null, rect, null);
	}
	
	public void drawWoodLoop(Canvas c, Rect rect) {
		Rect r = new Rect(rect);
		r.bottom = r.top + mWoodTexture.getHeight();
		// Tiles the texture downward at its own height, stretched to the rect's width; a rect 250
		// high with a 100px texture draws three tiles, the last covering 200..300.
		while (r.top < rect.bottom) {
			c.drawBitmap(mWoodTexture, null, r, null);
			r.offset(0, mWoodTexture.getHeight());
		}
	}
	
	public void drawGrad(Canvas c, Rect rect, int topColor, int bottomColor) {
		int[] GRAD_ARR = {topColor, bottomColor};
		// A new drawable is built on each call, its colours running from top to bottom.
		GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, GRAD_ARR);
		grad.setBounds(rect);
		grad.draw(c);
	}
	
	public void recycle() {
		mWoodTexture.recycle();
	}
}
