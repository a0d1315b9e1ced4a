/*
 * Builds a path from an SVG string, scales it uniformly so its width equals the given width, and
 * moves it so its bounds start at (pad, pad); the rect holds the padded size.
 */
package com.teldebex.game.bungeroum.framework.libs;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class SVGPath {
    private RectF mRect = new RectF();
    private Path mPath;
	public SVGPath(int width, int pad, String svgStr) {
		mPath = SVG2PathMaker.makePath(svgStr);
	    RectF rect = new RectF();
	    mPath.computeBounds(rect, true);
	    
	    float scale = width / rect.width();
	    
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		mPath.transform(m);
		mPath.computeBounds(rect, true);
	    mPath.offset(-rect.left + pad, -rect.top + pad);
	    // Example: width 100, pad 5 and bounds 50x30 scale by 2 to 100x60, giving a 110x70 rect.
	    int ww = (int)rect.width() + pad*2;
	    int hh = (int)rect.height() + pad*2;
		
	    mRect.set(0, 0, ww, hh);
	}
	
	public RectF getRect() {
		return mRect;
	}
	
	public void draw(Canvas c, Paint p) {
        c.translate(mRect.left, mRect.top);
        c.drawPath(mPath, p);
        c.translate(-mRect.left, -mRect.top);
	}
}
