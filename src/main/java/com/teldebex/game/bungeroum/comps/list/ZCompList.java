/*
 * A clipped, vertically scrolling list whose rows are drawn by a ZCompListRenderer. Touches first
 * go to optional function buttons. Otherwise a press records its row, starts a long-click timer
 * and notifies the handler. A release without moving past SCROLL_DISTANCE counts as a tap.
 * Dragging scrolls directly, and releasing flings through the velocity tracker. An animator eases
 * mScrollY toward mScrollGoY and pulls it back inside the scroll bounds.
 */
package com.teldebex.game.bungeroum.comps.list;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWAnimator;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;

public class ZCompList extends ZFWResAbstract implements ZFWResTouchableInterface {
	private ZCompListShadow mShadow = null;
	private ZCompListFuncBtnsRes mFuncBtns = null;
	
	private ZFWAnimator mAnimator;
	/**
	 * mScrollY is the content offset: 0 at the top and negative as the list moves up. mScrollGoY
	 * is the animator's target, and the two bounds are the allowed range.
	 */
	private float mScrollY = 0f, mScrollGoY = 0f, mScrollTopBound, mScrollBottomBound;
	/**
	 * First and last rows to draw, recomputed by scroll().
	 */
	private int mSIDX = 0, mEIDX = 0;
	/**
	 * Vertical offset, relative to mY, of row mSIDX. It is zero or negative when that row is
	 * partly hidden.
	 */
	private float mScrollTop = 0f;
	private ZFWScene mScene;
	private ZCompListRenderer mRenderer;
	// 터치
	private boolean mTouchEnable = false;
	private VelocityTracker mVelocityTracker = VelocityTracker.obtain();
	// 스크롤
	private boolean mIsScrolling = false;
	private RectF mClipRect;
	/**
	 * -1 marks that no press is active.
	 */
	private float mDownY = -1, mDownX = -1;
	private int mDownRow = -1;
	private final float SCROLL_DISTANCE = 20f;	// 20픽셀 이상 스크롤되면 스크롤모드로 변환
	
	private ZCompListHandler mHandler;
	// 롱 클릭 관련
	private ZCompListLongClickHandler mLongClickHandler = new ZCompListLongClickHandler(this, 800);
	
	private SoundFXManager mSound;
	
	public ZCompList(final ZFWScene theScene, SoundFXManager sound, ZCompListHandler handler, int width, int height, ZCompListRenderer renderer, boolean withShadow) {
		super(width, height);
		mSound = sound;
		mHandler = handler;
		mScene = theScene;
		mRenderer = renderer;
		// 그림자
		if(withShadow) {
			mShadow = new ZCompListShadow((int)(5 * ZFW.SIZE_RATE));
		}
		// clip
		mClipRect = new RectF(0, 0, width, height);
		// scroll bound refresh
		refreshScrollBound();
		// Moves nothing and only computes the initial visible row range.
		scroll(0f);
		
		// 애니메이터 부분. 목표 위치로 스크롤하고 스크롤 바운드를 검사한다.
		mAnimator = new ZFWAnimator(mScene, 20, new ZFWAnimator.ZFWACallback() {
			@Override
			public void animAction() {
				// Each tick moves a fifth of the remaining gap: a 100px gap gives 20, then 16, and
				// so on. Once a step falls below 1px, the list lands exactly on the target and the
				// animator stops.
				float dy = (mScrollGoY - mScrollY)/5f;
				if(Math.abs(dy) < 1) {
					scroll(mScrollGoY - mScrollY);
					// 애니메이션 정지
					mAnimator.stop();
				} else {
					scroll(dy);
				}
				mScene.applyUIChanged();
				// check bound
				checkBounds();
			}
			/* 이 애니메이터는 스스로 끝나지 않고 animAction 안에서 정지된다. */
			@Override
			public boolean isComplete() {
				return false;
			}
			@Override
			public void completeAction() {
			}
		});
	}
	
	public void setHeight(int h) {
		mHeight = h;
		mClipRect.bottom = mClipRect.top + h;
	}
	
	public void refreshScrollBound() {
		// scroll bound refresh
		mScrollTopBound = 0f;
		// Example: 30 rows of 40px in a 600px list gives a bottom bound of -600.
		mScrollBottomBound = -(float)(mRenderer.getCount() * mRenderer.getARowHeight() - mHeight);
		// Content shorter than the view gets a bound of 0, so it cannot scroll at all.
		if(mRenderer.getCount() * mRenderer.getARowHeight() < mHeight) {
			mScrollBottomBound = 0f;
		}
	}
	
