package com.teldebex.game.bungeroum.scene.diymake.step2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.bungeroumparselib.UserBun;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

import java.io.File;
import java.util.Random;

/**
 * The thumbnail preview: a reduced copy of the picture, re-rendered with one ThumbEffectList
 * effect at a strength of 0..1 and drawn fitted into the box it was made with.
 */
public class ThumbGenerator extends ZFWResAbstract {
	private final int MAX_WIDTH;
	private final int MAX_HEIGHT;
	
	private Bitmap mSrc = null;
	private Bitmap mBmp = null;
	private RectF mDrawRect = new RectF();
	private Paint pBmp = new Paint(Paint.FILTER_BITMAP_FLAG);
	
	public ThumbGenerator(int maxWidth, int maxHeight) {
		super(maxWidth, maxHeight);
		MAX_WIDTH = maxWidth;
		MAX_HEIGHT = maxHeight;
	}
	
	/**
	 * A null file clears the preview. Otherwise the size becomes the picture fitted into the box.
	 */
	public void set(File image) {
		recycle();
		mWidth = 0;
		mHeight = 0;
		if (image == null) return;
		
		// The reduced picture follows the box, so a large screen gets the larger thumbnail.
		mSrc = Math.max(MAX_WIDTH, MAX_HEIGHT) > 500 ? UserBun.MAKE_THUMB_1024(image) : UserBun.MAKE_THUMB_500(image);
		float rate = Math.min(MAX_WIDTH / (float) mSrc.getWidth(), MAX_HEIGHT / (float) mSrc.getHeight());
		mWidth = (int) (mSrc.getWidth() * rate);
		mHeight = (int) (mSrc.getHeight() * rate);
		mBmp = mSrc.copy(Bitmap.Config.RGB_565, false);
	}
	
	public void applyEffect(int effect, float rate) {
		if (mSrc == null) return;
		if (rate < 0) rate = 0;
		if (rate > 1) rate = 1;
		Bitmap bmp = render(effect, rate);
		if (mBmp != null) mBmp.recycle();
		mBmp = bmp;
	}
	
	private Bitmap render(int effect, float rate) {
		int w = mSrc.getWidth();
		int h = mSrc.getHeight();
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(out);
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		// Mosaic cells grow up to a tenth of the longer side; rate 0 leaves single pixels.
		int cell = 1 + (int) (rate * Math.max(w, h) / 10);
		
		switch (effect) {
		case ThumbEffectList.EFFECT_MOSAIC_BOX:
		case ThumbEffectList.EFFECT_MOSAIC_BALL: {
			// One pixel per cell holds the cell's colour. The scaler may hand back mSrc itself at
			// full size, which must not be recycled. Balls stay at least 4 px wide.
			if (effect == ThumbEffectList.EFFECT_MOSAIC_BALL) cell = Math.max(cell, 4);
			int cols = (w + cell - 1) / cell;
			int rows = (h + cell - 1) / cell;
			Bitmap small = Bitmap.createScaledBitmap(mSrc, cols, rows, true);
			if (effect == ThumbEffectList.EFFECT_MOSAIC_BOX) {
				p.setFilterBitmap(false);
				c.drawBitmap(small, null, new Rect(0, 0, cols * cell, rows * cell), p);
			} else {
				c.drawColor(Color.BLACK);
				p.setAntiAlias(true);
				for (int y = 0; y < rows; y++) {
					for (int x = 0; x < cols; x++) {
						p.setColor(small.getPixel(x, y));
						c.drawCircle(x * cell + cell / 2f, y * cell + cell / 2f, cell / 2f, p);
					}
				}
			}
			if (small != mSrc) small.recycle();
			break;
		}
		case ThumbEffectList.EFFECT_TATTER_WHITE:
		case ThumbEffectList.EFFECT_TATTER_BLACK: {
			c.drawBitmap(mSrc, 0, 0, null);
			p.setAntiAlias(true);
			p.setColor(effect == ThumbEffectList.EFFECT_TATTER_WHITE ? Color.WHITE : Color.BLACK);
			// A fixed seed keeps the scraps in place while the rate changes, and each cell draws
			// its numbers whether covered or not, so a higher rate only adds scraps.
			Random random = new Random(w * 31L + h);
			int side = Math.max(1, Math.max(w, h) / 20);
			for (int y = 0; y < h; y += side) {
				for (int x = 0; x < w; x += side) {
					float chance = random.nextFloat();
					float radius = side * (0.35f + random.nextFloat() * 0.4f);
					if (chance < rate) {
						c.drawCircle(x + side / 2f, y + side / 2f, radius, p);
					}
				}
			}
			break;
		}
		case ThumbEffectList.EFFECT_BLUR: {
			// Each halving averages 2x2 pixels, up to five times (1/32); stretching back with
			// filtering smears the detail.
			Bitmap small = mSrc;
			for (int i = 0, n = Math.round(rate * 5); i < n && small.getWidth() > 1 && small.getHeight() > 1; i++) {
				Bitmap half = Bitmap.createScaledBitmap(small, small.getWidth() / 2, small.getHeight() / 2, true);
				if (small != mSrc) small.recycle();
				small = half;
			}
			c.drawBitmap(small, null, new Rect(0, 0, w, h), p);
			if (small != mSrc) small.recycle();
			break;
		}
		case ThumbEffectList.EFFECT_GRAY: {
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(1 - rate);
			p.setColorFilter(new ColorMatrixColorFilter(cm));
			c.drawBitmap(mSrc, 0, 0, p);
			break;
		}
		case ThumbEffectList.EFFECT_INVERT: {
			// Each channel moves from v (rate 0) to 255 - v (rate 1).
			float a = 1 - 2 * rate;
			float b = 255 * rate;
			p.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[] {
					a, 0, 0, 0, b,
					0, a, 0, 0, b,
					0, 0, a, 0, b,
					0, 0, 0, 1, 0 })));
			c.drawBitmap(mSrc, 0, 0, p);
			break;
		}
		default:
			c.drawBitmap(mSrc, 0, 0, null);
			break;
		}
		return out;
	}
	
	/**
	 * A copy, because the saver recycles the thumbnail it is given while this one stays on screen.
	 */
	public Bitmap getBitmap() {
		return mBmp == null ? null : mBmp.copy(Bitmap.Config.RGB_565, false);
	}
	
	@Override
	public void recycle() {
		if (mSrc != null) mSrc.recycle();
		if (mBmp != null) mBmp.recycle();
		mSrc = null;
		mBmp = null;
	}
	
	@Override
	public void rendering(Canvas c) {
		if (mBmp == null) return;
		mDrawRect.set(mX, mY, mX + mWidth, mY + mHeight);
		c.drawBitmap(mBmp, null, mDrawRect, pBmp);
	}
}
