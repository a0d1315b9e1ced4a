/*
 * Shows shared puzzles in a scrollable two-column pane. It shows a loading indicator, fetches the
 * list asynchronously into mDatas, and on success rebuilds one OGListEntry per item, placing each
 * in the shorter column and setting the scroll height. Rendering skips cards that are out of view.
 * Hit-testing goes through findRes, selecting a card starts a download of that puzzle, refresh
 * fetches again, and the back key returns to the default list.
 */
package com.teldebex.game.bungeroum.scene.diy.opengallery;

import android.graphics.Canvas;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBunOpenGallery;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.scene.diy.DIYPane;
import com.teldebex.game.bungeroum.scene.diy.DIYPaneInnerAbstract;
import com.teldebex.game.bungeroum.scene.diy.SceneDIY;

import java.util.ArrayList;

public class OpenGallery
extends DIYPaneInnerAbstract {

    private ArrayList<UserBunOpenGallery> mDatas = new ArrayList<UserBunOpenGallery>();
    private ArrayList<OGListEntry>        mEntries = new ArrayList<OGListEntry>();

    /**
     * Field initializers run after the superclass constructor, so mWidth is already set. For
     * example, width 900 gives a pad of 30 and ENTRY_WIDTH (900 - 90) / 2 = 405.
     */
    public final int PAD_BETWEEN_ENTRY = mWidth / 30;
    public final int ENTRY_WIDTH = (mWidth - (PAD_BETWEEN_ENTRY * 3)) / 2;

    protected OGListRes mRes;

    public OpenGallery(DIYPane pane) {
        super(pane, ((SceneDIY)(pane.mScene)).mMain.getString(R.string.userbun_opengallery_list_refresh));

        mRes = new OGListRes(ENTRY_WIDTH);

        initDatas();
    }

    private void initDatas() {
        ((SceneDIY)(mPane.mScene)).mMain.showLoading(null);
        ActionSF asf = new ActionSF() {
            @Override public void afterSuccess() {
                initUI();
            }
            @Override public void afterFail(String errorMessage) {
                ((SceneDIY)(mPane.mScene)).mMain.hideLoading(null);
                ((SceneDIY)(mPane.mScene)).mMain.showMsg("Network Error");
            }
        };
        // The list is emptied before the request, so the fetch starts from nothing. On failure
        // initUI is not called, so any earlier cards remain.
        mDatas.clear();
        UserBunOpenGallery.GET_USER_REG_BUNS(mDatas, ((SceneDIY)(mPane.mScene)).mMain.mZConf.getOpenGalleryListCount(), asf);
    }

    public void initUI() {
        // The old cards are removed from the pane and recycled first, so a refresh does not leave
        // duplicates.
        for (int i=0; i<mEntries.size(); i++) {
            OGListEntry entry = mEntries.get(i);
            removeResource(entry);
            entry.recycle();
        }
        mEntries.clear();

        int mLeftBottom = 0;
        int mRightBottom = 0;

        for (int i=0; i<mDatas.size(); i++) {
            // Make Entry
            UserBunOpenGallery data = mDatas.get(i);

            OGListEntry entry = new OGListEntry(mRes, data, ((SceneDIY)(mPane.mScene)).mMain.mImageBuf, ENTRY_WIDTH);

            // Add to the shorter column
            if (mRightBottom < mLeftBottom) {
                // The right column's x is pad + entry width + pad. Ties go to the left column, so
                // the first card lands left and the second lands right.
                entry.offsetTo(PAD_BETWEEN_ENTRY + ENTRY_WIDTH + PAD_BETWEEN_ENTRY,
                        PAD_BETWEEN_ENTRY + mRightBottom);

                // The column bottom includes the top pad added by offsetTo, so the next card in
                // this column keeps a gap above it.
                mRightBottom = (int)(entry.getBottom());
            } else {
                entry.offsetTo(PAD_BETWEEN_ENTRY, PAD_BETWEEN_ENTRY + mLeftBottom);

                mLeftBottom = (int)(entry.getBottom());
            }
            addResource(entry, false);
            mEntries.add(entry);
        }

        // The scroll height is the taller column plus one bottom pad.
        final int hh = ((mLeftBottom > mRightBottom) ? mLeftBottom : mRightBottom) + PAD_BETWEEN_ENTRY;

        checkBounds();
        setScrollHeight(hh);
        mPane.mScene.applyUIChanged();

        ((SceneDIY)(mPane.mScene)).mMain.hideLoading(null);
    }

    private OGListEntry _row;
    @Override
    public void renderingInner(Canvas canvas) {
        for (int i=0; i<mEntries.size(); i++) {
            _row = mEntries.get(i);
            final float y1 = _row.getY() + mScrollY;
            final float y2 = _row.getBottom() + mScrollY;
            // A card is drawn only if its scrolled span overlaps the range 0 to mHeight.
            if ((y1 < mHeight) && (y2 > 0)) {
                // The card matching mSelectedRow is drawn in its pressed style.
                _row.rendering(canvas, _row == mSelectedRow);
            }
        }
    }

    @Override
    protected ZFWResAbstract findRes(float x, float y) {
        final int N = mEntries.size();
        for (int i=0; i<N; i++) {
            // The first card containing the point wins.
            if (mEntries.get(i).contains(x, y)) {
                return mEntries.get(i);
            }
        }
        return null;
    }

    @Override
    protected void refreshAction() {
        initDatas();
    }

    @Override
    protected void selectAction(ZFWResAbstract selRes) {
        // Only a card starts a download.
        if (selRes instanceof OGListEntry) {
            final OGListEntry entry = (OGListEntry)selRes;
            ((SceneDIY)(mPane.mScene)).mMain.downloadBun(entry.getUserBunOpenGallery());
        }
    }

    @Override
    public boolean backKeyDown() {
        mPane.mScene.initDefaultList();
        // Returning true reports that the back key was handled.
        return true;
    }
}
