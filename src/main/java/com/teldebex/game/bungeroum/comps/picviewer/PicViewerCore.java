/*
 * Shows one picture full screen: it grows from a thumbnail rectangle to the viewer center, lets
 * the user drag and pinch-zoom, and shrinks back on hide. mViewRect, where the whole image lies in
 * viewer coordinates, is shared by the animation, the touch handlers and rendering. During touches
 * and animation a scaled thumbnail is drawn; when idle, a region bitmap rendered by refreshBmp is
 * drawn instead.
 */
package com.teldebex.game.bungeroum.comps.picviewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.scene.play.data.BPDefaultSetting;

public class PicViewerCore extends ZFWResAbstract implements
		ZFWResTouchableInterface
{
	public interface PVCTouch
	{
		/**
		 * 
		 * @param ev
		 * @param action
		 * @param x
		 *            실제 좌표에서 -mx
		 * @param y
		 *            실제 좌표에서 -my
		 */
		public void onTouch(MotionEvent ev, int action, float x, float y);

		public void cancel();

	}

	private static final int BG_COLOR = 0xFF000000;
	private Paint pBG, pBmp = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

	private RectF mViewRect, mViewClipRect; // 실제 표시할 이미지 작업을 위한

	private Matrix m = new Matrix();
	private RectF mBeforeViewRect = new RectF();

	private boolean mIsMotioning = false;

	private PicViewerInfo mInfo;

	// 썸네일에서 확대해서 보여주는 것을 위한 작업
	private RectF mThumbOriginRect;
	private Bitmap mThumbBmp;
	private Rect mThumbViewRectByClip = new Rect();

	private boolean mIsDown = false;

	private final int MIN_WIDTH, MAX_WIDTH;
	private final float THUMB_DRAW_MIN_WIDTH, THUMB_DRAW_MIN_HEIGHT;

	// 고유 이미지 관련
	private Bitmap mBmp;
	private Canvas mBmpCanvas;

	private BPDefaultSetting mSetting;

	// 터치 관련
	private PVCTouch mTouch, mTouchOne, mTouchTwo;

	// 뷰어 관련
	private PicViewer mPV;

	public PicViewerCore(PicViewer pv, int w, int h, PicInfo4Viewer picInfo,
			RectF thumbRect)
	{
		super(w, h);

		mInfo = new PicViewerInfo(w, h, picInfo.mPicName, picInfo.mPicAuthorName);

		mBmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
		mBmpCanvas = new Canvas(mBmp);

		pBG = new Paint();
		pBG.setColor(BG_COLOR);

		mPV = pv;
		mThumbOriginRect = thumbRect;

		mSetting = picInfo.mSetting;

		mViewRect = new RectF(mThumbOriginRect);
		mViewClipRect = new RectF(0, 0, mWidth, mHeight);

		// Taking the larger ratio makes toRect cover the viewer: a 100x50 thumbnail in an 800x600
		// viewer gives rates 8 and 12 and a 1200x600 target.
		float rateW = mWidth / mThumbOriginRect.width();
		float rateH = mHeight / mThumbOriginRect.height();
		float rate = (rateW > rateH) ? rateW : rateH;

		RectF toRect = new RectF(0, 0, mThumbOriginRect.width() * rate,
				mThumbOriginRect.height() * rate);

		mThumbBmp = mSetting.IMAGE_INFO.getImageAtSize((int) toRect.width(),
				(int) toRect.height());
		if (mThumbBmp == null)
			mThumbBmp = Bitmap.createBitmap(picInfo.getEmergencyBitmap());

		// The smaller width fits the whole image inside the viewer; in the same example min(800,
		// 1200) gives MIN_WIDTH 800 with a height of 400.
		float imgWidth = mThumbOriginRect.width() * rateW, temp = mThumbOriginRect
				.width() * rateH;
		imgWidth = (imgWidth < temp) ? imgWidth : temp;

		MIN_WIDTH = (int) imgWidth;
		// The maximum zoom shows the image at its real pixel width, and is never below the minimum.
		MAX_WIDTH = Math.max(MIN_WIDTH, mSetting.IMAGE_INFO.IMAGE_REAL_WIDTH);

		THUMB_DRAW_MIN_WIDTH = mViewClipRect.width() + 10;
		THUMB_DRAW_MIN_HEIGHT = mViewClipRect.height() + 10;

		// 확대 실행
		showIng(toRect);

		mTouchOne = new PVCTouchOne(this);
		mTouchTwo = new PVCTouchTwo(this);

		mTouch = mTouchOne;
	}

	public void showInfo()
	{
		mInfo.setVisible(true);
	}

	/**
	 * After the offset, on each axis an image smaller than the viewer is centered, and a larger
	 * one may leave no gap at either edge. For a 1200-wide image in an 800-wide viewer, left 50
	 * snaps to 0 and right 750 snaps left to -400.
	 */
	public void moveImage(float dx, float dy)
	{
		mInfo.setVisible(false);
		mViewRect.offset(dx, dy);

		if (mViewRect.width() < mWidth) // 전체 안에 다 들어갔으면
			mViewRect.offsetTo((mWidth - mViewRect.width()) / 2f, mViewRect.top);
		else if (mViewRect.left > 0)
			mViewRect.offsetTo(0, mViewRect.top);
		else if (mViewRect.right < mWidth)
			mViewRect.offsetTo(mWidth - mViewRect.width(), mViewRect.top);

		if (mViewRect.height() < mHeight) // 전체 안에 다 들어갔으면
			mViewRect.offsetTo(mViewRect.left, (mHeight - mViewRect.height())
					/ 2f);
		else if (mViewRect.top > 0)
			mViewRect.offsetTo(mViewRect.left, 0);
		else if (mViewRect.bottom < mHeight)
			mViewRect.offsetTo(mViewRect.left, mHeight - mViewRect.height());
	}

	/**
	 * Snapshots mViewRect so zoomIng scales from the gesture start, making its zoomRate cumulative
	 * rather than per event.
	 */
	public void zoomInit()
	{
		mInfo.setVisible(false);
		mBeforeViewRect.set(mViewRect);
	}

	/**
	 * Scales the snapshot about the focus point, clamps the width between MIN_WIDTH and MAX_WIDTH
	 * by rescaling about the same point, then re-snaps the position with moveImage(0, 0).
	 */
	public void zoomIng(float zoomRate, float x, float y)
	{
		m.reset();
		m.setScale(zoomRate, zoomRate, x, y);
		mViewRect.set(mBeforeViewRect);
		m.mapRect(mViewRect);

		// 제한 크기 넘는지 검사
		if (mViewRect.width() < MIN_WIDTH)
		{ // 최소 크기
			m.reset();
			zoomRate = MIN_WIDTH / mViewRect.width();
			m.setScale(zoomRate, zoomRate, x, y);
			m.mapRect(mViewRect);
		}
		else if (mViewRect.width() - 1 > MAX_WIDTH) // 오차
		{ // 최대 크기
			m.reset();
			zoomRate = MAX_WIDTH / mViewRect.width();
			m.setScale(zoomRate, zoomRate, x, y);
			m.mapRect(mViewRect);
		}

		// 이미지 표시가 적당한지 판단
		moveImage(0, 0);
	}

	public void setViewRect(RectF r)
	{
		mViewRect.set(r);
	}

	private void showIng(RectF r)
	{
		// A transparent background during the opening animation leaves the scene behind visible
		// around the growing image.
		pBG.setAlpha(0);
		mIsMotioning = true;
		ActionRes action = new ActionRes()
		{
			@Override
			public void doAction()
			{
				showComplete();
			}
		};

		r.offsetTo((mWidth - r.width()) / 2f, (mHeight - r.height()) / 2f);
		mPV.mScene.motionAdd(new PVCAnimRect(this, mThumbOriginRect, r, action));
	}

	/**
	 * Runs when the opening animation ends: a zoom of 1 applies the size limits and edge snapping,
	 * then the region bitmap is rendered and the owner and overlay are told the picture is shown.
	 */
	private void showComplete()
	{
		zoomInit();
		zoomIng(1, mViewClipRect.centerX(), mViewClipRect.centerY());
		pBG.setAlpha(255);
		refreshBmp();
		mIsMotioning = false;
		mPV.showComplete();
		mInfo.setVisible(true);
	}

	public void hideImage()
	{
		mInfo.setVisible(false);
		pBG.setAlpha(0);
		mIsMotioning = true;

		ActionRes action = new ActionRes()
		{
			@Override
			public void doAction()
			{
				mPV.hideComplete();
			}
		};

		mPV.mScene.motionAdd(new PVCAnimRect(this, mViewRect, mThumbOriginRect,
				action));
	}

	@Override
	public boolean isIn(float x, float y)
	{
		return contains(x, y);
	}

	@Override
	public void recycle()
	{
		mThumbBmp.recycle();
		mBmp.recycle();
	}

	@Override
	public void rendering(Canvas c)
	{
		c.save();

		c.translate(mX, mY);
		c.clipRect(0, 0, mWidth, mHeight);

		// 이미지 그리기
		if (mIsDown || mIsMotioning
				|| mViewRect.width() <= mViewClipRect.width()
				|| mViewRect.height() <= mViewClipRect.height())
		{
			c.drawRect(0, 0, mWidth, mHeight, pBG); // 배경칠하기

			if (mViewRect.width() < THUMB_DRAW_MIN_WIDTH
					|| mViewRect.height() < THUMB_DRAW_MIN_HEIGHT)
				c.drawBitmap(mThumbBmp, null, mViewRect, pBmp);
			else
			{
				// The rate converts screen pixels to thumbnail pixels. A 1200-wide thumbnail shown
				// 2400 wide at left -600 gives 0.5, so an 800-wide viewer takes a 400-wide source
				// crop starting at x 300.
				float rate = mThumbBmp.getWidth() / mViewRect.width();

				mThumbViewRectByClip.set(0, 0,
						(int) (mViewClipRect.width() * rate),
						(int) (mViewClipRect.height() * rate));
				mThumbViewRectByClip.offset((int) (-mViewRect.left * rate),
						(int) (-mViewRect.top * rate));

				c.drawBitmap(mThumbBmp, mThumbViewRectByClip, mViewClipRect,
						pBmp);
			}
		}
		else
		{
			c.drawBitmap(mBmp, 0, 0, pBmp);
		}

		// 정보 보이기
		mInfo.rendering(c);

		c.restore();
	}

	private void refreshBmp()
	{
		// Asks the image info for the visible part of the picture given mViewRect; on null the
		// previous mBmp content stays.
		Bitmap bmp = mSetting.IMAGE_INFO.getRegion(mViewRect, mViewClipRect);
		if (bmp != null)
		{
			mBmp.eraseColor(0xFF000000);
			mBmpCanvas.drawBitmap(bmp, null, mViewClipRect, pBmp);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev, int action, float evx,
			float evy)
	{
		evx -= mX;
		evy -= mY;

		PVCTouch newTouch;
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			mIsDown = true;
			newTouch = mTouchOne;
			break;
		case MotionEvent.ACTION_UP:
			refreshBmp();
			mIsDown = false;
			newTouch = mTouch;
			break;
		case 5: // second_down
			mIsDown = true;
			newTouch = mTouchTwo;
			break;
		// With mTouch null, the remaining moves and the final up reach no handler until the next
		// first down, so the one-finger info tap cannot fire after a pinch.
		case 6: // second_up
			refreshBmp();
			mIsDown = false;
			newTouch = null;
			break;
		default: // MOVE 등
			newTouch = mTouch;
		}

		if (mTouch != null && mTouch != newTouch)
			mTouch.cancel();

		mTouch = newTouch;
		if (mTouch != null)
			mTouch.onTouch(ev, action, evx, evy);
		return true;
	}
}
