/*
 * Detects a rub gesture during a drag. Every horizontal direction reversal raises a count, and a
 * gap of more than 300 ms since the last reversal resets it. A count above eight asks the pane to
 * change its image. Touches are ignored while the pane is still fading out a previous image.
 */
package com.teldebex.game.bungeroum.wallpaper;

import android.view.MotionEvent;

import com.teldebex.game.bungeroum.wallpaper.view.BWPane;

public class BungeroumWallpaperManageTouchEventShakeChecker {
	private BWPane mPane;
	public BungeroumWallpaperManageTouchEventShakeChecker(BWPane pane){
		mPane = pane;
	}
	
	private int mShakeCount = 0;
	private float mBeforeX = -1;
	private boolean mDXisPlus = false;
	private long mLastDirChangeTime = 0;
	
	public void onTouchEvent(final MotionEvent event) {
		if(mPane.isChanging() == false){
			final int action = event.getAction() & MotionEvent.ACTION_MASK;
	
			final float evx = event.getX();
			
			if(action == MotionEvent.ACTION_MOVE){
				// A zero horizontal delta counts as leftward, so a finger that stops can register
				// a reversal.
				boolean nowDXisPlus = evx - mBeforeX > 0 ? true : false;
				mBeforeX = evx;
				final long now = System.currentTimeMillis();
				if(nowDXisPlus != mDXisPlus){// 방향이 달라지면, 카운트를 증가 시킨다.
					mDXisPlus = nowDXisPlus;
					mShakeCount ++;
					mLastDirChangeTime = now;
				}
				if(now - mLastDirChangeTime > 300)
					mShakeCount = 0;
				
				if(mShakeCount > 8){
					mPane.imageChangeByRub();
					mShakeCount = 0;
				}
			}
			else
				mBeforeX = evx;
		}
	}
	
	
}
