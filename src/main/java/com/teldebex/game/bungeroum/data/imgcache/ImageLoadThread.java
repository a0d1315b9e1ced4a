package com.teldebex.game.bungeroum.data.imgcache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public class ImageLoadThread extends Thread
{
	private ImageDBBuffer mBuffer;
	private ImageSourceInterface mImageSrc = null;
	private Bitmap mBmp = null;
	
	public ImageLoadThread(ImageDBBuffer buffer, ImageSourceInterface is) 
	{
		mBuffer = buffer;
		mImageSrc = is;
	}

	@Override
	public void run() 
	{
		int useW = mImageSrc.getUseWidth();
		int useH = mImageSrc.getUseHeight();
		
		// look in the DB for a copy already scaled to the wanted size
		if (useW > 0)
		{
			mBmp = mBuffer.mIDB.getImageFromDBByWidth(mImageSrc.getID(), useW);
		}
		else if (useH > 0)
		{
			mBmp = mBuffer.mIDB.getImageFromDBByHeight(mImageSrc.getID(), useH);
		}
		
		if (mBmp == null)
		{
			// not in the DB, so the image source loads it
			Bitmap bmp = mImageSrc.load();

			// scale the loaded image and store it in the DB
			if (bmp != null)
			{
				int ww = mImageSrc.getUseWidth();
				int hh = mImageSrc.getUseHeight();
				
				// keep the aspect ratio when only one side is given
				if (ww == 0) {
					// Height only: for example, 400x300 at height 150 gives width 400*150/300 =
					// 200.
					ww = (int) ((bmp.getWidth() * hh) / (float)bmp.getHeight());
				}
				else if (hh == 0) {
					hh = (int) ((bmp.getHeight() * ww) / (float)bmp.getWidth());
				}
				
				// With both sides given, the result is exactly that size even if the ratio
				// differs.
				mBmp = Bitmap.createScaledBitmap(bmp, ww, hh, true);
				
				mBuffer.mIDB.saveImageToDB(mImageSrc.getID(), mBmp);
			}
		}
		
		mHandler.sendEmptyMessageDelayed(0, 1);
	}

	/**
	 * The handler is created along with the thread object, so it is bound to the caller's looper.
	 * imageLoadTaskAfter runs there, not on this worker.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// Loaded or found in the DB, the bitmap is buffered here, on the caller's looper.
			if (mBmp != null)
			{
				mBuffer.add(mImageSrc.getID(), mBmp);
			}
			mBuffer.imageLoadTaskAfter(mImageSrc);
		}
	};

}
