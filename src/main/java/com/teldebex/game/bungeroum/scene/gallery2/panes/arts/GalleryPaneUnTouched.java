/*
 * Gallery pane for untouched pictures, fetched in pages of DEFAULT_READ_COUNT in the order
 * returned, without shuffling.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.framework.ZFWScene;

public class GalleryPaneUnTouched extends GalleryPaneAbstract {

	public GalleryPaneUnTouched(MainActivity main, ZFWScene scene, int w, int h) {
		super(main, scene, DEFAULT_READ_COUNT, w, h);
	}

	@Override
	public void initData(){
		BunPic.getGalleryData4Untouched(mPics, initDataActionSF, ONE_TIME_READ_COUNT,
			null);
	}

	@Override
	public void moreData(){
		// Continues after mCurrentLastBunPic, which initAfter set to the final picture of the
		// previous batch.
		BunPic.getGalleryData4Untouched(mPics, initDataActionSF, ONE_TIME_READ_COUNT,
			mCurrentLastBunPic);
	}

}
