// Stand-in for Fabric (no registry serves Fabric; a crash reporter is not rebuilt).
// with() keeps the kits it is given and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
	private static Fabric sInstance;
	private final Kit[] mKits;

	private Fabric(Kit[] kits) {
		mKits = kits;
	}

	public static Fabric with(Context context, Kit... kits) {
		if (sInstance == null) {
			sInstance = new Fabric(kits);
		}
		return sInstance;
	}
}
