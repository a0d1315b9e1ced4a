/*
 * A header bar HEIGHT tall that shows an author's name centered over a translucent background,
 * with a shadow line along its bottom edge.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.artists;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPicAuthor;
import com.teldebex.game.bungeroum.comps.JustCommentOneLine;
import com.teldebex.game.bungeroum.comps.ResHLineLinearShadow;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorRect;

public class GalleryPaneArtistTop extends ZFWResCompositeTouchable {
	public static final int HEIGHT = (int) (60*ZFW.SIZE_RATE);
	private MainActivity mMain;
	private ZFWResOneColorRect mBG;
	private JustCommentOneLine mTag;
	private ResHLineLinearShadow mLineShadow;
	
	public GalleryPaneArtistTop(MainActivity main, BunPicAuthor author, int width) {
		mMain = main;
		
		mBG = new ZFWResOneColorRect(width, HEIGHT, 0x77ffffff);
		addResource(mBG);
		
		// The name gets 95% of the width, leaving a small margin on each side.
		int ww = mWidth * 95/100;
		mTag = new JustCommentOneLine(ww, 0x77000000, HEIGHT*0.4f, author.getAuthorName());
		mTag.offsetTo((mWidth - mTag.getWidth())/2, (mHeight - mTag.getHeight())/2);
		addResource(mTag, false);
		
		mLineShadow = new ResHLineLinearShadow(mWidth, false);
		// Placed at mHeight, so the shadow falls just below the bar.
		mLineShadow.offsetTo(0, mHeight);
		addResource(mLineShadow, false);
	}
}
