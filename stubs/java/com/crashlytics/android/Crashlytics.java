// Stand-in for Crashlytics (no registry serves it; a crash reporter is not rebuilt).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
