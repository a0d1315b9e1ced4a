package com.teldebex.game.bungeroum.framework.libs.font;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * The in-code vector font: glyph outlines of the device's bold default typeface, laid out into one
 * Path. At scale 1 a capital letter is mGlyphHeight tall (about 70 units); sx and sy scale from
 * there.
 */
public class BBText {
	/** Outlines are taken at this size so they keep their detail before scaling. */
	private static final float TEXT_SIZE = 100f;

	private final Paint mPaint;
	/** Height of a capital letter at scale 1, and the distance from its top to the baseline. */
	private final float mGlyphHeight;

	public static BBText makeBBText() {
		return new BBText();
	}

	private BBText() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mPaint.setTextSize(TEXT_SIZE);
		Rect capBounds = new Rect();
		mPaint.getTextBounds("H", 0, 1, capBounds);
		mGlyphHeight = -capBounds.top;
	}

	/**
	 * The scale at which a capital letter is height tall: computeScale(35) on a 70 unit glyph
	 * gives 0.5.
	 */
	public float computeScale(float height) {
		return height / mGlyphHeight;
	}

	/**
	 * Lays text out left to right. The pen starts at x 0 and the top of the capitals is at y 0, so
	 * the path's top-left is near 0,0; then everything is scaled by sx, sy about the origin.
	 */
	public Path makePath(String text, float sx, float sy) {
		Path path = new Path();
		mPaint.getTextPath(text, 0, text.length(), 0, mGlyphHeight, path);
		Matrix m = new Matrix();
		m.setScale(sx, sy);
		path.transform(m);
		return path;
	}
}
