/*
 * Base for gallery panes that fetch picture records into a shared buffer and show them as a
 * scrolling list of framed rows. Subclasses implement initData and moreData to start a fetch into
 * mPics with initDataActionSF. On success, initAfter may shuffle the buffer, drains it into rows
 * that alternate left and right, and refreshes the list; on failure, the error message is shown.
 * The list's more button shows the loading indicator before calling moreData, and initAfter or
 * initDataFail hides it.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.comps.badge.Badges;
import com.teldebex.game.bungeroum.comps.morelistpane.MoreLIst;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWFunc;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.diy.opengallery.OGListEntry;
import com.teldebex.game.bungeroum.scene.gallery2.GPane;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.curtain.list.CurtainInfoListPane;

import java.util.ArrayList;

public abstract class GalleryPaneAbstract extends ZFWResCompositeTouchable implements GPane.GalleryCompositeInterface{
	protected static final int DEFAULT_READ_COUNT = 30;
	/**
	 * Vertical gap between rows is one sixth of the pane width; half of it goes before each batch.
	 */
	private static int vGAP = ZFW.PANE_WIDTH/6;
	protected ArrayList<BunPic> mPics = new ArrayList<BunPic>();
	protected boolean mPicsNeedShake = false;
	protected ActionSF initDataActionSF = new ActionSF(){
		@Override
		public void afterSuccess() {
			initAfter();
		}
		@Override
		public void afterFail(String errorMessage) {
			initDataFail(errorMessage);
		}
	};
	/**
	 * Side for the next row; it is kept across batches so rows loaded by moreData continue the
	 * alternation.
	 */
	private boolean _isLeft = true;
	/**
	 * Last picture drained into the list; cursor-based subclasses pass it to their next fetch.
	 */
	protected BunPic mCurrentLastBunPic = null;
	public MainActivity mMain;
	public ZFWScene mScene;
	public final int ONE_TIME_READ_COUNT;
	public Badges mBadges;
	protected AGalleryRowResources mRes;
	public final int OG_ENTRY_WIDTH;
	private GalleryList mList;

	public GalleryPaneAbstract(MainActivity main, ZFWScene scene, int oneTimeReadCount, int w, int h) {
		this(main, scene, oneTimeReadCount, w, h, 0);
	}
	public GalleryPaneAbstract(MainActivity main, ZFWScene scene, int oneTimeReadCount, int w, int h, int topMargin) {
		mMain = main;
		mScene = scene;
		mWidth = w;
		mHeight = h;
		ONE_TIME_READ_COUNT = oneTimeReadCount;

		mBadges = new Badges((int)(CurtainInfoListPane.LIST_ROW_HEIGHT * 0.55f));
		mRes = new AGalleryRowResources(mMain.mWoodFrame, mBadges);

		OG_ENTRY_WIDTH = (int)(mWidth * 0.4f);

		MoreLIst.MoreListPaneInterface mlpInterface = new MoreLIst.MoreListPaneInterface(){
			public void selectAction(ZFWResAbstract selRes) {
				selectAElement(selRes);
			}
			public void selectMoreAction() {
				mMain.showLoading(null);
				moreData();
			}};
		// The list is shortened by topMargin and moved down by it, leaving room for a header that
		// a subclass adds above it.
		mList = new GalleryList(this, mlpInterface, w, h - topMargin);
		mList.offsetTo(0, topMargin);
		addResource(mList, false);
		addTouchableResource(mList);
	}

	public int getListCount(){
		return mList.getListCount();
	}

	@Override
	public void recycle() {
		super.recycle();
		mBadges.recycle();
		mRes.recycle();
	}

	private void initDataFail(String errorMessage){
		mMain.hideLoading(null);
		mMain.showMsg(errorMessage);
	}

	private void initAfter(){
		mMain.hideLoading(null);

		int N = mPics.size();
		// A short batch means there are no further pages, so the more button is turned off; with a
		// read count of 1000 the button stays only if 1000 or more pictures arrive.
		if(N < ONE_TIME_READ_COUNT){
			mList.disableMoreButton();
		}
		if(mPics.size() > 1){
			// Shuffling only runs for two or more pictures and repeats the move 2N+1 times, e.g.
			// seven moves for three pictures.
			if(mPicsNeedShake){
				// shuffle by moving the head element to a random position repeatedly
				for(int i = N * 2; 0 <= i; i--){
					BunPic p = mPics.remove(0);
					mPics.add(ZFWFunc.MAKE_RANDOM_INT(0, mPics.size()), p);
				}
			}
		}

		mList.addPadding(vGAP/2);
		// Draining empties mPics, so it is ready as the buffer for the next fetch.
		while(mPics.size() > 0){
			mCurrentLastBunPic = mPics.remove(0);
			PicThumb pt = new PicThumb(mMain.mThumbDB, mCurrentLastBunPic);
			AGalleryRow row = new AGalleryRow(mMain, mRes, pt);

			row.setIsLeft(_isLeft);
			_isLeft = !_isLeft;

			float x;
			if(row.isLeft()){
				// Left rows sit two shadow widths past the left edge; right rows are right-aligned
				// and pushed the same distance past the right edge.
				x = -AGalleryRowResources.WOOD_BAR_BOTTOM_SHADOW * 2;
			}else{
				x = mWidth
						- row.getWidth()
						+ AGalleryRowResources.WOOD_BAR_BOTTOM_SHADOW * 2;
			}
			mList.add(x, row);
			mList.addPadding(vGAP);
		}

		mList.refreshHeight();
		mMain.applyUIChanged();
	}

	@Override
	public boolean backKeyAction(){
		return mList.backKeyAction();
	}

	/**
	 * Rows are selected in the list, open-gallery entries start a download, and any other resource
	 * is ignored.
	 */
	private void selectAElement(ZFWResAbstract selRes){
		if(selRes instanceof AGalleryRow){
			mList.select((AGalleryRow)selRes);
		}else if(selRes instanceof OGListEntry){
			OGListEntry entry = (OGListEntry)selRes;
			mMain.downloadBun(entry.getUserBunOpenGallery());
		}
	}

	public abstract void initData();
	public abstract void moreData();
}
