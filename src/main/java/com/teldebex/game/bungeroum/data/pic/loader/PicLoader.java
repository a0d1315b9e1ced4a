/*
 * Drives the loading of one picture. The constructor makes the picture's storage directory and
 * starts the map image download. The resulting map bitmap is stored via mData.mMap.initPicDB, then
 * the source image is downloaded and a preview is written beside it. Each stage starts the next
 * from a callback, only the final success reaches the completion action passed in, and failures go
 * to fail().
 */
package com.teldebex.game.bungeroum.data.pic.loader;

import android.graphics.Bitmap;

import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.data.BungeroumData;
import com.teldebex.game.bungeroum.data.ExternStorage;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;

import java.io.File;

/**
 * 이미지 다운로드 및 분석후 DB에 삽입한다.
 * 
 */

public class PicLoader {

	protected File mBaseDir;
	private BungeroumData mData;
	private BunPic mPic;
	private ActionRes mCompleteAfterAction;
	
	public PicLoader(BungeroumData bData, BunPic pic, ActionRes completeAction) {
		this.mData = bData;
		this.mPic = pic;
		this.mCompleteAfterAction = completeAction;

		// 파일을 저장할 디렉토리를 생성한다
		this.mBaseDir = this.getExternStorage().getBaseDirByPic(pic);
		// The directory must exist before the download task and SourceSplitter write the src and
		// thumb files into it.
		if (!mBaseDir.exists()) {
			mBaseDir.mkdirs();
		}

		// 퍼즐 테이블을 만들기 위한 png 파일을 다운로드 한다
		new PicLoaderTaskMap(this).execute(mPic);
	}

	public ExternStorage getExternStorage() {
		return this.mData.mExternStorage;
	}

	// mapPng 파일을 다운로드한 후의 액션
	protected void completeMapImageDownload(Bitmap mapBmp) {
		// Runs after initPicDB finishes and moves on to the source image stage.
		ActionRes action = new ActionRes() {
			@Override
			public void doAction() {
				completeMapToDB();
			}
		};
		mData.mMap.initPicDB(mPic, mapBmp, action);
	}

	public void completeMapToDB() {
		PicLoaderTaskSourceFile.PicLoaderTaskSourceFileInterface iface = new PicLoaderTaskSourceFile.PicLoaderTaskSourceFileInterface() {
			@Override public void failDownload() { fail(); }
			@Override public File getSouceImageBaseDir() { return mBaseDir; }
			@Override public void reportSourceImageDownload(long totalLen, long downLen) {}
			// SourceSplitter does its work inside its constructor, so one of the two actions below
			// runs before this callback returns.
			@Override public void completeSourceImageDownload(final File srcFile) {
				ActionRes actionSuccess = new ActionRes() {
					@Override public void doAction() { completeSourceImageSplit(); }
				};
				ActionRes actionFail = new ActionRes() {
					@Override public void doAction() { fail(); }
				};
				new SourceSplitter(mBaseDir, mPic, srcFile, actionSuccess, actionFail);
			}
		};
		new PicLoaderTaskSourceFile(iface).execute(mPic);
	}
	protected void reportSourceImageSplit(long totalLen, long downLen) { }
	protected void completeSourceImageSplit() {
		completeAll();
	}
	
	protected void completeAll() { mCompleteAfterAction.doAction(); }
	/**
	 * Does nothing in this class, so a failure ends the chain without calling the completion
	 * action.
	 */
	protected void fail() { }
}
