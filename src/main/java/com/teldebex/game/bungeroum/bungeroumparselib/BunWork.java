/*
 * Wraps a Parse "BunWork" record, one user's puzzle in progress on a picture, with its completion
 * rate and saved board bytes. Static loaders fetch works by user, by picture, or all of them, and
 * append to the caller's list before calling ActionSF. Each change goes through a server function
 * keyed by workID or picID. Only saveRateAndWorkData copies the new values onto the local object
 * afterwards.
 */
package com.teldebex.game.bungeroum.bungeroumparselib;

import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.ParseClassName;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ParseClassName("BunWork")
public class BunWork extends ParseObject {
    public static final String FIELD_BACKUP = "backupData";
    public static final String FIELD_USER = "user";
    public static final String FIELD_PIC = "pic";
    public static final String FIELD_COMPLETE_RATE = "completeRate";

    public BunPic getPic() {
        return (BunPic)getParseObject(FIELD_PIC);
    }
    public ParseUser getUser() {
        return getParseUser(FIELD_USER);
    }
    public float getCompleteRate() {
        // A missing rate reads as 0.
        return has(FIELD_COMPLETE_RATE) ? getNumber(FIELD_COMPLETE_RATE).floatValue() : 0;
    }
    public byte[] getBackupData() {
        // Saved data is returned only when the rate is above 0 and the bytes are non-empty.
        // Otherwise the result is null, which callers can take to mean there is nothing to
        // restore.
        if (getCompleteRate() <= 0) {
            return null;

        } else {
            byte[] bits = getBytes(FIELD_BACKUP);
            if (bits.length == 0) {
                return null;
            } else {
                return bits;
            }
        }
    }

    // 마이 작업들
    public static void getMyPics(ParseUser user, final ArrayList<BunWork> atList, final ActionSF as, boolean isForceLoading) {
        ParseQuery<BunWork> query = ParseQuery.getQuery(BunWork.class);
        query.whereEqualTo(FIELD_USER, user);
        query.include(FIELD_PIC);
        // Includes the picture and, one level down, its author, so getPic().getAuthorName() works
        // on the results. Newest-updated works come first.
        query.include(FIELD_PIC + "." + BunPic.PIC_AUTHOR);
        query.orderByDescending("updatedAt");
        // Unless loading is forced, a cached result is used when present and the network only
        // otherwise. A forced load keeps the query's default policy.
        if (!isForceLoading) {
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        }
        query.findInBackground(new FindCallback<BunWork>() {
            @Override
            public void done(List<BunWork> bunWorkList, ParseException e) {
                if (e == null) {
                    atList.addAll(bunWorkList);

                    as.afterSuccess();
                } else {
                    as.afterFail("Error !");

                }
            }
        });
    }


    public static void getWorksByPic(BunPic bunPic, final ArrayList<BunWork> atList, final ActionSF as) {
        ParseQuery<BunWork> query = ParseQuery.getQuery(BunWork.class);
        // Uses the cache only if it is under 3 minutes old. Highest completion rate comes first,
        // and ties go to the most recently created work.
        query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        query.whereEqualTo(FIELD_PIC, bunPic);
        query.include(FIELD_USER);
        query.orderByDescending(FIELD_COMPLETE_RATE);
        query.addDescendingOrder("createdAt");
        query.setMaxCacheAge(1000 * 60 * 3); // 3분 안쪽의 캐시만 인정
        query.findInBackground(new FindCallback<BunWork>() {
            @Override
            public void done(List<BunWork> bunWorkList, ParseException e) {
                if (e == null) {
                    atList.addAll(bunWorkList);

                    as.afterSuccess();
                } else {
                    as.afterFail("Error !");

                }
            }
        });
    }

    /**
     * Reads works of every user, with no filter, newest created first.
     */
    public static void getWorksForManager(final ArrayList<BunWork> atList, final ActionSF as) {
        ParseQuery<BunWork> query = ParseQuery.getQuery(BunWork.class);
        query.include(FIELD_PIC);
        query.include(FIELD_USER);
        query.include(FIELD_PIC + "." + BunPic.PIC_AUTHOR);
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<BunWork>() {
            @Override
            public void done(List<BunWork> bunWorkList, ParseException e) {
                if (e == null) {
                    atList.addAll(bunWorkList);

                    as.afterSuccess();
                } else {
                    as.afterFail("Error !");

                }
            }
        });
    }


    /**
     * Sends the id, rate and bytes to CompleteRateSave. Only after the server accepts them does it
     * put the values on this object, without saving, so getCompleteRate and getBackupData match
     * the server without a refetch. On failure the local object is unchanged and the server's
     * message is passed on.
     */
    public void saveRateAndWorkData(final float rate, final byte[] data, final ActionSF asf) {
        HashMap<String, Object> dict = new HashMap<String, Object>();
        dict.put("workID", getObjectId());
        dict.put(FIELD_COMPLETE_RATE, rate);
        dict.put(FIELD_BACKUP, data);

        ParseCloud.callFunctionInBackground("CompleteRateSave", dict, new FunctionCallback<Object>() {
            @Override
            public void done(Object ratings, ParseException e) {
                if (e == null) {
                    put(FIELD_COMPLETE_RATE, rate);
                    put(FIELD_BACKUP, data);

                    asf.afterSuccess();

                } else {
                    asf.afterFail(e.getMessage());

                }
            }
        });
    }

    /**
     * Completion happens entirely on the server. This local object is not changed, so reload it to
     * see the result.
     */
    public static void COMPLETE(BunWork work, final ActionSF asf) {
        HashMap<String, Object> dict = new HashMap<String, Object>();
        dict.put("workID", work.getObjectId());

        ParseCloud.callFunctionInBackground("CompletePuzzle", dict, new FunctionCallback<Object>() {
            @Override
            public void done(Object ratings, ParseException e) {
                if (e == null) {
                    asf.afterSuccess();

                } else {
                    asf.afterFail(e.getMessage());
                }
            }
        });
    }

    public static void DELETE_PUZZLE(BunWork work, final ActionSF asf) {
        HashMap<String, Object> dict = new HashMap<String, Object>();
        dict.put("workID", work.getObjectId());

        ParseCloud.callFunctionInBackground("DeletePuzzle", dict, new FunctionCallback<Object>() {
            @Override
            public void done(Object ratings, ParseException e) {
                if (e == null) {
                    asf.afterSuccess();

                } else {
                    asf.afterFail(e.getMessage());
                }
            }
        });

    }


    /**
     * isFreeChance picks between two server functions that take the same picID parameter. Both
     * report the server's message on failure.
     */
    public static void selectPic(ParseUser pu, BunPic selBunPic, boolean isFreeChance, final ActionSF asf) {
        HashMap<String, Object> dict = new HashMap<String, Object>();
        dict.put("picID", selBunPic.getObjectId());


        if (isFreeChance) {
            ParseCloud.callFunctionInBackground("BuyPuzzleFreeForToday", dict, new FunctionCallback<Object>() {
                @Override
                public void done(Object ratings, ParseException e) {
                    if (e == null) {
                        asf.afterSuccess();

                    } else {
                        asf.afterFail(e.getMessage());
                    }
                }
            });

        } else {
            // 구매라면
            ParseCloud.callFunctionInBackground("BuyPuzzle", dict, new FunctionCallback<Object>() {
                @Override
                public void done(Object ratings, ParseException e) {
                    if (e == null) {
                        asf.afterSuccess();

                    } else {
                        asf.afterFail(e.getMessage());
                    }
                }
            });
        }
    }
}
