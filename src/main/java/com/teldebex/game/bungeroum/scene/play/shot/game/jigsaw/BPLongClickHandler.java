/*
 * Waits for a deadline and then reports a block ID once. A Handler message re-posts itself every
 * 10 ms until the stored time passes, then calls the callback and stops. Calling set again while
 * it waits replaces the ID and deadline without starting a second loop.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw;

import android.os.Handler;
import android.os.Message;

public class BPLongClickHandler {
	
	private boolean mRunning = false;
	
	private Handler         mHandler;
	private JPDLCHCallback  mCallback;

	private int             mBlockID = -1;
	private long            mAtTime = 0;
	
	public BPLongClickHandler(JPDLCHCallback callback) {
		
		mCallback = callback;
		mHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				// The callback fires on the first tick at or after mAtTime. Clearing the ID and
				// time afterwards keeps the same request from firing twice.
				if( (mBlockID >= 0 || mAtTime > 0) && 
					System.currentTimeMillis() >= mAtTime ) {
					
					mCallback.callback(mBlockID);
					mBlockID = -1;
					mAtTime = 0;
					mRunning = false;
				}
				
				if(mRunning) {
					mHandler.sendEmptyMessageDelayed(0, 10);
				}
				
				return true;
			}
		});
	}
	
	public void set(int blockID, long timeToCallback) {
		mBlockID = blockID;
		mAtTime = timeToCallback;
		
		// Only the first set starts the loop, because the running flag stays true until the
		// callback fires.
		if(!mRunning) {
			mRunning = true;
			mHandler.sendEmptyMessage(0);
		}
	}
	
	public interface JPDLCHCallback {
		public void callback(int blockID);
	}

}
