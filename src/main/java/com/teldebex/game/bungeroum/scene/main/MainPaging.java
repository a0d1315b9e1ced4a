/*
 * Builds the main screen's pager: a dot indicator at the top, a PagingViewPane below it that is
 * handed the dots, and the pages inside the pane. The settings and board pages are always added.
 * The free-picture, exhibition and artist pages are added only when the config returns their data.
 * It then opens the configured first page, stepping past the free-picture page when that picture
 * is already complete or in progress.
 */
package com.teldebex.game.bungeroum.scene.main;

import com.teldebex.game.bungeroum.bungeroumparselib.BunExhi;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPicAuthor;
import com.teldebex.game.bungeroum.comps.PicFrame;
import com.teldebex.game.bungeroum.comps.pagingview.PagingViewPane;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.main.pages.artist.MainCompArtistOfTheWeek;
import com.teldebex.game.bungeroum.scene.main.pages.exhi.MainCompCurrentExhibition;
import com.teldebex.game.bungeroum.scene.main.pages.freetoday.MainCompTodayFreePic;
import com.teldebex.game.bungeroum.scene.main.pages.notice.CompBoard;
import com.teldebex.game.bungeroum.scene.main.pages.setting.MainCompSetting;

public class MainPaging extends ZFWResCompositeTouchable {
	private SceneMain mScene;
	private DotNav mDotNav;
	private PagingViewPane mPVP;
	
	public MainPaging(SceneMain scene, int width, int height) {
		mScene = scene;
		mWidth = width;
		mHeight = height;
		
		final int pad = (int) (50 * ZFW.SIZE_RATE);
		
		mDotNav = new DotNav(mWidth);
		mDotNav.offsetTo(0, pad);
		addResource(mDotNav, false);
		
		// The pane fills the space below the dots, minus a full pad at the bottom and half a pad
		// between the dots and the pane.
		final int pvpH = (int) (mHeight - mDotNav.getBottom() - pad - (pad / 2));
		mPVP = new PagingViewPane(mScene, mDotNav, mWidth, pvpH);
		mPVP.offsetTo(0, mDotNav.getBottom() + (pad / 2));
		addResource(mPVP, false);
		
		addTouchableResource(mPVP);
		
		/*
		 * PAGES
		 */
		final int ww = width - pad * 2;
		final int hh = pvpH;
		
		MainCompSetting pageSetting = new MainCompSetting(mScene.mMain, scene, ww, hh);
		mPVP.addPage(pageSetting);
		
		CompBoard pageBoard = new CompBoard(scene, ww, hh);
		mPVP.addPage(pageBoard);
		
		BunPic pic = mScene.mMain.mZConf.getTodayFreePic();
		MainCompTodayFreePic pageFree = null;
		if (pic != null) {
			PicFrame picFrame = new PicFrame(1, mScene.mMain.mWoodFrame);
			pageFree = new MainCompTodayFreePic(mScene.mMain, pic, picFrame, ww, hh);
			mPVP.addPage(pageFree);
		}
		
		BunExhi exhi = mScene.mMain.mZConf.getMainExhibition();
		if (exhi != null) {
			MainCompCurrentExhibition pageExhibition = new MainCompCurrentExhibition(mScene.mMain, exhi, ww, hh);
			mPVP.addPage(pageExhibition);
		}
		
		BunPicAuthor artist = mScene.mMain.mZConf.getArtistOfTheWeek();
		if (artist != null) {
			MainCompArtistOfTheWeek pageArtist = new MainCompArtistOfTheWeek(mScene.mMain, artist, ww, hh);
			mPVP.addPage(pageArtist);
		}
		
		// The configured first page counts from 1, so one is subtracted to get the pane's index.
		int goPageIDX = mScene.mMain.mZConf.getMainFirstPage() - 1;
		// When that index is the free-picture page and its picture is complete or in progress, the
		// next page is opened instead.
		if (mPVP.pageIs(goPageIDX, pageFree)) {
			if (mScene.mMain.mMyWorks.isComplete(pic) || mScene.mMain.mMyWorks.isInProcess(pic))
				goPageIDX++;
		}
		
		mPVP.goPage(goPageIDX, true);
	}
}
