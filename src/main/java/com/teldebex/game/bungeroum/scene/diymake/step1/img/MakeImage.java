/*
 * A tappable image slot that shows a solid placeholder with a centred hint text until setImageUri
 * loads a picture from a file path. Loading first reads only the image bounds, then decodes a copy
 * shrunk by a power of two so it fits the limits, and scales small results up to fill them. The
 * component's size and its shadow follow the draw rectangle. A press that starts and ends inside
 * the bounds plays a click and asks the activity to open the album picker.
 */
package com.teldebex.game.bungeroum.scene.diymake.step1.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.comps.JustComment;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;

public class MakeImage extends ZFWResAbstract implements ZFWResTouchableInterface{

	private Bitmap mBmp = null;
	/**
	 * Destination rectangle in local coordinates; drawBitmap stretches the whole of mBmp into it.
	 */
	private Rect mBmpDrawRect = new Rect();
	private final int IMG_LIMIT_WIDTH;
	private final int IMG_LIMIT_HEIGHT;
	
	/**
	 * Pixel size of the source file before downsampling, read from the bounds pass and exposed
	 * through the getters.
	 */
	private int mImageRealWidth 	= 0;
	private int mImageRealHeight 	= 0;
	
	private JustComment mEmptyComment;
	private MakeImageShadow mShadow;
	
	private MainActivity mMain;
	/**
	 * Set on ACTION_DOWN inside the bounds; the picker opens only if ACTION_UP arrives while it is
	 * still set, and the shadow is hidden while it is true.
	 */
	private boolean mIsDown = false;
	
	public MakeImage(MainActivity main, int limit_width, int limit_height) {
		super(limit_width, limit_width);
		mMain = main;
		
		IMG_LIMIT_WIDTH 	= limit_width;
		IMG_LIMIT_HEIGHT 	= limit_height;
		
		// The placeholder uses mWidth for both sides, so it is drawn as a square.
		mBmpDrawRect = new Rect(0, 0, mWidth, mWidth);
		// A 1x1 bitmap stretched over the draw rectangle gives a flat colour fill.
		mBmp = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
		mBmp.eraseColor(0xFF4E716E);
		
		mShadow = new MakeImageShadow(10);
		mShadow.setSize(mWidth, mWidth);

		int ww = (int)(mWidth*0.85f);
		// The hint is 85% of the width: the select text plus the size text with "xxx" and "yyy"
		// replaced by newline-prefixed values.
		mEmptyComment = new JustComment(ww, 0xFFB2AF94, mWidth/20.0f, 0.35f, mMain.getString(R.string.diy_make_sel_image)+"\n\n"+mMain.getString(R.string.diy_make_sel_image_error_image_size).replace("xxx", "\n20").replace("yyy", "\n5MB"));
		mEmptyComment.offsetTo(mBmpDrawRect.centerX()-mEmptyComment.getWidth()/2.0f, mBmpDrawRect.centerY()-mEmptyComment.getHeight()/2.0f);
	}
	
	public void setImageUri(String imagePath) {
		
		mBmp.recycle();
		// 사이즈만 구하기
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
		// no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		int imgW = options.outWidth;
		int imgH = options.outHeight;
		
		mImageRealWidth = imgW;
		mImageRealHeight = imgH;
		
		// 리사이징
		int inSampleSize = 1;
		// Halves both sides until both fit; e.g. 4000x3000 with limits 1000x1000 goes to 2000x1500
		// and then 1000x750, giving inSampleSize 4.
		while(imgW > IMG_LIMIT_WIDTH
		|| imgH > IMG_LIMIT_HEIGHT) {
			imgW /= 2;
			imgH /= 2;
			inSampleSize *= 2;
		}
		
		// 이미지를 로딩
		BitmapFactory.Options options2 = new BitmapFactory.Options();
		options2.inSampleSize = inSampleSize;
		if(mBmp != null) {
			mBmp.recycle();
			mBmp = null;
		}
		mBmp = BitmapFactory.decodeFile(imagePath, options2);
		// On decode failure the placeholder comes back and the method returns before the draw
		// rectangle, size, shadow or hint are changed.
		if(mBmp == null) {
			mBmp = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
			mBmp.eraseColor(0xFF4E716E);
			return;
		}
		
		int bmpW = mBmp.getWidth();
		int bmpH = mBmp.getHeight();
		mBmpDrawRect.set(0, 0, bmpW, bmpH);
		// Upscales only when both sides are under the limits, using the smaller ratio so both
		// still fit; e.g. 400x300 with limits 800x800 gives ratios 2 and 2.67, so it is drawn at
		// 800x600.
		if(bmpW < IMG_LIMIT_WIDTH
		&& bmpH < IMG_LIMIT_HEIGHT) {
			float rate_w = IMG_LIMIT_WIDTH / (float)bmpW;
			float rate_h = IMG_LIMIT_HEIGHT / (float)bmpH;
			float rate = rate_w < rate_h ? rate_w : rate_h;
			mBmpDrawRect.right 		= (int)(bmpW * rate);
			mBmpDrawRect.bottom 	= (int)(bmpH * rate);
		}
		
		// The component's bounds follow the draw rectangle, so contains() and the touch area match
		// the image.
		mWidth = mBmpDrawRect.width();
		mHeight = mBmpDrawRect.height();
		
		mShadow.setSize(mWidth, mHeight);
		
		// Once an image has loaded, the hint is dropped for good.
		if(mEmptyComment != null) {
			mEmptyComment.recycle();
			mEmptyComment = null;
		}
	}
	public int getImageRealWidth() {
		return mImageRealWidth;
	}
	public int getImageRealHeight() {
		return mImageRealHeight;
	}
	
	@Override
	public void recycle() {
		mBmp.recycle();
		
		if(mEmptyComment != null) {
			mEmptyComment.recycle();
		}
	}

	@Override
	public void rendering(Canvas c) {
		// Everything is drawn in local coordinates, and the translation is undone at the end.
		c.translate(mX, mY);
		
		if(!mIsDown) {
			mShadow.draw(c, 0, 0);
		}
		c.drawBitmap(mBmp, null, mBmpDrawRect, null);
		
		if(mEmptyComment != null) {
			mEmptyComment.rendering(c);
		}
		
		c.translate(-mX, -mY);
	}

	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
		// A touch outside the bounds clears the pressed state and is not consumed, so dragging off
		// cancels the pick.
		if(contains(evx, evy)) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mIsDown = true;
				mMain.mSound.click();
				break;
			case MotionEvent.ACTION_UP:
				if(mIsDown) {
					mMain.pickImageFromAlbum(10);
				}
				mIsDown = false;
				break;
			}
			return true;
		} else {
			mIsDown = false;
			return false;
		}
	}
	
	
}
