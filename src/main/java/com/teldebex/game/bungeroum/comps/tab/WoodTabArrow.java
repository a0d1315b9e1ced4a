/*
 * Builds a small arrow shape from SVG path data. The shape is wrapped in a path resource sized
 * from the given height, and the arrow's size is copied from it. Drawing goes through
 * rendering(Canvas, Paint), which stores the paint so the renderer callback fills the path with
 * it. The single-argument rendering draws nothing.
 */
package com.teldebex.game.bungeroum.comps.tab;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;
import com.teldebex.game.bungeroum.framework.res.path.ZFWPathRenderer;
import com.teldebex.game.bungeroum.framework.res.path.ZFWResAPath;

public class WoodTabArrow extends ZFWResAbstract {
	private static final String PATH_ARROW = "M 19.65625 145.0625 C 13.83425 153.8535 8.0105 162.6455 2.1875 171.4375 L 36.5 171.4375 C 30.881 162.6455 25.27625 153.8535 19.65625 145.0625 z ";
	
	private Paint pTag = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private ZFWResAPath mPath;
	
	public WoodTabArrow(int height) {
		super(1, 1);
		Path arrowPath = SVG2PathMaker.makePath(PATH_ARROW);
		
		ZFWPathRenderer renderer = new ZFWPathRenderer() {
			@Override
			public void renderering(Canvas c, Path path) {
				drawPath(c, path);
			}
		};
		
		// The arrow's width and height come from this resource, replacing the 1×1 placeholder.
		mPath = new ZFWResAPath(arrowPath, renderer, height, 3, false);
		
		mWidth = mPath.getWidth();
		mHeight = mPath.getHeight();
	}
	
	private void drawPath(Canvas c, Path path) {
		c.drawPath(path, pTag);
	}

	@Override
	public void recycle() {
	}

	@Override
	public void rendering(Canvas c) {
	}
	
	public void rendering(Canvas c, Paint paint) {
		c.translate(mX, mY);
		// The paint must be stored before mPath.rendering, because the anonymous renderer's
		// drawPath reads pTag. The reference stays stored after the call.
		pTag = paint;
		mPath.rendering(c);
		
		c.translate(-mX, -mY);
	}
}
