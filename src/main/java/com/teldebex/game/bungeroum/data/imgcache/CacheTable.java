/*
 * Keeps decoded bitmaps in memory, keyed by image ID and by width or by height, and evicts the
 * least recently used ones once their total pixel count passes a limit. add files a bitmap in both
 * size maps, in the use list and in a reverse map from bitmap to ID, then calls trim. Lookups
 * through get move the bitmap to the end of the use list. Bitmaps that trim or clear remove are
 * recycled, so a bitmap returned earlier can become unusable after a later add.
 */
package com.teldebex.game.bungeroum.data.imgcache;

import android.graphics.Bitmap;
import android.util.Log;

import com.teldebex.game.bungeroum.framework.ZFW;

import java.util.ArrayList;
import java.util.Hashtable;

public class CacheTable {

    private Hashtable<Integer, Bitmap> _buf;

    /**
     * Pixel budget of 1.5 times the pane area; for example, a 480x800 pane allows 576000 pixels.
     */
    private int mMaxVolumn = (int) (ZFW.PANE_WIDTH * ZFW.PANE_HEIGHT * 1.5f);

	/**
	 * Running sum of width times height over every bitmap in mUseHistory.
	 */
	private int mCurrentVolumn = 0;
	private Hashtable<String, Hashtable<Integer, Bitmap>> mIDByWidthHashByImgID;
	private Hashtable<String, Hashtable<Integer, Bitmap>> mIDByHeightHashByImgID;
    /**
     * Oldest use first; trim evicts from index 0.
     */
    private ArrayList<Bitmap> mUseHistory;
    /**
     * Lets trim find the ID of an evicted bitmap so it can clear both size maps.
     */
    private Hashtable<Bitmap, String> mIDByBmp;

    public CacheTable()
    {
		mIDByWidthHashByImgID = new Hashtable<String, Hashtable<Integer, Bitmap>>();
		mIDByHeightHashByImgID = new Hashtable<String, Hashtable<Integer, Bitmap>>();
		mUseHistory = new ArrayList<Bitmap>();
		mIDByBmp = new Hashtable<Bitmap, String>();
    }

	
    public void add(String id, Bitmap bmp)
    {
    	int ww = bmp.getWidth();
    	int hh = bmp.getHeight();
    	
    	// a bitmap already cached at this size is kept and the new one is dropped
		if (!mIDByWidthHashByImgID.containsKey(id))
		{
			mIDByWidthHashByImgID.put(id, new Hashtable<Integer, Bitmap>());
		}
		else if (mIDByWidthHashByImgID.get(id).containsKey(ww))
		{
			bmp.recycle();
			return;
		}
		mIDByWidthHashByImgID.get(id).put(ww, bmp);

		
		if (!mIDByHeightHashByImgID.containsKey(id))
		{
			mIDByHeightHashByImgID.put(id, new Hashtable<Integer, Bitmap>());
		}
		else if (mIDByHeightHashByImgID.get(id).containsKey(hh))
		{
			// The width entry was already stored above, so it is undone here to keep both maps
			// holding the same bitmaps.
			mIDByWidthHashByImgID.get(id).remove(ww);
			bmp.recycle();
			return;
		}
		mIDByHeightHashByImgID.get(id).put(hh, bmp);
	
		mUseHistory.add(bmp);
		mIDByBmp.put(bmp, id);

		// For example, a 100x150 bitmap adds 15000.
		mCurrentVolumn += bmp.getWidth() * bmp.getHeight();

		trim();
    }

	// evicts the least recently used bitmaps until the pixel total fits
	private void trim() 
	{
		Log.i("XXXXXXXXXXXXXXX", "===================================");
		Log.i("XXXXXXXXXXXXXXX", "" + mCurrentVolumn);
		Log.i("XXXXXXXXXXXXXXX", "--------------------------------");
		Log.i("XXXXXXXXXXXXXXX", "" + mMaxVolumn);
		
		while (mCurrentVolumn > mMaxVolumn)
		{
			// Each pass removes the oldest bitmap from all four structures and subtracts its area,
			// so the loop ends once the sum is within the budget.
			Bitmap bmp = mUseHistory.remove(0);
			String id = mIDByBmp.remove(bmp);
			mIDByWidthHashByImgID.get(id).remove(bmp.getWidth());
			mIDByHeightHashByImgID.get(id).remove(bmp.getHeight());
			mCurrentVolumn -= bmp.getWidth() * bmp.getHeight();
			bmp.recycle();
		}
	}


    public Bitmap getByWidth(String id, int ww)
    {
    	return get(mIDByWidthHashByImgID, id, ww);
    }
    public Bitmap getByHeight(String id, int hh)
    {
    	return get(mIDByHeightHashByImgID, id, hh);
    }
    private Bitmap get(Hashtable<String, Hashtable<Integer, Bitmap>> hash, String id, int size)
    {
    	_buf = hash.get(id);
		Bitmap bmp;
		if (_buf == null) return null;
		
		bmp = _buf.get(size);
		if (bmp == null) return null;
		
		// Moving the hit to the end marks it as most recently used, so trim evicts it last.
		mUseHistory.remove(bmp);
		mUseHistory.add(bmp);
		
		return bmp;
    }


    public void recycle()
	{
    	clear();
	}
    public void clear()
    {
    	// Every cached bitmap is in the use list, so each one is recycled once before the maps are
    	// emptied.
    	while (mUseHistory.size() > 0)
    	{
    		mUseHistory.remove(0).recycle();
    	}
    	mIDByWidthHashByImgID.clear();
    	mIDByHeightHashByImgID.clear();
    	mUseHistory.clear();
    	mIDByBmp.clear();
		mCurrentVolumn = 0;
    }
}
