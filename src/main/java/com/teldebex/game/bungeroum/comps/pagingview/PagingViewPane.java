/*
 * A horizontal pager that places pages side by side, one pane width apart, and scrolls them by the
 * offset mTX, which is 0 for the first page and minus one width per later page. Dragging changes
 * mTX directly. On release, the fling velocity picks a target rounded to a whole page, and an
 * animator eases mTX toward mTXGo, checking the bounds and refreshing the scene on each tick. When
 * the motion settles, the page under the offset becomes the target for touches that are not
 * slides, and the change listener is told its index.
 */
package com.teldebex.game.bungeroum.comps.pagingview;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWAnimator;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.ZFWScene;

import java.util.ArrayList;

public class PagingViewPane extends ZFWResAbstract implements ZFWResTouchableInterface {
	private ZFWScene mScene = null;
	private ZFWResTouchableInterface mCurrentTouch = null;
	
	private float mTX = 0;
	/**
	 * The target offset that the animator eases toward.
	 */
	private float mTXGo = 0;
	private ZFWResTouchableInterface mTouchRes = null;
	private ZFWAnimator mAnimator = null;
	private ArrayList<ZFWResAbstract> mPages = null;
	private VelocityTracker mVelocityTracker = VelocityTracker.obtain();
	
	private float mDownX = 0;
	private float mDownY = 0;
	private boolean mIsSliding = false;		
	private static final float SLIDE_DISTANCE = 20 * ZFW.SIZE_RATE;
	
	private PagingViewPaneChangeInterface mChangeInterface = null;
	
	private float mScrollLeftBound = 0;
	private float mScrollRightBound = 0;
		
	public PagingViewPane(ZFWScene scene, PagingViewPaneChangeInterface changeInterface, int width, int height) {
		super(width, height);
		mScene = scene;
		mChangeInterface = changeInterface;
		
		mPages = new ArrayList<ZFWResAbstract>();
		// isComplete always returns false, so the animation ends only through the stop call inside
		// animAction. Each tick moves a third of the remaining gap: a gap of -300 moves by -100,
		// then the gap of -200 moves by about -66.7. Once a step falls under 1 pixel, the offset
		// snaps to the target, the animation stops and the current page is chosen again.
		mAnimator = new ZFWAnimator(mScene, 20, new ZFWAnimator.ZFWACallback() {
			public boolean isComplete() { return false; }
			public void completeAction() {  }
			public void animAction() {
				float dx = (mTXGo - mTX) / 3;
				if (Math.abs(dx) < 1) {
					slide(mTXGo - mTX);
					mAnimator.stop();
					
					initCurrentTouch();
				} else {
					slide(dx);
				}
				mScene.applyUIChanged();
				// If the offset has overshot either end, this restarts the animation toward that
				// end, even after a stop.
				checkBounds();
			}
		});		
	}
	
	/**
	* move to the page
	* @param dtvIdx the index of target page
	* @param withDrawBack true if move with spin-back action, false will move to the page immediately
	*/
	public void goPage(int dtvIdx, boolean withDrawBack) {
		if (dtvIdx < 0) {
			dtvIdx = 0;
		} else if (dtvIdx >= mPages.size()) {
			dtvIdx = mPages.size() - 1;
		}
		
		mTXGo = -dtvIdx * mWidth;
		if (withDrawBack) {
			// With withDrawBack, the pane first jumps to the last page's offset and then animates
			// back to the target.
			mTX = -mWidth * (mPages.size() - 1);
			mAnimator.run();
		} else {
			mTX = mTXGo;
			initCurrentTouch();
		}
	}
	
	public boolean pageIs(int idx, ZFWResAbstract res) { return mPages.get(idx) == res; }
	
	public void addPage(ZFWResAbstract page) {
		if (page != null) {
			// Centres the page within one pane cell, then shifts it right by one width for each
			// page already added, so page n sits at n × width.
			page.offsetTo((mWidth - page.getWidth()) / 2, (mHeight - page.getHeight()) / 2);
			page.offset(mWidth * mPages.size(), 0);
			mPages.add(page);
			initCurrentTouch();
			mScrollLeftBound = 0;
			// The right bound is the offset that shows the last page, for example -800 for three
			// pages of width 400.
			mScrollRightBound = -(mPages.size() * mWidth - mWidth);
			mChangeInterface.pageCountChanged(mPages.size());
		}
	}
	
