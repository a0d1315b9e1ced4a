package com.teldebex.game.bungeroum.scene.gallery2.panes.arts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.comps.PicFrame;

/**
 * The flag on a thumbnail whose picture nobody has completed yet: an orange ribbon, size wide,
 * with "NEW" stacked down it and a notch at its foot. It is rendered once into a bitmap.
 */
public class AUnTouchedFlag {
	private static final String WORD = "NEW";
	private final int mSize;
	private Bitmap mBmp;

	public AUnTouchedFlag(int size) {
		mSize = size;
		// One letter per step, a small top pad and the notch below the last letter.
		final float step = size * 0.55f;
		final float pad = size * 0.15f;
		final float notch = size * 0.35f;
		final int hh = (int) (pad * 2 + step * WORD.length() + notch);
		mBmp = Bitmap.createBitmap(size, hh, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(mBmp);

		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(size, 0);
		path.lineTo(size, hh);
		path.lineTo(size / 2f, hh - notch);
		path.lineTo(0, hh);
		path.close();
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(0xFFD35400);
		c.drawPath(path, p);

		p.setColor(0xFFFFFFFF);
		p.setTextSize(size * 0.5f);
		p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		p.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics pfm = p.getFontMetrics();
		final float dy = -(pfm.ascent + pfm.descent) / 2;
		for (int i = 0; i < WORD.length(); i++) {
			c.drawText(WORD.substring(i, i + 1), size / 2f, pad + step * (i + 0.5f) + dy, p);
		}
	}

	/**
	 * Hangs from the top of the frame beside the thumbnail, on the row's outer side (left of a
	 * left-hand thumbnail, right of a right-hand one), so the thumbnail drawn next covers none of it.
	 */
	public void drawAt(Canvas c, Rect thumbRect, boolean isLeft) {
		final float x = isLeft ? thumbRect.left - mSize : thumbRect.right;
		c.drawBitmap(mBmp, x, thumbRect.top - PicFrame.DEFAULT_THICK, null);
	}

	public void recycle() {
		mBmp.recycle();
	}
}
