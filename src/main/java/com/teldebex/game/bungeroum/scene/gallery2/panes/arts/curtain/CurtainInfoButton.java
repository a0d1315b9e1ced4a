package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.curtain;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;

/**
 * A coloured tab in the curtain's header with its tag over a count. A click shows the curtain's
 * list of that type.
 */
class CurtainInfoButton extends ZFWResAbstract implements ZFWResTouchableInterface {
	private GalleryRowInfoCurtain mCurtain;
	private final int mListType;
	private Bitmap mBmp;
	private RectF mRect;
	private float mRadius, mCountY;
	private Paint pCount, pDown;
	private String mCount = "0";
	private boolean mIsDown = false;

	CurtainInfoButton(GalleryRowInfoCurtain curtain, int listType, int w, int h, int color, String tag) {
		super(w, h);
		mCurtain = curtain;
		mListType = listType;
		mRect = new RectF(0, 0, w, h);
		mRadius = h * 0.15f;

		// The tab and its tag are drawn once; only the count changes.
		mBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(mBmp);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
		c.drawRoundRect(mRect, mRadius, mRadius, p);
		p.setColor(0xFFFFFFFF);
		p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(h * 0.28f);
		Paint.FontMetrics pfm = p.getFontMetrics();
		c.drawText(tag, w / 2f, h * 0.3f - (pfm.ascent + pfm.descent) / 2, p);

		// The count is centred in the lower part, under the tag.
		pCount = new Paint(p);
		pCount.setTextSize(h * 0.4f);
		pfm = pCount.getFontMetrics();
		mCountY = h * 0.68f - (pfm.ascent + pfm.descent) / 2;

		pDown = new Paint(Paint.ANTI_ALIAS_FLAG);
		pDown.setColor(0x55000000);
	}

	public void setValue(int count) {
		mCount = String.valueOf(count);
	}

	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);
		c.drawBitmap(mBmp, 0, 0, null);
		c.drawText(mCount, mWidth / 2f, mCountY, pCount);
		if (mIsDown) {
			c.drawRoundRect(mRect, mRadius, mRadius, pDown);
		}
		c.translate(-mX, -mY);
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
			mCurtain.mList.mMain.mSound.click();
			break;
		case MotionEvent.ACTION_UP:
			if (mIsDown) {
				mCurtain.showList(mListType);
			}
			mIsDown = false;
			break;
		}
		return true;
	}
}
