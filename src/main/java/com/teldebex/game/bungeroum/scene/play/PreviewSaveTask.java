/*
 * Saves the preview bitmap for a play data off the UI thread and then runs a follow-up action.
 * doInBackground writes the image through JPPanPreviewCacheFileLib2, and onPostExecute fires the
 * action given at construction.
 */
package com.teldebex.game.bungeroum.scene.play;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.teldebex.game.bungeroum.data.ExternStorage;
import com.teldebex.game.bungeroum.data.pic.loader.PicLoader;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.JPPanPreviewCacheFileLib2;

public class PreviewSaveTask extends AsyncTask<Void , Void, Void>{

	private ExternStorage mStorage;
	private ActionRes mActionAfterSave;
	
	private PlayData mPlayData;
	private Bitmap mBmp;
	@SuppressWarnings("unused")
	private PicLoader mLoader;
	
	public PreviewSaveTask(ExternStorage storage, PlayData pData, Bitmap bmp, ActionRes actionAfterSave){
		this.mStorage = storage;
		this.mPlayData = pData;
		this.mBmp = bmp;
		this.mActionAfterSave = actionAfterSave;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		JPPanPreviewCacheFileLib2.SavePreviewImageDirect(mStorage, mPlayData, mBmp);
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// AsyncTask calls this on the UI thread only after the background save returns, so the
		// action can touch UI state.
		mActionAfterSave.doAction();
	}	


	
}
