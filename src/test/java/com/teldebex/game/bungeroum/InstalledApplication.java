package com.teldebex.game.bungeroum;

import android.Manifest;

import com.parse.ParseTestHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part before BUNGEROUMApplication starts: Android grants the manifest's permissions at
 * install, and each Robolectric application starts Parse afresh.
 */
public class InstalledApplication extends BUNGEROUMApplication {
	@Override
	public void onCreate() {
		shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		ParseTestHelper.reset();
		super.onCreate();
	}
}
