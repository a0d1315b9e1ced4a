/*
 * Builds the wooden frame around the notice contents. The frame has a wide top plank with a
 * trapezoid bevel under it, left and right posts, and upper and lower bars between the posts that
 * enclose the contents area. All thicknesses come from the body width, and the contents area gets
 * whatever height is left over. Only the contents are registered as touchable, and touch
 * cancellation is forwarded to them.
 */
package com.teldebex.game.bungeroum.scene.main.pages.notice;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.comps.pagingview.PagingViewPageInterface;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.main.SceneMain;

public class CompBoardBody extends ZFWResCompositeTouchable implements PagingViewPageInterface {
    private WoodPan wTop;
    private WoodPanInner wTopInner;
    private WoodPan wLeft;
    private WoodPan wRight;
    private WoodPan wHBarUp;
    private WoodPan wHBarDown;
    private WoodPanInner wBottomInner;

    protected CompBoardContentsBody mContents;

    public CompBoardBody(MainActivity main, SceneMain scene, WoodFrame wood, int bodyWidth, int totalHeight) {
        // The top pieces overhang the body by this pad on each side.
        int pad = (int) (5 * ZFW.SIZE_RATE);
        int topW = bodyWidth + pad * 2;
        // The base thickness is 2% of the body width. For example, a 500-wide body gives 10.
        int th = (int) (bodyWidth * 0.02f);
        wTop = new WoodPan(wood, topW, th, 0x33000000);
        wTopInner = new WoodPanInner(wood, topW, bodyWidth, th / 2, 0x99000000);

        // With bodyWidth 500: th is 10, the top plank is 10 high and the bevel is 5, so
        // contentsHeight is totalHeight minus 30.
        int contentsHeight = totalHeight - wTop.getHeight() - wTopInner.getHeight() - th - th / 2;
        int bodyOverColor = 0x55000000;
        int contentTBTH = th;
        // Posts are 1.5 times th thick and span the contents plus both bars. Because they are
        // narrower than they are tall, WoodPan builds them rotated.
        int vTH = (int) (th * 1.5f);
        wLeft = new WoodPan(wood, vTH, contentTBTH * 2 + contentsHeight, bodyOverColor);
        wRight = new WoodPan(wood, vTH, contentTBTH * 2 + contentsHeight, bodyOverColor);

        // Contents sit between the posts. For example, 500 - 15 - 15 = 470.
        int contentsWidth = bodyWidth - wLeft.getWidth() - wRight.getWidth();
        wHBarUp = new WoodPan(wood, contentsWidth, contentTBTH, bodyOverColor);
        wHBarDown = new WoodPan(wood, contentsWidth, contentTBTH, bodyOverColor);

        // The bottom bevel narrows from bodyWidth to bodyWidth minus pad and has the same height
        // as the top bevel.
        wBottomInner = new WoodPanInner(wood, bodyWidth, bodyWidth - pad, wTopInner.getHeight(), 0x99000000);
        mContents = new CompBoardContentsBody(main, scene, contentsWidth, contentsHeight);

        addResource(wBottomInner, false);
        addResource(mContents, false);
        addResource(wHBarUp, false);
        addResource(wHBarDown, false);
        addResource(wLeft, false);
        addResource(wRight, false);
        addResource(wTopInner, false);
        addResource(wTop, false);

        addTouchableResource(mContents);

        // The reported height stops at the lower bar. The bottom bevel placed below it lies
        // outside mHeight.
        mHeight = wTop.getHeight() + wTopInner.getHeight() + wHBarUp.getHeight() + mContents.getHeight() + wHBarDown.getHeight();
        mWidth = bodyWidth;

        // The top plank and bevel are bodyWidth + 2*pad wide; shifting them left by pad centres
        // the overhang.
        wTop.offsetTo(-pad, 0f);

        wTopInner.offsetTo(-pad, wTop.getBottom());

        wLeft.offsetTo(0, wTopInner.getBottom());
        wRight.offsetTo(bodyWidth - wRight.getWidth(), wTopInner.getBottom());

        wHBarUp.offsetTo(wLeft.getRight(), wLeft.getY());
        // The lower bar's bottom edge is aligned with the bottom of the posts.
        wHBarDown.offsetTo(wLeft.getRight(), wLeft.getBottom() - wHBarDown.getHeight());

        wBottomInner.offsetTo(0, wHBarDown.getBottom());

        // Contents start just right of the left post and just below the upper bar.
        mContents.offsetTo(wLeft.getRight(), wHBarUp.getBottom());
    }

    @Override
    public void touchCancel() {
        mContents.touchCancel();
    }
}
