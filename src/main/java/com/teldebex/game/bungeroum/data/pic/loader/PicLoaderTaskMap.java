package com.teldebex.game.bungeroum.data.pic.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

// 퍼즐 테이블을 만들기 위한 map png 파일을 다운로드한다 (한 셀에 한 픽셀)

public class PicLoaderTaskMap extends AsyncTask<BunPic, Void, Bitmap>
{
	private PicLoader mLoader;
	public PicLoaderTaskMap(PicLoader loader) {
		this.mLoader = loader;
	}

	@Override
	protected Bitmap doInBackground(BunPic... picParam) {
		// Only the first argument is used.
		final BunPic pic = picParam[0];
		Bitmap bmp = null;
		try {
			URL url = new URL(pic.getFileMapUrl());
			URLConnection conexion = url.openConnection();
			conexion.connect();
			InputStream input = new BufferedInputStream(conexion.getInputStream());
			// MapToDB reads each pixel as a piece id, so the colours must come back exactly.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inScaled = false;
			bmp = BitmapFactory.decodeStream(input, null, options);
			input.close();
		} catch (IOException ioEx) {
			bmp = null;
		}
		// A null result is what onPostExecute turns into fail.
		return bmp;
	}

	@Override
	protected void onPostExecute(Bitmap mapBmp) {
		if (mapBmp != null) {
			mLoader.completeMapImageDownload(mapBmp);
		} else {
			mLoader.fail(); // 다운로드 실패 리포트
		}
	}
}
