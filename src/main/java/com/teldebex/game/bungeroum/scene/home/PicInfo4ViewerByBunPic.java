/*
 * Adapts a gallery thumbnail into viewer info: the name and author come from the thumbnail's
 * picture, and the source file is "src" inside that picture's storage directory. The fallback
 * bitmap is the thumbnail image itself.
 */
package com.teldebex.game.bungeroum.scene.home;

import android.graphics.Bitmap;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.comps.picviewer.PicInfo4Viewer;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;

import java.io.File;

public class PicInfo4ViewerByBunPic extends PicInfo4Viewer {


	private PicThumb mThumb;
	
	public PicInfo4ViewerByBunPic(final MainActivity main, PicThumb thumb) {
		super(
			thumb.getPicName(), 
			// author
			thumb.mPic.getPicAuthor().getAuthorName(),
			main.mBData.mExternStorage, 
			thumb.mPic, 
			// as File
			new File(main.mBData.mExternStorage.getBaseDirByPic(thumb.mPic), "src")
		);
		mThumb = thumb;
	}
	
	@Override
	public Bitmap getEmergencyBitmap() {
		return mThumb.getThumb(null);
	}
}
