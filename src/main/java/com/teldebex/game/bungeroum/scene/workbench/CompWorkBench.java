/*
 * Lays out one AWorkView row per working item, stacked top to bottom and centred, scaled so the
 * widest picture gets ROW_WIDTH, and turns touches on them into scrolling, tap and long-press.
 * Thumbnails load one at a time: loadImages hands the first queued row to a WorkingThumbLoadTask,
 * whose completion calls loadImages again with the rest. The scroll offset lives in mScrollY;
 * dragging moves it directly, while the animator eases it toward mScrollGoY and checkBounds pulls
 * it back inside the bounds. A tap plays the row's work, and a held press lets WBLongClickHandler
 * call longClickSelectedRow, which asks the scene to give the work up.
 */
package com.teldebex.game.bungeroum.scene.workbench;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWork;
import com.teldebex.game.bungeroum.comps.JustComment;
import com.teldebex.game.bungeroum.comps.PicFrame;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWAnimator;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;

import java.util.ArrayList;

/**
 *
 * 작업벤치 AWorkView 들이 나열되는 컴퍼지시트
 */
public class CompWorkBench extends ZFWResComposite implements ZFWResTouchableInterface {
	/**
	 * The widest picture gets ROW_WIDTH and narrower ones shrink in proportion; ROW_GAP is left
	 * above the first row and below each row.
	 */
	private final static int ROW_WIDTH = ZFW.PANE_WIDTH * 7 / 10;
	private final static int ROW_GAP = ROW_WIDTH / 10;
	/**
	 * A press must travel more than this vertically before it counts as a drag rather than a tap.
	 */
	private final static float SCROLL_DISTANCE = 10 * ZFW.SIZE_RATE;
	
	protected SceneWorkbench mScene;
	private ArrayList<AWorkView> mRows;
	/**
	 * Row count fixed at construction; rendering draws only these N rows.
	 */
	private final int N;
	private final boolean mScrollEnable;
	protected PicFrame mFrameDefault;
	protected PicFrame mFrameBackupError;
	protected PicFrame mFrameDataError;
	private JustComment mEmptyComment;
	protected BackupIcon mBackupIcon;
	private float mScrollTopBound;
	private float mScrollBottomBound;
	private VelocityTracker mVelocityTracker = VelocityTracker.obtain();
	/**
	 * Current offset: 0 at the top and negative when scrolled down, within
	 * mScrollBottomBound..mScrollTopBound once the animator settles.
	 */
	private float mScrollY = 0f;
	private float mScrollGoY = 0f;
	private boolean mIsScroll = false;
	private float mDownY = -1f;
	private AWorkView mSelectedRow = null;
	private ZFWAnimator mAnimator;
	private WBLongClickHandler mLongClickHandler;
	/**
	 * Reused by rendering to hold the row being drawn.
	 */
	private AWorkView _row;
	
