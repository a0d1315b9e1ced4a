/*
 * Fits a Path to a target size along one axis, moves it so its bounds begin at the padding, and
 * hands the drawing to a ZFWPathRenderer at the resource position. The Path object passed in is
 * transformed in place, so the caller's Path ends up scaled and shifted too.
 */
package com.teldebex.game.bungeroum.framework.res.path;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class ZFWResAPath extends ZFWResAbstract {
	private ZFWPathRenderer mRenderer;
	private Path mPath;
	
	public ZFWResAPath(Path path, ZFWPathRenderer renderer, int size, int pad, boolean byWidth) {
		super(0, 0);
		mRenderer = renderer;
		mPath = path;
		RectF rect = new RectF();
		mPath.computeBounds(rect, true);
		float scale = 0;
		// This is one uniform scale that fits the chosen side into size minus the padding at both
		// ends. For example, size 100, pad 10 and a path 40 wide give 80/40 = 2 on both axes.
		if (byWidth) scale = (float)(size-pad*2) / rect.width();
		else scale = (float)(size-pad*2) / rect.height();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
		mPath.transform(matrix);
		// The bounds are measured again after scaling, so the offset uses the scaled left and top.
		mPath.computeBounds(rect, true);
		// This shift puts the path's top-left corner at (pad, pad). In the example, a scaled left
		// of 20 moves to 10.
		mPath.offset(-rect.left+pad, -rect.top+pad);
		mWidth = (int)(rect.width()+pad*2);
		mHeight =  (int)Math.ceil(rect.height()+pad*2);
	}
	
	@Override
	public void recycle() {
		
	}

	@Override
	public void rendering(Canvas c) {
		// The renderer draws in the resource's local space, and the translation is undone
		// afterwards.
		c.translate(mX, mY);
		mRenderer.renderering(c, mPath);
		c.translate(-mX, -mY);
	}

}
