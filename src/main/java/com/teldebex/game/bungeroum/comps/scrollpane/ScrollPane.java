package com.teldebex.game.bungeroum.comps.scrollpane;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWAnimator;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;

/**
 * Y축 세로 방향으로 스크롤이 되는 스크롤 컴포넌트
 */
public abstract class ScrollPane extends ZFWResCompositeTouchable {
	/**
	 * Drag distance, scaled by SIZE_RATE, that a finger must pass before a touch turns into a
	 * scroll. Below it the touch still selects a row.
	 */
	private static final float SCROLL_DISTANCE = 10 * ZFW.SIZE_RATE;
	
	private MainActivity mMain;
	

	/** 스크롤 애니메이션에 쓰이는 애니메이터 */
	private ZFWAnimator mAnimator;
	
	/** 스크롤이 이동해 갈 목표 Y좌표 */
	private float mScrollGoY;

	/* Variable about Refresh **/
	private UBListRader mRadarText = null;
	
	/** 스크롤 터치이벤트의 속도를 계산하는 계산기 */
	private VelocityTracker mVelocityTracker;
	
	/** 상단 스크롤 바운드  */
	private float mScrollTopBound;
	/** 하단 스크롤 바운드 */
	private float mScrollBottomBound;
	
	/** 스크롤 Y좌표 */
	protected float mScrollY = 0;
	
	/** 터치가 스크롤 터치인지 판별하는 플래그 */
	private boolean mIsScroll = false;
	/** 마지막으로 터치가 처리된 Y좌표 */
	private float mDownY = -1;

	protected ZFWResAbstract mSelectedRow = null;
	public ScrollPane(MainActivity main, String refreshStr, int width, int height) {
		super();
		
		mMain = main;

		mWidth = width;
		mHeight = height;
		
		// 만들면서 스크롤처리를 위한 계산기 생성
		mVelocityTracker = VelocityTracker.obtain();
		
		if (refreshStr != null) {
			mRadarText = new UBListRader(refreshStr, mWidth);
			// The radar sits just above the top of the content, so it shows only when the content
			// is pulled down.
			mRadarText.offsetTo(0, -mRadarText.getHeight());
		}
		
		// 스크롤 애니메이팅에 쓰이는 애니메이터
		mAnimator = new ZFWAnimator(mMain.getCurrentScene(), 20, new ZFWAnimator.ZFWACallback() {
			
			public boolean isComplete() {
				return false;
			}
			
			public void completeAction() {}
			
			public void animAction() {
				// Each frame moves one fifth of the remaining distance, so the motion eases out.
				// From 100 px away the steps are 20, 16, 12.8 and so on.
				float dy = (mScrollGoY - mScrollY) / 5;
				// The fifth-steps would never reach the target, so once under one pixel it jumps
				// the rest and stops.
				if (Math.abs(dy) < 1) {
					scroll(mScrollGoY - mScrollY);
					mAnimator.stop();
				} else {
					scroll(dy);
				}
				mMain.applyUIChanged();
				// Checking after every step retargets the animation to 0 or the bottom bound when
				// it overshoots, which makes it bounce back.
				checkBounds();
			}
		});
	} 

