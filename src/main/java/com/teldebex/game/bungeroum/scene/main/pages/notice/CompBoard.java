/*
 * Lays out the notice page from top to bottom: a centred "Notice" title, a shadow line under it,
 * then the wooden board body filling the rest of the height. Only the body is registered as
 * touchable. Touch cancellation is passed down to the body so the list inside it can reset.
 */
package com.teldebex.game.bungeroum.scene.main.pages.notice;

import com.teldebex.game.bungeroum.comps.ResHLineShadow;
import com.teldebex.game.bungeroum.comps.pagingview.PagingViewPageInterface;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.main.MainPageTitle;
import com.teldebex.game.bungeroum.scene.main.SceneMain;

public class CompBoard extends ZFWResCompositeTouchable implements PagingViewPageInterface {
    private SceneMain mScene;

    private MainPageTitle mTitle;
    private ResHLineShadow mLine;
    private CompBoardBody mBody;

    public CompBoard(SceneMain scene, int width, int height) {
        mScene = scene;
        mWidth = width;
        mHeight = height;

        mTitle = new MainPageTitle("Notice");
        addResource(mTitle, false);
        mTitle.offsetTo((mWidth - mTitle.getWidth()) / 2, 0f);

        mLine = new ResHLineShadow(ZFW.PANE_WIDTH, false);
        // The line is PANE_WIDTH wide and centred on the page width, so the x offset becomes
        // negative when PANE_WIDTH is larger than the page.
        mLine.offsetTo((mWidth - mLine.getWidth()) / 2f, mTitle.getBottom());
        addResource(mLine, false);

        // The gap between title and body is half the title height. For example, an 800-high page
        // with a 60-high title leaves the body 800 - 60 - 30 = 710.
        int pad = mTitle.getHeight() / 2;
        mBody = new CompBoardBody(mScene.mMain, mScene, mScene.mMain.mWoodFrame, width, height - mTitle.getHeight() - pad);
        mBody.offsetTo(0, mTitle.getBottom() + pad);
        addResource(mBody, false);
        addTouchableResource(mBody);
    }

    @Override
    public void touchCancel() {
        mBody.touchCancel();
    }
}
