/*
 * Loads exhibitions in pages of READ_COUNT and appends a card for each to a scrolling MoreLIst,
 * with padding between the cards. readData shows the loading overlay and requests the page after
 * mCurrentLastExhi. On success, initAfter drains the filled exes list, builds the cards and
 * refreshes the list height; on failure it only hides the overlay. Tapping a card asks the owning
 * CompExhibition to open its pictures, and the list's more button fetches the next page. An
 * exhibition given at construction opens by itself once a page that contains it arrives.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.exhibition;

import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.BunExhi;
import com.teldebex.game.bungeroum.comps.morelistpane.MoreLIst;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.gallery2.SceneGallery2;

import java.util.ArrayList;

public class CompExhibitionList extends ZFWResCompositeTouchable {
	protected CompExhibition mExhi;
	private MoreLIst mList;
	private ArrayList<BunExhi> exes = new ArrayList<BunExhi>();
	/**
	 * Serves both as the paging cursor and as a first-page marker: null means nothing has been
	 * loaded yet.
	 */
	protected BunExhi mCurrentLastExhi = null;
	private final int READ_COUNT = 30;

	private String mWillInitExhibitionID = null;
	public CompExhibitionList(CompExhibition exhi, int width, int height, BunExhi willInitExhibition) {
		mWidth = width;
		mHeight = height;
		mExhi = exhi;
		if(willInitExhibition != null)
			mWillInitExhibitionID = willInitExhibition.getObjectId();
		
		MoreLIst.MoreListPaneInterface mlpInterface = new MoreLIst.MoreListPaneInterface() {
			@Override
			public void selectAction(ZFWResAbstract selRes) {
				if(selRes instanceof AExhibition) {
					mExhi.showPicList(((AExhibition)selRes).mExhibition);
				}
			}
			@Override
			public void selectMoreAction() {
				readData();
			}
		};
		mList = new MoreLIst(((SceneGallery2)mExhi.mScene).mMain, mExhi.mScene, mlpInterface, width, height, true);
		addResource(mList, false);
		addTouchableResource(mList);
		
		readData();
	}

	public void readData() {
		ActionSF actionSF = new ActionSF() {
			@Override
			public void afterSuccess() {
				initAfter();
			}
			
			@Override
			public void afterFail(String errorMessage) {
				((SceneGallery2)mExhi.mScene).mMain.hideLoading(null);
			}
		};
		((SceneGallery2)mExhi.mScene).mMain.showLoading(null);
		BunExhi.getExhibitionListData(exes, true, actionSF, READ_COUNT, mCurrentLastExhi);
	}
	
	private void initAfter() {
		((SceneGallery2)mExhi.mScene).mMain.hideLoading(null);
		
		// A page shorter than READ_COUNT is treated as the last one, so the more button is turned
		// off.
		if(exes.size() < READ_COUNT)
			mList.disableMoreButton();
		
		final int pad = mWidth / 20;
		final int ww = mWidth - pad * 2;
		if (mCurrentLastExhi == null)
			mList.addPadding(pad);
		
		BunExhi willInitExhibition = null;
		// Items are taken from the front, which keeps their order and leaves exes empty for the
		// next request.
		while(exes.size() > 0) {
			// only the very first exhibition is shown with its full poster
			boolean useFullImage = mCurrentLastExhi == null;
			mCurrentLastExhi = exes.remove(0);
			// The pending ID is cleared once it matches, so that exhibition opens at most once.
			if (mWillInitExhibitionID != null && mWillInitExhibitionID.equals(mCurrentLastExhi.getObjectId())) {
				mWillInitExhibitionID = null;
				willInitExhibition = mCurrentLastExhi;
			}
			int originW;
			int originH;
			if(useFullImage) {
				originW = mCurrentLastExhi.getPosterWidth();
				originH = mCurrentLastExhi.getPosterHeight();
			} else {
				originW = mCurrentLastExhi.getBannerWidth();
				originH = mCurrentLastExhi.getBannerHeight();
			}
			// The card width is fixed at ww and the height keeps the image's aspect ratio. For a
			// 400-wide list, pad is 20 and ww is 360, so a 1080×168 banner gives s 0.333 and hh
			// 56.
			final float s = (float)ww / (float) originW;
			final int hh = (int)(originH * s);
			AExhibition aex = new AExhibition(((SceneGallery2)mExhi.mScene).mMain.mImageBuf, mCurrentLastExhi, ww, hh, useFullImage);
			mList.add(aex);
			mList.addPadding(pad);
		}
		mList.refreshHeight();
		
		if(willInitExhibition != null) {
			((SceneGallery2)mExhi.mScene).mMain.showLoading(null);
			mExhi.showPicList(willInitExhibition);
		}
	}

}
