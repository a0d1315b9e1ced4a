/*
 * Wraps a CompCurrentExhibition panel of the given width over two stacked full-size backgrounds: a
 * khaki fill and a translucent white wash. The header's height follows the panel's own height.
 */
package com.teldebex.game.bungeroum.scene.main.pages.notice;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorRect;
import com.teldebex.game.bungeroum.scene.gallery2.panes.main.CompCurrentExhibition;

public class CompBoardContentsHeader extends ZFWResCompositeTouchable {
	private CompCurrentExhibition mNotice = null;

	private MainActivity mMain;

	private ZFWResOneColorRect mBG;
	private ZFWResOneColorRect mBGMore;

	public CompBoardContentsHeader(MainActivity main, int width) {
		mMain = main;

		mWidth = width;

		mNotice = new CompCurrentExhibition(mMain, mWidth);
		// The height comes from the panel, so the panel has to be created before both backgrounds,
		// which are sized from it.
		mHeight = mNotice.getHeight();

		mBG = new ZFWResOneColorRect(width, mHeight, 0xffb2af94);
		mBGMore = new ZFWResOneColorRect(width, mHeight, 0x55ffffff);

		addResource(mBG, false);
		addResource(mBGMore, false);
		addResource(mNotice, false);
	}
}
