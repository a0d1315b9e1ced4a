/*
 * Animates a south-to-north scene change: the outgoing pane shrinks toward the top while the
 * incoming pane rises from the bottom, the two meeting at y = hh * (1 - rate).
 */
package com.teldebex.game.bungeroum.framework.anim.scenechange;

import android.graphics.Matrix;

public class SCDirS2N extends SCDirAbstract {	
	@Override
	protected Matrix getHideMatrix(float rate) {
		float dh = hh * rate;
		float dw = ww/5 * rate;
		float[] dest = { dw, 0, ww-dw, 0, ww, hh-dh, 0, hh-dh };
		
		Matrix matrix = new Matrix();
		matrix.setPolyToPoly(src, 0, dest, 0, src.length >> 1);
		return matrix;
	}

	@Override
	protected Matrix getShowMatrix(float rate) {
		float dh = hh * (1-rate);
		float dw = ww/5 * (1-rate);
		float[] dest = { 0, 0, ww, 0, ww-dw, hh-dh, dw, hh-dh };
				
		Matrix matrix = new Matrix();
		matrix.setPolyToPoly(src, 0, dest, 0, src.length >> 1);
		// Shifting by dh = hh * (1 - rate) keeps the incoming quad's bottom on the pane's bottom
		// edge.
		matrix.postTranslate(0, dh);
		return matrix;	
	}
}
