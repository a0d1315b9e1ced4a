/*
 * Wraps an Android Path built from an SVG string and keeps its bounding box in step with it, so a
 * shape can be placed, scaled, moved and then drawn or appended to another path. Every transform
 * edits the path itself and then recomputes mRect, so the getters report the current geometry.
 */
package com.teldebex.game.bungeroum.framework.libs.font;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;

public class BBPath {
	private Path mPath;
	private RectF mOriginRect = new RectF();
	private RectF mRect;
	private Matrix mMatrix = new Matrix();

	/**
	 * Shifts the parsed path so the top-left of its bounds lands at (leftIN, topIN): bounds
	 * starting at (3, 5) with leftIN 10 and topIN 0 move by (7, -5).
	 */
	public BBPath(float leftIN, float topIN, String svg) {
		mPath = SVG2PathMaker.makePath(svg);
		mPath.computeBounds(mOriginRect, true);
		
		mRect = new RectF(mOriginRect);
		mPath.offset(-mRect.left+leftIN, -mRect.top+topIN);
		mPath.computeBounds(mOriginRect, true);
		mRect.set(mOriginRect);
	}
	public Path getPathCopy() {
		return new Path(mPath);
	}
	public void addPathAt(Path path) {
		path.addPath(mPath);
	}
	protected float width() {
		return mRect.width();
	}
	protected float height() {
		return mRect.height();
	}
	protected float left() {
		return mRect.left;
	}
	protected float top() {
		return mRect.top;
	}
	protected float right() {
		return mRect.right;
	}
	protected float bottom() {
		return mRect.bottom;
	}
	protected void setSize(float width, float height) {
		scale(width/mRect.width(), height/mRect.height());
	}
	/**
	 * Scales about the canvas origin, not the path's own corner, so left and top scale too: a left
	 * edge at 10 with sx 2 ends at 20.
	 */
	protected void scale(float sx, float sy) {
		mMatrix.reset();
		mMatrix.postScale(sx, sy);
		mPath.transform(mMatrix);
		mPath.computeBounds(mRect, true);
	}
	protected void move(float dx, float dy) {
		mMatrix.reset();
		mMatrix.postTranslate(dx, dy);
		mPath.transform(mMatrix);
		mPath.computeBounds(mRect, true);
	}
	protected void draw(Canvas canvas, Paint paint) {
		canvas.drawPath(mPath, paint);
	}
}
