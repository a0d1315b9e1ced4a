/*
 * Registers one of the current user's own saved puzzles in the open gallery through a chain of
 * Parse steps started by the constructor. The constructor checks the maker and builds a thumbnail,
 * then asks the user to confirm. On yes, the file is checked and a loading indicator is shown. The
 * thumbnail, the puzzle file and then the gallery record are saved, each step started from the
 * previous step's success callback. A failing step ends in fail, which hides loading and shows the
 * error dialog.
 */
package com.teldebex.game.bungeroum.scene.diy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBun;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBunOpenGallery;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.scene.diymake.UserBunV1Header;
import com.teldebex.game.bungeroum.scene.diymake.UserBunV1Saver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ShareToCloud {
	/**
	 * Creation time in milliseconds, used as the base name of both uploaded files so they share
	 * one stamp.
	 */
	private long _time;
	
	private SceneDIY mScene;
	private ParseFile mPFBun;
	private ParseFile mPFThumb;
	private UserBun mUserBun;
	private File mBunFile;
	private UserBunV1Header mBunHeader;
	private Bitmap mThumbBmp = null;

	
	
	public ShareToCloud(SceneDIY scene, UserBun ub, File bunFile, UserBunV1Header header) {
		mScene = scene;
		_time = System.currentTimeMillis();
		mUserBun = ub;
		mBunFile = bunFile;
		mBunHeader = header;
		
		ParseUser maker = mUserBun.getMaker();

		// A puzzle with no maker counts as not the user's own.
		boolean isMine = maker != null && maker.getObjectId().equals(ParseUser.getCurrentUser().getObjectId());
		
		if(!isMine) {
			fail("자신이 만든 퍼즐이 아님");
			return;
		}

		// 썸네일 이미지를 우선 만들어야 함
		Bitmap thumb = null; 
		try {
			thumb = UserBunV1Saver.GetThumb(mBunFile, mBunHeader);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final int WLIM = 300;
		if(thumb != null) {
			// A thumbnail wider than WLIM is redrawn at width 300 with its aspect ratio kept; for
			// example, 600x400 gives scale 0.5 and 300x200.
			if(thumb.getWidth() > WLIM) {
				int ww = WLIM;
				float scale = (float)WLIM / thumb.getWidth(); 
				int hh = (int)(thumb.getHeight() * scale);
				// RGB_565 uses 2 bytes per pixel and has no alpha, which a JPEG cannot hold
				// anyway.
				mThumbBmp = Bitmap.createBitmap(ww, hh, Bitmap.Config.RGB_565);
				Canvas c = new Canvas(mThumbBmp);
				c.drawBitmap(thumb, null, new Rect(0, 0, ww, hh), null);
				// The source is recycled only once it has been copied; in the else branch it
				// becomes mThumbBmp and must stay alive until compression.
				thumb.recycle();
			} else {
				mThumbBmp = thumb;
			}
			run();
		} else {
			fail("썸네일 생성오류");
		}
	}
	
	private void success() {
		((SceneDIY)mScene).mMain.hideLoading(null);
		((SceneDIY)mScene).mMain.showMessageDialog(((SceneDIY)mScene).mMain.getString(R.string.userbun_opengallery_reg_success), null);
	}
	private void fail(String msg) {
		((SceneDIY)mScene).mMain.hideLoading(null);
		((SceneDIY)mScene).mMain.showMessageDialog(((SceneDIY)mScene).mMain.getString(R.string.userbun_opengallery_reg_error), null);
	}

	
	private void run() {
		alert();
	}
	
	private void alert() {
		ActionRes actionYes = new ActionRes() {
			@Override
			public void doAction() { checkMD5(); }
		};
		
		String message = mScene.getContext().getString(R.string.userbun_opengallery_reg_comment_coin__);
		// The placeholder tokens in the message are replaced by the registration fee, the gallery
		// list count and the maker's income percentage from mZConf.
		message = message.replace("xxx", "" + ((SceneDIY)mScene).mMain.mZConf.getOpenGalleryRegFee())
				.replace("yyy", "" + ((SceneDIY)mScene).mMain.mZConf.getOpenGalleryListCount())
				.replace("aaa", ((SceneDIY)mScene).mMain.mZConf.getUserBunMakerIncomePercentString());
		
		((SceneDIY)mScene).mMain.showYesNoAlert(message, actionYes, null);
	}
	
	private void checkMD5() {
		// This error dialog appears before showLoading, so nothing needs hiding on this path.
		if(!mUserBun.check(mBunFile)) {
			((SceneDIY)mScene).mMain.showMessageDialog(((SceneDIY)mScene).mMain.getString(R.string.userbun_opengallery_reg_error_md5), null);
			return;
		}

		((SceneDIY)mScene).mMain.showLoading(null);
		saveThumb();
	}

	private void saveThumb() {
		ByteArrayOutputStream blob = new ByteArrayOutputStream();
		// JPEG quality 30 keeps the thumbnail upload small.
		mThumbBmp.compress(Bitmap.CompressFormat.JPEG, 30, blob);
		
		mPFThumb = new ParseFile(_time + ".jpg", blob.toByteArray());
		mPFThumb.saveInBackground(new SaveCallback() {
			@Override
			public void done(ParseException e) {
				if(e == null) {
					saveSrcImage();
				} else {
					fail("썸네일 저장오류");
				}
			}
		});
	}
	private void saveSrcImage() {
		FileInputStream fis;
		try {
			fis = new FileInputStream(mBunFile);
		} catch (FileNotFoundException e1) {
			fail("원본 이미지 처리오류(FILE NOT FOUND)");
			return;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The buffer holds the whole file; bytes are collected in bos until read returns -1.
		byte[] buf = new byte[(int)mBunFile.length()];
		int readNum;
		try {
			while ( (readNum=fis.read( buf )) != -1) {
			    bos.write( buf,0,readNum );
			} 
		} catch (IOException e1) {
			try {
				fis.close();
			} catch (IOException e2) {
			}
			fail("원본 이미지 처리오류");
			return;
		}
		final byte[] bytes = bos.toByteArray();
		try {
			bos.close();
			fis.close();
		} catch (IOException e1) {
		}
		
		String fileName = _time + ".bun";
		mPFBun = new ParseFile(fileName, bytes); 
		mPFBun.saveInBackground(new SaveCallback() {
			@Override
			public void done(ParseException e) {
				if(e == null) {
					saveInfo();
				} else {
					fail("원본이미지 저장오류");
				}
			}
		});
	}

	private void saveInfo() {
		ActionSF asf = new ActionSF() {
			@Override
			public void afterSuccess() {
				((SceneDIY)mScene).mMain.resetCurrentCoin();
				success();
			}
			
			@Override
			public void afterFail(String errorMessage) {
				fail(errorMessage);
			}
		};
		// Both ParseFiles are saved by this point; the record refers to them along with the file
		// name, piece count and byte length.
		UserBunOpenGallery.UPLOAD_USER_BUN_At_NEW_GALLERY(mUserBun, mBunFile.getName(), mBunHeader.PIECE_COUNT, mBunFile.length(), mPFBun, mPFThumb, asf);
	}
}
