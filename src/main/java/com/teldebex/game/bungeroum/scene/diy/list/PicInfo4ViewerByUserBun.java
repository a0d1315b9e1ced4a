/*
 * Adapts a user-made puzzle file to the picture viewer. Name, maker and layout come from the
 * PicInterface4UserBunAtViewer. getEmergencyBitmap gets the full image from the file through the
 * activity's shared image buffer. When that image source finishes loading, a callback asks the
 * main activity to refresh the UI.
 */
package com.teldebex.game.bungeroum.scene.diy.list;

import android.graphics.Bitmap;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.comps.picviewer.PicInfo4Viewer;
import com.teldebex.game.bungeroum.data.imgcache.ImageDBBuffer;
import com.teldebex.game.bungeroum.data.imgcache.ImageSourceFromUserBun;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;

import java.io.File;

public class PicInfo4ViewerByUserBun extends PicInfo4Viewer {
	private ImageDBBuffer mIDB ;
	private ImageSourceFromUserBun mIS ;
	
	public PicInfo4ViewerByUserBun(MainActivity aMain,
			File aUserBunSrc, PicInterface4UserBunAtViewer aRealInfo,
			File aThumbSrc) {
		super(aRealInfo.getBunName(),aRealInfo.getMakerID(), aMain.mBData.mExternStorage, aRealInfo , aThumbSrc ) ;
		
		mIDB = aMain.mImageBuf ;
		
		// Runs after the image source has loaded, so the newly available bitmap gets drawn.
		ActionRes ifLoadedAfter = new ActionRes() {
			@Override
			public void doAction() {
				mIDB.mMain.applyUIChanged() ;
			}
		} ;
		
		mIS = new ImageSourceFromUserBun(aMain, aUserBunSrc, ZFW.PANE_WIDTH, ifLoadedAfter) ;
	}

	@Override
	public Bitmap getEmergencyBitmap() {
		// The lookup is keyed by the image source built in the constructor from the puzzle file at
		// pane width.
		return mIDB.getImage(mIS);
	}

}