	public CompWorkBench(SceneWorkbench scene, int w, int h) {
		mScene = scene;
		mLongClickHandler = new WBLongClickHandler(this, 800);
		mWidth = w;
		mHeight = h;

		mRows = new ArrayList<AWorkView>();

		mFrameDefault = new PicFrame(1, mScene.mMain.mWoodFrame);
		mFrameBackupError = new PicFrame(3, mScene.mMain.mWoodFrame);
		mFrameDataError = new PicFrame(2, mScene.mMain.mWoodFrame);
		
		mBackupIcon = new BackupIcon(WoodFrame.TH * 3);

		float y;
		// With no working items, only a centred message is shown, scrolling is off and the bottom
		// bound stays 0.
		if (mScene.mMain.mMyWorks.countWorking() == 0) {
			mEmptyComment = new JustComment((int)(w*0.8f), 0x99000000, 21*ZFW.SIZE_RATE, 0.5f, mScene.mMain.getString(R.string.msg_empty_workbench));
			mEmptyComment.setAlign(Paint.Align.CENTER);
			mEmptyComment.offsetTo((w - mEmptyComment.getWidth()) / 2f, (h - mEmptyComment.getHeight()) / 2f);
			addResource(mEmptyComment, false);
			N = 0;
			mScrollEnable = false;
		} else {
			int ww;

			y = ROW_GAP;
			float imageMaxWidth = 0f;
			for (int i=0; i<mScene.mMain.mMyWorks.countWorking(); i++) {
				BunPic pic = mScene.mMain.mMyWorks.getWorking(i).getPic();
				if (imageMaxWidth < pic.getImageWidth())
					imageMaxWidth = pic.getImageWidth();
			}
			
			ArrayList<AWorkView> imgLoadStack = new ArrayList<AWorkView>();
			for (int i=0; i<mScene.mMain.mMyWorks.countWorking(); i++) {
				BunWork work = mScene.mMain.mMyWorks.getWorking(i);
				// The float division keeps the ratio: with widest 800 and this picture 400, ww is
				// ROW_WIDTH / 2.
				ww = (int) ((ROW_WIDTH) * (work.getPic().getImageWidth() / imageMaxWidth));
				AWorkView awb = new AWorkView(this, work, ww);
				awb.offsetTo((ZFW.PANE_WIDTH-awb.getWidth()) / 2, y);
				
				mRows.add(awb);
				imgLoadStack.add(awb);
				y += awb.getHeight() + ROW_GAP;
			}
			
			loadImages(imgLoadStack);
			
			// Scrolling is allowed only when the stacked rows, gaps included, are taller than the
			// viewport.
			mScrollEnable = (y > h);
			N = mRows.size();
			// Example: rows ending at y = 1500 in a 1000-high view give -500, so the last row can
			// be scrolled into view.
			mScrollBottomBound = -(y - h);
		}
		mScrollTopBound = 0f;
		scroll(0f);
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
				// Moves a fifth of the remaining distance each frame (100 → 20, then 16, ...) and
				// snaps to the target once a step is under one pixel; isComplete never returns
				// true, so only this stop ends the animation.
				float dy = (mScrollGoY - mScrollY) / 5f;
				if (Math.abs(dy) < 1f) {
					scroll(mScrollGoY - mScrollY);
					mAnimator.stop();
				} else {
					scroll(dy);
				}
				mScene.applyUIChanged();

				// If the step left the offset past a bound, this retargets to that bound and keeps
				// the animator running.
				checkBounds();
			}
		});
	}

	public void initFrames() {
		int N = mRows.size();
		for (int i=0; i<N; i++) {
			mRows.get(i).initFrame();
		}
	}

	/**
	 * Consumes the list: each call removes and loads its first row, and the task calls back here
	 * with the shortened list.
	 */
	public void loadImages(ArrayList<AWorkView> _loadStack) {
		if (_loadStack.size() > 0) {
			AWorkView awv = _loadStack.remove(0);
			new WorkingThumbLoadTask(this, _loadStack).execute(awv);
		}
	}
	
	private void checkBounds() {
		if (mScrollY > mScrollTopBound) {
			mScrollGoY = 0f;
			mAnimator.run();
		} else if (mScrollY < mScrollBottomBound){
			mScrollGoY = mScrollBottomBound;
			mAnimator.run();
		}
	}
	
	@Override
	public void rendering(Canvas c) {
		// Frames are rebuilt when the completion-rate cache reports new data, then the flag is
		// cleared.
		if (mScene.mMain.mLocalCompleteRateCache.isDataChanged()) {
			initFrames();
			mScene.mMain.mLocalCompleteRateCache.changedDataApplied();
		}
		c.save();
		
		c.translate(mX, mY);
		c.clipRect(0, 0, mWidth, mHeight);
		// Applied after the clip so rows slide under a fixed viewport.
		c.translate(0, mScrollY);
		for (int i = 0; i < N; i++) {
			_row = mRows.get(i);
			if (_row == mSelectedRow) {
				c.save();
				// The pressed row is drawn at 98% around its own centre as press feedback.
				c.scale(0.98f, 0.98f, _row.getX() + _row.getWidth() / 2f, _row.getY() + _row.getHeight() / 2f);
				_row.rendering(c);
				c.restore();
			} else {
				_row.rendering(c);
			}
		}
		c.restore();
		
		// Drawn after the restore, so the composite's own resources, such as the empty message,
		// get no scroll offset.
		super.rendering(c);
	}
	
	@Override
	public void recycle() {
		mLongClickHandler.stop();
		for (int i = 0; i < mRows.size(); i++) {
			mRows.get(i).recycle();
		}
		mFrameDefault.recycle();
		mFrameBackupError.recycle();
		mFrameDataError.recycle();
		mVelocityTracker.recycle();
	}

	private void scroll(float dy) {
		// No clamping here; overshoot is corrected by checkBounds in the animator.
		mScrollY += dy;
	}
	
	public void wheeling(float dy) {
		mScrollGoY = mScrollY + dy;
		mAnimator.run();
	}
	
	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}

	private AWorkView find(float x, float y) {
		for (int i = 0; i < mRows.size(); i++) {
			if (mRows.get(i).contains(x, y)) {
				return mRows.get(i);
			}
		}
		return null;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
		mVelocityTracker.addMovement(event);
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mIsScroll = false;
			mDownY = evy;
			mScrollGoY = mScrollY;
			// Converts the touch into row coordinates by removing the composite's position and the
			// scroll offset.
			mSelectedRow = find(evx - mX, evy - mY - mScrollY);
			if (mSelectedRow != null) {
				mScene.mMain.mSound.click();
			}
			
			// The long-press timer starts on every press, even off a row; longClickSelectedRow
			// ignores a null selection.
			mLongClickHandler.run();
			break;

		case MotionEvent.ACTION_UP:
			mLongClickHandler.stop();
			
			if (mIsScroll) {
				actionUPWhileScrolling();
				mSelectedRow = null;
			} else {
				if (mSelectedRow != null) {
					mScene.mMain.toPlay(mSelectedRow.mWork);
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (mIsScroll) {
				// Follows the finger by the change since the last move event.
				scroll(evy - mDownY);
				mDownY = evy;
			} else {
				// Crossing the threshold turns the press into a drag, dropping the selection and
				// cancelling the long-press.
				if (mScrollEnable && Math.abs(mDownY - evy) > SCROLL_DISTANCE) {
					mIsScroll = true;
					mSelectedRow = null;
					mLongClickHandler.stop();
				}
			}
			break;
		}
		return true;
	}

	/**
	 * Clearing the selection before giveUp means the following ACTION_UP finds no row and does not
	 * also start play.
	 */
	public void longClickSelectedRow() {
		if (mSelectedRow != null) {
			mScene.mMain.vibe30();

			BunWork work = mSelectedRow.mWork;
			mSelectedRow = null;
			mScene.giveUp(work);
		}
	}
	
	private void actionUPWhileScrolling() {
		float dy;
		mDownY = -1f;
		// Units of 1 give pixels per millisecond; multiplying by PANE_HEIGHT / 10 turns the
		// release speed into a fling distance handed to wheeling.
		mVelocityTracker.computeCurrentVelocity(1);
		dy = mVelocityTracker.getYVelocity() * (ZFW.PANE_HEIGHT / 10);
		
		wheeling(dy);
		mIsScroll = false;
	}
}
