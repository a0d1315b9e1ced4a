/*
 * Stores and loads one preview bitmap per play, as a file named previewCache in a preview
 * subdirectory of the play's storage directory. Saves go through SavePreviewImageDirect, either on
 * a fresh thread for each call or on the caller's thread. Loads return null when no file exists.
 * The directory is found either from a PicInterface or from a Parse user and play ID.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan;

import android.graphics.Bitmap;

import com.parse.ParseUser;
import com.teldebex.game.bungeroum.bungeroumparselib.PicInterface;
import com.teldebex.game.bungeroum.data.ExternStorage;
import com.teldebex.game.bungeroum.data.pic.loader.SourceSplitter;
import com.teldebex.game.bungeroum.scene.play.PlayData;
import com.teldebex.game.bungeroum.scene.play.data.ImageResInfo;

import java.io.File;

public class JPPanPreviewCacheFileLib2 {

	/**
	 * Preview cache file name inside the "preview" directory.
	 */
	private static final String PREVIEW_FILE = "previewCache";
	
	// ==================================================
	
	public static void SAVE_PREVIEW_IMAGE(ExternStorage storage, PlayData pData, Bitmap bmp){
		// Returns at once; each call starts its own thread that is never joined, so the caller
		// gets no result or error from the write.
		new SavePreviewImageThread(storage, pData, bmp).start();
	}
	private static class SavePreviewImageThread extends Thread{
		private ExternStorage mStorage; 
		private PlayData mPlayData; 
		private Bitmap mBmp;
		public SavePreviewImageThread(ExternStorage storage, PlayData pData, Bitmap bmp) {
			mStorage = storage;
			mPlayData = pData;
			mBmp = bmp;
		}
		@Override
		public void run() {
			SavePreviewImageDirect(mStorage, mPlayData, mBmp);
		}
	}
	public static Bitmap GET_PREVIEW_IMAGE(ExternStorage storage, PicInterface pic){
		File parentDir = getPreviewDir(storage, pic);
		Bitmap originBmp = null;
		File file = new File(parentDir, PREVIEW_FILE);
		if (file.exists()){
			originBmp = ImageResInfo.LOAD_BITAMP_FROM_SDCARD(storage, file , true, -1);
		}else {
			// check prev
			File oldFile = new File(parentDir, PREVIEW_FILE+".png");
			// A file saved under the name previewCache.png is renamed to the current name, then
			// this method calls itself so the renamed file loads through the first branch.
			if (oldFile.exists() ){
				oldFile.renameTo(file);
				return GET_PREVIEW_IMAGE(storage, pic); // recurr 
			}
		}
		return originBmp;
	}
	
	public static boolean HAS_PREVIEW_IMAGE(ExternStorage storage, ParseUser user, String playID){
		
		// Looking up the directory creates it if it is missing, so even this check can leave an
		// empty preview directory behind.
		File parentDir = getPreviewDir(storage, user, playID);
		File file = new File(parentDir, PREVIEW_FILE);
		return file.exists();
	}
	
	public static Bitmap GET_PREVIEW_IMAGE(ExternStorage storage, ParseUser user, String playID) {
		Bitmap originBmp = null;
		File parentDir = getPreviewDir(storage, user, playID);
		File file = new File(parentDir, PREVIEW_FILE);
		if (file.exists()) {
			originBmp = ImageResInfo.LOAD_BITAMP_FROM_SDCARD(storage, file, true, -1);
		}
		return originBmp;
	}
	
	// ==================================================
	
	private static File getPreviewDir(ExternStorage storage, PicInterface pic) {
		File baseDir = storage.getBaseDirByPic(pic);
		File previewDir = new File(baseDir, "preview");
		if (!previewDir.exists()) {
			previewDir.mkdirs();
		}
		return previewDir;
	}
	
	private static File getPreviewDir(ExternStorage storage, ParseUser user, String playID) {
		File baseDir = storage.getBaseDirByPic(user, playID);
		File previewDir = new File(baseDir, "preview");
		if (!previewDir.exists()) {
			previewDir.mkdirs();
		}
		return previewDir;
	}
	
	// ==================================================
	public static void SavePreviewImageDirect(ExternStorage storage, PlayData pData, Bitmap bmp){

		// PlayData is passed to the PicInterface overload, so saves use the same directory as the
		// first GET_PREVIEW_IMAGE.
		File parentDir = getPreviewDir(storage, pData);
		File file = new File(parentDir, PREVIEW_FILE);
		SourceSplitter.SAVE_IMAGE(bmp, file, true);
	} 
}
