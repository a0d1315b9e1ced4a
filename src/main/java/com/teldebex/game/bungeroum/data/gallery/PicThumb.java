/*
 * Describes one picture's thumbnail: its display size, the ID and name used to key it, and a
 * pass-through that fetches its bitmap from the thumbnail database's cache.
 */
package com.teldebex.game.bungeroum.data.gallery;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.data.gallery.thumb.BunPicThumbDB;
import com.teldebex.game.bungeroum.framework.ZFW;

public class PicThumb {
	
	public static final int THUMB_HEIGHT = (int) (ZFW.PANE_WIDTH * 0.25f);
	public final int mThumbWidth;
	public final int mThumbHeight;
	
	private BunPicThumbDB mTDB;
	public BunPic mPic;

	private String mPicID;
	private String mThumbName;
	
	public PicThumb(BunPicThumbDB db, BunPic pic) {
		mTDB = db;
		mPic = pic;

		mPicID = pic.getObjectId();
		mThumbName = pic.getFileThumb().getName();

		int ww = mPic.getImageWidth();
		int hh = mPic.getImageHeight();
		// Width is scaled to keep the aspect ratio at the shared height; with a THUMB_HEIGHT of
		// 180, an 800x600 image gives 800 * 0.3 = 240 wide.
		ww = (int) (ww * ((float)THUMB_HEIGHT / hh));
		hh = THUMB_HEIGHT;
		
		mThumbWidth = ww;
		mThumbHeight = hh;
	}

	public void hasRealImage() {
	}

	public void recycle() {
	}

	public String getPicName() {
		return mPic.getPicName();
	}
	
	public Bitmap getThumb(Rect rect) {
		// A null rect asks for the unscaled thumbnail, which the buffer caches under a 0x0 size.
		if( rect == null ) {
			return mTDB.getThumbBitmap(this, 0, 0);
		}
		else {
			return mTDB.getThumbBitmap(this, rect.width(), rect.height());
		}
	}

	public String getPicID() {
		return mPicID;
	}

	public String getThumbName() {
		return mThumbName;
	}

	public String getThumbUrl() {
		return mPic.getFileThumb().getUrl();
	}
}
