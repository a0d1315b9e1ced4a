/*
 * Draws a ZFWResAPath once into an ARGB_8888 bitmap of the same size, then draws only that bitmap
 * at the resource position. Calling recycle frees the bitmap.
 */
package com.teldebex.game.bungeroum.framework.res.path;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class ZFWResAPathCache extends ZFWResAbstract {
	private Bitmap mBmp;
	
	public ZFWResAPathCache(Path path, ZFWPathRenderer renderer, int size, int pad, boolean byWidth) {
		super(0, 0);
		ZFWResAPath zPath = new ZFWResAPath(path, renderer, size, pad, byWidth);
		mBmp = Bitmap.createBitmap(zPath.getWidth(), zPath.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(mBmp);
		// After this, the path resource is no longer kept. The cached bitmap alone stands for it.
		zPath.rendering(c);
		mWidth = mBmp.getWidth();
		mHeight = mBmp.getHeight();
	}
	
	@Override
	public void recycle() {
		mBmp.recycle();
	}

	@Override
	public void rendering(Canvas c) {
		c.drawBitmap(mBmp, mX, mY, null);
	}

}
