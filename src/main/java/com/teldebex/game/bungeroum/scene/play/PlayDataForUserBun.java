/*
 * Adapts a user-made puzzle file to the play scene. The constructor copies image size, cell size
 * and padding from the UserBun and derives the grid from them. It takes the piece count and source
 * length from the V1 header, so every getter returns a fixed value. The lifecycle hooks record a
 * time for the file through mUBTT, save the rate and a backup through the UserBunWork, and lead to
 * the DIY screen after completion.
 */
package com.teldebex.game.bungeroum.scene.play;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBun;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBunWork;
import com.teldebex.game.bungeroum.data.map.AMapData;
import com.teldebex.game.bungeroum.scene.diymake.UserBunV1Header;

import java.io.File;

public class PlayDataForUserBun extends PlayData{

	
	
	//======================================================
	//=field
	//======================================================
	private MainActivity mMain;

	private File 				mBunFile;
	private UserBunV1Header 	mHeader;
	private UserBunWork 		mUserBunWork;
	private UserBun				mUserBun;

	//BunPic info
	private final int mImageWidth;
	private final int mImageHeight;
	private final int mCellSize;
	private final int mPadLeft;
	private final int mPadRight;
	private final int mPadTop;
	private final int mPadBottom;
	private final int mCols;
	private final int mRows;
	private final int mPieceCount;
	private final long mSourceFileSize;
	
	private String mBunName;
	private String mMakerID;

	
	
	//======================================================
	//=creator, initiator
	//======================================================
	public PlayDataForUserBun(MainActivity m, File file, UserBunWork ubw, UserBun ub, UserBunV1Header h){
		mMain = m;
		mBunFile = file;
		mHeader = h;
		mUserBunWork = ubw;
		mUserBun = ub;
		
		mImageWidth = ub.getImageWidth();
		mImageHeight = ub.getImageHeight();
		mCellSize = ub.getCellSize();
		mPadLeft = ub.getImagePadLeft();
		mPadRight = ub.getImagePadRight();
		mPadTop = ub.getImagePadTop();
		mPadBottom = ub.getImagePadBottom();
		// Columns are the width left after padding, divided by the cell size and truncated. For
		// example, width 1000, pads 20 and 30 and cell 95 give 950 / 95 = 10, and any leftover
		// smaller than one cell is dropped. A cell size of zero throws ArithmeticException.
		mCols=  (mImageWidth - mPadLeft - mPadRight) / mCellSize;
		// Rows follow the same rule on the height. For example, height 700, pads 10 and 10 and
		// cell 100 give 680 / 100 = 6, leaving 80 pixels unused.
		mRows = (mImageHeight - mPadTop - mPadBottom) / mCellSize;
		// The piece count comes from the header and is not compared with cols * rows here.
		mPieceCount = h.PIECE_COUNT;
		mSourceFileSize = h.SRC_BYTE_LEN;
		
		mBunName = mUserBun.getBunName();
		// A null or empty name falls back to the file's last path component, extension included.
		if( mBunName == null || mBunName.length() == 0)
			mBunName = file.getName();
		
		mMakerID = mUserBun.getMakerID();
	}
	
	
	
	//======================================================
	//=BunPic
	//======================================================
	@Override 	public String getPlayID() 			{	return mUserBun.getPlayID(); 	};
	@Override 	public int getPieceCount() 			{	return mPieceCount ;			};
	@Override 	public String getPicName()			{	return mBunName;               };
	@Override 	public String getAuthorName()		{	return mMakerID;               };
	
	@Override 	public int getCols() 				{	return mCols; 					};
	@Override 	public int getRows() 				{	return mRows; 					};
	@Override 	public int getCellSize() 			{	return mCellSize; 				};
	@Override 	public int getImagePadLeft() 		{	return mPadLeft; 				};
	@Override 	public int getImagePadRight() 		{	return mPadRight; 				};
	@Override 	public int getImagePadTop() 		{	return mPadTop; 				};
	@Override 	public int getImagePadBottom() 		{	return mPadBottom; 	 			};
	@Override 	public int getImageWidth() 			{	return mImageWidth; 			};
	@Override 	public int getImageHeight() 		{	return mImageHeight; 			};
	
	/**
	 * The header length is held as a long and narrowed here, so a value above Integer.MAX_VALUE
	 * wraps around.
	 */
	@Override 	public int getFileSourceSize() 		{   return (int)mSourceFileSize; 	};

	
	
	//======================================================
	//=UserBunDataIml
	//======================================================	
	//init time
	@Override	
	public void initBeforePlay() {
		// Unlike the BunPic variant, this touches no completion-rate cache and records
		// start-of-play state against the file instead.
		mMain.mUBTT.setTime(mBunFile);
	}

	/**
	 * Left empty, so a user-made puzzle causes no reordering of the my-works list.
	 */
	@Override
	public void initAfterAllPrepare() {	}




	//======================================================
	//=override data
	//======================================================
						
	@Override
	public void saveGameData(AMapData pData, ActionSF asf) {
		// 완료율 저장
		float rate = pData.getCompleteRate();
		// Only the work is saved here, with no cache workEnd call as in the BunPic variant.
		mUserBunWork.saveRateAndWorkData(rate, pData.backup(), asf);
	}

	@Override
	public void saveCompleteData(ActionSF asf) {
		// Completion goes to the static UserBunWork.COMPLETE, with asf for the result.
		UserBunWork.COMPLETE(mUserBunWork, asf);
	}

	@Override
	public void afterCompleteAction() {
		// Returns to the DIY screen with false.
		mMain.toDIY(false);
	}
}
