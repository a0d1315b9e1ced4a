/*
 * Turns a finger fling into an eased horizontal scroll of an HDrawer. touchDefault feeds every
 * event to a VelocityTracker. touchUpForSliding converts the release velocity into extra distance
 * and passes it to slidingTo, which starts a Handler message loop. Each tick checks bounds,
 * scrolls a third of the remaining distance and reposts itself after 50 ms until nothing remains.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.drawer;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.teldebex.game.bungeroum.framework.ZFW;

public class JPDrawerSlidingHandler {
	private VelocityTracker mVelocityTracker = VelocityTracker.obtain();
	private boolean mHandlerIsRunnding = false;
	private HDrawer mDrawer;
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			mDrawer.checkBounds();
			float dx= 0;
			// Remaining 90 scrolls 30, then 20, then about 13.3 and so on; once under 1 pixel the
			// whole rest is taken, so the delta becomes exactly 0 and the loop ends.
			if(Math.abs(mScrollGoXDelta) < 1 ){dx = mScrollGoXDelta; }
			else{dx = mScrollGoXDelta/3;}
			
			mScrollGoXDelta -= dx;
			mDrawer.scroll(dx);
			if(mScrollGoXDelta==0){mHandlerIsRunnding=false;}
			if(mHandlerIsRunnding){
				mHandler.sendEmptyMessageDelayed(0, 50);
			}
			return true;
		}
	});
	private float mScrollGoXDelta = 0;
	
	public JPDrawerSlidingHandler(HDrawer drawer) {
		mDrawer=drawer;
	}
	public void touchDefault(MotionEvent event) {
		mVelocityTracker.addMovement(event);
	}
	public void touchDown() {
		// With the remaining distance zeroed, the next tick scrolls 0 and stops the loop.
		mScrollGoXDelta = 0; 
	}
	public void touchUpForSliding(MotionEvent event) {
		// Unit 1 gives pixels per millisecond, which is scaled by PANE_WIDTH/10 into a distance
		// added to what is still pending.
		mVelocityTracker.computeCurrentVelocity(1);
		slidingTo(mScrollGoXDelta + mVelocityTracker.getXVelocity()*(ZFW.PANE_WIDTH/10));
	}
	public void slidingTo(float x) {
		mScrollGoXDelta=x;
		// Only one message chain runs at a time; a call during sliding just replaces the target
		// distance.
		if(!mHandlerIsRunnding){
			mHandlerIsRunnding = true;
			mHandler.sendEmptyMessage(0);
		}
	}
	public void recycle() {
		mVelocityTracker.recycle();
	}
}
