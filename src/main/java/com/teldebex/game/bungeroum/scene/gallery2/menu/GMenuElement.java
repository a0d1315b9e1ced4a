/*
 * A tappable menu entry that draws a text label and runs its supplied action when a press that
 * began inside it is released inside it. Its width starts as the label's right edge plus its
 * height. A later setWidth widens it, and setAlign then repositions the label within that width,
 * so setWidth must come before setAlign. While pressed, rendering fills the background and
 * switches the text color.
 */
package com.teldebex.game.bungeroum.scene.gallery2.menu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.comps.ResTextClip;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;

/**
 * GalleryMenu의 각 엘리먼트
 */

public class GMenuElement extends ZFWResAbstract implements
		ZFWResTouchableInterface {

	/**
	 * ARGB colors; the default also paints the pressed background.
	 */
	public static final int TEXT_COLOR_DEFAULT = 0x77000000;
	public static final int TEXT_COLOR_DOWN = 0x99ffffff;

	/**
	 * padding 크기
	 */
	private final int mPAD;

	private Paint pBG;

	private ResTextClip mTag;

	private ActionRes mAction;

	private boolean mIsDown;

	private SoundFXManager mSound;

	/**
	 *
	 * @param sound
	 * 효과음 설정
	 * @param action
	 * 클릭 되었을 시 action
	 * @param tag
	 * @param h
	 * elemnet height
	 */
	public GMenuElement(SoundFXManager sound, ActionRes action, String tag, int h) {
		// Width 1 is only a placeholder until the label is measured at the end of the constructor.
		super(1, h);

		// Example: h=40 gives padding 10 and label height 24, so the label sits at (10, 8).
		mPAD = h / 4;

		mSound = sound;

		mAction = action;

		pBG = new Paint();
		pBG.setColor(TEXT_COLOR_DEFAULT);

		mTag = new ResTextClip(TEXT_COLOR_DEFAULT, true);
		mTag.setString(tag);
		mTag.setHeight(h * 0.6f);
		mTag.offsetTo(mPAD, (h - mTag.getHeight()) / 2);

		/** menu 넓이 설정 : 글씨넓이 + height */
		mWidth = (int) mTag.getRight() + mHeight;
	}

	public String getTag() {
		return mTag.getString();
	}

	/**
	 * tag 정렬을 위해서 menu width 크기를 조정
	 * @param width
	 */
	public void setWidth(int width) {
		mWidth = width;
	}

	public void setAlign(Paint.Align align) {
		if (align == Paint.Align.RIGHT) {
			// Example: width 200, padding 10, label width 80 puts the label at x=110.
			mTag.offsetTo(mWidth - mPAD - mTag.getWidth(), mTag.getY());
		} else if (align == Paint.Align.CENTER) {
			mTag.offsetTo((mWidth - mTag.getWidth()) / 2, mTag.getY());
		} else {
			mTag.offsetTo(mPAD, mTag.getY());
		}
	}

	@Override
	public void recycle() {
		mTag.recycle();
	}

	@Override
	public void rendering(Canvas canvas) {
		canvas.translate(mX, mY);

		// Text color is set on every frame, so the label shows the pressed color only while the
		// element is pressed.
		if (mIsDown) {
			canvas.drawRect(0, 0, mWidth, mHeight, pBG);
			mTag.setTextColor(TEXT_COLOR_DOWN);
		} else {
			mTag.setTextColor(TEXT_COLOR_DEFAULT);
		}

		mTag.rendering(canvas);

		canvas.translate(-mX, -mY);
	}

	@Override
	public boolean isIn(float tX, float tY) {

		return contains(tX, tY);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float tX, float tY) {

		if (this.contains(tX, tY)) {

			float eX = tX - mX;
			float eY = tY - mY;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mIsDown = true;
				mSound.click();
				break;

			case MotionEvent.ACTION_UP:
				if (mIsDown) {
					// The action fires only if ACTION_DOWN landed inside and the finger never left
					// the bounds.
					mAction.doAction();
				}
				mIsDown = false;
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			}
		} else {
			mIsDown = false;
		}

		// 터치 이벤트는 항상 소비한다.
		return true;
	}

}
