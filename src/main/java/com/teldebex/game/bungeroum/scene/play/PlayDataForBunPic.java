/*
 * Adapts a BunWork to the play scene: picture geometry and names are read live from the work's
 * BunPic, while the lifecycle hooks update shared state on MainActivity. Play start and game save
 * are paired through the local completion-rate cache, preparation moves the work to the front of
 * the my-works list, and completion leads to the home screen.
 */
package com.teldebex.game.bungeroum.scene.play;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWork;
import com.teldebex.game.bungeroum.data.map.AMapData;

public class PlayDataForBunPic extends PlayData{
	

	
	
	//======================================================
	//=field
	//======================================================
	private MainActivity mMain;
	
	private BunPic mPic;
	protected BunWork mWork;
	
	
	//======================================================
	//=creator, initiator
	//======================================================
	public PlayDataForBunPic(MainActivity m, BunWork w){
		mWork = w;
		// The pic is taken once here, and every PicInterface getter below reads from this
		// reference instead of calling w.getPic() again.
		mPic = w.getPic();
		mMain = m;
	}
	
	
	
	
	//======================================================
	//=BunPic implement
	//======================================================
	@Override public String getPlayID() 		{	return mPic.getPlayID();};
	@Override public int getPieceCount() 		{ 	return mPic.getPieceCount(); };
	@Override public String getPicName() 		{	return mPic.getPicName();};
	/**
	 * Unlike the other getters, this one goes two levels deep and reads the name from the pic's
	 * author object.
	 */
	@Override public String getAuthorName() 	{	return mPic.getPicAuthor().getAuthorName();};
	
	@Override public int getCols() 				{	return mPic.getCols();};
	@Override public int getRows() 				{	return mPic.getRows();};
	@Override public int getCellSize() 			{	return mPic.getCellSize();};
	@Override public int getImagePadLeft()	 	{	return mPic.getImagePadLeft();};
	@Override public int getImagePadRight() 	{	return mPic.getImagePadRight();};
	@Override public int getImagePadTop() 		{	return mPic.getImagePadTop();};
	@Override public int getImagePadBottom() 	{	return mPic.getImagePadBottom();};
	@Override public int getImageWidth() 		{	return mPic.getImageWidth();};
	@Override public int getImageHeight() 		{	return mPic.getImageHeight();};

	@Override public int getFileSourceSize() 	{	return mPic.getFileSourceSize();};
	
	
	
	
	//======================================================
	//=Data override.
	//======================================================	
	@Override public void initBeforePlay() {
		//set local play time.
		mMain.mLocalCompleteRateCache.workStart(mWork);		
	};
	
	@Override
	public void initAfterAllPrepare() {
		//works update
		mMain.mMyWorks.mMyWorks.remove(mWork);
		// Removing first and then inserting at index 0 moves the work to the head of the list
		// without a second copy. A work that was not in the list is simply added at the front.
		mMain.mMyWorks.mMyWorks.add(0, mWork );
	}
	
	@Override
	public void saveGameData(AMapData pData, ActionSF asf) {
		
		// 완료율 저장
		float rate = pData.getCompleteRate();
		// This pairs with the workStart call in initBeforePlay. The rate is read once, so the
		// cache and the work's own save get the same value.
		mMain.mLocalCompleteRateCache.workEnd(mWork, rate);
		mWork.saveRateAndWorkData(rate, pData.backup(), asf);
	}

	@Override
	public void saveCompleteData(ActionSF asf) {
		
		// Completion goes to the static BunWork.COMPLETE, which receives asf to report success or
		// failure.
		BunWork.COMPLETE(mWork, asf);
	}

	@Override
	public void afterCompleteAction() {
		// Leads back to the my-works home view with true, where the user-made variant calls
		// toDIY(false).
		mMain.toHomeMy(true);
	}
	

}
