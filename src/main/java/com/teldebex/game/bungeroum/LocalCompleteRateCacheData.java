/*
 * Keeps a completion rate for each work ID in memory and writes the whole table to a private
 * preferences string after each change. The constructor parses that string back into the table.
 * workStart marks an entry as pending and workEnd stores the final rate. getLocalCompleteRate
 * builds the work's map data only when no non-negative rate is cached. Every save raises
 * mDataChanged, which changedDataApplied clears before asking the activity to refresh its UI.
 */
package com.teldebex.game.bungeroum;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.teldebex.game.bungeroum.bungeroumparselib.BunWork;
import com.teldebex.game.bungeroum.data.map.AMapData;
import com.teldebex.game.bungeroum.scene.play.PlayDataForBunPic;
import com.teldebex.game.bungeroum.scene.play.data.BPDefaultSetting;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

public class LocalCompleteRateCacheData {
	public static final String PREF_KEY = "data";
	public static final String PREF_NAME = "__complete_rate_cache_";

	private MainActivity mMain;
	private Hashtable<String, Float> mRateByWorkID = new Hashtable<String, Float>();
	private Hashtable<String, Boolean> mBackupErrorByWorkID = new Hashtable<String, Boolean>();
	public boolean mDataChanged = false;

	public LocalCompleteRateCacheData(MainActivity main) {
		mMain = main;
		// Stored as "workId:rate," pairs
		SharedPreferences pref = main.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
		// A missing or empty string yields one empty token with no colon, so the table starts
		// empty.
		String[] tokens = pref.getString(PREF_KEY, "").split(",");
		for (int i = 0; i < tokens.length; i++) {
			String[] spls = tokens[i].trim().split(":");
			// Tokens without a rate part are skipped; for example, "w1:0.5" puts key w1 with 0.5f.
			if (spls.length > 1) {
				mRateByWorkID.put(spls[0], Float.parseFloat(spls[1]));
			}
		}
	}

	public boolean isDataChanged() {
		return mDataChanged;
	}

	public void changedDataApplied() {
		mDataChanged = false;
		mMain.applyUIChanged();
	}

	public void workStart(BunWork work) {
		// A negative rate marks the cached value as stale until the work ends
		mRateByWorkID.put(work.getObjectId(), -1f);
		save();
	}

	public void workEnd(BunWork work, float rate) {
		mRateByWorkID.put(work.getObjectId(), rate);
		save();
	}

	public float getLocalCompleteRate(BunWork work) {
		float rate;
		if (mRateByWorkID.containsKey(work.getObjectId())) {
			rate = mRateByWorkID.get(work.getObjectId());
			// A negative value, such as the -1 from workStart, falls through to recomputation.
			if (rate < 0)
				;
			else
				return rate;
		}
		// No valid cached rate: compute it from the stored map data
		PlayDataForBunPic pData = new PlayDataForBunPic(mMain, work);
		File srcFile = new File(mMain.mBData.mExternStorage.getBaseDirByPic(pData), "src");
		BPDefaultSetting setting = new BPDefaultSetting(mMain.mBData.mExternStorage, pData, srcFile, false);
		AMapData mapData = new AMapData(mMain, work.getPic(), setting);
		rate = (float) mapData.getCompleteRate();

		// The computed rate replaces any marker and is saved, so later calls return it without
		// rebuilding map data.
		mRateByWorkID.put(work.getObjectId(), rate);
		save();
		return rate;
	}

	private void save() {
		Enumeration<String> keys = mRateByWorkID.keys();
		// The full table is rewritten on each save, so {w1=0.5} becomes "w1:0.5,".
		StringBuffer buf = new StringBuffer();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			buf.append(key + ":" + mRateByWorkID.get(key) + ",");
		}
		SharedPreferences pref = mMain.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(PREF_KEY, buf.toString());
		editor.commit();
		mDataChanged = true;
	}

	public void recycleData() {
		// Keep only the entries of works that still exist
		Hashtable<String, Float> bak = mRateByWorkID;
		mRateByWorkID = new Hashtable<String, Float>();
		// Only IDs still in the works list carry over, and works with no cached entry are not
		// added.
		int N = mMain.mMyWorks.mMyWorks.size();
		for (int i = 0; i < N; i++) {
			String wid = mMain.mMyWorks.mMyWorks.get(i).getObjectId();
			if (bak.containsKey(wid))
				mRateByWorkID.put(wid, bak.get(wid));
		}
		save();
	}

}
