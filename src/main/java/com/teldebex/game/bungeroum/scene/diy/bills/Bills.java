/*
 * Shows a pane of bill entries for works on buns the current user authored. initDatas, initThumbs
 * and initUI run as a chain of network callbacks. initUI maps bun IDs to thumbnail URLs, replaces
 * any previous entries, stacks the new ones top to bottom and sets the scroll height. Every entry
 * draws with the single BillsRes held here. refreshAction reruns the whole chain.
 */
package com.teldebex.game.bungeroum.scene.diy.bills;

import android.graphics.Canvas;

import com.parse.ParseUser;
import com.teldebex.game.bungeroum.DownloadUserBunOpenGallery;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBun;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBunThumbs;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBunWork;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.scene.diy.DIYPane;
import com.teldebex.game.bungeroum.scene.diy.DIYPaneInnerAbstract;
import com.teldebex.game.bungeroum.scene.diy.SceneDIY;
import com.teldebex.game.bungeroum.scene.diy.opengallery.OGListEntry;

import java.util.ArrayList;
import java.util.Hashtable;

public class Bills extends DIYPaneInnerAbstract {

    private BillEntry _row = null;

    private ArrayList<BillEntry> mEntries = new ArrayList<BillEntry>();

    /**
     * One layout and paint set shared by every entry, sized from this pane's width.
     */
    protected BillsRes mRes = new BillsRes(mWidth, BillEntry.HEIGHT);


    public Bills(DIYPane pane) {
        super(pane, ((SceneDIY) pane.mScene).mMain.getString(R.string.tag_bun_bills));
        initDatas();
    }


    /**
     * Two chained fetches: works whose bun the current user authored, then thumbnails for those
     * works, then initUI. Each stage shows loading; initUI or a failed fetch hides it.
     */
    private void initDatas() {
        // The fetch fills this list before afterSuccess passes it to initThumbs.
        final ArrayList<UserBunWork> works = new ArrayList<UserBunWork>();
        ((SceneDIY) mPane.mScene).mMain.showLoading(null);
        ActionSF asf = new ActionSF() {
            @Override
            public void afterSuccess() {
                initThumbs(works);
            }

            @Override
            public void afterFail(String errorMessage) {
                ((SceneDIY)mPane.mScene).mMain.hideLoading(null);
                ((SceneDIY)mPane.mScene).mMain.showMsg("Network Error");
            }
        };
        UserBunWork.GET_WORKS_BY_BUN_AUTHOR(ParseUser.getCurrentUser(), works, asf);
    }

    private void initThumbs(final ArrayList<UserBunWork> works) {
        // Filled by the thumbnail fetch and handed to initUI together with the works.
        final ArrayList<UserBunThumbs> thumbs = new ArrayList<UserBunThumbs>();
        ((SceneDIY) mPane.mScene).mMain.showLoading(null);
        ActionSF asf = new ActionSF() {
            @Override
            public void afterSuccess() {
                initUI(works, thumbs);
            }

            @Override
            public void afterFail(String errorMessage) {
                ((SceneDIY)mPane.mScene).mMain.hideLoading(null);
                ((SceneDIY)mPane.mScene).mMain.showMsg("Network Error");
            }
        };
        UserBunThumbs.GET_THUMBS_BY_WORKS(works, thumbs, asf);
    }

    public void initUI(ArrayList<UserBunWork> works, ArrayList<UserBunThumbs> thumbs) {
        // 해쉬테이블 만들기
        Hashtable<String, String> hash = new Hashtable<String, String>();
        // Thumbnails without a bun are skipped; if two share a bun ID, the later URL wins.
        for(int i = 0; i < thumbs.size(); i++) {
            UserBunThumbs thumb = thumbs.get(i);
            UserBun bun = thumb.getBun();
            if(bun != null)
                hash.put(bun.getObjectId(), thumb.getURL());
        }

        // UI init
        for(int i = 0; i < mEntries.size(); i++) {
            final BillEntry OLD_ENTRY = mEntries.get(i);
            removeResource(OLD_ENTRY);
            OLD_ENTRY.recycle();
        }
        mEntries.clear();

        int hh = 0;
        int y = 0;
        for(int i = 0; i < works.size(); i++) {
            UserBunWork data = works.get(i);
            // A work with no matching thumbnail gets a null URL, and its entry draws no thumbnail.
            String thumbURL = hash.get(data.getBun().getObjectId());
            BillEntry entry = new BillEntry(this, data, thumbURL, ((SceneDIY) mPane.mScene).mMain.mImageBuf, mWidth);
            // Entries are stacked with no gap; entry i sits at i * HEIGHT, and the final y is the
            // total scroll height.
            entry.offsetTo(0, y);
            y += entry.getHeight();
            addResource(entry, false);
            mEntries.add(entry);
        }

        hh = y;
        checkBounds();

        setScrollHeight(hh);

        mPane.mScene.applyUIChanged();
        ((SceneDIY) mPane.mScene).mMain.hideLoading(null);
    }

    @Override
    public void renderingInner(Canvas c) {

        for(int i = 0; i < mEntries.size(); i++) {
            _row = mEntries.get(i);

            if(_row.getY() + mScrollY < mHeight || _row.getBottom() + mScrollY > 0) {

            } else {
                continue;
            }

            // Only the currently selected row is drawn in its pressed state.
            _row.rendering(c, _row == mSelectedRow);
        }

    }




    @Override
    protected ZFWResAbstract findRes(float x, float y) {

        int count = mEntries.size();
        for(int i = 0; i < count; i++) {
            if(mEntries.get(i).contains(x, y)) {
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
        if(selRes instanceof OGListEntry) {

            OGListEntry entry = (OGListEntry) selRes;

            new DownloadUserBunOpenGallery(((SceneDIY)mPane.mScene).mMain, entry.getUserBunOpenGallery());
        }
    }

    @Override
    public boolean backKeyDown() {
        // Back returns the scene to its default list and consumes the key.
        mPane.mScene.initDefaultList();
        return true;
    }

    @Override
    public void recycle() {
        super.recycle();
        // The shared coin bitmap is released after the pane's own resources.
        mRes.recycle();
    }
}
