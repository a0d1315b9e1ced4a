// Stand-in for AdMob's banner view (no registry serves AdMob; an ad service is not rebuilt).
// A plain View that shows nothing; MainActivity sizes the pane it sits in.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdRequest request) {
	}
}
