/*
 * Bundles the app's external storage folders and its inner map data, both built from one Context.
 * It answers whether a picture is ready to play: its puzzle data must be in the map and its images
 * must be in external storage. It also offers static helpers that compress a Bitmap into PNG or
 * JPEG bytes.
 */
package com.teldebex.game.bungeroum.data;

import android.content.Context;
import android.graphics.Bitmap;

import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWorkComplete;
import com.teldebex.game.bungeroum.data.map.InnerMapDatas;
import com.teldebex.game.bungeroum.scene.play.data.ImageResInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class BungeroumData {
	private Context mContext;

	public ExternStorage mExternStorage;
	public InnerMapDatas mMap;

	public BungeroumData(Context context) {
		mContext = context;
		mExternStorage = new ExternStorage(mContext);
		mMap = new InnerMapDatas(mContext);
	}
	
	public void cleanUp(ArrayList<BunWorkComplete> archive) {
		mMap.cleanUp(archive);
	}

	public boolean hasValidData(BunPic pic) {
		return mMap.hasPuzzleData(pic)
				&& ImageResInfo.HAS_IMAGES(mExternStorage, pic);
	}

	public Context getContext() {
		return mContext;
	}
	
	public void recycle() {
		mMap.recycle();
	}

	public static byte[] getByteArrayFromPNGBitmap(Bitmap bmp) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		return output.toByteArray();
	}

	/**
	 * JPEG at quality 90 is lossy, so these bytes are smaller than the PNG form but do not
	 * round-trip exactly; the thumbnail database stores its images this way.
	 */
	public static byte[] getByteArrayFromJPGBitmap(Bitmap bmp) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, output);
		return output.toByteArray();
	}
	

}
