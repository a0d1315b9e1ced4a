/*
 * Builds badge bitmaps from eight vector pieces: a grade colors every piece up to its index and
 * draws the rest as dim placeholders. MAKE_SIZED_PATHES copies the shared templates, then scales
 * and shifts them together so their combined width fills the bitmap minus a shadow pad. Both the
 * static builders and the constructor draw from those copies, so PATHs itself is never altered.
 * The static methods build one bitmap per call, while an instance prebuilds one bitmap per grade
 * for drawAt and releases them all in recycle.
 */
package com.teldebex.game.bungeroum.comps.badge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;

public class Badges {
	/**
	 * Index 0 is an empty path, so it takes part in counting and color indexing but draws nothing.
	 * Pieces 1 to 7 are filled with BunPic.COLORs at the same index.
	 */
	private static final Path[] PATHs =
	new Path[]{
			new Path(), // 0 color.
			SVG2PathMaker.makePath("M 9.03125 0 C 8.42625 0 7.9375 0.48775001 7.9375 1.09375 L 7.9375 6.8125 C 7.9375 7.4175 7.4175 7.9375 6.8125 7.9375 L 1.09375 7.9375 C 0.48775001 7.9365 0 8.42625 0 9.03125 L 0 13.09375 C 0 13.69875 0.48775001 14.1875 1.09375 14.1875 L 13.09375 14.1875 C 13.69875 14.1875 14.1875 13.69975 14.1875 13.09375 L 14.1875 7.375 C 14.1875 6.77 14.7065 6.28125 15.3125 6.28125 L 21.03125 6.28125 C 21.63625 6.28125 22.125 5.7925 22.125 5.1875 L 22.125 1.09375 C 22.123 0.48775001 21.63625 0 21.03125 0 L 9.03125 0 z"),
			SVG2PathMaker.makePath("M 24.875 0 C 24.27 0 23.78125 0.48775001 23.78125 1.09375 L 23.78125 5.1875 C 23.78125 5.7925 24.27 6.28125 24.875 6.28125 L 30.59375 6.28125 C 31.19875 6.28125 31.6875 6.769 31.6875 7.375 L 31.6875 13.09375 L 31.6875 14.1875 L 31.6875 15.3125 L 31.6875 21.03125 C 31.6875 21.63625 32.2075 22.125 32.8125 22.125 L 36.875 22.125 C 37.48 22.125 37.96875 21.63625 37.96875 21.03125 L 37.96875 1.09375 C 37.96675 0.48775001 37.48 0 36.875 0 L 24.875 0 z "),
			SVG2PathMaker.makePath("M 40.71875 7.9375 C 40.11375 7.9375 39.625 8.42625 39.625 9.03125 L 39.625 14.75 L 39.625 15.84375 L 39.625 16.9375 L 39.625 22.6875 C 39.625 23.2925 39.13725 23.78125 38.53125 23.78125 L 32.8125 23.78125 C 32.2075 23.78125 31.6875 24.27 31.6875 24.875 L 31.6875 28.9375 C 31.6875 29.5425 32.2075 30.0625 32.8125 30.0625 L 44.78125 30.0625 C 45.38625 30.0625 45.90625 29.5435 45.90625 28.9375 L 45.90625 9.03125 C 45.90625 8.42625 45.38625 7.9375 44.78125 7.9375 L 40.71875 7.9375 z"),
			SVG2PathMaker.makePath("M 32.8125 31.6875 C 32.2075 31.6875 31.6875 32.2075 31.6875 32.8125 L 31.6875 38.53125 C 31.6875 39.13625 31.19975 39.625 30.59375 39.625 L 24.875 39.625 C 24.27 39.625 23.78125 40.11375 23.78125 40.71875 L 23.78125 44.78125 C 23.78125 45.38625 24.27 45.90625 24.875 45.90625 L 36.875 45.90625 C 37.48 45.90625 37.96875 45.38725 37.96875 44.78125 L 37.96875 39.0625 C 37.96875 38.4575 38.4575 37.96875 39.0625 37.96875 L 44.78125 37.96875 C 45.38725 37.96875 45.90625 37.481 45.90625 36.875 L 45.90625 32.8125 C 45.90725 32.2085 45.38725 31.6875 44.78125 31.6875 L 32.8125 31.6875 z"),
			SVG2PathMaker.makePath("M 16.9375 23.78125 C 16.3325 23.78125 15.84375 24.27 15.84375 24.875 L 15.84375 28.9375 L 15.84375 30.0625 L 15.84375 31.15625 L 15.84375 44.8125 C 15.84375 45.4185 16.3315 45.90625 16.9375 45.90625 L 21.03125 45.90625 C 21.63625 45.90625 22.125 45.4185 22.125 44.8125 L 22.125 39.0625 C 22.125 38.4575 22.61275 37.96875 23.21875 37.96875 L 28.9375 37.96875 C 29.5425 37.96875 30.0625 37.481 30.0625 36.875 L 30.0625 32.8125 C 30.0615 32.2065 29.5425 31.6875 28.9375 31.6875 L 23.21875 31.6875 C 22.61375 31.6875 22.125 31.19975 22.125 30.59375 L 22.125 24.875 C 22.125 24.27 21.63625 23.78125 21.03125 23.78125 L 16.9375 23.78125 z"),
			SVG2PathMaker.makePath("M 1.09375 23.78125 C 0.48775001 23.78125 0 24.269 0 24.875 L 0 36.875 C 0 37.48 0.48775001 37.96875 1.09375 37.96875 L 6.8125 37.96875 C 7.4175 37.96875 7.9375 38.4575 7.9375 39.0625 L 7.9375 44.8125 C 7.9375 45.4185 8.42525 45.90625 9.03125 45.90625 L 13.09375 45.90625 C 13.69875 45.90625 14.1875 45.4185 14.1875 44.8125 L 14.1875 32.8125 C 14.1855 32.2075 13.69875 31.6875 13.09375 31.6875 L 7.375 31.6875 C 6.77 31.6875 6.28125 31.19975 6.28125 30.59375 L 6.28125 24.875 C 6.28125 24.27 5.7925 23.78125 5.1875 23.78125 L 1.09375 23.78125 z"),
			SVG2PathMaker.makePath("M 1.09375 15.84375 C 0.48775001 15.84475 0 16.3325 0 16.9375 L 0 21.03125 C 0 21.63625 0.48775001 22.125 1.09375 22.125 L 6.8125 22.125 C 7.4175 22.125 7.9375 22.61375 7.9375 23.21875 L 7.9375 28.9375 C 7.9375 29.5425 8.42625 30.0625 9.03125 30.0625 L 13.09375 30.0625 C 13.69875 30.0625 14.1875 29.5435 14.1875 28.9375 L 14.1875 23.21875 C 14.1875 22.61375 14.7065 22.125 15.3125 22.125 L 21.03125 22.125 C 21.63625 22.125 22.125 21.63625 22.125 21.03125 L 22.125 16.9375 C 22.122 16.3315 21.63625 15.84375 21.03125 15.84375 L 16.9375 15.84375 L 15.84375 15.84375 L 14.75 15.84375 L 1.09375 15.84375 z"),
			SVG2PathMaker.makePath("M 16.9375 7.9375 C 16.3325 7.9375 15.84375 8.42625 15.84375 9.03125 L 15.84375 13.09375 C 15.84375 13.69875 16.3315 14.1875 16.9375 14.1875 L 22.6875 14.1875 C 23.2925 14.1875 23.78125 14.7065 23.78125 15.3125 L 23.78125 21.03125 L 23.78125 22.125 L 23.78125 23.21875 L 23.78125 28.9375 C 23.78125 29.5425 24.27 30.0625 24.875 30.0625 L 28.9375 30.0625 C 29.5425 30.0625 30.0625 29.5435 30.0625 28.9375 L 30.0625 9.03125 C 30.0615 8.42625 29.5425 7.9375 28.9375 7.9375 L 16.9375 7.9375 z"),
	};

