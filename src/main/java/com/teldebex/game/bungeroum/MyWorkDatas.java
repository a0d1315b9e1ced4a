/*
 * Holds the current user's registered works, completed works, and the completed works whose
 * picture names the user as pioneer, and reloads them through refresh. refresh loads the works
 * first and then the completes; makeHash then builds a picture-id table that isComplete and
 * isInProcess read, and finally the caller's action runs. The user's maxPiece field is cached in
 * mUserMaxPiece. After each rebuild, the largest piece count among the completes is compared with
 * it, and on a change a cloud function is called and the user is refetched. refresh swaps in new
 * lists before loading, so the getters see the new lists rather than the previous contents.
 */
package com.teldebex.game.bungeroum;

import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWork;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWorkComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * 나의 그림 관련 데이터
 * - 등록한 것들
 * - 등록한 것들의 진행 상황 (해당 등록 그림 조각 완료 여부)
 * - 완성한 그림들 + 그 그림들을 완성하기 위해 완료한 조각들
 *
 * 내 그림 관련 리프레시는 이 객체를 통해서
 */
public class MyWorkDatas {
    /**
     * Replaced with new instances on every refresh, so a reference kept across a refresh keeps
     * pointing at the old list.
     */
    public ArrayList<BunWork> mMyWorks;
    public ArrayList<BunWorkComplete> mMyCompletes;
    /**
     * Filled only by makeHash, from mMyCompletes entries whose picture's pioneer has the current
     * user's object id.
     */
    public ArrayList<BunWorkComplete> mMyPioneer;