	private void initCurrentTouch() {
		// The index comes from the offset truncated toward zero, so an mTX of -650 with width 400
		// gives 1. It is normally called once the motion has settled, when mTX is a whole multiple
		// of -width.
		int idx = (int) (-mTX / mWidth);
		mChangeInterface.pageChanged(idx);
		
		mCurrentTouch = null;
		if (idx >= 0 && idx < mPages.size()) {
			ZFWResAbstract res = mPages.get(idx);
			if (res instanceof ZFWResTouchableInterface) {
				mCurrentTouch = (ZFWResTouchableInterface) res;
			}
		}
	}
	
	public void wheeling(float dx) {
		// The target is relative to the current offset, not to the current target.
		mTXGo = mTX + dx;
		mAnimator.run();
	}
	
	public void slide(float dx) {
		mTX += dx;
	}
	
	private void checkBounds() {
		//check left overflow
		if (mTX > mScrollLeftBound) {
			mTXGo = 0;
			mAnimator.run();
			
		//check right overflow
		} else if (mTX < mScrollRightBound) {
			mTXGo = mScrollRightBound;
			mAnimator.run();
		}
	}
	
	@Override
	public void recycle() { 
		mAnimator.stop();
		mVelocityTracker.recycle();
		// Pages are taken from the front, and each is recycled, until the list is empty.
		while (mPages.size() > 0) {
			mPages.remove(0).recycle();
		}
	}
	
	private ZFWResAbstract _page;
	public void rendering(Canvas c) {
		c.save();
		// Pages are positioned in content coordinates, so one shift by mTX scrolls them all
		// together.
		c.translate(mX + mTX, mY);
		
		for (int i = 0; i < mPages.size(); i++) {
			_page = mPages.get(i);
			// Only pages that overlap the visible window, from -mTX to width - mTX in content
			// coordinates, are drawn.
			if (_page.getX() < mWidth - mTX && _page.getRight() > -mTX) {
				_page.rendering(c);
			}
		}
		
		c.restore();
	}

	@Override
	public boolean isIn(float x, float y) { return contains(x, y); }

	@Override
	public boolean onTouch(View v, MotionEvent ev, int action, float evX, float evY) {
		float x = evX - mX;
		float y = evY - mY;
		// Every event is fed to the velocity tracker, which is read when the finger lifts.
		mVelocityTracker.addMovement(ev);
		
		switch(action) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any easing, so the finger takes over at the current offset.
			mAnimator.stop();
			
			mDownX = x;
			mDownY = y;
			mIsSliding = false;
			break;
			
		case MotionEvent.ACTION_MOVE:
			// dx is measured from the down point until sliding begins, after which mDownX follows
			// the finger so each move slides by the latest step.
			float dx = x - mDownX;
			if (mIsSliding) {
				slide(x - mDownX);
				mDownX = x;
			} else {
				// Movement beyond SLIDE_DISTANCE turns the gesture into a slide. The current page
				// gets touchCancel if it supports it, and it receives no further events while the
				// slide lasts.
				if (Math.abs(dx) > SLIDE_DISTANCE) {
					mIsSliding = true;
					//let the current page cancel its touch action
					if (mCurrentTouch != null && mCurrentTouch instanceof PagingViewPageInterface) {
						((PagingViewPageInterface)mCurrentTouch).touchCancel();
					}
				}
			}
			break;
			
		case MotionEvent.ACTION_UP:
			if (mIsSliding) {
				actionUPWhileSliding();
				
			} else {
				mDownX = mDownY = -1;
			}
			break;
		}
		
		// Taps and small movements go to the current page in content coordinates, with the scroll
		// offset subtracted.
		if (!mIsSliding && mCurrentTouch != null) {
			mCurrentTouch.onTouch(v, ev, action, x - mTX, y);
		}
		return true;
	}

	private void actionUPWhileSliding() {
		mDownX = mDownY = -1;
		// A units value of 1 gives the velocity in pixels per millisecond.
		mVelocityTracker.computeCurrentVelocity(1);
		float vx = mVelocityTracker.getXVelocity();
		// The velocity is projected ahead and then rounded to the nearest page. For example, with
		// width 400, mTX -450, vx -0.5 and PANE_WIDTH 400, dx is -20 and willTX is -470, which
		// rounds to -400, so the pane eases back to page 1.
		float dx = vx * (ZFW.PANE_WIDTH / 10);
		float willTX = mTX + dx;
		float roundWillTX = Math.round(willTX / mWidth) * mWidth;
		wheeling(roundWillTX - mTX);
		mIsSliding = false;
	}
}
