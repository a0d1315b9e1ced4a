package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.exhibition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;

/**
 * A "more" tab, size wide, hanging below the exhibition banner. A click opens the exhibition's
 * page in the browser.
 */
public class MoreInfoButton extends ZFWResAbstract implements ZFWResTouchableInterface {
	private MainActivity mMain;
	private String mUrl;
	private Bitmap mBmp;
	private RectF mRect;
	private float mRadius;
	private Paint pDown;
	private boolean mIsDown = false;

	public MoreInfoButton(MainActivity main, int size, String url) {
		super(size, size / 2);
		mMain = main;
		mUrl = url;

		// The rect starts one radius above the bitmap, so only the bottom corners are rounded
		// and the tab seems to hang from the banner.
		mRadius = mHeight * 0.4f;
		mRect = new RectF(0, -mRadius, mWidth, mHeight);
		mBmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(mBmp);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(0xFF8B5A2B);
		c.drawRoundRect(mRect, mRadius, mRadius, p);
		p.setColor(0xFFFFFFFF);
		p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(mHeight * 0.5f);
		Paint.FontMetrics pfm = p.getFontMetrics();
		c.drawText("more", mWidth / 2f, mHeight / 2f - (pfm.ascent + pfm.descent) / 2, p);

		pDown = new Paint(Paint.ANTI_ALIAS_FLAG);
		pDown.setColor(0x66000000);
	}

	@Override
	public void rendering(Canvas c) {
		c.save();
		c.translate(mX, mY);
		c.drawBitmap(mBmp, 0, 0, null);
		if (mIsDown) {
			c.clipRect(0, 0, mWidth, mHeight);
			c.drawRoundRect(mRect, mRadius, mRadius, pDown);
		}
		c.restore();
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
		// Dragging off the tab cancels the click.
		if (contains(x, y) == false) {
			mIsDown = false;
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mIsDown = true;
			mMain.mSound.click();
			break;
		case MotionEvent.ACTION_UP:
			if (mIsDown) {
				mMain.OPEN_URL(mUrl);
			}
			mIsDown = false;
			break;
		}
		return true;
	}
}
