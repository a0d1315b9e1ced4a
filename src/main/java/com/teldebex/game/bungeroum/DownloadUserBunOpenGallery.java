/*
 * Downloads a UserBunOpenGallery file after asking the user, and shows the file size first when it
 * is over 1 MB. Constructing the object starts the prompt at once. proc then runs
 * UserBunOpenGalleryDownloadTask, with loading shown until the task reports failure or completion.
 */
package com.teldebex.game.bungeroum;

import com.teldebex.game.bungeroum.bungeroumparselib.UserBunOpenGallery;
import com.teldebex.game.bungeroum.data.download.UserBunOpenGalleryDownloadTask;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;

import java.io.File;

public class DownloadUserBunOpenGallery {

	private MainActivity mMain;
	private UserBunOpenGallery mOGData;
	
	public DownloadUserBunOpenGallery(MainActivity main, UserBunOpenGallery ogData) {
		this.mMain = main;
		this.mOGData = ogData;
		download();
	}
	
	private void download() {
		ActionRes actionYes = new ActionRes() {
			
			@Override
			public void doAction() {
				proc();
			}
		};
		

		long filesize = mOGData.getFileSize();
		// Same size rule as picture downloads: over 1,048,576 bytes, the size is shown rounded to
		// two decimals, for example "2.38MB".
		float mb = filesize / 1024.0f / 1024.0f;
		
		String msg;
		
		// 다운로드 받기전에 1mb 이상이면 크기를 알리고 물어보고 진행
		if( mb > 1.0f ) {
			String sizeStr = Math.round((mb * 100.0f)) / 100.0f + "MB";
			msg = mMain.getString(R.string.alert_download_network).replace("000", sizeStr);
		}
		else {
			msg = mMain.getString(R.string.alert_download_question);
		}
		mMain.showYesNoAlert(msg, actionYes, null);
	}
	
	private void proc() {
		
		mMain.showLoading(null);
		
		UserBunOpenGalleryDownloadTask.UserBunOpenGalleryDownloadTaskInterface iface = new UserBunOpenGalleryDownloadTask.UserBunOpenGalleryDownloadTaskInterface() {
			
			@Override
			public void reportFileDownload(long total, long now) {
			}
			
			@Override
			public File getFileBaseDir() {
				// The task is given this directory as the base for the downloaded file.
				return mMain.mBData.mExternStorage.getMyBungeroumBaseDir();
			}
			
			@Override
			public void failDownload() {
				mMain.hideLoading(null);
				mMain.showMessageDialog(mMain.getString(R.string.userbun_opengallery_download_fail), null);
			}
			
			@Override
			public void completeFileDownload(File srcFile) {
				mMain.hideLoading(null);
				
				// The success message puts the saved file's absolute path in place of xxx, and the
				// first button opens the DIY screen.
				String msg = mMain.getString(R.string.userbun_opengallery_download_success).replace("xxx", srcFile.getAbsolutePath());
				mMain.showYesNoAlert(msg, mMain.getString(R.string.tag_check_list), new ActionRes() {
					
					@Override
					public void doAction() {
						// 분양물 리스트 화면으로 이동
						mMain.toDIY(false);
					}
				}, mMain.getString(R.string.tag_download_yet), null);
				
			}
		};
		
		new UserBunOpenGalleryDownloadTask(iface).execute(mOGData);
	}
	
}