	/**
	 * Merges every template into one new path; the templates themselves are left unchanged.
	 */
	private static Path ALL_PATH() {
		Path path = new Path();
		for(int i = 0 ; i < PATHs.length ; i++) {
			path.addPath(PATHs[i]);
		}
		return path;
	}
	/**
	 * All copies share one transform derived from their union, so the pieces keep their relative
	 * placement. The result has the same length and order as PATHs.
	 */
	private static Path[] MAKE_SIZED_PATHES(int size, int shadowPad) {
		Path path = new Path();
		Path[] pathes = new Path[PATHs.length]; 
		{
			int i = 0;
			for( ; i < pathes.length ; i++) {
				pathes[i] = new Path(PATHs[i]);
				path.addPath( pathes[i] );
			}
		}
		
		RectF rect = new RectF();
		
		path.computeBounds(rect, true);
		// Only the width sets the scale, and the same factor applies vertically. With size 100 and
		// pad 6, a union 44 units wide gives a scale of 88 / 44 = 2.
		float scale = (size - shadowPad * 2) / rect.width();
	
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		path.transform(m);
		{
			int i = 0;
			for( ; i < pathes.length ; i++) {
				pathes[i].transform(m);
			}
		}
		
		// Bounds are measured again because scaling also moves the left and top edges. The offset
		// then puts the union's top-left corner at (pad, pad).
		path.computeBounds(rect, true);
		float dx = -rect.left + shadowPad;
		float dy = -rect.top + shadowPad;
		
		{
			int i = 0;
			for( ; i < pathes.length ; i++) {
				pathes[i].offset(dx, dy);
			}
		}
		
		return pathes;
	}
	