    private static final String USER_FIELD_MAX_PIECE = "maxPiece";
    /**
     * Cached maxPiece value, written by refresh, by checkUserMaxPiece and, asynchronously, by the
     * fetch callback in resetUserInfoAndGetMaxPiece.
     */
    private int mUserMaxPiece = 0;
    /**
     * Only a successful fetch copies the server's maxPiece into the cache; on failure the cache
     * keeps its value.
     */
    private void resetUserInfoAndGetMaxPiece() {
        /* 리프레쉬 해주고, 체크는 백그라운드에서만 */
        ParseUser.getCurrentUser().fetchInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject, ParseException ex) {
                if(ex==null){
                    mUserMaxPiece = ParseUser.getCurrentUser().getInt(USER_FIELD_MAX_PIECE);
                }
            }
        });
    }
    /**
     * Counts 12, 30 and 25 give 30. With a cached 25, the cache becomes 30 and the cloud call
     * runs; with a cached 30, the method returns early. An empty complete list yields 0.
     */
    private void checkUserMaxPiece() {
        int maxPcs = 0;
        for(int i = 0; i < mMyCompletes.size(); i++) {
            BunWorkComplete wc = mMyCompletes.get(i);
            int cnt = wc.getPieceCount();
            if(cnt > maxPcs) maxPcs = cnt;
        }
        if(maxPcs != mUserMaxPiece) {
            mUserMaxPiece = maxPcs;
        }
        else {
            return;
        }

        // The cloud function gets no parameters. After it succeeds, the user is refetched so the
        // cache ends up holding the server's value rather than the local maximum.
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParseCloud.callFunctionInBackground("CheckUserMaxPiece", params, new FunctionCallback<Object>() {
            public void done(Object ratings, ParseException e) {
                if (e == null) {
                    resetUserInfoAndGetMaxPiece();
                }
            }
        });
    }
    /**
     * Removes the work from the in-memory list only; the completion table keeps the picture's
     * entry until the next makeHash.
     */
    public void deleteAWorkAtLocalData(BunWork w) {
        mMyWorks.remove(w);
    }

    public int countWorking() {
        return mMyWorks.size();
    }
    @SuppressWarnings("unused")
    public int countPioneer() {
        return mMyPioneer.size();
    }
    public BunWork getWorking(int i) {
        return mMyWorks.get(i);
    }


    public int getMaxPiece() {
        return mUserMaxPiece;
    }
    /**
     * Reads the field from the given user object as it is, without fetching; getInt gives 0 when
     * the field is absent.
     */
    public static int GET_MAX_PIECE(ParseUser user) {
        return user.getInt(USER_FIELD_MAX_PIECE);
    }

    public int countCompletes() {
        return mMyCompletes.size();
    }
    public BunWorkComplete getComplete(int i) {
        return mMyCompletes.get(i);
    }

    public boolean isReady() {
        return mIsReady;
    }

    /**
     * True only when the picture's id was put with true, i.e. it is among the completes; unknown
     * ids give false.
     */
    public boolean isComplete(BunPic pic) {

        String k = pic.getObjectId();

        if(!mHashIsComplete.containsKey(k)) return false;
        if(mHashIsComplete.get(k)) return true;

        return false;
    }
    public boolean isComplete(String pic_id) {
        if(!mHashIsComplete.containsKey(pic_id)) return false;
        if(mHashIsComplete.get(pic_id)) return true;
        return false;
    }

    /**
     * True when the id maps to false, meaning the picture is registered as a work but not among
     * the completes. Because makeHash writes completes after works, a picture present in both
     * counts as complete, not in process.
     */
    public boolean isInProcess(BunPic pic) {

        String k = pic.getObjectId();

        if(!mHashIsComplete.containsKey(k)) return false;
        if(!mHashIsComplete.get(k)) return true;
        return false;
    }

    //======================================================================
    // constructor, refresh
    //======================================================================
    private Hashtable<String, Boolean> mHashIsComplete;
    public MyWorkDatas(MainActivity main) {
        mMyWorks = new ArrayList<BunWork>();
        mMyCompletes = new ArrayList<BunWorkComplete>();
        mMyPioneer = new ArrayList<BunWorkComplete>();

        mMain = main;

        mHashIsComplete = new Hashtable<String, Boolean>();
    }
    private MainActivity mMain;

    private ActionSF mAfterRefreshAction = null;

    private boolean mIsLoading = false;
    private boolean mWithLoading = false;
    private boolean mIsReady = false;

    /*
       여러번 빠르게 리프레시를 요청하게 되면,
       최초의 요청만 수행하고 나머지 요청은 무시하도록
     */
    public void refresh(ActionSF _actionSF, boolean withoutCache, boolean withLoading) {
        // Set before the loading check, so a call that is ignored below still replaces the action
        // the running refresh invokes when it ends.
        mAfterRefreshAction = _actionSF;
        if(withLoading) {
            mMain.showLoading(null);
        }
        if(mIsLoading) {
            // The running refresh hides the indicator this call showed.
            mWithLoading |= withLoading;
            return;
        }
        mWithLoading = withLoading;
        // Seeds the cache from the locally held user; the background fetch that follows may
        // overwrite it later.
        if(ParseUser.getCurrentUser().has(USER_FIELD_MAX_PIECE)) {
            mUserMaxPiece = ParseUser.getCurrentUser().getInt(USER_FIELD_MAX_PIECE);
        }
        resetUserInfoAndGetMaxPiece();

        mMyWorks = new ArrayList<BunWork>();
        mMyCompletes = new ArrayList<BunWorkComplete>();
        mMyPioneer = new ArrayList<BunWorkComplete>();

        // Runs after the works load. It recycles the local completion-rate cache, then starts the
        // completes load into mMyCompletes.
        ActionSF asf = new ActionSF() {
            @Override
            public void afterSuccess() {
                if(mMain.mLocalCompleteRateCache != null) {
                    mMain.mLocalCompleteRateCache.recycleData();
                }

                ActionSF asf2 = new ActionSF() {
                    @Override
                    public void afterSuccess() {
                        mIsReady = true;
                        mIsLoading = false;
                        // The table and the pioneer list are rebuilt before the caller's action, so
                        // isComplete, isInProcess and countPioneer inside it see this refresh.
                        makeHash();
                        if(mAfterRefreshAction!=null) mAfterRefreshAction.afterSuccess();

                        // Receives the fresh complete list only after the caller's action has run.
                        mMain.mBData.cleanUp(mMyCompletes);

                        if(mWithLoading) {
                            mMain.hideLoading(null);
                        }
                    }

                    @Override
                    public void afterFail(String errMsg) {
                        // Failure leaves mIsReady false and skips makeHash, so the completion
                        // table keeps its previous contents.
                        mIsLoading = false;
                        if(mAfterRefreshAction!=null) mAfterRefreshAction.afterFail(errMsg);
                        else                                  mMain.showMsg(errMsg);

                        if(mWithLoading) {
                            mMain.hideLoading(null);
                        }
                    }
                };

                BunWorkComplete.getMyCompleteWorks(ParseUser.getCurrentUser(), mMyCompletes, asf2, withoutCache);
            }

            @Override
            public void afterFail(String errMsg) {
                mIsLoading = false;
                if(mAfterRefreshAction!=null) mAfterRefreshAction.afterFail(errMsg);
                else                                  mMain.showMsg(errMsg);

                if(mWithLoading) {
                    mMain.hideLoading(null);
                }
            }
        };

        // mIsLoading makes later calls return early until one of the callbacks clears it. The
        // works load always gets true as its last argument, while the completes load gets
        // withoutCache.
        mIsReady = false;
        mIsLoading = true;
        BunWork.getMyPics(ParseUser.getCurrentUser(), mMyWorks, asf, true);
    }

    /**
     * The table is rebuilt from scratch: works are entered as false, then completes overwrite
     * their entries with true. mMyPioneer is only appended to here, so it relies on refresh having
     * replaced it with an empty list.
     */
    private void makeHash() {
        mHashIsComplete = new Hashtable<String, Boolean>();

        int i=0, s=0;
        s = mMyWorks.size();
        for(i=0; i<s; i++) {
            mHashIsComplete.put(mMyWorks.get(i).getPic().getObjectId(), false);
        }

        String my_id = ParseUser.getCurrentUser().getObjectId();

        s = mMyCompletes.size();
        for(i=0; i<s; i++) {
            BunWorkComplete wc = mMyCompletes.get(i);
            mHashIsComplete.put(wc.getPic().getObjectId(), true);

            // Pictures without a pioneer are skipped.
            if(wc.getPic().getPioneer()!=null) {
                if(wc.getPic().getPioneer().getObjectId().equals(my_id)) mMyPioneer.add(wc);
            }
        }
        checkUserMaxPiece();
    }

}
