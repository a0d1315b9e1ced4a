/*
 * Draws the jigsaw pan's preview image into a rectangle of the given size, with darkened copies
 * stacked beneath it diagonally to form a drop shadow. The preview is fetched through the ShotGame
 * on every render, and no image is stored here.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.share;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.scene.play.shot.game.ShotGame;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.JPPanPreview;

public class ShareViewPuzzle extends ZFWResAbstract {

	public static final int PAD = (int) (3 * ZFW.SIZE_RATE);

	private ShotGame mShot;
	
	private Rect mRect = new Rect();
	private Paint pBmp = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	private Paint pBmpShadow = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	

	public ShareViewPuzzle(ShotGame shot, int width, int height) {
		super(width, height);
		
		mShot = shot;
		mRect = new Rect(0, 0, mWidth, mHeight);
		
		// SRC_ATOP tints only where the preview has pixels, so the shadow keeps the preview's
		// outline.
		pBmpShadow.setColorFilter(new PorterDuffColorFilter(0xAA000000,
				PorterDuff.Mode.SRC_ATOP));
	}
	

	@Override
	public void recycle() {

	}

	@Override
	public void rendering(Canvas c) {

		c.translate(mX, mY);
		
		final JPPanPreview panPreview = mShot.mJigsawPuzzle.mPan.mPreview;
		
		final int shadow = (int) (1 * ZFW.SIZE_RATE);
		// Draws shadow + 1 darkened copies shifted 0 to shadow pixels down and right. If SIZE_RATE
		// is 2, the offsets are 0, 1 and 2, and the unshaded preview is then drawn on top at
		// offset 0.
		for (int n=0;n<=shadow;n++) {
			c.translate(n, n);
			panPreview.drawPreviewAt(c, mRect, pBmpShadow, false);
			c.translate(-n, -n);
		}
		panPreview.drawPreviewAt(c, mRect, pBmp, false);
		// Undoes the first translate, so the caller's canvas transform is left as it was.
		c.translate(-mX, -mY);
	}

}
