/*
 * Shows a clipped, vertically scrolling list of items that are stacked top to bottom as they are
 * added, with an optional More button placed after the last item once the content is taller than
 * the view. mScrollY is the live offset added to item positions, and mScrollGoY is the target the
 * animator eases toward. Touch input turns into either a tap, reported through
 * MoreListPaneInterface, or a drag that ends in a fling. Call refreshHeight after adding items,
 * because the scroll bounds are only computed there.
 */
package com.teldebex.game.bungeroum.comps.morelistpane;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWAnimator;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.ZFWScene;

import java.util.ArrayList;

/**
<pre>
MoreLIst mList;
ZFWResClip res;

////////
//컴퍼넌트 지정
mList = new MoreLIst(main, scene, MoreLIst.MoreListPaneInterface, w, h, true/false);

////////
//아이템 붙이기
mList.add(x, res);
mList.add(res);
mList.addPadding(20);
mList.refreshHeight();// 최초 한번

////////
//결과 받을 함수
public void selectAction(ZFWResAbstract target) {// view block
//더모어 콜백
public void selectMoreAction() {// more button calback

////////
//스크롤시
mList.stopScroll()
mList.scrollStatic(dy);

////////
// 스크롤 이동
mList.wheelThisTop(res, topPad);

////////
// 스크롤 애니메이션
mList.wheeling(range);
</pre>
*/
//---------------------------------------------------------------------------------------------------
public class MoreLIst extends ZFWResAbstract implements ZFWResTouchableInterface {
//===================================================================================================
/** 스크롤로 판단하는 최소 이동 거리 */
private final static float SCROLL_DISTANCE = 10.0f * ZFW.SIZE_RATE;
/**
 * Null when built without More or after disableMoreButton; every use checks for null first.
 */
private MoreButton mMoreButton = null;
private int mMoreBottomMargin = 0;
public MainActivity mMain;
private MoreListPaneInterface mInterface;
private ZFWAnimator mAnimator;
/**
 * Zero shows the top of the content; negative values show later items.
 */
protected float mScrollY;
private VelocityTracker mVelocityTracker = VelocityTracker.obtain();
private float mScrollTopBound;
/**
 * Lowest allowed scroll offset, always ≤ 0; the top bound is 0.
 */
private float mScrollBottomBound;
private float mScrollGoY = 0;
/**
 * Y of the last drag step; -1 when no touch is active.
 */
private float mDownY = -1;
private boolean mIsScroll = false;
protected ZFWResAbstract mSelectedRow = null;
/**
 * Running y where the next item goes; after adding, it equals the total content height.
 */
private int mContentY = 0;
private ArrayList<ZFWResAbstract> mComps = new ArrayList<ZFWResAbstract>();
private ZFWResAbstract _comp;
private int mRenderingStartIDX = 0;
//---------------------------------------------------------------------------------------------------
public MoreLIst(MainActivity main, ZFWScene scene, MoreListPaneInterface mlpInterface,
	int width, int height, boolean withMore)
{
	super(width, height);
	if (withMore) {
		// Full list width and one fifth as tall; e.g. width 500 gives a 100-high button.
		mMoreButton = new MoreButton(this, width, width / 5);
	}
	mMain = main;
	mInterface = mlpInterface;
	// isComplete always returns false, so the animation ends only through the stop call in
	// animAction.
	mAnimator = new ZFWAnimator(scene, 20, new ZFWAnimator.ZFWACallback() {
		@Override
		public boolean isComplete() { return false; }
		@Override
		public void completeAction() { }
		@Override
		public void animAction() {// 목표 위치로 1/5씩 다가감
			// Example: target -200 from 0 gives a step of -40, then -32, and so on; once the step
			// is under 1 (a gap under 5), it snaps to the target and stops.
			float dy = (mScrollGoY - mScrollY) / 5;
			if (Math.abs(dy) < 1.0f) {
				scroll(mScrollGoY - mScrollY);
				mAnimator.stop();
			} else {
				scroll(dy);
			}
			mMain.applyUIChanged();
			// If a step overshoots an end, this retargets to that bound and keeps the animator
			// running, so flings ease back.
			checkBounds();
		}
	});
}
//---------------------------------------------------------------------------------------------------
public void setMoreBottomMargin(int val) { mMoreBottomMargin = val; }
//---------------------------------------------------------------------------------------------------
public void disableMoreButton() {
	if (mMoreButton != null) {
		MoreButton mb = mMoreButton;
		mMoreButton = null;
		mb.recycle();
	}
}
//---------------------------------------------------------------------------------------------------
public ZFWResAbstract getListComp(int index) {
	return mComps.get(index);
}
//---------------------------------------------------------------------------------------------------
public int getListCount() {
	return mComps.size();
}
//---------------------------------------------------------------------------------------------------
public void drawBackABow() {
	mScrollY = mHeight;
}
//---------------------------------------------------------------------------------------------------
protected void checkBounds() {
	// A positive offset leaves a gap above the first item, so it springs back to 0; past the
	// bottom, it springs back to the bottom bound.
	if (mScrollY > mScrollTopBound) {
		mScrollGoY = 0;
		mAnimator.run();
	} else if (mScrollY < mScrollBottomBound) {
		mScrollGoY = mScrollBottomBound;
		mAnimator.run();
	}
}
//---------------------------------------------------------------------------------------------------
public void scrollStatic(float dy) {
	mScrollY += dy;
	// Keeps the target equal to the new offset so a running animator does not pull it back.
	mScrollGoY = mScrollY;
}
//---------------------------------------------------------------------------------------------------
private void scroll(float dy) {
	mScrollY += dy;
}
//---------------------------------------------------------------------------------------------------
public void wheeling(float dy) {
	mScrollGoY = mScrollY + dy;
	mAnimator.run();
}
//---------------------------------------------------------------------------------------------------
public void wheelThisTop(ZFWResAbstract ele, float topPad) {
	// Puts the element topPad below the view top; e.g. element y 300 and pad 20 give a target of
	// -280.
	mScrollGoY = -ele.getY() + topPad;
	mAnimator.run();
}
//---------------------------------------------------------------------------------------------------
public float getScrollY() {
	return mScrollY;
}
//---------------------------------------------------------------------------------------------------
@Override
public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
	// 최대 속도 계산을 위해서 터치의 좌표를 계속 추적
	mVelocityTracker.addMovement(event);
	switch(action) {
	case MotionEvent.ACTION_DOWN:
		// Freezes the target at the current offset and hit-tests in content coordinates by
		// removing the list position and the scroll offset.
		mIsScroll = false;
		mDownY = evy;
		mScrollGoY = mScrollY;
		// find
		mSelectedRow = findRes(evx - mX, evy - mY - mScrollY);
		if (mSelectedRow != null) {
			mMain.mSound.click();
		}
		break;
	case MotionEvent.ACTION_MOVE:
		if (mIsScroll) {
			scroll(evy - mDownY);
			mDownY = evy;
		} else if (Math.abs(mDownY - evy) > SCROLL_DISTANCE) {
			mIsScroll = true;
			mSelectedRow = null;
		} else {
			// find
			mSelectedRow = findRes(evx - mX, evy - mY - mScrollY);
		}
		break;
	case MotionEvent.ACTION_UP:
		// A drag ends in a fling; otherwise a tap on the More button and a tap on an item go to
		// separate callbacks.
		if (mIsScroll) {
			actionUPWhileScrolling();
		} else if (mSelectedRow != null) {
			if (mSelectedRow == mMoreButton) {
				mInterface.selectMoreAction();
			} else {
				mInterface.selectAction(mSelectedRow);
			}
		}
		mSelectedRow = null;
		break;
	}
	// Every event is consumed.
	return true;
}
//---------------------------------------------------------------------------------------------------
public void touchCancel() {
	mSelectedRow = null;
	mDownY = -1;
	// Animates back to the top: the target becomes mScrollY − mScrollY = 0.
	wheeling(-mScrollY);
}
//---------------------------------------------------------------------------------------------------
private void actionUPWhileScrolling() {
	mDownY = -1;
	// A unit of 1 gives pixels per millisecond; e.g. 0.5 with a PANE_HEIGHT of 1000 flings 50
	// further.
	mVelocityTracker.computeCurrentVelocity(1);
	float dy = mVelocityTracker.getYVelocity() * (ZFW.PANE_HEIGHT / 10);
	wheeling(dy);
	mIsScroll = false;
}
//---------------------------------------------------------------------------------------------------
public void stopScroll() {
	mIsScroll = false;
	mScrollGoY = mScrollY;
}
//---------------------------------------------------------------------------------------------------
protected ZFWResAbstract findRes(float x, float y) {
	// The More button is hittable only when the content is taller than the view, the same
	// condition used to draw it. It is checked before any item.
	if (mMoreButton != null && mContentY > mHeight && mMoreButton.contains(x, y)) {
		return mMoreButton;
	}
	int N = mComps.size();
	// The first matching item in insertion order wins.
	for(int i=0; i<N; i++) {
		_comp = mComps.get(i);
		if (_comp.contains(x, y)) {
			return mComps.get(i);
		}
	}
	return null;
}
//---------------------------------------------------------------------------------------------------
private void setScrollHeight(int hh) {
	mScrollTopBound = 0;
	// Example: content 1200, view 800 and margin 0 give -400. Shorter content would give a
	// positive bound, which is clamped to 0 so the list cannot scroll.
	mScrollBottomBound = -hh + mHeight - mMoreBottomMargin;
	if (mScrollBottomBound > 0) {
		mScrollBottomBound = 0;
	}
}
//---------------------------------------------------------------------------------------------------
/***
 * 
 * @param pad 여백 넓이
 */
