/*
 * Animates a west-to-east scene change: the incoming pane widens from the left while the outgoing
 * pane narrows toward the right, the two meeting at x = ww * rate.
 */
package com.teldebex.game.bungeroum.framework.anim.scenechange;

import android.graphics.Matrix;

public class SCDirW2E extends SCDirAbstract {	
	@Override
	protected Matrix getHideMatrix(final float rate) {
		float dh = hh/5 * rate;
		float dw = ww * rate;
		
		float[] dest = { 0, 0, (ww-dw), dh, (ww-dw), hh-dh, 0, hh };
		
		Matrix matrix = new Matrix();
		matrix.setPolyToPoly(src, 0, dest, 0, src.length >> 1);
		matrix.postTranslate(dw, 0);
		return matrix;
	}
	
	@Override
	protected Matrix getShowMatrix(final float rate) {
		float dh = hh/5 * (1-rate);
		// Unlike the hide width, dw here grows with rate directly, so the quad spans 0..ww*rate.
		float dw = ww * rate;
		
		float[] dest = { 0, dh, dw, 0, dw, hh, 0, hh-dh };
		
		Matrix matrix = new Matrix();
		matrix.setPolyToPoly(src, 0, dest, 0, src.length >> 1);
		return matrix;	
	}
}
