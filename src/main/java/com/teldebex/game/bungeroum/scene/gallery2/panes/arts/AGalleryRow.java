/*
 * Draws one arts gallery row: a framed thumbnail sitting on a wood bar, with piece count, title
 * and author beside or below it. The constructor picks the frame from the player's work state and
 * fixes the row size and wood bar height. setIsLeft then moves the thumbnail to one side and
 * recomputes where the text and curtain start; until it is called, the thumbnail sits at the
 * origin. Drawing happens in row-local coordinates, and the pressed state shifts the thumbnail
 * down by one frame thickness.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.comps.PicFrame;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class AGalleryRow extends ZFWResAbstract {
	private MainActivity mMain;
	private AGalleryRowResources mRes;
	private PicFrame mFrame;
	protected PicThumb mPicThumb;
	
	/**
	 * mThumbDownRect is mThumbRect moved down by mFrame.THICK, and it is used when the row is
	 * drawn pressed.
	 */
	private Rect mThumbRect;
	private Rect mThumbDownRect;
	
	private boolean mIsLeft = false;
	private boolean mIsUntouched = false;
	
	public boolean isLeft() {
		return mIsLeft;
	}
	
	public void setIsLeft(boolean isLeft) {
		mIsLeft = isLeft;
		
		int ww = mPicThumb.mThumbWidth;
		// The horizontal inset is MARGIN plus twice the wood bar's bottom shadow.
		int margin = AGalleryRowResources.MARGIN + AGalleryRowResources.WOOD_BAR_BOTTOM_SHADOW*2;

		if (isLeft) {
			mThumbRect.offsetTo(margin, mThumbRect.top);
			mInfoTextStartX = mThumbRect.left - mFrame.THICK;
			mCurtainX = mThumbRect.left - mFrame.THICK*2;
		} else {
			// Example: with row width W, thumbnail width 100 and margin 20, the thumbnail's left
			// edge goes to W-120. Its right edge then sits 20 px from the row's right edge.
			mThumbRect.offsetTo(mWidth - ww - margin, mThumbRect.top);
			mInfoTextStartX = mThumbRect.right + mFrame.THICK;
			mCurtainX = mThumbRect.right - AGalleryRowResources.CURTAIN_WIDTH + mFrame.THICK*2;
		}

		// The pressed rect is re-derived after each move; without this it would keep the old
		// horizontal position.
		mThumbDownRect.set(mThumbRect);
		mThumbDownRect.offset(0, mFrame.THICK);
	}
	
	protected int mCurtainX;
	private String mPicName, mPicAuthor;
	private Bitmap _bmp;
	private float mInfoTextStartX;
	
	public PicThumb getPicThumb() {
		return mPicThumb;
	}
	
	public BunPic getPic() {
		return this.mPicThumb.mPic;
	}
	
	public AGalleryRow(MainActivity main, AGalleryRowResources res, PicThumb thumb) {
		super(1, 1);
		
		mMain = main;
		mRes = res;
		
		mPicThumb = thumb;
		
		// A picture with zero completions gets the untouched flag when rendered.
		mIsUntouched = mPicThumb.mPic.getCountComplete() == 0;
		
		// Completion is checked first, so a picture that is both complete and in process gets the
		// complete frame.
		if (mMain.mMyWorks.isComplete(thumb.mPic)) {
			mFrame = mRes.mFrameComplete;
			
		} else if (mMain.mMyWorks.isInProcess(thumb.mPic)) {
			mFrame = mRes.mFrameInProcess;
		
			
		} else {
			mFrame = mRes.mFrameEnable;
			
			
		}
		
		int ww = mPicThumb.mThumbWidth;
		int hh = mPicThumb.mThumbHeight;
		mThumbRect = new Rect(0, 0, ww, hh);
		
		// Every row has the same size: the wood bar's width and the height given by the shared
		// resources.
		mWidth = AGalleryRowResources.WOOD_BAR_WIDTH;
		mHeight = mRes.computeRowHeight();
		
		mPicName = thumb.mPic.getPicName();
		mPicAuthor = thumb.mPic.getPicAuthor().getAuthorName();

		// Built after mFrame is chosen, because the offset uses that frame's THICK.
		mThumbDownRect = new Rect(mThumbRect);
		mThumbDownRect.offset(0, mFrame.THICK);
		
		// Half a frame thickness below the thumbnail. setIsLeft moves only horizontally, so this
		// value stays valid.
		mWoodBarY = mThumbRect.bottom + mFrame.THICK/2;
	}

	@Override
	public void recycle() {
		// Releases only the thumbnail; the frames and bitmaps held by AGalleryRowResources are
		// shared and left alone.
		mPicThumb.recycle();
	}
	
	public final float mWoodBarY;

	@Override
	public void rendering(Canvas c) {
		rendering(c, false);
	}
	
	private Rect _r;
	@Override
	public void rendering(Canvas c, boolean isDown) {
		// Everything below draws relative to the row's top-left corner; the matching translate at
		// the end restores the canvas.
		c.translate(mX, mY);
		
		if (isDown)
			_r = mThumbDownRect;
		else
			_r = mThumbRect;

		mFrame.rendering(c, _r, mPicThumb.mPic);
		
		if (mIsUntouched)
			mRes.mUntouchFlag.drawAt(c, _r, mIsLeft);
		
		// If the bitmap is null or recycled, it is skipped, but the frame and text are still
		// drawn.
		_bmp = mPicThumb.getThumb(_r);
		if (_bmp != null  && !_bmp.isRecycled())
			c.drawBitmap(mPicThumb.getThumb(_r), null, _r, null);
		
		// The piece count goes on the side opposite the thumbnail, within the space left over
		// there. It always uses mThumbDownRect.bottom, so the text does not move when the row is
		// pressed.
		if (mIsLeft) {
			mRes.writePiece(c, mPicThumb.mPic.getPieceCount(), true, mThumbRect.right+mFrame.THICK*2, mThumbDownRect.bottom, mWidth-mThumbRect.right);
		} else {
			mRes.writePiece(c, mPicThumb.mPic.getPieceCount(), false, mThumbRect.left-mFrame.THICK*2, mThumbDownRect.bottom, mThumbRect.left);
		}

		c.drawBitmap(mRes.mBmpWoodBar, 0, mWoodBarY, null);
		
		// Title and author are placed 1.5 wood bar heights below the bar's top, starting at the x
		// that setIsLeft computed.
		mRes.write(c, mPicName, mPicAuthor, mIsLeft, mInfoTextStartX, mWoodBarY+AGalleryRowResources.WOOD_BAR_HEIGHT*1.5f);
		c.translate(-mX, -mY);
	}

}