	public void setFuncButtons(ZCompListFuncBtnsRes btns) {
		mFuncBtns = btns;
	}
	
	public void showFuncButton(int row, float leftIndent) {
		float xx = getX() + leftIndent;
		// getScrollY is negative when scrolled, so this is the row's on-screen top.
		float yy = getY() + mRenderer.getARowHeight() * row + getScrollY();
		mFuncBtns.offsetTo(xx, yy);
		mFuncBtns.show(row);
	}
	
	/** 리소스 offset 함수의 오버라이딩. 클립 영역도 함께 이동시킨다. */
	@Override
	public void offset(float dx, float dy) {
		super.offset(dx, dy);
		mClipRect.offset(dx, dy);
	}
	
	/** 리소스 offsetTo 함수의 오버라이딩. 클립 영역도 함께 이동시킨다. */
	@Override
	public void offsetTo(float newX, float newY) {
		// The delta must be taken before super moves mX and mY.
		float dx = newX - mX, dy = newY - mY;
		super.offsetTo(newX, newY);
		mClipRect.offset(dx, dy);
	}
	
	@Override
	public void recycle() {
		mLongClickHandler.stop();
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		mRenderer.recycle();
		if(mFuncBtns != null) mFuncBtns.recycle();
		if(mShadow != null) {
			mShadow.recycle();
			mShadow = null;
		}
	}
	
	public float getScrollY() {
		return mScrollY;
	}

	@Override
	public void rendering(Canvas c) {
		c.save();
		c.clipRect(mClipRect);
		// Starts at the on-screen top of row mSIDX and steps down one row height per row.
		float y = mY + mScrollTop;
		final int hh = mRenderer.getARowHeight();
		for(int i = mSIDX ; i <= mEIDX ; i++) {
			// 눌려있으면 눌린효과를 적용한다.
			if(i == mDownRow) {
				// The pressed row gets the press point in row-local coordinates.
				float atX = mDownX - mX;
				float atY = mDownY - y;
				mRenderer.renderARow(c, i, mX, y, true, atX, atY);
			} else {
				mRenderer.renderARow(c, i, mX, y, false, 0, 0);
			}
			y += hh;
		}
		// 기능 자식버튼 그리기
		if(mFuncBtns != null) mFuncBtns.rendering(c);
		if(mShadow != null) {
			mShadow.drawTop(c, mX, mY, mWidth);
			// The shadow is drawn last, inside the clip, over the rows' top and bottom edges.
			mShadow.drawBottom(c, mX, mY + mHeight - mShadow.getSize(), mWidth);
		}
		c.restore();
	}
	
	/** 애니메이션으로 스크롤 정당화 */
	public void touch() {
		scroll(0);
	}
	
	/** 스크롤 됨. 보이는 행 범위를 다시 계산한다. */
	public void scroll(float dy) {
		mScrollY += dy;
		// Example: row height 40 and mScrollY -90 give mSIDX 2 and mScrollTop -10, so row 2 starts
		// 10px above the view. With height 600, mEIDX is 2+15+1=18, clamped to the last row. An
		// empty list gives -1 and nothing is drawn.
		mSIDX = (int)Math.floor(-(float)(mScrollY) / mRenderer.getARowHeight());
		if(mSIDX < 0) mSIDX = 0;
		mScrollTop = mScrollY + mSIDX*mRenderer.getARowHeight();
		mEIDX = (int)(mSIDX + mHeight/mRenderer.getARowHeight() + 1);
		if(mEIDX > (int)(mRenderer.getCount() - 1)) {
			mEIDX = (int)(mRenderer.getCount() - 1);
		}
	}
	/** 스크롤 됨. 이 함수는 외부에서 부정기적인 스크롤이 있을때 발동된다. */
	public void scrollByAutoScroll(float dy) {
		mScrollY += dy;
		// Unlike drag scrolling, this clamps hard and also moves the target, so a running animator
		// does not pull the list back out.
		if(mScrollY > mScrollTopBound) {
			mScrollGoY = 0f;
			mScrollY = mScrollTopBound;
		} else if(mScrollY < mScrollBottomBound) {
			mScrollGoY = mScrollBottomBound;
			mScrollY = mScrollBottomBound;
		}
		scroll(0);
	}
	/** 최상단으로 스크롤뷰를 모두 올린다. */
	public void scrollTop() {
		mScrollY = 0f;
		mScrollGoY = 0f;
		// A zero move just starts the animator, which refreshes the visible rows and stops at
		// once.
		wheeling(0);
	}
	public void wheeling(float dy) {
		mScrollGoY = mScrollY + dy;
		mAnimator.run();
	}
	
