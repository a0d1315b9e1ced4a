/*
 * Builds a header bar with a translucent white background, an optional button pinned to the right
 * edge, a title line padded from the left, and a shadow strip just below. When a button is given,
 * the bar takes the button's height, so the button fills the bar vertically.
 */
package com.teldebex.game.bungeroum.scene.diymake.header;

import com.teldebex.game.bungeroum.comps.JustCommentOneLine;
import com.teldebex.game.bungeroum.comps.ResHLineLinearShadow;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorRect;

public class MakePanDefaultTopHeader extends ZFWResCompositeTouchable {	
	public static final int HEIGHT = (int)(ZFW.SIZE_RATE * 70);
	
	private JustCommentOneLine mTitle;
	private ZFWResOneColorRect mBG;
	private ResHLineLinearShadow mShadow;
	
	public MakePanDefaultTopHeader(final int width, String title, MakePanHeaderButton btn) {
		mWidth = width;
		mHeight = (btn != null) ? btn.getHeight() : HEIGHT;
		mBG = new ZFWResOneColorRect(mWidth, mHeight, 0x55FFFFFF);
		addResource(mBG, false);
		
		if( btn != null ) {
			btn.offsetTo(mWidth - btn.getWidth(), 0);
			addResource(btn, false);
			addTouchableResource(btn);
		}

		// The pad is a quarter of the height (70 gives 17.5, truncated to 17), and the title width
		// drops both pads and the button's width so the title stops before the button.
		int pad = (int)(mHeight / 2.0f / 2.0f);
		int ww = (int)(width - pad * 2 - ((btn != null) ? btn.getWidth() : 0));
		
		mTitle = new JustCommentOneLine(ww, 0xFF643C28, mHeight * 0.4f, title);
		mTitle.offsetTo(pad, (mHeight - mTitle.getHeight()) / 2f);
		addResource(mTitle, false);
		
		mShadow = new ResHLineLinearShadow(width, false);
		mShadow.offsetTo(0, mHeight);
		addResource(mShadow, false);
	}
}
