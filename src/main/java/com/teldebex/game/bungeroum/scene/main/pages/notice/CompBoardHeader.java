/*
 * Builds a wooden header frame around a CompBoardContentsHeader: a wide top plank with a trapezoid
 * bevel, two side posts, and a thin bar under the bevel above the contents, with no bar below. The
 * contents are created first, and the post height is derived from the contents height. Only the
 * contents are registered as touchable, and only after every piece has been positioned.
 */
package com.teldebex.game.bungeroum.scene.main.pages.notice;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;

public class CompBoardHeader extends ZFWResCompositeTouchable {
	private WoodPan wTop;
	private WoodPanInner wTopInner;
	private WoodPan wTopUnder;

	protected CompBoardContentsHeader mContents;

	private WoodPan wLeft;
	private WoodPan wRight;

	public CompBoardHeader(MainActivity main, int bodyWidth) {
		// Top pieces overhang each side by 10*SIZE_RATE, twice the overhang used in CompBoardBody.
		int pad = (int) (10 * ZFW.SIZE_RATE);
		int topW = bodyWidth + pad * 2;

		WoodFrame wood = main.mWoodFrame;
		int th = (int) (bodyWidth * 0.02f);
		wTop = new WoodPan(wood, topW, th, 0x33000000);
		wTopInner = new WoodPanInner(wood, topW, bodyWidth, th / 2, 0x99000000);

		int bodyOverColor = 0x55000000;
		// The bar above the contents is half of th. For example, bodyWidth 500 gives th 10, a bar
		// of 5, posts 15 thick and contents 470 wide.
		int contentTBTH = th / 2;
		int lrTH = (int) (th * 1.5f);

		int contentsWidth = bodyWidth - lrTH * 2;
		mContents = new CompBoardContentsHeader(main, contentsWidth);
		int contentsHeight = mContents.getHeight();
		// Posts span the bar plus the contents, so their bottoms line up with the contents'
		// bottom.
		wLeft = new WoodPan(wood, lrTH, contentsHeight + contentTBTH, bodyOverColor);
		wRight = new WoodPan(wood, lrTH, contentsHeight + contentTBTH, bodyOverColor);
		wTopUnder = new WoodPan(wood, contentsWidth, contentTBTH, bodyOverColor);

		addResource(mContents, false);
		addResource(wTopUnder, false);
		addResource(wLeft, false);
		addResource(wRight, false);
		addResource(wTopInner, false);
		addResource(wTop, false);

		// For the 500-wide example this is 10 + 5 + 5 + contents height.
		mHeight = wTop.getHeight() + wTopInner.getHeight() + wTopUnder.getHeight() + mContents.getHeight();
		mWidth = bodyWidth;

		wTop.offsetTo(-pad, 0f);

		wTopInner.offsetTo(-pad, wTop.getBottom());

		wLeft.offsetTo(0, wTopInner.getBottom());
		wRight.offsetTo(bodyWidth - wRight.getWidth(), wTopInner.getBottom());

		wTopUnder.offsetTo(wLeft.getRight(), wLeft.getY());

		mContents.offsetTo(wLeft.getRight(), wTopUnder.getBottom());

		addTouchableResource(mContents);
	}
}
