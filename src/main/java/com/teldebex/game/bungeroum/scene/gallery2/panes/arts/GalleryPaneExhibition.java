/*
 * Gallery pane listing the pictures related to one exhibition below a header whose height is
 * computed from the width and the exhibition; showExhibition stores the exhibition and fetches,
 * and the results are shuffled.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.bungeroumparselib.BunExhi;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.exhibition.GalleryPaneExhibitionTop;

public class GalleryPaneExhibition extends GalleryPaneAbstract{

	private BunExhi mExhibition;

	public GalleryPaneExhibition(MainActivity main, ZFWScene scene, BunExhi exhi, int w, int h) {
		super(main, scene, 1000, w, h,
				GalleryPaneExhibitionTop.COMPUTE_HEIGHT(w, exhi));

		GalleryPaneExhibitionTop top = new GalleryPaneExhibitionTop(mMain, exhi, w);
		addResource(top, false);
		// The header is inserted at index 0 of the touchable resources, ahead of the list added by
		// the base constructor.
		addTouchableResource(0, top);
	}

	public void showExhibition(BunExhi exhi){
		mExhibition = exhi;
		initData();
	}

	@Override
	public void initData(){
		mPicsNeedShake = true;
		BunExhi.getExhibitionRelatedPicsList(mPics, mExhibition, initDataActionSF,
				false);
	}

	@Override
	public void moreData(){
	}

}
