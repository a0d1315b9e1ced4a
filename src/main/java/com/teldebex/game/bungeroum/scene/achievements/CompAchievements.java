/*
 * Scrollable vertical list with one AAchievement row per completed work, or a centred empty-state
 * message when there are none. Rows are stacked with ROW_GAP between them, and each frame they are
 * drawn clipped to the component and shifted by mScrollY. Dragging changes mScrollY directly. On
 * release, the tracked velocity sets a target mScrollGoY, and each ZFWAnimator tick eases toward
 * it and pulls an overshoot back inside [mScrollBottomBound, 0]. A touch that stays within
 * SCROLL_DISTANCE selects the row under the finger, which is drawn slightly shrunk.
 */
package com.teldebex.game.bungeroum.scene.achievements;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWorkComplete;
import com.teldebex.game.bungeroum.comps.JustComment;
import com.teldebex.game.bungeroum.comps.PicFrame;
import com.teldebex.game.bungeroum.data.gallery.thumb.BunPicThumbDB;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWAnimator;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;

import java.util.ArrayList;

public class CompAchievements extends ZFWResComposite implements ZFWResTouchableInterface {
	protected SceneAchievements mScene;
	protected BunPicThumbDB mThumbDB;
	//	resource
	private JustComment mEmptyComment;
	private PicFrame mFrame;
	private ArrayList<AAchievement> mRows;
	private AAchievement _row;
	private final static int ROW_WIDTH = ZFW.PANE_WIDTH*7/10;
	private final static int ROW_GAP = ROW_WIDTH/5;
	private final int rowCount;
	private final boolean mScrollEnable;
	/**
	 * A vertical drag must move more than this many pixels before it turns into a scroll.
	 */
	private final static float SCROLL_DISTANCE = 10*ZFW.SIZE_RATE;
	private ZFWAnimator mAnimator;
	private VelocityTracker mVelocityTracker = VelocityTracker.obtain();
	/**
	 * This is the content offset: 0 shows the top, and it goes negative as the list moves up.
	 */
	private float mScrollY = 0;
	private float mScrollGoY = 0;
	private float mScrollBottomBound;
	private float mScrollTopBound;
	private boolean mIsScroll = false;
	private float mDownY = -1;
	private AAchievement mSelectedRow = null;
	
	public CompAchievements(SceneAchievements scene, int canvasWidth, int canvasHeight) {
		mScene = scene;
		mThumbDB = mScene.mMain.mThumbDB;
		this.mWidth = canvasWidth;
		this.mHeight = canvasHeight;
		mRows = new ArrayList<>();
		mFrame = new PicFrame(1, mScene.mMain.mWoodFrame);
		int rowGap = ROW_GAP;
		// With no completed works, no rows are built, scrolling stays off and the bottom bound
		// keeps its default of 0.
		if (mScene.mMain.mMyWorks.countCompletes() == 0) {
			//	empty comment
			mEmptyComment = new JustComment(
					(int)(canvasWidth*0.8f), 0x99000000, 21*ZFW.SIZE_RATE, 0.5f, mScene.mMain.getString(R.string.msg_empty_showcase));
			mEmptyComment.setAlign(Paint.Align.CENTER);
			mEmptyComment.offsetTo((canvasWidth-mEmptyComment.getWidth())/2f, (canvasHeight-mEmptyComment.getHeight())/2f);
			addResource(mEmptyComment, false);
			//	after
			rowCount = 0;
			mScrollEnable = false;
		} else {
			// 크게 여는 사진중에서 가장 긴 변 : longer side of big images
			float _maxImageWidth = 0;
			int count = mScene.mMain.mMyWorks.countCompletes();
			for(int i=0;i<count;i++) {
				final BunWorkComplete bunWorkComplete = mScene.mMain.mMyWorks.getComplete(i);
				final BunPic pic = bunWorkComplete.getPic();
				if (_maxImageWidth < pic.getImageWidth()) _maxImageWidth = pic.getImageWidth();
			}
			// add
			float y = 0+rowGap;
			AAchievement awb;
			BunWorkComplete work;
			for(int i=0;i<count;i++) {
				work = mScene.mMain.mMyWorks.getComplete(i);
				awb = new AAchievement(this, work, mFrame, ZFW.PANE_WIDTH);
				awb.offsetTo(0, y);
				mRows.add(awb);
				y += awb.getHeight()+rowGap;
			}
			//	after
			mScrollEnable = y > mHeight;
			rowCount = mRows.size();
			mScrollBottomBound = -(y - mHeight);
		}
		mScrollTopBound = 0;
		scroll(0);
		mAnimator = new ZFWAnimator(mScene, 20, new ZFWAnimator.ZFWACallback() {
			@Override
			public boolean isComplete() {
				return false;
			}
			@Override
			public void completeAction() {
			}
			@Override
			public void animAction() {
				// Each tick covers a fifth of the remaining gap, so a target of -100 from 0 steps
				// by -20, then -16, and so on. Under one pixel, the offset snaps to the target and
				// the animator stops. isComplete never ends it.
				final float dy = (mScrollGoY-mScrollY)/5f;
				if (Math.abs(dy) < 1) {
					scroll(mScrollGoY-mScrollY);
					mAnimator.stop();
				} else {
					scroll(dy);
				}
				mScene.applyUIChanged();
				// Checking the bounds after every tick is what springs an overshooting fling back
				// to 0 or to the bottom bound.
				checkBounds();
			}
		});
	}
	
