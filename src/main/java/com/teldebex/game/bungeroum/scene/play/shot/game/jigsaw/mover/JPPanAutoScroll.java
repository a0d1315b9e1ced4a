package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.mover;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

public class JPPanAutoScroll {
	private JPMover mMover;
	private Handler mHandler;
	private RectF mTouchedBlockRect = new RectF();
	private float mTouchX;
	private float mTouchY;
	private boolean mIsRunning;

	
	public JPPanAutoScroll(JPMover mover) {
		mMover = mover;
		mIsRunning = false;
		// While running, each message posts the next one 20 ms later. stopScroll() clears the
		// flag and removes the pending message, so the chain ends at once.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (mIsRunning) {
					mMover.mPanInterface.autoScroll(mTouchedBlockRect);
					mHandler.sendEmptyMessageDelayed(0, 20);
				}
				return true;
			}
		});
	}
	
	public boolean isScrolling() {
		return mIsRunning;
	}
	
	public void stopScroll() {
		mIsRunning = false;
		mHandler.removeMessages(0);
	}
	
	public void scroll(RectF rect, float touchX, float touchY) {
		mTouchX = touchX;
		mTouchY = touchY;
		mTouchedBlockRect.set(rect);
		
		// The guard keeps a single message chain alive; later calls only replace the rectangle.
		if (!mIsRunning) {
			mIsRunning = true;
			mHandler.sendEmptyMessage(0);
		}
	}
}
