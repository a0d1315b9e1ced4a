/*
 * Detects a long press by polling: run sets a deadline and starts a message loop on a Handler that
 * re-posts itself every 20 ms, and when the deadline passes while still running it stops and calls
 * longClickSelectedRow. stop clears both flag and deadline, so the next message ends the loop.
 */
package com.teldebex.game.bungeroum.scene.workbench;

import android.os.Handler;
import android.os.Message;

/**
 * CompWorkBench 위에서 작동하는 롱클릭 핸들러
 */
public class WBLongClickHandler {
	private CompWorkBench mWB;
	private long mETime = 0;
	private long mLongClickMilliSec;
	private boolean mIsRunning;
	private Handler mHandler;

	/**
	 *
	 * @param wb
	 * @param longClickMilliSec 몇 milli sec 동안 같은 자리에서 터치되면 롱클릭인가.
	 */
	protected WBLongClickHandler (CompWorkBench wb, int longClickMilliSec) {
		mWB = wb;
		mLongClickMilliSec = longClickMilliSec;
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (mIsRunning) {
					if (mETime == 0) {
						stop();
					} else if (System.currentTimeMillis() > mETime) {
						stop();
						mWB.longClickSelectedRow();
					} else {
						mHandler.sendEmptyMessageDelayed(0, 20);
					}
				} else {
					stop();
				}
				return false;
			}
		});
		mIsRunning = false;
	}
	
	protected void run() {
		mETime = System.currentTimeMillis() + mLongClickMilliSec;
		// A repeated run only pushes the deadline back; the existing message loop keeps polling
		// instead of starting a second one.
		if (!mIsRunning) {
			mIsRunning = true;
			mHandler.sendEmptyMessage(0);
		}
	}
	
	protected void stop() {
		mIsRunning = false;
		mETime = 0;
	}
}