	private void checkBounds() {
		if (mScrollY > mScrollTopBound) {
			mScrollGoY = 0f;
			mAnimator.run();
		} else if (mScrollY < mScrollBottomBound) {
			mScrollGoY = mScrollBottomBound;
			mAnimator.run();
		}
	}
	
	@Override
	public void rendering(Canvas c) {
		c.save();
		c.translate(mX, mY);
		c.clipRect(0,0,mWidth,mHeight);
		// The rows keep fixed local positions, and only this translation scrolls them.
		c.translate(0f, mScrollY);
		for(int i=0;i<rowCount;i++) {
			_row = mRows.get(i);
			if (_row == mSelectedRow) {
				c.save();
				// The selected row is shrunk to 98% about its own centre as press feedback.
				c.scale(0.98f, 0.98f, 
						_row.getX()+_row.getWidth()/2f, 
						_row.getY()+_row.getHeight()/2f);
				_row.rendering(c);
				c.restore();
			} else {
				_row.rendering(c);
			}
		}
		// Anything the superclass draws after this restore, such as the empty comment, is neither
		// clipped nor scrolled.
		c.restore();
		//	empty comment are managed by super class
		super.rendering(c);
	}

	@Override
	public void recycle() {
		// This releases every row's thumbnail, then the frame and the velocity tracker.
		for(int i=0;i<mRows.size();i++) mRows.get(i).recycle();
		mFrame.recycle();
		mVelocityTracker.recycle();
	}

	private void scroll(float dy) {
		mScrollY += dy;
	}
	public void wheeling(float dy) {
		// The target is relative to the current offset, not the previous target.
		mScrollGoY = mScrollY+dy;
		mAnimator.run();
	}
	
	//	TOUCHING
	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}

	private AAchievement find(float x, float y) {
		for(int i=0;i<mRows.size();i++) {
			if (mRows.get(i).contains(x, y)) return mRows.get(i);
		}
		return null;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx,
			float evy) {
		// Every event is fed to the tracker so its velocity covers the whole gesture.
		mVelocityTracker.addMovement(event);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mIsScroll = false;
			mDownY = evy;
			// Setting the goal to the current offset leaves a running ease nothing to cover, so
			// its next tick stops it.
			mScrollGoY = mScrollY;
			//	finding pic row
			mSelectedRow = find(evx-mX,evy-mY-mScrollY);
			break;
		case MotionEvent.ACTION_UP:
			if (mIsScroll) {
				actionUPWhileScrolling();
			} else {
				if (mSelectedRow != null) {
				}
			}
			mSelectedRow = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mIsScroll) {
				// The drag applies each move's delta directly without bound checks. Any overshoot
				// is corrected only by the animator after release.
				scroll(evy - mDownY);
				mDownY = evy;
			} else {
				if (mScrollEnable && Math.abs(mDownY-evy) > SCROLL_DISTANCE) {
					mIsScroll = true;
					mSelectedRow = null;
				} else {
					// Below the threshold, the selection follows the finger and clears over a gap
					// between rows.
					mSelectedRow = find(evx-mX,evy-mY-mScrollY);
				}
			}
			break;
		}
		return true;
	}
	
	private void actionUPWhileScrolling() {
		mDownY = -1;	//	reseting for next
		// The velocity unit is pixels per millisecond. For example, 2 px/ms with PANE_HEIGHT 1280
		// gives 2*128 = 256 px of fling.
		mVelocityTracker.computeCurrentVelocity(1);
		float dy = mVelocityTracker.getYVelocity()*(ZFW.PANE_HEIGHT/10);
		wheeling(dy);
		mIsScroll = false;
	}
}
