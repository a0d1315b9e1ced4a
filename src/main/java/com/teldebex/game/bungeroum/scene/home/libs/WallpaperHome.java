/*
 * Builds one background bitmap when created: a solid fill with a pattern image tiled faintly over
 * it. renderingAt then only copies that finished bitmap.
 */
package com.teldebex.game.bungeroum.scene.home.libs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWFunc;

public class WallpaperHome {
	
	protected Bitmap mBmp;
	
	public WallpaperHome(Context context, int width, int height)  {
		
		Paint paint = new Paint(
				Paint.FILTER_BITMAP_FLAG |
				Paint.ANTI_ALIAS_FLAG |
				Paint.DITHER_FLAG);
		
		mBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(mBmp);

		canvas.drawColor(0xffb2af94);
		
		// 배경 패턴이미지 불러오기
		Bitmap bmp = ZFWFunc.__LOAD_BITAMP_FROM_ASSET(context, "wallpaper.png");
		// Each tile is a fifth of the pane width, and its height is scaled to keep the image's
		// aspect ratio.
		int w = (int) (ZFW.PANE_WIDTH / 5);
		float scale = w / (float) bmp.getWidth();
		int h = (int) (bmp.getHeight() * scale);
	
		// 적절히 스케일을 해준다.
		Rect pRect = new Rect(0, 0, w, h);

		// 가로 반복이미지 개수를 구한다.
		int nW = (int) Math.ceil(ZFW.PANE_WIDTH / w);
		int nH = (int) Math.ceil(ZFW.PANE_HEIGHT / h);
		
		// 가운데 정렬과 반복이미지 간입 위치를 구한다.
		int sx = -(ZFW.PANE_WIDTH - nW*w) / 2;
		int sy = -(ZFW.PANE_HEIGHT - nH*h) / 2;
		
		// The step is three quarters of a tile, so neighbouring tiles overlap by a quarter; for
		// example, w = 100 gives dx = 75.
		int dx = (int) (w * 3/4);
		int dy = (int) (h * 3/4);
		
		// extra
		sx -= w * 1/4;
		sy -= h * 1/4;
		
		// Alpha 50 out of 255 with SCREEN blending keeps the pattern faint and lightens the fill
		// colour rather than covering it.
		paint.setAlpha(50);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN)); //. 배경색상 위로 그림이 겹쳐짐
		
		for(int x = sx; x < ZFW.PANE_WIDTH; x += dx)  {
			for(int y = sy; y < ZFW.PANE_HEIGHT; y += dy)  {
				pRect.offsetTo(x, y);
				canvas.drawBitmap(bmp, null, pRect, paint);
			}
		}
		
		// 끝
		bmp.recycle();
	}
	
	public void recycle()  {
		mBmp.recycle();
	}
	
	public void renderingAt(Canvas canvas, float x, float y)  {
		canvas.drawBitmap(mBmp, x, y, null);
	}
}
