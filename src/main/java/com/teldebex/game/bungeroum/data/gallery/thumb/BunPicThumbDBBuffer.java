/*
 * Caches thumbnail bitmaps in memory, keyed by picture ID plus requested size, and loads missing
 * ones with at most one background thread at a time. A miss returns the placeholder at once. When
 * the load finishes, the UI is asked to redraw so the next get finds the bitmap, and the cache is
 * trimmed to SIZE entries by evicting the least recently used.
 */
package com.teldebex.game.bungeroum.data.gallery.thumb;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.teldebex.game.bungeroum.data.gallery.PicThumb;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class BunPicThumbDBBuffer {
	private static final int SIZE = 40;
	protected BunPicThumbDB mTDB;
	private Hashtable<String, Bitmap> mHashBitmapByPicID;
	/**
	 * Holds keys in use order, oldest first; get moves a hit to the end and trimming removes from
	 * the front.
	 */
	private ArrayList<String> mPicIDStack;
	private BunPicThumbImageLoadThread mCurrentThread = null;
	String _picID;

	protected BunPicThumbDBBuffer(BunPicThumbDB db) {
		mTDB = db;
		mHashBitmapByPicID = new Hashtable<String, Bitmap>();
		mPicIDStack = new ArrayList<String>();
	}

	public synchronized void recycle() {
		Iterator<Bitmap> bmps = mHashBitmapByPicID.values().iterator();
		while( bmps.hasNext() ) {
			bmps.next().recycle();
		}
		mHashBitmapByPicID.clear();
		mPicIDStack.clear();
	}

	public void setEmpty() {
		setCapacity(0);
	}
	
	private synchronized void setCapacity(int n) {
		while( mPicIDStack.size() > n ) {
			String picID = mPicIDStack.remove(0);
			if( mHashBitmapByPicID.containsKey(picID) ) {
				mHashBitmapByPicID.remove(picID).recycle();
			}
		}
	}

	public void add(PicThumb thumb, Bitmap bmp, int width, int height) {
		Bitmap sizedBitmap;
		// The cache always gets a bitmap of its own. createScaledBitmap can return the source when
		// the size already matches, so a copy is made in that case, and unsized requests are drawn
		// into a new RGB_565 bitmap; the loader can then recycle its source.
		if( width > 0 && height > 0 ) {
			sizedBitmap = Bitmap.createScaledBitmap(bmp, width, height, true);
			if( sizedBitmap == bmp ) {
				sizedBitmap = bmp.copy(Bitmap.Config.ARGB_8888, false);
			}
		} else {
			sizedBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.RGB_565);
			Canvas can = new Canvas(sizedBitmap);
			can.drawBitmap(bmp, 0, 0, null);
		}
		synchronized( this ) {
			_picID = makeBufferPicID(thumb, width, height);
			mHashBitmapByPicID.put(_picID, sizedBitmap);
			mPicIDStack.add(_picID);
		}
	}
	
	private String makeBufferPicID(PicThumb thumb, int width, int height) {
		// For example, picture abc at 120x90 gives abc_120x90, and an unscaled request gives
		// abc_0x0.
		return thumb.getPicID()+"_"+width+"x"+height;
	}
	
	public synchronized Bitmap get(PicThumb thumb, int width, int height) {
		_picID = makeBufferPicID(thumb, width, height);
		Bitmap bitmap;
		if( mHashBitmapByPicID.containsKey(_picID) ) {
			mPicIDStack.remove(_picID);
			mPicIDStack.add(_picID);
			bitmap = mHashBitmapByPicID.get(_picID);
		}
		else {
			// While a load runs, other misses start nothing and keep getting the placeholder until
			// a later redraw asks again.
			if( mCurrentThread == null ) {
				mCurrentThread = new BunPicThumbImageLoadThread(this, thumb, width, height);
				mCurrentThread.start();
			}
			bitmap = mTDB.mNullThumb;
		}
		return bitmap;
	}

	public void thumbImageLoadTaskAfter() {
		mCurrentThread = null;
		mTDB.mZFW.applyUIChanged();
		setCapacity(SIZE);
	}

}
