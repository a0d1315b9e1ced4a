/*
 * A paged author list with a column of initials on its left. readData requests the next page into
 * datas. On success initAfter drains and sorts it, appends one AArtist row per author, and records
 * each change of initial in ches. It then rebuilds the column from every initial gathered so far.
 * Choosing a row opens that author's pictures through CompArtists, and choosing a letter scrolls
 * the list to the first row with that initial.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.artists;

import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPicAuthor;
import com.teldebex.game.bungeroum.comps.ResHLineLinearShadow;
import com.teldebex.game.bungeroum.comps.morelistpane.MoreLIst;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.gallery2.SceneGallery2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CompArtistsList extends ZFWResCompositeTouchable {
	protected CompArtists mArtists;
	/**
	 * Not added as a resource; each AArtist row draws it, so recycle frees it separately.
	 */
	protected ResHLineLinearShadow mLine;
	private MoreLIst mList;
	private CompArtistsListAZ mAZ;
	
	/**
	 * A page shorter than this is taken as the last one, and the more button is then disabled.
	 */
	private final int READ_COUNT = 30;
	private ArrayList<BunPicAuthor> datas = new ArrayList<BunPicAuthor>();
	/** The initials of every page, which the A-Z column lists. */
	private ArrayList<Character> ches = new ArrayList<Character>();
	
	protected BunPicAuthorNameInfo mCurrentLastAuthor = null;
	
	private static final int ROW_HEIGHT = (int) (70 * ZFW.SIZE_RATE);
	private final int AZSIZE;
	
	public CompArtistsList(CompArtists artists, int width, int height) {
		mWidth = width;
		mHeight = height;
		mArtists = artists;

		AZSIZE = (int) (60 * ZFW.SIZE_RATE);
		
		mLine = new ResHLineLinearShadow(width, false);
		
		MoreLIst.MoreListPaneInterface mlpInterface = new MoreLIst.MoreListPaneInterface() {
			@Override
			public void selectAction(ZFWResAbstract selRes) {
				if(selRes instanceof AArtist) {
					mArtists.showPicList(((AArtist)selRes).mAuthor.mAuthor);
				}
			}

			@Override
			public void selectMoreAction() {
				readData();
			}
		};
		// The list takes the width left of the column and is shifted right by the column's width.
		mList = new MoreLIst(((SceneGallery2)mArtists.mScene).mMain, artists.mScene, mlpInterface, width - AZSIZE, height, false);
		mList.offsetTo(AZSIZE, 0);
		addResource(mList, false);
		addTouchableResource(mList);
		
		// 리스트 데이터 불러오기
		readData();
	}
	
	
	
	
	
	
	
	public void selectInitial(char ch) {
		// Scans from the top, so the first row in list order with that initial wins; if none
		// matches, nothing scrolls.
		final int N = mList.getListCount();
		for(int i=0; i<N; i++) {
			ZFWResAbstract ele = mList.getListComp(i);
			if(ele instanceof AArtist) {
				AArtist aa = (AArtist)ele;
				if(aa.mAuthor.mInitial == ch) {
					mList.wheelThisTop(aa, ROW_HEIGHT*1/2);
					return;
				}
			}
		}
	}
	
	
	
	
	public void readData() {
		ActionSF actionSF = new ActionSF() {
			@Override
			public void afterSuccess() {
				initAfter();
			}
			
			@Override
			public void afterFail(String errorMessage) {
				((SceneGallery2)mArtists.mScene).mMain.hideLoading(null);
			}
		};
		
		((SceneGallery2)mArtists.mScene).mMain.showLoading(null);
		// Results are appended into datas, which initAfter drains. The list holds only author rows,
		// so the read starts after those listed.
		BunPicAuthor.getAuthorListData(datas, actionSF, 0, true, mList.getListCount());
	}
	
	private void initAfter() {
		((SceneGallery2)mArtists.mScene).mMain.hideLoading(null);
		// Checked before datas is drained below, while it still holds the whole page.
		if(datas.size() < READ_COUNT) {
			mList.disableMoreButton();
		}
		
		int ww = mList.getWidth();
		ArrayList<BunPicAuthorNameInfo> arr = new ArrayList<BunPicAuthorNameInfo>();
		while(datas.size() > 0) {
			arr.add(new BunPicAuthorNameInfo(datas.remove(0)));
		}
		
		// Only this page is sorted, case-sensitively by last name and then by full name; rows from
		// earlier pages keep their places.
		Collections.sort(arr, new Comparator<BunPicAuthorNameInfo>() {
			@Override
			public int compare(BunPicAuthorNameInfo f1, BunPicAuthorNameInfo f2) {
				// 1. 성씨(lastname)로 비교
				int val = f1.mLastName.compareTo(f2.mLastName);
				// 2. 성씨(lastname)가 같으면 이름(authorname)으로 비교
				if(val == 0) {
					val = f1.mAuthor.getAuthorName().compareTo(f2.mAuthor.getAuthorName());
				}
				return val;
			}
		});
		
		// 32 is a space, which no initial equals (initials are A–Z or 0), so each page's first row
		// always adds its initial.
		char firstChar = 32;
		
		while(arr.size() > 0) {
			mCurrentLastAuthor = arr.remove(0);
			AArtist aa = new AArtist(this, mCurrentLastAuthor, ww, ROW_HEIGHT);
			mList.add(aa);
			char aaFchar = mCurrentLastAuthor.mInitial;
			// Only a change from the previous row adds a letter, so an initial repeats in ches
			// when it reappears later, e.g. a page starting with the same letter the last page
			// ended with.
			if(firstChar != aaFchar) {
				firstChar = aaFchar;
				ches.add(firstChar);
			}
		}
		
		mList.refreshHeight();
		// The column is rebuilt with every page, so the one before goes.
		if(mAZ != null) {
			removeResource(mAZ);
			removeTouchableResource(mAZ);
			mAZ.recycle();
		}
		mAZ = new CompArtistsListAZ(this, ches, AZSIZE, mHeight);
		addResource(mAZ, false);
		addTouchableResource(mAZ);
		
	}
	
	@Override
	public void recycle() {
		mLine.recycle();
		super.recycle();
	}
}
