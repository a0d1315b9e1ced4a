/*
 * Stacks a ranking header above a scrolling ranking list and switches the month shown. The header
 * and the row renderer share one RankingData, so after the data moves to another month the list is
 * refreshed and the header tags are set again from that same object. A loading indicator is shown
 * once the month request starts and is hidden from either callback.
 */
package com.teldebex.game.bungeroum.scene.rank;

import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.dtype.RankingData;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.rank.monthly.ResRankingHeader;

public class CompRankList extends ZFWResCompositeTouchable {
	private SceneRank mScene;
	private RankingData mData;
	private ResRankingListRenderer mListRenderer;
	private ResRankingList mList;
	private ResRankingHeader mHeader;

	public CompRankList(SceneRank scene, RankingData data, int w, int h) {
		mScene = scene;
		mData = data;

		// Row height scales with the screen, and the header is 1.4 rows tall; SIZE_RATE 1.5 gives
		// 90 px rows and a 126 px header.
		int rowheight = (int) (60 * ZFW.SIZE_RATE);
		int headerHeight = (int) (rowheight * 1.4f);

		mHeader = new ResRankingHeader(scene, w, headerHeight);
		this.addResource(mHeader);
		this.addTouchableResource(mHeader);

		mListRenderer = new ResRankingListRenderer(scene, mData, w, rowheight);
		// The list gets the height left below the header and is placed at the header's bottom
		// edge.
		mList = new ResRankingList(scene, mListRenderer, w, h - mHeader.getHeight());
		mList.offsetTo(0, mHeader.getBottom());

		this.addResource(mList);
		this.addTouchableResource(mList);

		mHeader.setTags(mData);
	}

	public void moveMonth(int monthOffset) {
		ActionSF actionSF = new ActionSF() {

			@Override
			public void afterSuccess() {
				mList.refresh();
				mHeader.setTags(mData);
				mScene.mMain.hideLoading(null);
			}

			@Override
			public void afterFail(String errMessage) {
				mScene.mMain.hideLoading(null);
			}
		};
		mData.moveMonth(monthOffset, actionSF);

		mScene.mMain.showLoading(null);
	}

	@Override
	public void recycle() {
		super.recycle();
		mListRenderer.recycle();
	}

}
