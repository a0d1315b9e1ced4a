/*
 * Scroll pane that fetches users' registered buns and lays them out as entries in two columns.
 * initDatas clears mDatas and asks UserBunOpenGallery.GET_USER_REG_BUNS to fill it up to the
 * configured count. On success the callback runs initUI, which discards the old entries, places
 * new ones and sets the scroll height. On failure it hides the loading indicator and shows a
 * message. findRes hit-tests mEntries, selectAction starts a download of the touched entry's bun,
 * and refreshAction repeats the fetch.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.buns.opengallery;

import android.graphics.Canvas;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBunOpenGallery;
import com.teldebex.game.bungeroum.comps.scrollpane.ScrollPane;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.scene.diy.opengallery.OGListEntry;
import com.teldebex.game.bungeroum.scene.diy.opengallery.OGListRes;
import com.teldebex.game.bungeroum.scene.gallery2.GPane;

import java.util.ArrayList;

public class GalleryBunsOpenGallery extends ScrollPane implements GPane.GalleryCompositeInterface {
	private MainActivity mMain;
	protected OGListRes mRes;
	
	public final int PAD_BETWEEN_ENTRY;
	public final int ENTRY_WIDTH;
	
	
	private ArrayList<UserBunOpenGallery> mDatas = new ArrayList<UserBunOpenGallery>();
	/** 화면에 등록된 ListEntry 들. */
	private ArrayList<OGListEntry> mEntries = new ArrayList<OGListEntry>();
	
	public GalleryBunsOpenGallery(MainActivity main, int width, int height) {
		super(main, null, width, height);
		mMain = main;
		
		
		// For example, width 600 gives pad 20 and ENTRY_WIDTH (600 - 60) / 2 = 270. The left
		// column sits at x 20 and the right at 310, ending at 580 with a 20 margin.
		PAD_BETWEEN_ENTRY = mWidth / 30;
		ENTRY_WIDTH = (mWidth - PAD_BETWEEN_ENTRY * 3) / 2;
		mRes = new OGListRes(ENTRY_WIDTH);
		
		initDatas();
		
	}

	private void initDatas(){
		mMain.showLoading(null);
		
		ActionSF asf = new ActionSF(){ 
			@Override public void afterSuccess(){
				initUI();
			}
			@Override public void afterFail(String errorMessage){
				mMain.hideLoading(null);
				mMain.showMsg("Network Error");
			}
		};
		
		mDatas.clear();
		// mDatas is handed over to be filled and is read again only when afterSuccess calls
		// initUI.
		UserBunOpenGallery.GET_USER_REG_BUNS(mDatas, mMain.mZConf.getOpenGalleryListCount(), asf);
	}

	@Override
	protected ZFWResAbstract findRes(float x, float y) {
		int N = mEntries.size();
		for(int i=0; i<N; i++){
			if (mEntries.get(i).contains(x, y)){
				return mEntries.get(i);
			}
		}
		return null;
	}

	@Override
	protected void selectAction(ZFWResAbstract selRes) {
		if (selRes instanceof OGListEntry) {
			OGListEntry entry = (OGListEntry) selRes;
			 mMain.downloadBun(entry.getUserBunOpenGallery());
		}
	}


	@Override
	protected void refreshAction() {
		initDatas();
	}

	/** {@link #mDatas}의 데이터로 {@link #mEntries}를 두 열로 다시 배치함. */
	public void initUI() {
		int i;
		for(i=0; i<mEntries.size(); i++){
			OGListEntry entry = mEntries.get(i);
			removeResource(entry);
			entry.recycle();
		}
		mEntries.clear();
		
		int mLeftBottom = 0;
		int mRightBottom = 0;
		for(i=0; i<mDatas.size(); i++){
			UserBunOpenGallery data = mDatas.get(i);
			
			OGListEntry entry = new OGListEntry(mRes, data, mMain.mImageBuf, ENTRY_WIDTH);
			// 더 짧은 열에 추가
			if (mRightBottom < mLeftBottom) {
				entry.offsetTo(PAD_BETWEEN_ENTRY + ENTRY_WIDTH + PAD_BETWEEN_ENTRY, 
						PAD_BETWEEN_ENTRY + mRightBottom);
				// The bottom is read after offsetTo, so it includes the top pad and the entry's
				// own height.
				mRightBottom = (int) entry.getBottom();
			} else {
				entry.offsetTo(PAD_BETWEEN_ENTRY, 
						PAD_BETWEEN_ENTRY + mLeftBottom);
				mLeftBottom = (int) entry.getBottom();
			}
			addResource(entry, false);
			mEntries.add(entry);
		}

		// The scroll height is the taller column plus one pad of margin; with no data it is just
		// PAD_BETWEEN_ENTRY.
		int hh = (mLeftBottom > mRightBottom ? mLeftBottom : mRightBottom) + PAD_BETWEEN_ENTRY;

		checkBounds();
		setScrollHeight(hh);
		mMain.applyUIChanged();
		mMain.hideLoading(null);
	}

	private OGListEntry _row;
	@Override
	public void renderingInner(Canvas c) {
		for (int i = 0; i < mEntries.size(); i++) {
			_row = mEntries.get(i);
			// Draws only entries that overlap the band 0 to mHeight after the scroll offset; the
			// entry equal to mSelectedRow is drawn pressed.
			if ( /* 화면에 보이는가 */_row.getY() + mScrollY < mHeight &&
					_row.getBottom() + mScrollY > 0) {
				_row.rendering(c, _row == mSelectedRow);
			}
		}
	}

	@Override
	public boolean backKeyDown() {
		return false;
	}

	@Override
	public boolean backKeyAction() {
		return false;
	}

}
