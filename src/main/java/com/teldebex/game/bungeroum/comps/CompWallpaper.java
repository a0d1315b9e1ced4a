/*
 * Builds one full-pane background bitmap once: a paper texture is stretched to the pane, then a
 * pattern image is tiled over it, lightened and overlapping. Afterwards renderingAt only copies
 * that bitmap, and recycle frees it.
 */
package com.teldebex.game.bungeroum.comps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWFunc;

public class CompWallpaper {
	private Bitmap mBmp;
	
	public CompWallpaper(Context context) {
		Bitmap bmpBG = ZFWFunc.__LOAD_BITAMP_FROM_ASSET(context, "bg_vintage_paper.jpg");
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		// RGB_565 has no alpha channel, which suits an opaque full-pane background.
		mBmp = Bitmap.createBitmap(ZFW.PANE_WIDTH, ZFW.PANE_HEIGHT, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(mBmp);
		c.drawBitmap(bmpBG, null, new Rect(0, 0, mBmp.getWidth(), mBmp.getHeight()), p);
		// The source images are recycled once drawn, so only the composed bitmap stays in memory.
		bmpBG.recycle();

		Bitmap bmp = ZFWFunc.__LOAD_BITAMP_FROM_ASSET(context, "wallpaper.png");
		
		// rect 계산
		int w = ZFW.PANE_WIDTH / 5;
		// Each tile is a fifth of the pane wide and keeps the image's aspect ratio: pane width
		// 1000 gives w 200, and a 100x150 image then gives scale 2 and h 300.
		float scale = w / (float)bmp.getWidth(); 
		int h = (int)(bmp.getHeight() * scale);
		Rect pRect = new Rect(0,0,w,h);
		
		int nW = (int)Math.ceil(ZFW.PANE_WIDTH / w);
		int nH = (int)Math.ceil(ZFW.PANE_HEIGHT / h);
		
		// Centers the grid of whole tiles; in the example nW is 5, 5*200 fills 1000, so sx starts
		// at 0.
		int sx = -(ZFW.PANE_WIDTH - (nW * w)) / 2;
		int sy = -(ZFW.PANE_HEIGHT - (nH * h)) / 2;
		
		// Tiles step by three quarters of their size, so neighbors overlap by a quarter; the grid
		// is also shifted up and left by a quarter tile, so in the example sx becomes -50.
		int dx = w * 3 / 4;
		int dy = h * 3 / 4;
		
		sx -= w * 1/4;
		sy -= h * 1/4;
		
		// Alpha 100 of 255 with SCREEN blending lightens the paper, so the pattern shows faintly.
		p.setAlpha(100);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
		
		for (int x = sx; x < ZFW.PANE_WIDTH; x += dx) {
			for (int y = sy; y < ZFW.PANE_HEIGHT; y += dy) {
				pRect.offsetTo(x, y);
				c.drawBitmap(bmp, null, pRect, p);
			}
		}

		bmp.recycle();
	}

	public void recycle() {
		mBmp.recycle();
	}

	public void renderingAt(Canvas c, float x, float y) {
		c.drawBitmap(mBmp, x, y, null);
	}
}
