package com.teldebex.game.bungeroum;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Start-up check of the heap the device grants the app. The puzzle pictures, their pieces and the
 * screen-sized buffers are large bitmaps; below MIN_MEMORY_CLASS megabytes they may fail to load.
 */
public class MemoryStatus {
	public static final int MIN_MEMORY_CLASS = 32;

	/**
	 * Warns with a dialog when the per-app heap limit is below MIN_MEMORY_CLASS MB; says nothing
	 * otherwise.
	 */
	public static void checkAndAlert(MainActivity main) {
		ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass = am.getMemoryClass();
		if (memoryClass < MIN_MEMORY_CLASS) {
			main.showMessageDialog("This device gives the game only " + memoryClass
					+ "MB of memory. Large pictures may fail to load or close the game.", null);
		}
	}
}
