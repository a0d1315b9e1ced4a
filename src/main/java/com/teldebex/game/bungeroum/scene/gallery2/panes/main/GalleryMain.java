/*
 * Home pane of the gallery: a vertical MoreLIst holding the current exhibition card and the artist
 * of the week card, each centred, with padding before, between and after them. The public size
 * constants are read by the cards so their tags and margins match. Selecting a card opens the
 * artist or exhibition view for the same config entries the cards were built from.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.main;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.comps.PicFrame;
import com.teldebex.game.bungeroum.comps.morelistpane.MoreLIst;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.gallery2.GPane;

/** 갤러리 메인(home).<br>
 * 현재 전시회와 이 주의 작가를 목록으로 보여줌.
 */
public class GalleryMain extends ZFWResCompositeTouchable implements MoreLIst.MoreListPaneInterface, GPane.GalleryCompositeInterface {
	/**
	 * Shared sizes scaled by ZFW.SIZE_RATE; CompCurrentExhibition, CompArtistOfTheWeek and
	 * CompNewArrivalsTag read them.
	 */
	public final static int TAG_HEIGHT 	= (int) (30 * ZFW.SIZE_RATE);
	public final static int BOX_PAD_H 	= (int) (20 * ZFW.SIZE_RATE);
	public final static int BOX_PAD_V 	= (int) (20 * ZFW.SIZE_RATE);
	
	protected PicFrame mPicFrame;
	
	private CompCurrentExhibition mCurrentExhibition = null;
	private CompArtistOfTheWeek	mArtistOfTheWeek = null;
	
	
	private MoreLIst mListPane;
	
	
	protected MainActivity mMain;

	public GalleryMain(MainActivity main, ZFWScene scene, int width, int height) {
		mMain = main;
		
		mWidth = width;
		mHeight = height;
		mPicFrame = new PicFrame(4, mMain.mWoodFrame);
		
		mListPane = new MoreLIst(main, scene, this, width,  height, false);
		addResource(mListPane);
		addTouchableResource(mListPane);
		
		// For example, width 720 and height 1200 give pad 60, card width 648 and an artist card
		// height of 400. The exhibition card works out its own height.
		int pad = width / 12;
		int ww, hh;
		ww = width * 9 / 10;
		hh = height / 3;
		mListPane.addPadding(pad);
		
		mCurrentExhibition = new CompCurrentExhibition(mMain, ww);
		// The left offset centres the card: (720 - 648) / 2 = 36.
		mListPane.add((width - mCurrentExhibition.getWidth())/2.0f, mCurrentExhibition);
		
		mListPane.addPadding(pad);

		mArtistOfTheWeek = new CompArtistOfTheWeek(mMain, ww, hh);
		mListPane.add((width - mArtistOfTheWeek.getWidth())/2.0f, mArtistOfTheWeek);
		
		mListPane.addPadding(pad);
		
		// Called after the last add so the list works out its height from everything added.
		mListPane.refreshHeight();
	}

	@Override
	public void recycle() {
		super.recycle();
		mPicFrame.recycle();
	}

	@Override
	public boolean backKeyAction() {
		return false;
	}

	@Override
	public void selectAction(ZFWResAbstract selRes) {
		// Compares by identity with the two card fields; selecting anything else does nothing.
		if (selRes == mArtistOfTheWeek) {
			 mMain.toGalleryArtist(mMain.mZConf.getArtistOfTheWeek());
		} else if (selRes == mCurrentExhibition) {
			 mMain.toGalleryExhibition(mMain.mZConf.getMainExhibition());
		}
	}

	/**
	 * The more action is empty, so requests for more items do nothing.
	 */
	@Override
	public void selectMoreAction() {
	}


}
