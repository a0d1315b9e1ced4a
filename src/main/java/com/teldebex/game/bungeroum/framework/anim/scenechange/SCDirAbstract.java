package com.teldebex.game.bungeroum.framework.anim.scenechange;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.teldebex.game.bungeroum.framework.ZFW;

public abstract class SCDirAbstract {
	protected static final float ww = ZFW.PANE_WIDTH;
	protected static final float hh = ZFW.PANE_HEIGHT;	
	/**
	 * Pane corners clockwise from top-left; subclasses map them onto a quad in that order.
	 */
	protected static final float[] src = { 0, 0, ww, 0, ww, hh, 0, hh };

	private static Paint mP = null;
	
	protected abstract Matrix getHideMatrix(float rate);
	protected abstract Matrix getShowMatrix(float rate);

	/**
	 * draw prev pane and next pane.
	 * @param c Canvas
	 * @param bmpShow next bitmap
	 * @param bmpHide prev bitmap
	 * @param rate 0.0 ~ 1.0 (0:prev, 1:next)
	 */
	public void draw(final Canvas c, final Bitmap bmpShow, final Bitmap bmpHide, final float rate) {
		// At rate 1 the previous pane has shrunk to nothing, so only the next one is drawn.
		if (rate == 1.0f) {
			c.drawBitmap(bmpShow, 0, 0, mP);
		} else {
			c.save();
			c.concat(getShowMatrix(rate));		
			c.drawBitmap(bmpShow, 0, 0, mP);
			c.restore();
			
			c.save();
			c.concat(getHideMatrix(rate));
			c.drawBitmap(bmpHide, 0, 0, mP);
			c.restore();
		}
	}
}
