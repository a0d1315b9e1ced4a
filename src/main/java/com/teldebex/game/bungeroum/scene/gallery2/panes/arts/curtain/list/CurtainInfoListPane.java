/*
 * Hosts the loading spinner and at most one CurtainInfoList under the curtain header. initComplete
 * and initWorking record the picture, centre the spinner within the given height and start an
 * asynchronous fetch into a local list. On success they build user rows and a renderer, and
 * initUserList swaps the new list in. A result is discarded if mPic or the curtain's current row
 * picture has changed meanwhile, yet the caller's callback still gets success. clearList removes
 * and recycles the list together with its renderer.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.curtain.list;

import android.content.Context;

import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWork;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWorkComplete;
import com.teldebex.game.bungeroum.comps.badge.Badges;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.curtain.GalleryRowInfoCurtain;

import java.util.ArrayList;

public class CurtainInfoListPane extends ZFWResCompositeTouchable {
    /**
     * The base row height of 60 is scaled by the framework size ratio.
     */
    public static final int LIST_ROW_HEIGHT = (int) (60f * ZFW.SIZE_RATE);
    private CurtainInfoList mList;
    private CurtainListRendererAbstract mListRenderer;
    private CurtainInfoListLoading mLoading;
    private BunPic mPic = null;
    private GalleryRowInfoCurtain mCurtain;
    private Badges mBadges;

    public CurtainInfoListPane(GalleryRowInfoCurtain curtain, Badges badges, int width) {
        mCurtain = curtain;
        mBadges = badges;
        mWidth = width;
        // The pane starts 1 high; each list built later is given its own height.
        mHeight = 1;
        mLoading = new CurtainInfoListLoading(mCurtain.mList.mScene, width / 4);
        addResource(mLoading, false);
    }

    public void clearList() {
        // Does nothing when no list exists; the list and its renderer are always created and
        // released as a pair.
        if (mList != null) {
            removeResource(mList);
            removeTouchableResource(mList);
            mList.recycle();
            mListRenderer.recycle();
            mList = null;
            mListRenderer = null;
        }
    }

    public void initComplete(final BunPic pic, final int height, final ActionSF actionSF) {
        mPic = pic;
        // Centres the spinner: with width 400, spinner size 100 and height 300, it sits at (150,
        // 100).
        mLoading.offsetTo((mWidth - mLoading.getWidth()) / 2f, (height - mLoading.getHeight()) / 2f);
        mLoading.show();

        final ArrayList<BunWorkComplete> completes = new ArrayList<BunWorkComplete>();
        final ActionSF asf = new ActionSF() {
            @Override
            public void afterSuccess() {
                // A later init replaced mPic, so this response is stale; it reports success
                // without building anything.
                if (pic != mPic) {
                    actionSF.afterSuccess();
                    return;
                }

                Context context = mCurtain.mList.mScene.getContext();
                String pioneerID = "";
                ArrayList<CurtainListUserData> users = new ArrayList<CurtainListUserData>();

                // The pioneer is listed first, and any completer whose object id matches the
                // pioneer's is skipped so that user does not appear twice.
                if (mPic.getPioneer() != null) {
                    users.add(new CurtainListUserData(context, mPic.getPioneer()));
                    pioneerID = mPic.getPioneer().getObjectId();
                }

                for (int i = 0; i < completes.size(); i++) {
                    if (completes.get(i).getUser().getObjectId().equals(pioneerID) == false) {
                        users.add(new CurtainListUserData(context, completes.get(i).getUser()));
                    }
                }

                CurtainListRendererUser renderer;
                renderer = new CurtainListRendererUser(mCurtain.mList.mMain, mBadges, users, mPic, mWidth, LIST_ROW_HEIGHT);
                initUserList(renderer, height);

                actionSF.afterSuccess();
            }

            @Override
            public void afterFail(String errorMessage) {
                actionSF.afterFail(errorMessage);
            }
        };
        // The fetch fills completes before asf runs, and the callback reads the same list
        // instance.
        BunWorkComplete.getCompleteWorksByPic(pic, completes, asf);
    }

    public void initWorking(final BunPic pic, final int height, final ActionSF actionSF) {
        mPic = pic;
        mLoading.offsetTo((mWidth - mLoading.getWidth()) / 2f, (height - mLoading.getHeight()) / 2f);
        mLoading.show();

        final ArrayList<BunWork> works = new ArrayList<BunWork>();
        final ActionSF asf = new ActionSF() {
            @Override
            public void afterSuccess() {
                if (pic != mPic) {
                    actionSF.afterSuccess();
                    return;
                }
                Context context = mCurtain.mList.mScene.getContext();
                BunWork w;
                ArrayList<CurtainListUserDataWorking> users = new ArrayList<CurtainListUserDataWorking>();

                for (int i = 0; i < works.size(); i++) {
                    w = works.get(i);
                    // Each working user keeps its completion rate for display; no duplicate
                    // filtering is done here.
                    users.add(new CurtainListUserDataWorking(context, w.getUser(), w.getCompleteRate()));
                }

                CurtainListRendererUserWorking renderer;
                renderer = new CurtainListRendererUserWorking(mCurtain.mList.mMain, mBadges, users, mWidth, LIST_ROW_HEIGHT);
                initUserList(renderer, height);
                actionSF.afterSuccess();
            }

            @Override
            public void afterFail(String errorMessage) {
                actionSF.afterFail(errorMessage);
            }
        };
        BunWork.getWorksByPic(pic, works, asf);
    }

    private void initUserList(CurtainListRendererAbstract renderer, int height) {
        // Any previous list is dropped first, so at most one list is ever attached.
        clearList();
        // Only show the result if the curtain is still on the same picture
        if (mCurtain.getAtRow() != null && mCurtain.getAtRow().getPic() == mPic) {
            mListRenderer = renderer;
            mList = new CurtainInfoList(mCurtain.mList.mScene, mListRenderer, mWidth, height);
            // Inserted at index 0, ahead of the spinner that was added in the constructor.
            addResource(0, mList);
            addTouchableResource(mList);
        } else {
            // A renderer that will not be shown is released here, because nothing else holds it.
            renderer.recycle();
        }
        // The spinner is hidden on both branches.
        mLoading.hide();
    }

    @Override
    public void recycle() {
        super.recycle();
        // The current renderer is recycled separately after the superclass recycle.
        if (mListRenderer != null) {
            mListRenderer.recycle();
        }
    }
}
