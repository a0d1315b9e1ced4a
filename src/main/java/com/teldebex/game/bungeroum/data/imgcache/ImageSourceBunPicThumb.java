package com.teldebex.game.bungeroum.data.imgcache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.teldebex.game.bungeroum.framework.anim.ActionRes;

import java.io.InputStream;
import java.net.URL;

public class ImageSourceBunPicThumb implements ImageSourceInterface
{
	private String mImageID = null;
	private String mImageURL = null;
	private ActionRes mIfLoadingAfterAction;
	private int mUseWidth;
	private int mUseHeight;
	
	public ImageSourceBunPicThumb(String imageID, String imageURL, int useWidth, int useHeight, ActionRes ifLoadingAfterAction) 
	{
		mIfLoadingAfterAction = ifLoadingAfterAction;
		mImageID = imageID;
		mUseWidth = useWidth;
		mUseHeight = useHeight;

		if (imageURL.startsWith("http") == false)
			mImageURL = "http://"+imageURL;
		else
			mImageURL = imageURL;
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
		try 
		{
			// Blocking network read, run from the loader thread.
			InputStream in = new URL(mImageURL).openStream();
			try {
				bmp = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} 
		catch (Exception e) {e.printStackTrace();}
		
		return bmp;
	}
	@Override
	public void loadAfterAction() {mIfLoadingAfterAction.doAction();}
	@Override
	public int getUseWidth() {return mUseWidth;}
	@Override
	public int getUseHeight() {return mUseHeight;}

}
