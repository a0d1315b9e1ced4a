/*
 * Long-click timer for ZCompList. run() sets a deadline and, if idle, starts a message loop that
 * repeats every 20ms on the Handler's looper. When the deadline passes, it calls longClicked once
 * and stops. stop() clears the state, and the next message ends the loop.
 */
package com.teldebex.game.bungeroum.comps.list;

import android.os.Handler;
import android.os.Message;

public class ZCompListLongClickHandler {
	private long mETime = 0, mLongClickMilliSec;
	private int mAtRow = -1;
	private Handler mHandler;
	private boolean mIsRunning;
	private ZCompList mList;
	protected ZCompListLongClickHandler(ZCompList list, int longClickMilliSec) {
		mList = list;
		mLongClickMilliSec = longClickMilliSec;
		// handler
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if(mIsRunning) {
					if(mETime == 0) {
						// something wrong....
						stop();
					} else if(System.currentTimeMillis() > mETime) {
						// long click
						mList.longClicked(mAtRow);
						stop();
					}
		    		// Reposts even right after stop(). The following message then sees mIsRunning
		    		// false and does not repost, which ends the loop.
		    		mHandler.sendEmptyMessageDelayed(0, 20);
				} else {
					stop();
				}
				return false;
			}
		});
		mIsRunning = false;
	}
	protected void run(int row) {
		mAtRow = row;
		// Calling run while already running only moves the deadline and row, so two loops never
		// run at once.
		mETime = System.currentTimeMillis() + mLongClickMilliSec;
		if(!mIsRunning) {
			mIsRunning = true;
			mHandler.sendEmptyMessage(0);
		}
	}
	protected void stop() {
		mIsRunning = false;
		mETime = 0;
		mAtRow = -1;
	}
}
