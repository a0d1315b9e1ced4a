/*
 * A single square grid cell. It draws a picture thumbnail scaled to fit inside padded bounds and
 * centred in the cell, then draws a frame chosen by whether the picture's images are present
 * locally. The owning CompGridList sets the cell's position, supplies both frames and marks which
 * cell is selected, and the selected cell is drawn at 90% around its centre.
 */
package com.teldebex.game.bungeroum.scene.home.gridlist;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.comps.PicFrame;
import com.teldebex.game.bungeroum.data.ExternStorage;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.data.gallery.thumb.BunPicThumbDB;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.scene.play.data.ImageResInfo;

public class AGridView extends ZFWResAbstract {
	private static final int PAD = (int)(10*ZFW.SIZE_RATE);
	
	protected Rect mRect;
	public PicThumb mPicThumb;
	protected AGridData mData;
	private CompGridList mGL;
	
	public AGridView(BunPicThumbDB thumbDB, CompGridList gl, int size, AGridData data) {
		super(size, size); 
		mData = data;
		mGL = gl;
		
		mPicThumb = new PicThumb(thumbDB, mData.mPic);
		
		// Keeps the aspect ratio by fitting the longer side to s. Example: with size 200 and PAD
		// 10, s = 180; a 400x300 thumbnail gives bottom = 300*180/400 = 135, and centring places
		// the 180x135 rect at (10, 32).
		int s = size - PAD*2;
		mRect = new Rect(0, 0, s, s);
		if(mPicThumb.mThumbWidth > mPicThumb.mThumbHeight) {
			mRect.bottom = (int)( mPicThumb.mThumbHeight * ( (float)s / mPicThumb.mThumbWidth ) );
		} else {
			mRect.right = (int)( mPicThumb.mThumbWidth * ( (float)s / mPicThumb.mThumbHeight ) );
		}
		mRect.offsetTo( (mWidth-mRect.width())/2 , (mHeight-mRect.height())/2 );
	}

	public void checkHasData(ExternStorage es) {
		// Rechecks storage and writes the result into the shared AGridData, which decides the
		// frame at the next draw.
		mData.mHasImage = ImageResInfo.HAS_IMAGES(es, mPicThumb.mPic);
	}
	
	public RectF getRect() {
		// Returns a copy in cell-local coordinates; callers add the cell's own position.
		return new RectF(mRect);
	}
	
	@Override
	public void recycle() {
	}
	public void touch() {
		// 스와이프로 인해 보이지 않는 그리드를 다시 보이게 하기 위해서
		mPicThumb.getThumb(mRect);
	}
	
	@Override
	public void rendering(Canvas c) {
		c.save();
		c.translate(mX, mY);
		
		if(mGL.mSelectedView == this) {
			c.scale(0.9f , 0.9f , mWidth/2.0f , mHeight/2.0f);
		}
		
		// getThumb receives the destination rect on every draw, so it is called with the same rect
		// as drawBitmap.
		c.drawBitmap(mPicThumb.getThumb(mRect), null , mRect, null);
		if(mData.mHasImage) {
			mGL.mFrame.rendering(c, mRect, mPicThumb.mPic);
		} else {
			mGL.mFrameDataError.rendering(c, mRect, mPicThumb.mPic);
		}
		
		c.restore();
	}
	/**
	 * Same drawing as rendering(Canvas), but the given frame is used whatever mHasImage says.
	 */
	public void rendering(Canvas c, PicFrame frame) {
		c.save();
		c.translate(mX, mY);
		
		if(mGL.mSelectedView == this) {
			c.scale(0.9f , 0.9f , mWidth/2.0f , mHeight/2.0f);
		}
		
		c.drawBitmap(mPicThumb.getThumb(mRect), null , mRect, null);
		frame.rendering(c, mRect, mPicThumb.mPic);
		
		c.restore();
	}
}