	public static Bitmap MAKE_A_BADGE_BY_PIECE(int size, int max_piece) {
		// The piece count is first turned into a grade by BunPic.GET_GRADE.
		return Badges.MAKE_A_BADGE_BY_GRADE(size, BunPic.GET_GRADE(max_piece));
	}

	public static Bitmap MAKE_A_BADGE_BY_GRADE(int size, int grade) {
		// U is a size-relative unit for shadow blur, offset and pad, raised to at least 1 here.
		// For example, size 50 gives 0.6, which is raised to 1, so pad is 5.
		float U = size * 0.012f;
		if(U < 1) U = 1;
		Paint P = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint P_EMPTY = new Paint(Paint.ANTI_ALIAS_FLAG);
		P_EMPTY.setColor(0x77000000);
		P_EMPTY.setShadowLayer(2*U, U, U, 0x77ffffff);
		P.setShadowLayer(2*U, U, U, 0x77000000);


		Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		int pad = (int)(5 * U);
		Path[] pathes = MAKE_SIZED_PATHES(size, pad);
		{
			int i = 0;
			for( ; i < pathes.length ; i++) {
				// Pieces 0 through grade use their own color and later ones use the dim paint.
				// Since piece 0 is empty, grade 0 looks the same as grade -1, and grade 7 or more
				// colors every piece. BunPic.COLORs needs an entry for each index that gets
				// colored.
				if(i<=grade) {
					P.setColor( BunPic.COLORs[i] );
					c.drawPath(pathes[i],P);
				}
				else {
					c.drawPath(pathes[i],P_EMPTY);
				}
			}
		}
		return bmp;
	}

	/**
	 * Edge length in pixels of every prebuilt bitmap.
	 */
	public final int mSize;
	private Bitmap[] mBmps;
	
	public Badges(int size) {
		mSize = size;
		// Unlike the static builder, U is not clamped here. Any size below 84 gives U under 1, so
		// colored pieces get a fixed one-pixel, unoffset, opaque black shadow instead. The pad
		// shrinks too: size 50 gives U 0.6 and pad 3.
		float U = size * 0.012f;
		Paint P = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint P_EMPTY = new Paint(Paint.ANTI_ALIAS_FLAG);
		P_EMPTY.setColor(0x77000000);
		P_EMPTY.setShadowLayer(2*U, U, U, 0x77ffffff);
		
		if(U<1) 
			P.setShadowLayer(1, 0, 0, 0xff000000);
		else 
			P.setShadowLayer(2*U, U, U, 0x77000000);
		
		int pad = (int)(5 * U);
		Path[] pathes = MAKE_SIZED_PATHES(size, pad);
		
		// mBmps[k] matches the static badge for grade k, for k from 0 to 7.
		mBmps = new Bitmap[pathes.length];
		for(int k = 0 ; k < mBmps.length ; k++) {
			mBmps[k] = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(mBmps[k]);
			
			int i = 0;
			for( ; i < pathes.length ; i++) {
				if(i<=k) {
					P.setColor( BunPic.COLORs[i] );
					c.drawPath(pathes[i],P);
				}
				else {
					c.drawPath(pathes[i],P_EMPTY);
				}
			}
		}
	}
	
	/**
	 * The bitmaps are not rebuilt afterwards, so drawAt must not be called after this.
	 */
	public void recycle() {
		int i = 0;
		for( ; i < mBmps.length ; i++) {
			mBmps[i].recycle();
		}
	}

	/**
	 * The grade is used directly as an array index, so only 0 to 7 are valid. The bitmap is drawn
	 * unscaled with its top-left corner at (x, y).
	 */
	public void drawAt(Canvas c, int grade, float x, float y) {
		c.drawBitmap(mBmps[grade], x, y, null);
	}
}
