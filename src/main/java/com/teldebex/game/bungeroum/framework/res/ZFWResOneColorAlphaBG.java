/*
 * Full-pane background filled with one color whose opacity is set as a rate from 0 to 1.
 */
package com.teldebex.game.bungeroum.framework.res;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class ZFWResOneColorAlphaBG extends ZFWResAbstract {
	private int mAlpha = 255;
	private Paint mPaint;
	
	public ZFWResOneColorAlphaBG(int color) {
		super(ZFW.PANE_WIDTH, ZFW.PANE_HEIGHT);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(color);
		mPaint.setAlpha(mAlpha);
	}
	
	public void setAlpha(float rate) {
		mAlpha = (int)(255*rate);
		mPaint.setAlpha(mAlpha);
	}

	@Override
	public void recycle() {
	}

	@Override
	public void rendering(Canvas canvas) {
		// drawPaint fills the whole clip, so position and size play no part in drawing;
		// setAlpha(0.5f) gives alpha 127.
		canvas.drawPaint(mPaint);
	}
}
