/*
 * Turns raw touches into pane motion: each move forwards the finger's offset since the previous
 * event to the pane's scroll. Lifting the finger hands the tracked velocity to the pane's wheeling
 * for a glide. The last touch point is state carried between calls, and recycle releases the
 * velocity tracker when the handler is no longer used.
 */
package com.teldebex.game.bungeroum.wallpaper;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.teldebex.game.bungeroum.wallpaper.view.BWPane;

public class BungeroumWallpaperManageTouchEvent {
	private BWPane mPane;
	public BungeroumWallpaperManageTouchEvent(BWPane pane){
		mPane = pane;
	}
	private VelocityTracker mVelocityTracker = VelocityTracker.obtain();

	private float mDownY = -1;
	private float mDownX = -1;

	
	public void onTouchEvent(final MotionEvent event) {

		final int action = event.getAction() & MotionEvent.ACTION_MASK;

		final float evx = event.getX();
		final float evy = event.getY();
		mVelocityTracker.addMovement(event);
		
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			mDownX = evx;
			mDownY = evy;
			break;
			
		case MotionEvent.ACTION_UP:
			actionUPWhileScrolling();
			break;
			
		case MotionEvent.ACTION_MOVE:
			// The delta is taken from the previous event, not from the first touch, so each move
			// scrolls only the distance added since then.
			scroll(evx-mDownX, evy-mDownY);
			mDownX = evx;
			mDownY = evy;
			break;

		}
	}
	
	public void scroll(float dx, float dy){
		mPane.scroll(dx, dy);
	}
	private void actionUPWhileScrolling() {
		mDownY = -1;
		mDownX = -1;
		// Velocity is computed in pixels per 100 ms, and wheeling receives those values unscaled.
		mVelocityTracker.computeCurrentVelocity(100);
		final float dy = mVelocityTracker.getYVelocity();
		final float dx = mVelocityTracker.getXVelocity();
		mPane.wheeling(dx, dy);
		
	}
	
	public void recycle() {
		mVelocityTracker.recycle();
	}
	
	
	
		
}
