/*
 * Loads one month's leaderboard of piece totals from the Parse class MonthlyRankData into a
 * RankingData and then works out the current user's place in it. getRankings queries and sorts the
 * month's records, stores them in rData and, for a real user, chains into getMyRanking. Every path
 * ends in exactly one call to afterSuccess or afterFail on the ActionSF. getMyRanking first looks
 * for the user in the list already loaded, and only when the user is absent does it query the
 * user's own record and count the records above it.
 */
package com.teldebex.game.bungeroum.bungeroumparselib;

import com.parse.CountCallback;
import com.parse.FindCallback;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teldebex.game.bungeroum.bungeroumparselib.dtype.RankingData;

import java.util.List;

@ParseClassName("MonthlyRankData")
public class MonthlyRankData extends ParseObject {
    /**
     * Column names in the MonthlyRankData class; year and month are matched as ints and totalPiece
     * is the score ranked on.
     */
    private static final String FIELD_YEAR = "rankYear";
    private static final String FIELD_MONTH = "rankMonth";
    private static final String FIELD_USER = "user";
    private static final String FIELD_PIECE = "totalPiece";

    public MonthlyRankData() {
    }

    public static void getMyCoinRanking(final ActionSF asf) {
    }

    public static void getRankings(final int year, final int month, final RankingData rData, final ActionSF asf, final boolean isRealUser) {
        ParseQuery<MonthlyRankData> query = ParseQuery.getQuery(MonthlyRankData.class);
        // Fetches each record's user pointer with it, so getMyRanking can read usernames from the
        // loaded list without another fetch.
        query.include(FIELD_USER);
        query.whereEqualTo(FIELD_YEAR, year);
        query.whereEqualTo(FIELD_MONTH, month);
        // Records with zero or negative pieces are left off the board.
        query.whereGreaterThan(FIELD_PIECE, 0);
        query.orderByDescending(FIELD_PIECE);
        // Among equal totals, the later-created record is listed first.
        query.addDescendingOrder("createdAt");
        query.findInBackground(new FindCallback<MonthlyRankData>() {
            @Override
            public void done(List<MonthlyRankData> list, ParseException e) {
                if (e == null) {
                    // Results are stored before the branch, so the list is set even when only the
                    // board and no personal rank is wanted.
                    rData.setDatas(year, month, list);
                    if (isRealUser)
                        getMyRanking(year, month, rData, asf);
                    else
                        asf.afterSuccess();
                } else {
                    asf.afterFail("Error !");
                }
            }
        });
    }

    /**
     * Sets rData's personal rank to a 1-based place, or leaves it unset when the user has no
     * record for the month.
     */
    private static void getMyRanking(final int year, final int month, final RankingData rData, final ActionSF asf) {
        String myName = ParseUser.getCurrentUser().getUsername();
        // The loaded list is sorted by pieces descending, so index i is place i + 1; for example,
        // a match at index 2 gives rank 3.
        for (int i = 0; i < rData.count(); i++) {
            if (rData.getData(i).getUser().getUsername().equals(myName)) {
                rData.setMyRanking(i + 1);
                asf.afterSuccess();
                return;
            }
        }
        // Reached only when the user is not in the loaded list; it finds the user's own record for
        // the month.
        ParseQuery<MonthlyRankData> query = ParseQuery.getQuery(MonthlyRankData.class);
        query.whereEqualTo(FIELD_YEAR, year);
        query.whereEqualTo(FIELD_MONTH, month);
        query.whereEqualTo(FIELD_USER, ParseUser.getCurrentUser());
        query.findInBackground(new FindCallback<MonthlyRankData>() {
            @Override
            public void done(List<MonthlyRankData> list, ParseException e) {
                if (e == null) {
                    if (list.size() > 0) {
                        MonthlyRankData myData = list.get(0);
                        ParseQuery<MonthlyRankData> query = ParseQuery.getQuery(MonthlyRankData.class);
                        query.whereEqualTo(FIELD_YEAR, year);
                        query.whereEqualTo(FIELD_MONTH, month);
                        // Counts every record that month with strictly more pieces than the
                        // user's, so tied players share a place.
                        query.whereGreaterThan(FIELD_PIECE, myData.getUserPiece());
                        query.countInBackground(new CountCallback() {
                            @Override
                            public void done(int cnt, ParseException e) {
                                if (e == null) {
                                    int myRank = cnt + 1;                // count Return ZERO base
                                    if (myRank <= rData.count())
                                        ;
                                    else
                                        myRank = rData.count() + 1;

                                    // For example, with 12 records above the user's total, the
                                    // stored rank is 13.
                                    rData.setMyRanking(cnt + 1);
                                    asf.afterSuccess();
                                } else {
                                    asf.afterFail("Error !!!");
                                }
                            }
                        });
                    } else {
                        // 나는 rData 에 없다.
                        asf.afterSuccess();
                    }
                } else {
                    asf.afterFail("Error !!");
                }
            }
        });
    }

    public ParseUser getUser() {
        return getParseUser(FIELD_USER);
    }

    public int getUserPiece() {
        return getInt(FIELD_PIECE);
    }
}
