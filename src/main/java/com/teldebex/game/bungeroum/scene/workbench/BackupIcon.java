/*
 * Small icon drawn once into a bitmap. An SVG path is drawn with a light fill over a darker
 * stroked copy offset by one pixel as a shadow, and rendering just copies that bitmap. The width
 * follows from the path's scaled width, so it is only known after construction.
 */
package com.teldebex.game.bungeroum.scene.workbench;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;
import com.teldebex.game.bungeroum.framework.res.path.ZFWPathRenderer;
import com.teldebex.game.bungeroum.framework.res.path.ZFWResAPath;

public class BackupIcon extends ZFWResAbstract {

	private Bitmap mBmp = null;
	
	public BackupIcon(int height) {
		// Width 1 is a placeholder until the path has been measured.
		super(1,height);
		int pad = 3;
		
		final Paint p = new Paint();
		p.setColor(0xFFEEEEEE);
		
		final Paint pShadow = new Paint();
		pShadow.setStyle(Style.STROKE);
		pShadow.setStrokeWidth(2f);
		pShadow.setColor(0x77000000);
		
		ZFWPathRenderer rendererX = new ZFWPathRenderer() {
			@Override
			public void renderering(Canvas c, Path path) {
				// The shadow is stroked one pixel down and right first, and then the fill is drawn
				// over it at the original position.
				c.translate(1, 1);
				c.drawPath(path, pShadow);
				c.translate(-1, -1);
				c.drawPath(path, p);
			}
		};
		Path path = SVG2PathMaker.makePath("M 43.71875 0.8125 C 40.18675 0.8125 38.195 3.585 37.375 6.75 C 37.371 5.833 37.29975 4.69775 37.71875 3.84375 C 32.00275 3.84375 31.31 12.189 36.375 14 C 38.136 14.629 40.63975 14.398 42.34375 13.75 C 42.60675 13.65 43.004 13.13375 42.625 12.84375 C 42.498 12.74675 41.899 12.8155 41.75 12.8125 L 39.625 12.78125 C 41.142 11.02125 42.63925 9.261 44.15625 7.5 C 45.69425 9.264 47.24325 11.0485 48.78125 12.8125 C 48.16725 12.8115 45.66125 12.48775 45.65625 13.09375 C 45.65625 13.15775 45.59325 13.89325 45.65625 13.90625 C 46.54025 14.07825 47.44175 14.25925 48.34375 14.28125 C 49.72775 14.31525 51.149 14.1075 52.375 13.4375 C 56.774 11.0315 56.15275 3.0625 50.46875 3.0625 C 49.43675 3.0625 49.09175 3.28025 49.21875 4.15625 C 49.35675 5.10425 49.343 6.267 48.625 7 C 49.27 3.613 47.28975 0.8125 43.71875 0.8125 z M 44.1875 9.03125 C 43.8985 9.03125 43.0135 10.20425 42.8125 10.40625 L 41.1875 12.03125 C 41.4455 12.03325 43.4375 12.00075 43.4375 12.09375 C 43.4375 12.98775 43.2115 14.17125 43.4375 15.03125 C 43.4375 16.07225 44.84375 15.97175 44.84375 14.96875 L 44.84375 12.0625 C 45.61975 12.0545 46.37925 12.03825 47.15625 12.03125 C 46.69725 11.57225 46.23825 11.11425 45.78125 10.65625 C 45.54125 10.41625 44.5275 9.03225 44.1875 9.03125 z ");
		ZFWResAPath mPath = new ZFWResAPath(path, rendererX, height, pad, false);
		
		// The bitmap gets pad on every side: height 30 gives a bitmap 36 pixels tall, and the
		// width is the path width plus 6.
		int ww = mPath.getWidth()+pad*2;
		int hh = height+pad*2;
		
		mBmp = Bitmap.createBitmap(ww, hh , Config.ARGB_8888);
		Canvas c = new Canvas(mBmp);
		// Drawing starts at the pad offset, which leaves room for the shifted shadow stroke inside
		// the bitmap.
		c.translate(pad, pad);
		mPath.rendering(c);
		// Only the bitmap is kept, so the path resource is released straight after drawing.
		mPath.recycle();
		
		mWidth = ww;
		mHeight = hh;
		
	}
	
	@Override
	public void recycle() {
		// Frees the bitmap drawn in the constructor; the icon must not be rendered afterwards,
		// because drawing a recycled bitmap throws.
		mBmp.recycle();
	}

	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);
		// With a null paint the bitmap is copied at its own size, with no filtering or scaling.
		c.drawBitmap(mBmp, 0, 0, null);
		c.translate(-mX, -mY);
	}

}
