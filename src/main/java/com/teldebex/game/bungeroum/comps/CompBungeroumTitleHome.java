/*
 * Draws a user name as a single line of semi-transparent black text, half the pane wide and half
 * the top bar high, and takes its own size from that text.
 */
package com.teldebex.game.bungeroum.comps;

import android.graphics.Canvas;

import com.teldebex.game.bungeroum.comps.top.CompTop;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class CompBungeroumTitleHome extends ZFWResAbstract {

	private JustCommentOneLine mUserName;

	public CompBungeroumTitleHome(String userName, int size, boolean isWidth) {
		super(1, 1);
		// Color 0x99000000 is black with alpha 0x99.
		mUserName = new JustCommentOneLine(ZFW.PANE_WIDTH/ 2, 0x99000000, CompTop.HEIGHT/ 2.0f, userName);
		
		this.mWidth = mUserName.getWidth();
		this.mHeight = mUserName.getHeight();
	}

	@Override
	public void recycle() {
		mUserName.recycle();
	}

	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);
		mUserName.rendering(c);
		c.translate(-mX, -mY);
	}

}
