/*
 * Draws one row of the list: a paper background, a thumbnail scaled into a square slot with its
 * aspect ratio kept, the file name and the piece count. Layout and paints come from the list's
 * shared UBListRes. The paper is more opaque when the puzzle belongs to the current user. The
 * thumbnail bitmap is fetched from the image buffer on every draw.
 */
package com.teldebex.game.bungeroum.scene.diy.list;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.bungeroumparselib.UserBun;
import com.teldebex.game.bungeroum.data.imgcache.ImageDBBuffer;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.scene.diy.list.data.UBListAData;

import java.io.File;

public class UBListEntry extends ZFWResAbstract {
	private ImageDBBuffer mIDB ;
	private UBListAData mData ;
	private Paint pPaper ;
	private Rect mTRect ;
	
	public final boolean mIsMyBun ;
	
	
	private UBList mList ;

	public UBListEntry(UBList aList, ImageDBBuffer aIDB, UBListAData aData, int aWidth, boolean aIsMyBun) {
		// The height of 1 is replaced by the row height once the thumbnail rectangle is set.
		super(aWidth , 1) ;
		
		mIsMyBun = aIsMyBun ;
		
		mWidth = aWidth ;
		mIDB = aIDB ;
		mList = aList ;
		mData = aData ;
		
		int tw , th ;
		// The longer side is scaled to THUMN_SIZE and the other side keeps the ratio. Square
		// images take the else branch. For example, slot 68 and image 400x300 give rate 0.17 and a
		// 68x51 rectangle.
		if (mData.mThumbSrc.mBunHeader.IMAGE_WIDTH > mData.mThumbSrc.mBunHeader.IMAGE_HEIGHT) {
			float rate = (float)mList.mRes.THUMN_SIZE / mData.mThumbSrc.mBunHeader.IMAGE_WIDTH ;
			tw = mList.mRes.THUMN_SIZE ;
			th = (int)(mData.mThumbSrc.mBunHeader.IMAGE_HEIGHT * rate) ;
		}else {
			float rate = (float)mList.mRes.THUMN_SIZE / mData.mThumbSrc.mBunHeader.IMAGE_HEIGHT ;
			th = mList.mRes.THUMN_SIZE ;
			tw = (int)(mData.mThumbSrc.mBunHeader.IMAGE_WIDTH * rate) ;
		}
		
		mTRect = new Rect(0 , 0 , tw, th) ;
		// Centers the rectangle in the thumbnail slot. In the 68x51 case, the top gains (68 - 51)
		// / 2 = 8.
		mTRect.offsetTo(mList.mRes.mRectThumb.left + (mList.mRes.mRectThumb.width() - mTRect.width()) / 2, mList.mRes.mRectThumb.top + (mList.mRes.mRectThumb.height() - mTRect.height()) / 2) ;
		
		
		mHeight = mList.mRes.ROW_HEIGHT ;	
		
		if (aIsMyBun) {
			pPaper = mList.mRes.pPaperMy ;
		}else {
			pPaper = mList.mRes.pPaperGet ;
		}
		
	}
	
	

	public Rect getThumbRect() {
		return new Rect(mTRect) ;
	}
	
	public String getThumbBitmapIDAtImageDB() {
		return mData.mThumbSrc.getID() ;
	}
	
	public UserBun getEmptyUserBun() {
		// Builds a Parse object carrying only the puzzle's key, with no fields fetched.
		return UserBun.createWithoutData(UserBun.class, mData.mThumbSrc.mBunHeader.BUN_KEY) ;
	}
	
	public File getUserBunFile() {
		return mData.getUserBunFile() ;
	}

	/**
	 * The row owns nothing to release. Its paints and shadow belong to UBListRes, and its bitmap
	 * belongs to the image buffer.
	 */
	@Override
	public void recycle() {
		

	}

	@Override
	public void rendering(Canvas c) {
		rendering(c, false) ;
	}

	@Override
	public void rendering(Canvas c , boolean isDown){
		// save and restore wrap the translation so it does not affect the canvas after this row.
		c.save() ;
		c.translate(mX, mY) ;
		
		c.drawRect(0, 0 , mWidth, mHeight, pPaper) ;
		
		if (isDown) {
			c.drawRect(0, 0 , mWidth, mHeight, mList.mRes.pSelectRect) ;	
		}
		
		// The shadow line along the top edge is skipped for the row whose menu is open.
		if (mList.mEntryMenu.getSelectedEntry() != this) {
			mList.mRes.drawShadowLine(c , 0, 0);
		}
		
		
		// A null source rectangle draws the whole bitmap scaled into mTRect. The border outlines
		// the full slot, not just the image.
		c.drawBitmap(getThumbBitmap(), null, mTRect, null) ;		
		c.drawRect(mList.mRes.mRectThumb, mList.mRes.pImageBorder) ;
		
		
		
		// The y values are the precomputed baselines that center each line of text in its
		// rectangle.
		c.drawText(mData.FILE_NAME, mList.mRes.mRectFileName.left, mList.mRes.pFileNameDY , mList.mRes.pTextFileName) ;
		c.drawText( mData.mThumbSrc.mBunHeader.PIECE_COUNT +" pieces"  , mList.mRes.mRectPieceCount.right, mList.mRes.pPieceCountDY , mList.mRes.pTextPieceCount) ;
		
		c.restore() ;
	}

	

	public Bitmap getThumbBitmap() {
		return mIDB.getImage(mData.mThumbSrc) ;
	}
	

}
