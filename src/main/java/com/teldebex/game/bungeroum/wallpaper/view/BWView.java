/*
 * Draws one wallpaper bitmap scaled to cover the view and lets it be panned within its edges.
 * scroll moves it at once and clamps, while wheeling only sets a target offset. Each draw then
 * eases the offset toward that target. hide installs a per-draw action that lowers the paint alpha
 * by 10 each frame and calls the given callback once alpha reaches 0.
 */
package com.teldebex.game.bungeroum.wallpaper.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.wallpaper.BungeroumWallpaperSetting;

public class BWView {
	private BWPane mPane;
	private int mViewWidth;
	private int mViewHeight;
	
	private int mWallIDX;
	public int getWallIndex(){
		return mWallIDX;
	}

	private Bitmap mBmp = null;
	private Rect mBmpRect = new Rect();
	private Paint pBmp = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	
	private float mGoDX = 0, mGoDY = 0;
	private float mDX = 0, mDY = 0;
	private float mScrollRate = 1.f;
	
	
	public BWView(final BWPane pane, final BungeroumWallpaperSetting setting, int beforeIDX,
			final int viewWidth, final int viewHeight) {
		mPane = pane;
		mViewWidth = viewWidth;
		mViewHeight = viewHeight;

		mBmp = setting.getNextImage(viewWidth, viewHeight, beforeIDX);
		mWallIDX = setting.getLastWallIndex();
		
		// Scales to cover the view: the short side matches the view first, and if the other side
		// is still too small both are enlarged. For example, a 2000x1000 bitmap in a 1080x1920
		// view gets a height of 1920 and a width of 3840.
		int bmpW = mBmp.getWidth();
		int bmpH = mBmp.getHeight();
		int hh, ww;
		if (bmpW > bmpH) {
			hh = mViewHeight;
			float rate = ((float) mViewHeight / bmpH);
			ww = (int) (bmpW * rate);

			if (ww < mViewWidth) {
				rate = (float) mViewWidth / ww;
				ww = mViewWidth;
				hh = (int) (hh * rate);
			}
		} else {
			ww = mViewWidth;
			float rate = (float) mViewWidth / bmpW;
			hh = (int) (bmpH * rate);

			if (hh < mViewHeight) {
				rate = (float) mViewHeight / hh;
				hh = mViewHeight;
				ww = (int) (ww * rate);
			}
		}
		mBmpRect.set(0, 0, ww, hh);
		
		// Offsets range from 0, which shows the left or top edge, down to these bounds, which show
		// the right or bottom edge; with a width of 3840 in a 1080 view, mBoundRight is -2760.
		mBoundRight = -mBmpRect.width() + mViewWidth;
		mBoundBottom = -mBmpRect.height() + mViewHeight;
		
		// Combined with mScrollRate, a horizontal finger move always shifts the image by a third
		// of its length, since (w/(3*viewW))*(viewW/w) = 1/3.
		mXRate = (float) mViewWidth / (float) mBmpRect.width();
		mYRate = (float) mViewHeight / (float) mBmpRect.height();
		
		// The image starts centred, e.g. at -1380 for a width of 3840 in a 1080 view.
		mDX = -(mBmpRect.width() - mViewWidth) / 2.f;
		mDY = -(mBmpRect.height() - mViewHeight) / 2.f;
		
		mGoDX = mDX;
		mGoDY = mDY;
		
		// Pan speed grows with the bitmap's width relative to the view: 3840/(1080*3) is about
		// 1.19.
		mScrollRate = (float)(mBmpRect.width())/(mViewWidth * 3);
		
	}
	
	public void recycle(){
		mBmp.recycle();
	}

	public void show(ActionRes showAfterAction){
	}
	private ActionRes mHideAfterAction = null;
	public void hide(ActionRes hideAfterAction){
		mHideAfterAction = hideAfterAction;
		mTouchAction = new ActionRes(){
			@Override
			public void doAction() {
				// The zero check comes before the decrement, so from full opacity (255) the
				// callback fires on the 27th draw, after 26 steps of 10.
				int alpha = pBmp.getAlpha();
				if(alpha == 0){
					mHideAfterAction.doAction();
				}
				alpha -= 10;
				if(alpha < 0)
					alpha = 0;
				pBmp.setAlpha(alpha);
			}
		};
		
	}
	
	// mBoundRight, mBoundBottom is smaller than 0
	private float mBoundLeft = 0;
	private float mBoundRight = 0;
	private float mBoundTop = 0;
	private float mBoundBottom = 0;

	
	private float mXRate = 1.f, mYRate = 1.f;
	
	public void scroll(float dx, float dy){
		float selfDX = dx * mScrollRate;
		float selfDY = dy * mScrollRate;
		mDX += mXRate * selfDX;
		mDY += mYRate * selfDY;

		// Clamping also pins the target to the edge, so the easing in draw does not keep pushing
		// past it.
		if (mDX > mBoundLeft) {
			mDX = mBoundLeft;
			mGoDX = mBoundLeft;
		}
		else if (mDX < mBoundRight) {
			mDX = mBoundRight;
			mGoDX = mBoundRight;
		}
		if (mDY > mBoundTop) {
			mDY = mBoundTop;
			mGoDY = mBoundTop;
		}
		else if (mDY < mBoundBottom) {
			mDY = mBoundBottom;
			mGoDY = mBoundBottom;
		}
	}
	/**
	 * Only the target moves, from the current offset plus the scaled velocity; draw eases the
	 * image toward it.
	 */
	public void wheeling(float dx, float dy){
		float selfDX = dx * mScrollRate;
		float selfDY = dy * mScrollRate;
		mGoDX = mDX + selfDX;
		mGoDY = mDY + selfDY;
	}
	
	private ActionRes mTouchAction = null;
	/**
	 * Because the third passed to scroll is scaled again there, horizontally each frame covers
	 * about a ninth of the remaining gap.
	 */
	public void draw(Canvas c) {
		
		// 관성
		scroll((mGoDX-mDX)/3.f, (mGoDY-mDY)/3.f);
		
		c.save();
		c.translate(mDX , mDY);
		
		if(mBmp != null)
			c.drawBitmap(mBmp, null, mBmpRect, pBmp);
		
		c.restore();
		
		// The fade step runs after drawing, so a new alpha first shows on the next frame.
		if(mTouchAction != null)
			mTouchAction.doAction();
	}
}
