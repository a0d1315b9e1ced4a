/*
 * Plays the game's short sound effects through one shared SoundPool, staying silent while the
 * sound option is off. The single instance is reachable only through getInstance, which first
 * loads any effect not yet loaded, so every play method runs after a load has been requested.
 */
package com.teldebex.game.bungeroum.framework.libs;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.teldebex.game.bungeroum.R;

public class SoundFXManager {
	private static SoundFXManager _Instance = new SoundFXManager();
	public static SoundFXManager getInstance(Context context) {
		_Instance.Prepare(context);
		return _Instance;
	}
	
	private boolean mUseSound = true;
	public void setOption(boolean useSound) {
		mUseSound = useSound;
	}

	/**
	 * Four simultaneous streams on the music stream; _STREAM_COUNT is a compile-time constant, so
	 * using it above its declaration still yields 4.
	 */
	private SoundPool _SoundPool = new SoundPool(_STREAM_COUNT, AudioManager.STREAM_MUSIC, 0);
	private static final float SOUND_VOLUMN = 1.0f;

	private static final int _STREAM_COUNT = 4; 
	/**
	 * -1 marks an effect not yet loaded; Prepare replaces it with the SoundPool id, so repeated
	 * getInstance calls load each file only once.
	 */
	private int mClick = -1;
	private int mPang = -1;
	private int mDRRK = -1;
	private int mItemBomb = -1;
	private int mItemApply = -1;
	private SoundFXManager() {}
	
	private void Prepare(Context context) {
		if (mClick < 0) mClick = _SoundPool.load(context, R.raw.touch, 1);
		if (mPang < 0) mPang = _SoundPool.load(context, R.raw.pang, 1);
		if (mDRRK < 0) mDRRK = _SoundPool.load(context, R.raw.drrk, 1);
		if (mItemBomb < 0) mItemBomb = _SoundPool.load(context, R.raw.item_bomb, 1);
		if (mItemApply < 0) mItemApply = _SoundPool.load(context, R.raw.item_sound, 1);

	}

	public void click() {
		play(mClick, SOUND_VOLUMN, SOUND_VOLUMN, 0, 0, 1.0f);
	}
	public void pang() {
		play(mPang, SOUND_VOLUMN, SOUND_VOLUMN, 0, 0, 1.0f);
	}
	public void drrk() {
		play(mDRRK, SOUND_VOLUMN, SOUND_VOLUMN, 0, 0, 1.0f);
	}
	public void itemBomb() {
		play(mItemBomb, SOUND_VOLUMN, SOUND_VOLUMN, 0, 0, 1.0f);
	}
	public void itemApply() {
		play(mItemApply, SOUND_VOLUMN, SOUND_VOLUMN, 0, 0, 1.0f);
	}

	private void play(final int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
		if (mUseSound) {
			// Priority 0, loop 0 plays once, and rate 1.0 is normal speed.
			_SoundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
		}
	}
}