	private void checkBounds() {
		// top bound
		if(mScrollY > mScrollTopBound) {
			mScrollGoY = 0f;
			mAnimator.run();
		} else if(mScrollY < mScrollBottomBound) {
			mScrollGoY = (float)mScrollBottomBound;
			mAnimator.run();
		}
	}
	
	public float getDownX() {
		return mDownX;
	}
	public float getDownY() {
		return mDownY;
	}
	
	private int findRow(float evy) {
		// Uses the raw scroll offset. A press above the content or below the last row gives an
		// out-of-range row, which the ACTION_UP check filters out.
		return (int)Math.floor((evy - mY - mScrollY)/mRenderer.getARowHeight());
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev, int evtype, float evx, float evy) {
		// Leaving the list cancels the press and still runs the fling step, so a drag released
		// outside keeps its momentum.
		if(!contains(evx, evy)) {
			// 스크롤 컴포넌트 바깥에서 붙잡았다가 놔도 플링처리한다.
			mLongClickHandler.stop();
			touchCancel();
			actionUPWhileScrolling();
			return false;
		}
		
		// 자식 버튼은 순위를 더욱 높게 잡아둔다.
		if(mFuncBtns != null) {
			// The buttons overlap the rows, so they take the touch first. Any touch they do not
			// claim hides them.
			if(mFuncBtns.onTouch(evtype, evx, evy)) {
				// 처리되면 끝낸다.
				return true;
			} else {
				mFuncBtns.hide();
			}
		}
		
		mVelocityTracker.addMovement(ev);
		switch (evtype) {
		case MotionEvent.ACTION_MOVE :
			if(mTouchEnable) {
				// 아직 스크롤모드가 아니라면 스크롤 모드로 체크해본다.
				if(mIsScrolling) {
					// Once scrolling, mDownY follows the finger so each move applies only the new
					// delta. Before that, it stays at the press point, so the threshold is
					// measured from the press.
					scroll(evy - mDownY);
					mDownY = evy;
				} else if(Math.abs(mDownY - evy) > SCROLL_DISTANCE) {
					mIsScrolling = true;
					mDownRow = -1;
					// 롱클릭 여부도 취소한다.
					mLongClickHandler.stop();
				}
			}
			break;
		case MotionEvent.ACTION_DOWN :
			// Stops any fling so the finger catches the list where it is.
			mAnimator.stop();
			mDownX = evx;
			mDownY = evy;
			mDownRow = findRow(mDownY);
			// Sound
			mSound.click();
			// Handler
			mHandler.actionDown(mDownRow, evx - mX);
			// 롱 클릭 처리기를 작동시킨다.
			mLongClickHandler.run(mDownRow);
			mTouchEnable = true;
			break;
		case MotionEvent.ACTION_UP :
			// 롱클릭 처리기를 작동 중지시킨다.
			mLongClickHandler.stop();
			if(mTouchEnable) {
				// 스크롤모드에서 놓았다면
				if(mIsScrolling) {
					actionUPWhileScrolling();
				} else {
					mDownY = -1;
					mDownX = -1;
					// 아이템을 선택한것으로 판단한다.
					if(mDownRow >= 0 && mDownRow < (int)mRenderer.getCount()) {
						mHandler.actionUp(mDownRow, evx - mX);
					}
					touchCancel();
				}
				mTouchEnable = false;
			}
			break;
		}
		return true;
	}
	
	public void touchCancel() {
		mDownY = -1;
		mDownX = -1;
		mDownRow = -1;
	}
	
	/** 아이템 longClicked */
	protected void longClicked(int row) {
		mHandler.actionLongClick(row);
	}
	
	private void actionUPWhileScrolling() {
		mDownY = -1;
		mDownX = -1;
		// 속도값은 밀리초당 픽셀 단위로 계산한다.
		mVelocityTracker.computeCurrentVelocity(1);
		// 스크롤값 계산
		float dy = (float)mVelocityTracker.getYVelocity() * (ZFW.PANE_HEIGHT/5);
		wheeling(dy);
		mIsScrolling = false;
	}
	
	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}
	
	/**
	 * Row callbacks, where x is relative to the list's left edge.
	 */
	public interface ZCompListHandler {
		public void actionDown(int row, float x);
		public void actionUp(int row, float x);
		public void actionLongClick(int row);
	}
}
