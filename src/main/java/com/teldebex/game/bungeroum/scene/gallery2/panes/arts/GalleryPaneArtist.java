/*
 * Gallery pane listing one author's pictures below a header; showArtists stores the author and
 * fetches, and the result is shuffled before display.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPicAuthor;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.artists.GalleryPaneArtistTop;

public class GalleryPaneArtist extends GalleryPaneAbstract{
	private BunPicAuthor mAuthor;

	public GalleryPaneArtist(MainActivity main, ZFWScene scene, BunPicAuthor author, int w, int h) {
		// A read count of 1000 keeps the more button only for batches of 1000 or more; the list
		// starts below the header's height.
		super(main, scene, 1000, w, h, GalleryPaneArtistTop.HEIGHT);

		GalleryPaneArtistTop top = new GalleryPaneArtistTop(mMain, author, w);
		addResource(top, false);
		addTouchableResource(0, top);
	}

	public void showArtists(BunPicAuthor author){
		mAuthor = author;
		initData();
	}

	@Override
	public void initData(){
		mPicsNeedShake = true;
		BunPic.getGalleryDataByArtist(mPics, mAuthor, initDataActionSF);
	}

	@Override
	public void moreData(){
	}
}
