// Stand-in for Fabric (no registry serves Fabric; a crash reporter is not rebuilt).
// with() reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
	public static void with(Context context, Kit... kits) {
	}
}
