/*
 * Paints a blue bar with centred "Download" text into a bitmap once. Each frame draws that bitmap
 * and, while mIsDown is set, a translucent dark rectangle over it. onTouch keeps mIsDown as a
 * press flag: a DOWN inside sets it and plays the click sound, an UP inside with the flag still
 * set calls the curtain's download, and any event outside clears it and returns false.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.curtain;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;

/**
 * The full-width "Download" bar at the foot of the curtain. A click downloads the curtain's
 * picture.
 */
class CurtainDownloadButton extends ZFWResAbstract implements ZFWResTouchableInterface {
	private GalleryRowInfoCurtain mCurtain;
	private Bitmap mBmp;
	private Paint pDown;
	private boolean mIsDown = false;

	CurtainDownloadButton(GalleryRowInfoCurtain curtain, int w, int h) {
		super(w, h);
		mCurtain = curtain;

		mBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(mBmp);
		c.drawColor(0xFF2E5E8C);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(0xFFFFFFFF);
		p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(h * 0.4f);
		Paint.FontMetrics pfm = p.getFontMetrics();
		// Subtracting half of (ascent + descent) from h/2 centres the glyphs vertically on the
		// bar, not their baseline.
		c.drawText("Download", w / 2f, h / 2f - (pfm.ascent + pfm.descent) / 2, p);

		pDown = new Paint();
		pDown.setColor(0x55000000);
	}

	@Override
	public void rendering(Canvas c) {
		c.drawBitmap(mBmp, mX, mY, null);
		if (mIsDown) {
			// The overlay covers the whole bar, marking it as pressed.
			c.drawRect(mX, mY, mX + mWidth, mY + mHeight, pDown);
		}
	}

	@Override
	public void recycle() {
		mBmp.recycle();
	}

	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float x, float y) {
		// Dragging off the bar cancels the click.
		if (contains(x, y) == false) {
			mIsDown = false;
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mIsDown = true;
			mCurtain.mList.mMain.mSound.click();
			break;
		case MotionEvent.ACTION_UP:
			// Only a press that stays on the bar downloads. Sliding off clears mIsDown, and a MOVE
			// back on does not set it again, so the UP that follows does nothing.
			if (mIsDown) {
				mCurtain.download();
			}
			mIsDown = false;
			break;
		}
		return true;
	}
}
