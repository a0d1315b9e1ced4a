/*
 * Wraps a UserBun for the viewer's PicInterface. The constructor copies the image size, cell size
 * and padding once, and derives the grid from them. Name, maker, play ID and piece count are read
 * from the UserBun on each call. The file size comes from the File passed in.
 */
package com.teldebex.game.bungeroum.scene.diy.list;

import com.teldebex.game.bungeroum.bungeroumparselib.PicInterface;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBun;

import java.io.File;

public class PicInterface4UserBunAtViewer implements PicInterface{

	private UserBun mBun ;
	private String mBunName ;

	private final int mImageWidth ;
	private final int mImageHeight ;
	private final int mCellSize ;
	private final int mPadLeft ;
	private final int mPadRight ;
	private final int mPadTop ;
	private final int mPadBottom ;
	private final int mCols ;
	private final int mRows ;
	private final long mFileSize ;
	
	public PicInterface4UserBunAtViewer(UserBun aBun , File ifNoNameLookHere) {
		mBun = aBun ;
		
		mBunName = mBun.getBunName() ;
		// A bun without a name falls back to the file name. getPicName still returns the bun's own
		// name, which may be null.
		if (mBunName == null) {
			mBunName = ifNoNameLookHere.getName() ;
		}
		
		mImageWidth = aBun.getImageWidth() ;
		mImageHeight = aBun.getImageHeight() ;
		mCellSize = aBun.getCellSize() ;
		mPadLeft = aBun.getImagePadLeft() ;
		mPadRight = aBun.getImagePadRight() ;
		mPadTop = aBun.getImagePadTop() ;
		mPadBottom = aBun.getImagePadBottom() ;
		
		// Integer division drops partial cells. For example, width 1000 with pads 20 and 30 and
		// cell 95 gives 950 / 95 = 10 columns. A cell size of zero throws ArithmeticException.
		mCols = (mImageWidth - mPadLeft - mPadRight) / mCellSize ;
		mRows = (mImageHeight - mPadTop - mPadBottom) / mCellSize ;
		
		// File.length returns 0 when the file does not exist.
		mFileSize = ifNoNameLookHere.length() ;
	}

	public String getBunName() {
		return mBunName ;
	}
	
	public String getMakerID() {
		return mBun.getMakerID() ;
	}
	
	@Override
	public String getPlayID() {
		return mBun.getPlayID() ;
	}

	@Override
	public int getPieceCount() {
		return mBun.getPieceCount() ;
	}

	@Override
	public String getPicName() {
		return mBun.getBunName(); 
	}

	@Override
	public String getAuthorName() {
		return mBun.getMakerID() ;
	}

	@Override
	public int getCols() {
		return mCols ;
	}

	@Override
	public int getRows() {
		return mRows ;
	}

	@Override
	public int getCellSize() {
		return mCellSize ;
	}

	@Override
	public int getImagePadLeft() {
		return mPadLeft ;
	}

	@Override
	public int getImagePadRight() {
		return mPadRight ;
	}

	@Override
	public int getImagePadTop() {
		return mPadTop ;
	}

	@Override
	public int getImagePadBottom() {
		return mPadBottom ;
	}

	@Override
	public int getImageWidth() {
		return mImageWidth ;
	}

	@Override
	public int getImageHeight() {
		return mImageHeight ;
	}

	@Override
	public int getFileSourceSize() {
		// The long length is narrowed to int, so sizes above Integer.MAX_VALUE do not fit.
		return (int)mFileSize ;
	}

}
