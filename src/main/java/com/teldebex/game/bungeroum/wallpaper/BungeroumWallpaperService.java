/*
 * The engine builds a BWPane and two touch handlers when it is created. It then redraws through a
 * Handler: each drawFrame posts itself again 40 ms later while the wallpaper is visible. Becoming
 * visible rereads the settings and the shown image before drawing. Hiding, a destroyed surface and
 * onDestroy remove the pending redraw.
 */
package com.teldebex.game.bungeroum.wallpaper;

import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.teldebex.game.bungeroum.wallpaper.view.BWPane;

/**
 * The live wallpaper Android starts: shows the completed pictures chosen in the wallpaper
 * settings through BWPane, and hands touches to the drag and rub managers.
 */
public class BungeroumWallpaperService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new BungeroumWallpaperEngine();
	}

	private class BungeroumWallpaperEngine extends Engine {
		private final Handler mHandler = new Handler();
		private BWPane mPane;
		private BungeroumWallpaperManageTouchEvent mTouch;
		private BungeroumWallpaperManageTouchEventShakeChecker mShake;
		private boolean mVisible = false;

		private final Runnable mDrawRunner = new Runnable() {
			@Override
			public void run() {
				drawFrame();
			}
		};

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Without this the engine receives no onTouchEvent calls.
			setTouchEventsEnabled(true);
			mPane = new BWPane(BungeroumWallpaperService.this);
			mTouch = new BungeroumWallpaperManageTouchEvent(mPane);
			mShake = new BungeroumWallpaperManageTouchEventShakeChecker(mPane);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// This stops the self-posting draw loop, so no frame runs after the engine is gone.
			mHandler.removeCallbacks(mDrawRunner);
			mTouch.recycle();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			mPane.resetSize(width, height);
			drawFrame();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Clearing mVisible first keeps a drawFrame that is already running from posting
			// another one.
			mVisible = false;
			mHandler.removeCallbacks(mDrawRunner);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				// the settings may have been applied while the wallpaper was hidden
				mPane.readSetting();
				mPane.imageChangeByShow();
				drawFrame();
			} else {
				mHandler.removeCallbacks(mDrawRunner);
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// Every event goes to both handlers, drag/rub first and then shake.
			mTouch.onTouchEvent(event);
			mShake.onTouchEvent(event);
		}

		private void drawFrame() {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas c = holder.lockCanvas();
			// lockCanvas gives null when the surface can't be drawn on. That frame is skipped, but
			// the loop below still reposts while visible.
			if (c != null) {
				mPane.draw(c);
				holder.unlockCanvasAndPost(c);
			}
			// Removing before posting leaves at most one pending runner, so drawFrame calls from
			// the surface and visibility callbacks don't start parallel loops.
			mHandler.removeCallbacks(mDrawRunner);
			// A 40 ms delay gives about 25 frames per second.
			if (mVisible)
				mHandler.postDelayed(mDrawRunner, 40);
		}
	}
}
