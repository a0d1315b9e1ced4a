/*
 * Loads a picture file, downsampled to fit a square limit and drawn enlarged up to that limit, and
 * sets up the crop frame for it. setImageUri reads the bounds first, picks a power-of-two sample
 * size, and caps the output size at a texture limit. It then passes the displayed size and the
 * display-to-output scales to the pane's initCrop. Rotation is kept as an angle that is applied
 * only when drawing.
 */
package com.teldebex.game.bungeroum.scene.diymake.piceditor.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.framework.ZFWFunc;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;

public class PEImage extends ZFWResCompositeTouchable {
	
	/**
	 * Pixel size of the file as read from its header, before any sampling.
	 */
	private int mImageRealWidth = 0, mImageRealHeight = 0;
	
	private Bitmap mBmp = null;
	
	private Rect mBmpDrawRect = new Rect();
	
	private int mImageMaxWidth = 0, mImageMaxHeight = 0;
	
	protected PEPane mPane;
	
	private final int IMG_LIMIT;
	
	private int mRot = 0;
	
	public PEImage(PEPane pane, int maxSize) {
		mWidth = mHeight = maxSize;
		mPane = pane;
		
		IMG_LIMIT = maxSize;
		
		mBmpDrawRect = new Rect(0, 0, mWidth, mWidth);
	}
	
	public int getImageRealWidth() {
		return mImageRealWidth;
	}
	
	public int getImageRealHeight() {
		return mImageRealHeight;
	}
	
	public Bitmap getBitmap() {
		return mBmp;
	}

	public void rotatePic(int angle) {
		mRot += angle;
	}
	
	public void rotatePicCancel() {
		mRot = 0;
	}
	
	public int getRotation() {
		return mRot;
	}
	
	public void setImageUri(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		
		int imgW = options.outWidth;
		int imgH = options.outHeight;
		
		mImageRealWidth = imgW;
		mImageRealHeight = imgH;
		
		int inSampleSize = 1;
		
		// Halves both sides until neither exceeds the limit; a 3000 x 2000 file with limit 800
		// gives 750 x 500 and a sample size of 4.
		while (imgW > IMG_LIMIT || imgH > IMG_LIMIT) {
			imgW /= 2;
			imgH /= 2;
			inSampleSize *= 2;
		}
		
		BitmapFactory.Options options1 = new BitmapFactory.Options();
		options1.inSampleSize = inSampleSize;
		
		Bitmap bmp = BitmapFactory.decodeFile(imagePath, options1);
		if (bmp == null) {
			// An undecodable picture shows as one blank pixel, so drawing and the crop below still
			// have a bitmap.
			bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
		}
		
		if (mBmp != null) {
			mBmp.recycle();
			mBmp = null;
		}
		
		mBmp = bmp;
		
		int bmpW = mBmp.getWidth();
		int bmpH = mBmp.getHeight();
		
		mBmpDrawRect.set(0, 0, bmpW, bmpH);
		
		// A bitmap smaller than the limit on both sides is drawn enlarged by the smaller ratio so
		// it fits the square: 750 x 500 gives ratios 1.07 and 1.6, so it is drawn at 800 x 533.
		if (bmpW < IMG_LIMIT && bmpH < IMG_LIMIT) {
			float rateW = (float) IMG_LIMIT / (float) bmpW;
			float rateH = (float) IMG_LIMIT / (float) bmpH;
			
			float rate = (rateW < rateH) ? rateW : rateH;
			
			mBmpDrawRect.right = (int) (bmpW * rate);
			mBmpDrawRect.bottom = (int) (bmpH * rate);
		}
		
		int rep = (mImageRealWidth > mImageRealHeight) ? mImageRealWidth : mImageRealHeight;
		int limit = ZFWFunc.getMaxTextureSize70Percent();
		// The output size keeps the file's aspect ratio, with its longer side capped at the limit
		// from ZFWFunc.
		if (rep > limit) {
			float scale = (float) limit / (float) rep;
			
			mImageMaxWidth = (int) ((float) mImageRealWidth * scale);
			mImageMaxHeight = (int) ((float) mImageRealHeight * scale);
		} else {
			mImageMaxWidth = mImageRealWidth;
			mImageMaxHeight = mImageRealHeight;
		}
		
		mWidth = mBmpDrawRect.width();
		mHeight = mBmpDrawRect.height();
		
		// init crop rect!
		float scaleX = (float) mImageMaxWidth / mBmpDrawRect.width();
		float scaleY = (float) mImageMaxHeight / mBmpDrawRect.height();
		// scaleX and scaleY are output pixels per drawn pixel, which the crop frame uses to report
		// its size in output pixels.
		mPane.initCrop(mWidth, mHeight, scaleX, scaleY);
	}
	
	public int getImageMaxWidth() {
		return mImageMaxWidth;
	}

	public int getImageMaxHeight() {
		return mImageMaxHeight;
	}
	
	
	@Override
	public void recycle() {
		mBmp.recycle();
	}

	@Override
	public void rendering(Canvas c) {
		c.save();
		c.translate(mX, mY);
		
		if (mRot != 0) {
			c.rotate(mRot, mBmpDrawRect.centerX(), mBmpDrawRect.centerY());
		}
		c.drawBitmap(mBmp, null, mBmpDrawRect, null);
		
		c.restore();
		// The children are drawn after restore, so they are not rotated along with the picture.
		super.rendering(c);
	}

	@Override
	public boolean isIn(float x, float y) {
		return (
			x > mX - PECropRectLine.MORE &&
			x < mX + mWidth + PECropRectLine.MORE &&
			y > mY - PECropRectLine.MORE &&
			y < mY + mHeight + PECropRectLine.MORE
		);
	}
}
