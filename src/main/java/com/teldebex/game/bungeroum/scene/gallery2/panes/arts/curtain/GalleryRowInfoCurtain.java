/*
 * Runs the info curtain that opens under a selected gallery row. It has a header holding two count
 * buttons, a download bar pinned to its bottom, and a user list pane that loads asynchronously.
 * setRow attaches the curtain to a row, fills the counts and collapses it to MIN_HEIGHT. showList
 * then animates the height so the curtain fills the rest of the gallery list, and asks the list
 * pane to fetch completed or in-progress users. A failed fetch calls setRow again, which collapses
 * the curtain and forgets the list type. Nothing is drawn while no row is attached.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.curtain;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.comps.ResHLineShadow;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorRect;
import com.teldebex.game.bungeroum.framework.res.bitmap.ZFWResBMPFullAlpha;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.AGalleryRow;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.AGalleryRowResources;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.GalleryList;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.curtain.list.CurtainInfoListPane;
import com.teldebex.game.bungeroum.scene.rank.ZFWResOneColorRectShadowed;

/**
 * Complete / In Progress 버튼들과 유저리스트가 있는 Curtain
 */
public class GalleryRowInfoCurtain extends ZFWResCompositeTouchable {
    public static final int LIST_TYPE_COMMENT = 3;
    public static final int LIST_TYPE_COMPLETE = 1;
    public static final int LIST_TYPE_WORKING = 2;
    public GalleryList mList;
    /**
     * HEADER_HEIGHT is a fifth of the width, DOWN_HEIGHT is two thirds of that using integer
     * division, and MIN_HEIGHT is their sum; for width 500 this gives 100, 66 and 166.
     */
    private final int HEADER_HEIGHT, DOWN_HEIGHT, MIN_HEIGHT;//이 카텐의 header 높이
    private CurtainInfoButton mInfoComplete;
    private CurtainDownloadButton mDownload;
    private CurtainInfoButton mInfoWorking;
    private CurtainInfoListPane mInfoList;
    private ZFWResOneColorRectShadowed mBG;
    private ZFWResBMPFullAlpha mBGShadow, mBGLight;
    private ResHLineShadow mInfoBtnBGShadow;
    private AGalleryRow mAtRow = null;
    private ZFWResOneColorRect mInfoBtnBG;
    /**
     * Holds the last list type requested, with -1 meaning none, so that showList skips repeated
     * requests until setRow resets it.
     */
    protected int _beforeShowListType = -1;


    public GalleryRowInfoCurtain(GalleryList list, int width) {
        mList = list;

        HEADER_HEIGHT = width / 5;
        DOWN_HEIGHT = HEADER_HEIGHT * 2 / 3;
        MIN_HEIGHT = HEADER_HEIGHT + DOWN_HEIGHT;

        mBG = new ZFWResOneColorRectShadowed(width, MIN_HEIGHT, 0xFFB2AF94, 0x55000000, 1, 0, 0);
        addResource(mBG);
        float aa;
        int h;
        aa = AGalleryRowResources.WOOD_BAR_BOTTOM_SHADOW;
        // The rect lies entirely above the bitmap (y from -100 to 0) and is inset by aa on each
        // side, so only its blurred shadow layer falls into the bitmap.
        Bitmap bbb = Bitmap.createBitmap(width, (int) aa, Bitmap.Config.ARGB_8888);
        Paint ppp = new Paint(Paint.ANTI_ALIAS_FLAG);
        ppp.setShadowLayer(aa, 0, 0, 0xff000000);
        Canvas ccc = new Canvas(bbb);
        ccc.drawRect(aa, -100, width - aa, 0, ppp);
        mBGShadow = new ZFWResBMPFullAlpha(bbb);
        mBGShadow.offsetTo(0, mBG.getBottom());

        // The strip is half the wood bar's height and fades from dark to transparent white from
        // top to bottom; the last two stops are both transparent, so the lower part stays clear.
        bbb = Bitmap.createBitmap(width, (int) (AGalleryRowResources.WOOD_BAR_HEIGHT / 2), Bitmap.Config.ARGB_8888);
        ccc = new Canvas(bbb);
        h = 4;
        int[] GRAD_ARR = new int[h];
        GRAD_ARR[0] = 0x55000000;/*색*/
        GRAD_ARR[1] = 0x33FFFFFF;/*색*/
        GRAD_ARR[2] = 0x00FFFFFF;/*색*/
        GRAD_ARR[3] = 0x00FFFFFF;/*색*/
        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, GRAD_ARR);
        g.setBounds(new Rect(0, 0, width, bbb.getHeight()));
        g.draw(ccc);
        mBGLight = new ZFWResBMPFullAlpha(bbb);

        addResource(mBGShadow);
        addResource(mBGLight);

