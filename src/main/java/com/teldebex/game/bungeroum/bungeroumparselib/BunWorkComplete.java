/*
 * Wraps a Parse "BunWorkComplete" record, a finished puzzle tying a worker to a picture with its
 * piece count. Its three static loaders query by user, by picture, or all of them, append the
 * results to the caller's list, then call ActionSF, reporting any error as one fixed message.
 */
package com.teldebex.game.bungeroum.bungeroumparselib;

import com.parse.FindCallback;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

@ParseClassName("BunWorkComplete")
public class BunWorkComplete extends ParseObject {
    /**
     * The column is named "worker", not "user". The queries and getUser both go through this
     * constant.
     */
    public static final String FIELD_USER = "worker";
    public static final String FIELD_PIC = "pic";
    public static final String FIELD_PIECE_COUNT = "pieceCount";

    public BunPic getPic() {
        return (BunPic)getParseObject(FIELD_PIC);
    }
    public ParseUser getUser() {
        return getParseUser(FIELD_USER);
    }
    public int getPieceCount() {
        return getInt(FIELD_PIECE_COUNT);
    }

    // 마이 작업들
    public static void getMyCompleteWorks(ParseUser user, final ArrayList<BunWorkComplete> atList, final ActionSF as, boolean isForceLoading) {
        // Up to 1000 of the user's finished works, newest first, with the picture and its author
        // included. Cache first unless loading is forced.
        ParseQuery<BunWorkComplete> query = ParseQuery.getQuery(BunWorkComplete.class);

        query.whereEqualTo(FIELD_USER, user);
        query.include(FIELD_PIC);
        query.include(FIELD_PIC + "." + BunPic.PIC_AUTHOR);
        query.orderByDescending("createdAt");
        query.setLimit(1000);
        if (!isForceLoading) {
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        }
        query.findInBackground(new FindCallback<BunWorkComplete>() {
            @Override
            public void done(List<BunWorkComplete> list, ParseException e) {
                if (e == null) {
                    // Appends, so call with an empty list for a fresh read.
                    atList.addAll(list);

                    as.afterSuccess();
                } else {
                    as.afterFail("Error !");

                }
            }
        });
    }

    public static void getCompleteWorksByPic(BunPic bunPic, final ArrayList<BunWorkComplete> atList, final ActionSF as) {
        ParseQuery<BunWorkComplete> query = ParseQuery.getQuery(BunWorkComplete.class);
        // Uses the cache only if it is under 3 minutes old. Includes each worker for display.
        query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        query.whereEqualTo(FIELD_PIC, bunPic);
        query.include(FIELD_USER);
        query.orderByDescending("createdAt");
        query.setMaxCacheAge(1000 * 60 * 3); // 3분 안쪽의 캐시만 인정
        query.findInBackground(new FindCallback<BunWorkComplete>() {
            @Override
            public void done(List<BunWorkComplete> list, ParseException e) {
                if (e == null) {
                    atList.addAll(list);

                    as.afterSuccess();
                } else {
                    as.afterFail("Error !");

                }
            }
        });
    }


    /**
     * Reads finished works of every user, with the picture, its author and the worker included,
     * newest first.
     */
    public static void getCompletesForManager(final ArrayList<BunWorkComplete> atList, final ActionSF as) {
        ParseQuery<BunWorkComplete> query = ParseQuery.getQuery(BunWorkComplete.class);
        query.include(FIELD_PIC);
        query.include(FIELD_USER);
        query.include(FIELD_PIC + "." + BunPic.PIC_AUTHOR);
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<BunWorkComplete>() {
            @Override
            public void done(List<BunWorkComplete> list, ParseException e) {
                if (e == null) {
                    atList.addAll(list);

                    as.afterSuccess();
                } else {
                    as.afterFail("Error !");

                }
            }
        });
    }

}
