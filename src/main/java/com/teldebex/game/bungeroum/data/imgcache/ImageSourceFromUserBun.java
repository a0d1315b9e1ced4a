/*
 * Image source for the thumbnail stored in a user-made bun file, with the ID "_ubt_" plus the
 * header's key, sized by width only. The constructor reads the header; if that fails, the ID stays
 * empty and load returns null. load reads the thumbnail and shrinks any wider one to mUseWidth
 * while keeping its aspect ratio, so 400x300 at width 100 becomes 100x75. Narrower thumbnails are
 * returned at their own size.
 */
package com.teldebex.game.bungeroum.data.imgcache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.scene.diymake.UserBunV1Header;
import com.teldebex.game.bungeroum.scene.diymake.UserBunV1Saver;

import java.io.File;

public class ImageSourceFromUserBun implements ImageSourceInterface
{
	private String mImageID = null;
	private File mBunFile = null;
	public UserBunV1Header mBunHeader = null;
	
	private MainActivity mMain;
	private ActionRes mIfLoadingAfterAction;
	private int mUseWidth;


	public ImageSourceFromUserBun(MainActivity main, File userBunFile, int useWidth, ActionRes ifLoadingAfterAction) 
	{
		mIfLoadingAfterAction = ifLoadingAfterAction;
		mMain = main;
		mUseWidth = useWidth;
		
		mBunFile = userBunFile;
		try 
		{
			mBunHeader = UserBunV1Saver.GetHeader(mBunFile);
			mImageID = "_ubt_"+mBunHeader.BUN_KEY;
		} 
		catch (Exception e) {}
		// An empty ID marks an unreadable header, and load checks for it.
		if (mImageID == null) mImageID = "";
	}
	@Override
	public String getID() 
	{
		return mImageID;
	}
	@Override
	public Bitmap load() 
	{
		Bitmap bmp = null;
		if (mImageID == "")	return bmp;
		
		try 
		{
			bmp = UserBunV1Saver.GetThumb(mBunFile, mBunHeader);
		}
		catch (Exception e) {}
		// Only thumbnails wider than the target are redrawn; narrower ones are never enlarged
		// here.
		if (bmp != null && bmp.getWidth() > mUseWidth)
		{
			float scale = mUseWidth / (float)bmp.getWidth();
			int ww = mUseWidth;
			// The height is truncated, so 333 px tall at a scale of 0.25 gives 83.
			int hh = (int)(scale * bmp.getHeight());
			Bitmap sbmp = Bitmap.createBitmap(ww, hh, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(sbmp);
			canvas.drawBitmap(bmp, null, new Rect(0, 0, ww, hh), null);
			// The original is recycled after drawing, so only the scaled copy survives.
			bmp.recycle();
			bmp = sbmp;
		}
		return bmp;
	}
	@Override
	public void loadAfterAction() {mIfLoadingAfterAction.doAction();}
	@Override
	public int getUseWidth() {return mUseWidth;}
	/**
	 * A zero height makes the buffer and loader always look up this source by width.
	 */
	@Override
	public int getUseHeight() {return 0;}

}
