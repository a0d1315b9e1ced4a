/*
 * Loads one thumbnail off the UI thread, first from the thumbnail database and otherwise from two
 * URLs tried in order. A fetched image is saved to the database, and a sized copy is put in the
 * buffer. The thread then posts to a Handler bound to the thread that created it, which tells the
 * buffer the load is done and recycles the loaded bitmap.
 */
package com.teldebex.game.bungeroum.data.gallery.thumb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.teldebex.game.bungeroum.data.gallery.PicThumb;

import java.io.InputStream;
import java.net.URL;

public class BunPicThumbImageLoadThread extends Thread {
	private BunPicThumbDBBuffer mBuffer;
	private PicThumb mThumb = null;
	private Bitmap mBmp = null;
	private Handler mHandler;
	private int mImgWidth;
	private int mImgHeight;

	public BunPicThumbImageLoadThread(BunPicThumbDBBuffer buffer, PicThumb thumb, int width, int height) {
		// Created in the constructor so that the Handler binds to the calling thread's Looper
		// rather than to this worker thread.
		mHandler = new Handler() {
			@Override
            public void handleMessage(Message msg){
				mBuffer.thumbImageLoadTaskAfter();
				if( mBmp != null ) {
					mBmp.recycle();
				}
			}
		};
		mBuffer = buffer;
		mThumb = thumb;
		mImgWidth = width;
		mImgHeight = height;
	}

	@Override
	public void run() {
		mBmp = mBuffer.mTDB.getThumbFromDB(mThumb);
		if( mBmp == null ) {
			String[] urls = {"http://imgs.picstore.example/pics/thumbs/" + mThumb.mPic.getObjectId() + ".jpg", mThumb.getThumbUrl()};
			for( String url : urls ) {
    			InputStream in;
    			try {
	    			in = new URL(url).openStream();
	    			try {
	    				mBmp = BitmapFactory.decodeStream(in);
	    			} finally {
	    				in.close();
	    			}
	    		} catch (Exception e) {}
				// If decoding fails for both URLs nothing is stored, but the finishing message is
				// still sent, so the buffer can start another load.
				if( mBmp != null ) {
					mBuffer.mTDB.saveThumbToDB(mThumb, mBmp);
					mBuffer.add(mThumb, mBmp, mImgWidth, mImgHeight);
					break;
				}
			}
			
		} else {
			mBuffer.add(mThumb, mBmp, mImgWidth, mImgHeight);
		}
		/*
		 * 스레드가 끝나고 등록된 리스너에게 끝났음을 알려야 한다.
		 */
		mHandler.sendEmptyMessageDelayed(0, 1);
	}
	
}
