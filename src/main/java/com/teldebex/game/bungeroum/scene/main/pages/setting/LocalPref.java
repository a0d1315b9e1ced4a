/*
 * Keeps the sound and vibration on/off flags in the private "mainPref" preferences as a
 * process-wide singleton. The first getInstance call loads both flags, which default to true when
 * nothing is stored, and passes the sound flag to SoundFXManager. Each save method updates the
 * cached field and writes the new value through to storage. Saving the sound flag also updates
 * SoundFXManager.
 */
package com.teldebex.game.bungeroum.scene.main.pages.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;

public class LocalPref {
	private static LocalPref me = null;
	/**
	 * Only the context from the first call is used; later calls return the same instance and
	 * ignore their argument.
	 */
	public static LocalPref getInstance(Context context){
		if(me == null){
			me = new LocalPref(context);
		}
		return me;
	}
	private static final String PREF_NAME = "mainPref";
	private Context mContext = null;
	private boolean mUseSound;
	private boolean mUseVibe;
	private static final String PREF_KEY_USE_SOUND = "useSound";
	private static final String PREF_KEY_USE_VIBE = "useVibe";
	private LocalPref(Context context){
		mContext = context;
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		mUseSound = pref.getBoolean(PREF_KEY_USE_SOUND, true);
		mUseVibe = pref.getBoolean(PREF_KEY_USE_VIBE, true);
		// Global SoundManager
		SoundFXManager.getInstance(mContext).setOption(mUseSound);
	}
	public boolean isUseSound(){ return mUseSound; }
	public void saveUseSound(boolean useSound){
		mUseSound = useSound;
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(PREF_KEY_USE_SOUND, useSound);
		// commit writes to storage before it returns, so the stored value matches the cached field
		// once this method finishes.
		editor.commit();
		SoundFXManager sound = SoundFXManager.getInstance(mContext);
		sound.setOption(useSound);
		
	}
	public boolean isUseVibe(){ return mUseVibe; }
	public void saveUseVibe(boolean useVibe){
		mUseVibe = useVibe;
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(PREF_KEY_USE_VIBE, useVibe);
		// The vibration flag is only stored here; no other component is told about the change.
		editor.commit();
	}

}
