/*
 * Works out where the app keeps files on external storage: a folder named after the package, which
 * holds run data and the gallery database, and a shared Bungeroums folder. Both fields stay null
 * when external storage is not mounted. Per-picture run-data folders are named from a user's
 * object ID and the picture's ID.
 */
package com.teldebex.game.bungeroum.data;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.parse.ParseUser;
import com.teldebex.game.bungeroum.bungeroumparselib.PicInterface;

import java.io.File;

public class ExternStorage	{
	public File mBaseDir;
	public File mMyBungeroumBaseDir;
	private Context mContext;

	@SuppressWarnings("deprecation")
	public ExternStorage(Context context) {
		mContext = context;
		final String ess = Environment.getExternalStorageState();
		mMyBungeroumBaseDir = null;
		if( ess.equals(Environment.MEDIA_MOUNTED)) {
			String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			mBaseDir = new File(sdCardPath, context.getPackageName());
			// Files in the app's external cache directory are moved into the package folder only
			// on the run that creates that folder, so they are carried over once.
			if( !mBaseDir.exists() ) {
				mBaseDir.mkdirs();
				
				//이 디렉토리 파일 이름을 변경함.
				File deprecatedBaseDir = context.getExternalCacheDir();
				File[] files = deprecatedBaseDir.listFiles();
				for( int i = 0 ; i < files.length ; i++ ) {
					Log.i("XXXXXXXXXXXX", files[i].getAbsolutePath());
					files[i].renameTo(new File(mBaseDir, files[i].getName()));
				}
			}
			
			
			mMyBungeroumBaseDir = new File(sdCardPath, "Bungeroums");
			if( !mMyBungeroumBaseDir.exists() ) {
				mMyBungeroumBaseDir.mkdirs();
			}

		}
	}
	
	public File getMyBungeroumBaseDir() {
		return mMyBungeroumBaseDir;
	}
	
	public File getBaseDirByPic(PicInterface pi) {
		File runDataDir = new File(mBaseDir, "runData");
		if( !runDataDir.exists() ) {
			runDataDir.mkdirs();
		}
		
		// Creates runData/<userObjectId>_<playID> when it is missing, which needs a logged-in
		// current user.
		File baseDir = new File(runDataDir, ParseUser.getCurrentUser().getObjectId() + "_" + pi.getPlayID());
		if( !baseDir.exists() ) {
			baseDir.mkdirs();
		}
		return baseDir;
	}

	/**
	 * Unlike the other overload, this only looks the folder up and returns null instead of
	 * creating anything.
	 */
	public File getBaseDirByPic(ParseUser pu, String picParseID) {
		File runDataDir = new File(mBaseDir, "runData");
		if( !runDataDir.exists() ) {
			return null;
		}
		
		File baseDir = new File(runDataDir, pu.getObjectId() + "_" + picParseID);
		if( !baseDir.exists() ) {
			return null;
		}
		return baseDir;
	}

	public Context getContext() {
		return mContext;
	}
}
