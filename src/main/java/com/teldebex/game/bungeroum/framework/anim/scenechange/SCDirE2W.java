/*
 * Animates an east-to-west scene change: the outgoing pane narrows toward the left edge while the
 * incoming pane widens from the right, the two meeting at x = ww - dw.
 */
package com.teldebex.game.bungeroum.framework.anim.scenechange;

import android.graphics.Matrix;

public class SCDirE2W extends SCDirAbstract {	
	@Override
	protected Matrix getShowMatrix(final float rate) {
		// The far edge is pinched by up to hh/5; at rate 0.5, dw = ww/2 and dh = hh/10.
		float dh = hh/5 * (1-rate);
		float dw = ww * (1-rate);
		float[] dest = { 0, 0, (ww-dw), dh, (ww-dw), hh-dh, 0, hh };
				
		Matrix matrix = new Matrix();
		matrix.setPolyToPoly(src, 0, dest, 0, src.length >> 1);
		matrix.postTranslate(dw, 0);
		return matrix;	
	}
	
	@Override
	protected Matrix getHideMatrix(final float rate) {
		float dh = hh/5 * rate;
		float dw = ww * rate;		
		float[] dest = { 0, dh, (ww-dw), 0, (ww-dw), hh, 0, hh-dh };
		
		Matrix matrix = new Matrix();
		matrix.setPolyToPoly(src, 0, dest, 0, src.length >> 1);
		return matrix;
	}
}
