/*
 * Fills the framed area with a flat khaki background and hosts the scrolling notice list at its
 * origin, sized to the same width and height. The list is the only touchable child, and touch
 * cancellation is forwarded to it.
 */
package com.teldebex.game.bungeroum.scene.main.pages.notice;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.comps.pagingview.PagingViewPageInterface;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.main.SceneMain;

public class CompBoardContentsBody extends ZFWResCompositeTouchable implements PagingViewPageInterface {
	private NoticeList mNoticeList = null;

	private MainActivity mMain;
	private SceneMain mScene;

	private Paint pBG;

	public CompBoardContentsBody(MainActivity main, SceneMain scene, int width, int height) {
		mMain = main;
		mScene = scene;

		pBG = new Paint();
		pBG.setColor(0xffb2af94);

		mWidth = width;
		mHeight = height;

		mNoticeList = new NoticeList(mScene, width, height);
		mNoticeList.offsetTo(0, 0);
		addResource(mNoticeList, false);
		addTouchableResource(mNoticeList);
	}

	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);

		// The background is drawn in local coordinates after translating to this component's
		// position. The list then applies its own offset on top of that.
		c.drawRect(0, 0, mWidth, mHeight, pBG);
		mNoticeList.rendering(c);

		c.translate(-mX, -mY);
	}


	@Override
	public void touchCancel() {
		mNoticeList.touchCancel();
	}
}
