package com.teldebex.game.bungeroum.framework.res.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

/**
 * Draws one bitmap at (mX, mY) at its own size. The resource owns the bitmap: recycle() frees it.
 */
public class ZFWResBMPDefault extends ZFWResAbstract {
	protected Bitmap mBmp;
	
	public ZFWResBMPDefault(Bitmap bmp) {
		super(bmp.getWidth(), bmp.getHeight());
		mBmp = bmp;
	}
	
	@Override
	public void recycle() {
		mBmp.recycle();
	}

	@Override
	public void rendering(Canvas canvas) {
		canvas.drawBitmap(mBmp, mX, mY, null);
	}
}