	@Override
	public void recycle() {
		super.recycle();
		if (mRadarText != null) {
			mRadarText.recycle();
		}
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * 렌더링
	 * @param c 그리기 해야 할 캔버스
	 */
	public void rendering(Canvas c) {
	

		c.save();
		c.translate(mX, mY);
		
		c.clipRect(0, 0, mWidth, mHeight);
		// The clip is set before the scroll shift, so it stays in pane coordinates while the
		// content moves.
		c.translate(0, mScrollY);
		
		if (mRadarText != null) {
			mRadarText.rendering(c, mScrollY);
		}
		renderingInner(c);
		
		c.restore();
	}

	/**
	 * 렌더링 해야 할 구현체에서
	 * @param c
	 */
	public abstract void renderingInner(Canvas c);
	
	/**
	 * 전체의 세로 길이만 넘겨주면 됨
	 * @param hh 컴포넌트 총 세로 길이
	 */
	protected void setScrollHeight(int hh) {
		mScrollTopBound = 0;
		// Scroll Y goes negative as the content moves up. With 1000 px of content and a 400 px
		// pane, the bottom bound is -600.
		mScrollBottomBound = -hh + mHeight;
		
		// Content shorter than the pane would give a positive bound. Clamping to 0 keeps it from
		// scrolling at all.
		if (mScrollBottomBound > 0) {
			mScrollBottomBound = 0;
		}
	}
	
	protected void checkBounds() {
		if (mScrollY > mScrollTopBound) {
			mScrollGoY = 0;
			mAnimator.run();
		} else if (mScrollY < mScrollBottomBound) {
			mScrollGoY = mScrollBottomBound;
			mAnimator.run();
		}
	}
	
	/**
	 * 즉시 휠 스크롤
	 * @param dy
	 */
	public void scrollStatic(float dy) {
		// The target follows the position so a running animation does not pull it back.
		mScrollY += dy;
		mScrollGoY = mScrollY;
	}

	/**
	 * 스크롤
	 * @param dy 변위
	 */
	private void scroll(float dy) {
		mScrollY += dy;
	}
	
	/**
	 * 휠스크롤
	 * @param dy
	 */
	public void wheeling(float dy) {
		mScrollGoY = mScrollY + dy;
		mAnimator.run();
	}
	
	/**
	 * 스크롤 Y좌표를 알려준다.
	 * @return
	 */
	public float getScrollY() {
		return mScrollY;
	}
	
	/**
	 * 터치 이벤트가 들어왔을 때의 반응
	 */
	public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
		mVelocityTracker.addMovement(event);
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mIsScroll = false;
			mDownY = evy;
			// Setting the target to the current position makes a running fling stop where the
			// finger lands.
			mScrollGoY = mScrollY;
			
			// Converts to content coordinates by removing the pane position and the scroll offset.
			mSelectedRow = findRes(evx - mX, evy - mY - mScrollY);
			if (mSelectedRow != null) {
				mMain.mSound.click();
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			if (mIsScroll) {
				// 일단 스크롤 중일 때는 간단하게 아래처럼 동작
				scroll(evy - mDownY);
				mDownY = evy;
			} else {
				// 일정 거리 이상 움직였다면 스크롤 액션으로 변화시켜버린다.
				if (Math.abs(mDownY - evy) > SCROLL_DISTANCE) {
					// mDownY is left at the down point here, so the next move scrolls by the whole
					// distance and none of the drag is lost.
					mIsScroll = true;
					mSelectedRow = null;
				} else {
					mSelectedRow = findRes(evx - mX, evy - mY - mScrollY);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mIsScroll) {
				// 스크롤 중이었다면
				actionUPWhileScrolling();
				
				if (mRadarText != null) {
					// Refresh fires only if the radar was fully revealed at release.
					if (mRadarText.isLoadingReady()) {
						// 리프레시 작업이 있다면
						refreshAction();
					}
				}
			} else {
				// 스크롤 중이 아니었다면 특정 버튼을 선택한 것이니 액션
				if (mSelectedRow != null) {
					selectAction(mSelectedRow);
				}
			}
			mSelectedRow = null;
			break;
		}
		
		// The event is always consumed.
		return true;
	}
	
	/**
	 * 스크롤수행 발생시
	 */
	private void actionUPWhileScrolling() {
		mDownY = -1;
		// Units of 1 give pixels per millisecond. With 2 px/ms and PANE_HEIGHT 800, the fling
		// target moves 2 * 80 = 160 px.
		mVelocityTracker.computeCurrentVelocity(1);
		float dy = mVelocityTracker.getYVelocity() * (ZFW.PANE_HEIGHT / 10);
		
		wheeling(dy);
		mIsScroll = false;
	}
	
	/**
	 * 스크롤이 발생하지 않았을 때에 대한 로직
	 * @param res
	 */
	protected abstract void selectAction(ZFWResAbstract res);
	protected abstract void refreshAction();
	
	public abstract boolean backKeyDown();
	
	/**
	 * 스크롤 컴포넌트에서 특정 부분의 좌표값이 넘어왔는데, 여기에 해당하는 리소스가 무엇인지 판별하여 넘겨주기 위한 추상 메소드
	 * @param xx 터치한 x 위치 (relative)
	 * @param yy 터치한 y 위치 (relative)
	 * @return 해당하는 리소스
	 */
	protected abstract ZFWResAbstract findRes(float xx, float yy);
}
