package com.teldebex.game.bungeroum;

import android.Manifest;
import android.os.Environment;

import com.parse.ParseTestHelper;

import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part before BUNGEROUMApplication starts: Android grants the manifest's permissions at
 * install, its external storage is mounted, and each Robolectric application starts Parse afresh.
 */
public class InstalledApplication extends BUNGEROUMApplication {
	@Override
	public void onCreate() {
		shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ParseTestHelper.reset();
		super.onCreate();
	}
}
