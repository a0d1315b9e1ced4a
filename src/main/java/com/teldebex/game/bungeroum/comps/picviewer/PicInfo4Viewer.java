/*
 * Carries what the viewer needs about one picture: its name and author for the overlay, a
 * BPDefaultSetting built from the storage, image info and file, and a fallback bitmap that
 * subclasses supply when no scaled image is returned.
 */
package com.teldebex.game.bungeroum.comps.picviewer;

import android.graphics.Bitmap;

import com.teldebex.game.bungeroum.bungeroumparselib.PicInterface;
import com.teldebex.game.bungeroum.data.ExternStorage;
import com.teldebex.game.bungeroum.scene.play.data.BPDefaultSetting;

import java.io.File;

public abstract class PicInfo4Viewer
{
	public final String mPicName, mPicAuthorName;
	public final BPDefaultSetting mSetting;
	
	public PicInfo4Viewer(String picName, String picAuthorName, ExternStorage exStore, PicInterface imageInfo, File file)
	{
		mPicName = picName;
		mPicAuthorName = picAuthorName;
		mSetting = new BPDefaultSetting(exStore, imageInfo, file);
	}
	
	public abstract Bitmap getEmergencyBitmap();

}
