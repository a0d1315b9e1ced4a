/*
 * A panel with a title over a shaded background, a light band above a horizontal line, and room
 * for one content block below the line. The constructor lays out the title, line and band from the
 * width. setContents then places the block, makes it touchable and stretches the background, band
 * and line to fit it.
 */
package com.teldebex.game.bungeroum.scene.makewall.libs;

import com.teldebex.game.bungeroum.comps.JustCommentOneLine;
import com.teldebex.game.bungeroum.comps.ResHLineShadow;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorRect;
import com.teldebex.game.bungeroum.scene.makewall.SceneMakeWall;
import com.teldebex.game.bungeroum.scene.rank.ZFWResOneColorRectShadowed;

public class TitleBox extends ZFWResCompositeTouchable{

	private final int pad;
	private ZFWResOneColorRectShadowed mBG;
	private JustCommentOneLine mTag;
	private ResHLineShadow mLine;
	private ZFWResOneColorRect mBGTop;
	
	public TitleBox(SceneMakeWall scene, int width, String title) {
		// The padding is a thirtieth of the width, so width 300 gives pad 10 and a 280-pixel
		// title.
		pad = width/30;
		int ww = width - pad*2;
		mTag = new JustCommentOneLine(ww, 0x99000000, (int)(23*ZFW.SIZE_RATE), title);
		mTag.offsetTo(pad, pad);
		mLine = new ResHLineShadow(width, false);
		mLine.offsetTo(0, mTag.getBottom() + pad);
		// The band covers everything from the top down to the line.
		mBGTop = new ZFWResOneColorRect(width, (int)mLine.getY(), 0x55FFFFFF);
		
		mHeight = (int) (mLine.getBottom() + pad);
		mWidth = width;
		
		mBG = new ZFWResOneColorRectShadowed(mWidth, mHeight, 0xffcccccc, 0x77000000, 2, 0, 1);
		addResource(mBG, false);
		addResource(mBGTop, false);
		addResource(mTag, false);
		addResource(mLine, false);
	}
	
	public int getContentsWidth(){ return mWidth - pad*2; }
	
	public void setContents(ZFWResCompositeTouchable contents){
		// The contents sits one pad below the line and one pad in from the left.
		contents.offsetTo(pad, mLine.getBottom() + pad);
		this.addResource(contents, false);
		this.addTouchableResource(contents);
		mBG.setHeight((int) (contents.getBottom() + pad));
		// If the contents is exactly getContentsWidth wide, its right edge is the width minus pad,
		// so the new width equals the original width.
		int ww = (int) (contents.getRight() + pad);
		mBG.setWidth(ww);
		mBGTop.setWidth(ww);
		mLine.setWidth(ww);
		mHeight = mBG.getHeight();
		mWidth = ww;
	}
}