        int ht, wt, N;
        N = 2;
        // Two buttons split the width. For width 500: wt is 250, pad is 12.5, wt becomes 237, pad
        // becomes (500 - 474) / 3 ≈ 8.67, and ht is 100 - 17.33, giving 82.
        wt = (int) (width / (float) N);
        float pad;
        pad = wt * 0.05f;
        wt = (int) (wt - pad);
        pad = (float) (width - wt * N) / (N + 1);
        ht = (int) (HEADER_HEIGHT - pad * 2);
        mInfoBtnBG = new ZFWResOneColorRect(width, HEADER_HEIGHT, 0x55FFFFFF);
        addResource(mInfoBtnBG);
        // This shadow is not added as a resource; rendering draws it by hand and recycle releases
        // it explicitly.
        mInfoBtnBGShadow = new ResHLineShadow(width, false);
        mInfoBtnBGShadow.offsetTo(0, HEADER_HEIGHT);
        mInfoComplete = new CurtainInfoButton(this, LIST_TYPE_COMPLETE, wt, ht, 0xFFBE4A5B, "Complete");
        mInfoWorking = new CurtainInfoButton(this, LIST_TYPE_WORKING, wt, ht, 0xFF4E716E, "in Progress");
        float x = pad;
        for (CurtainInfoButton btn : new CurtainInfoButton[]{mInfoComplete, mInfoWorking}) {
            btn.offsetTo(x, pad);
            addResource(btn);
            addTouchableResource(btn);
            x += wt + pad;
        }

        mInfoList = new CurtainInfoListPane(this, mList.mPane.mBadges, width);
        mInfoList.offsetTo(0, HEADER_HEIGHT);
        addResource(mInfoList);
        mDownload = new CurtainDownloadButton(this, width, DOWN_HEIGHT);
        // At MIN_HEIGHT, HEADER_HEIGHT equals mHeight - DOWN_HEIGHT, which is the same
        // bottom-pinned spot that setHeight computes.
        mDownload.offsetTo(0, HEADER_HEIGHT);
        addResource(mDownload);

        addTouchableResource(mDownload);
        addTouchableResource(mInfoList);

        mHeight = MIN_HEIGHT;
    }

    public void showList(int listType) {
        // Asking again for the type already shown does nothing.
        if (_beforeShowListType == listType) return;
        _beforeShowListType = listType;
        mInfoList.clearList();
        // Requires an attached row, because mAtRow is dereferenced here and below.
        mList.scrollForShowList(mAtRow);
        int n, hh;
        // The target height is the list height minus the row's wood bar y, the frame thickness and
        // the bottom shadow, so the curtain and its shadow reach the bottom of the list.
        n = (int) (mList.getHeight() - mAtRow.mWoodBarY - WoodFrame.TH - mBGShadow.getHeight());
        CurtainHeightMotion anim = new CurtainHeightMotion(this, getHeight(), n);
        mList.mMain.getCurrentScene().motionAdd(anim);
        hh = n;

        // On success the pane is placed back under the header and the UI is redrawn; on failure
        // the message is shown and setRow(mAtRow) collapses the curtain and clears
        // _beforeShowListType, so a retry reloads.
        ActionSF f = new ActionSF() {
            @Override
            public void afterSuccess() {
                mInfoList.offsetTo(0, HEADER_HEIGHT);
                mList.mMain.applyUIChanged();
            }

            @Override
            public void afterFail(String errorMessage) {
                mList.mMain.showMsg("Error");
                setRow(mAtRow);
            }
        };

        // The list gets the target height minus the header and the download bar, for example 500 -
        // 100 - 66 = 334.
        hh = hh - HEADER_HEIGHT - DOWN_HEIGHT;
        // Any other type, including LIST_TYPE_COMMENT, still runs the height animation but loads
        // no list.
        switch (listType) {
            case LIST_TYPE_COMPLETE:
                mInfoList.initComplete(mAtRow.getPic(), hh, f);
                break;
            case LIST_TYPE_WORKING:
                mInfoList.initWorking(mAtRow.getPic(), hh, f);
                break;
        }
    }

    /**
     * 커텐형태이므로 보이는 높이 조절
     */
    public void setHeight(int hh) {
        mHeight = hh;
        // The background tracks the new height, the shadow follows its bottom, and the download
        // button stays pinned to the bottom edge.
        mBG.setHeight(hh);
        mBGShadow.offsetTo(0, mBG.getBottom());
        mDownload.offsetTo(mDownload.getX(), mHeight - mDownload.getHeight());
    }

    public void download() {
        // Does nothing while no row is attached.
        if (mAtRow != null) {
            mList.mMain.downloadPuzzle(mAtRow.getPicThumb(), false);
        }
    }

    public boolean isActive() {
        return mAtRow != null;
    }

    public AGalleryRow getAtRow() {
        return mAtRow;
    }

    public void setRow(AGalleryRow atRow) {
        // Resetting this lets showList load again even for the same list type on a new row.
        _beforeShowListType = -1;
        mAtRow = atRow;
        mInfoList.clearList();
        setHeight(MIN_HEIGHT);
        if (mAtRow != null) {
            BunPic pic = atRow.getPic();
            mInfoComplete.setValue(pic.getCountComplete());
            mInfoWorking.setValue(pic.getCountWorking());
        } else {
            // Detaching zeroes both counts and calls wheeling(0) on the gallery list.
            mInfoComplete.setValue(0);
            mInfoWorking.setValue(0);
            mList.wheeling(0);
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        mInfoBtnBGShadow.recycle();
    }

    @Override
    public boolean onTouch(View zview, MotionEvent ev, int action, float evx, float evy) {
        return super.onTouch(zview, ev, action, evx, evy);
    }

    @Override
    public void rendering(Canvas c) {
        // A detached curtain draws nothing at all, children included.
        if (mAtRow == null) return;
        super.rendering(c);
        // The header's bottom shadow only shows once the curtain has grown past its collapsed
        // height; translating into and back out of local coordinates keeps the canvas state
        // unchanged for later draws.
        if (mHeight > MIN_HEIGHT) {
            c.translate(mX, mY);
            mInfoBtnBGShadow.rendering(c);
            c.translate(-mX, -mY);
        }
    }
}
