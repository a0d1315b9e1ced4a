/*
 * A single shared buffer returns cached bitmaps for image sources and hands back a 1x1 placeholder
 * while a missing image loads on an ImageLoadThread. getImage looks in the CacheTable by width, or
 * else by height. On a miss it starts a load unless one is already running. When the load
 * finishes, the thread calls add and then imageLoadTaskAfter, which clears the running thread and
 * runs the source's completion action so the caller can ask again.
 */
package com.teldebex.game.bungeroum.data.imgcache;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.teldebex.game.bungeroum.MainActivity;

public class ImageDBBuffer 
{
	private static ImageDBBuffer me = null;
	public static ImageDBBuffer getInstance(MainActivity main)
	{
		// The argument is used only when the instance is first built; later calls ignore it.
		if (me == null) me = new ImageDBBuffer(main);
		
		return me;
	}
	public static void recycleInstance()
	{
		if (me != null) 
		{
			me.recycle();
			// Clearing the reference makes the next getInstance build a new database, table and
			// placeholder.
			me = null;
		}
	}

	private CacheTable mTable;

	public MainActivity mMain;
    
    protected ImageDB mIDB;
    
    private final Bitmap mNullThumb;
    
    private ImageLoadThread mCurrentThread = null;
	
	private ImageDBBuffer(MainActivity main)
	{
		mMain = main;
    	mIDB = new ImageDB(main, main.mBData.mExternStorage);
    	mTable = new CacheTable();
    	mNullThumb = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
    	Canvas c = new Canvas(mNullThumb);
    	c.drawColor((255 & 0xFF) << 24 | (178 & 0xFF) << 16 | (175 & 0xFF) << 8 | (148 & 0xFF));
    	// The second fill blends a translucent white over the first colour; RGB_565 has no alpha,
    	// so the placeholder stays opaque.
    	c.drawColor((85 & 0xFF) << 24 | (255 & 0xFF) << 16 | (255 & 0xFF) << 8 | (255 & 0xFF));
	}
	private void recycle()
	{
		mNullThumb.recycle();
		mTable.recycle();
	}

	public void setEmpty()
	{
		mTable.clear();
	}
	
	protected void add(String imageID, Bitmap bmp)
	{
		mTable.add(imageID, bmp);
	}

	public Bitmap getImage(ImageSourceInterface imageSrc)
	{
		Bitmap bmp;

		// Width has priority; a source that gives both sizes is looked up by width only.
		if (imageSrc.getUseWidth() > 0)
		{
			bmp = mTable.getByWidth(imageSrc.getID(), imageSrc.getUseWidth());
		}
		else if (imageSrc.getUseHeight() > 0)
		{
			bmp = mTable.getByHeight(imageSrc.getID(), imageSrc.getUseHeight());
		}
		else
		{
			// With neither size positive, nothing is loaded and the placeholder is returned every
			// time.
			return mNullThumb;
		}
		if (bmp == null)
		{
			loading(imageSrc);
			return mNullThumb;
		}
		
		return bmp;
	}
	
	// only one image is loaded at a time; other requests are skipped until it finishes
	private void loading(ImageSourceInterface imageSrc)
	{
		if (mCurrentThread != null)
		{
			return;
		}
		
		// mCurrentThread is cleared only in imageLoadTaskAfter, so a request skipped meanwhile is
		// retried only when getImage is called again.
		mCurrentThread = new ImageLoadThread(this, imageSrc);
		mCurrentThread.start();
	}
	
	protected void imageLoadTaskAfter(ImageSourceInterface imageSrc) 
	{
		mCurrentThread = null;
		imageSrc.loadAfterAction();
	}
}