public void addPadding(int pad) {
	mContentY += pad;
}
//---------------------------------------------------------------------------------------------------
public void add(ZFWResAbstract comp) {
	add((mWidth - comp.getWidth()) / 2, comp);
}
public void add(float x, ZFWResAbstract comp) {
	// The position is truncated to int, and the next item starts at this item's bottom.
	comp.offsetTo(x, mContentY);
	mContentY = (int) comp.getBottom();
	mComps.add(comp);
}
//---------------------------------------------------------------------------------------------------
public void refreshHeight() {
	if (mMoreButton != null) {
		// Counts the More button in the scrollable height so it can be scrolled into view.
		setScrollHeight(mContentY + mMoreButton.getHeight());
	} else {
		setScrollHeight(mContentY);
	}
}
//---------------------------------------------------------------------------------------------------
@Override
public void rendering(Canvas c) {
	// save/restore undo the clip and both translations.
	c.save();
	c.translate(mX, mY);
	c.clipRect(0f, 0f, (float)mWidth, (float)mHeight);
	c.translate(0f, mScrollY);
	renderingInner(c);
	if (mMoreButton != null) {
		if (mContentY > mHeight) {
			// Repositioned every frame directly below the last item, and drawn pressed while it is
			// the selected row.
			mMoreButton.offsetTo(0, mContentY);
			mMoreButton.rendering(c, (mMoreButton == mSelectedRow));
		}
	}
	// Empty hook, drawn in the clipped and scrolled coordinates.
	renderingMore(c);
	c.restore();
}
//---------------------------------------------------------------------------------------------------
private void renderingInner(Canvas c) {
	// draw list
	int N = mComps.size();
	for (int i=mRenderingStartIDX; i<N; i++) {
		_comp = mComps.get(i);
		// Draws only items that overlap the view after the scroll offset is applied.
		if (_comp.getBottom() + mScrollY > 0 && _comp.getY() + mScrollY < mHeight) {
			_comp.rendering(c, (_comp == mSelectedRow));
		}
	}
}
//---------------------------------------------------------------------------------------------------
protected void renderingMore(Canvas c) {
}
//---------------------------------------------------------------------------------------------------
@Override
public boolean isIn(float x, float y) {
	return contains(x, y);
}
//---------------------------------------------------------------------------------------------------
@Override
public void recycle() {
	while(mComps.size() > 0) {
		// Takes each item out of the list and recycles it until the list is empty.
		mComps.remove(0).recycle();
	}
	mVelocityTracker.recycle();
}
//===================================================================================================
public interface MoreListPaneInterface {
	/***
	 * MoreButton 클릭 처리
	 */
	public void selectMoreAction();
	/***
	 * 다른 ZFWResAbstract를 상속받는 항목 클릭처리.
	 * @param comp ZFWResAbstract기반 선택된 항목.
	 */
	public void selectAction(ZFWResAbstract comp);
}
//---------------------------------------------------------------------------------------------------
}
