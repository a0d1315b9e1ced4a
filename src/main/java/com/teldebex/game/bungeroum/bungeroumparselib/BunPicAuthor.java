/*
 * Wraps a Parse "BunPicAuthor" record: name, life years, image URL and picture count. INIT_BY_ID
 * loads one author by object id. getAuthorListData loads a page of authors into a caller's list,
 * optionally only those with pictures, sorted by name or by count, and reports through ActionSF.
 */
package com.teldebex.game.bungeroum.bungeroumparselib;

import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

@ParseClassName("BunPicAuthor")
public class BunPicAuthor extends ParseObject {
    public static final int ORDERBY_AZ = 0;
    public static final int ORDERBY_PIC_COUNT = 1;

    public static final String AUTHOR_NAME = "authorName";
    public static final String AUTHOR_BORN_YEAR = "bornYear";
    public static final String AUTHOR_DIED_YEAR = "diedYear";
    public static final String PIC_URL = "picUrl";
    public static final String PIC_COUNT = "picCount";

    /**
     * Builds a pointer holding only the id, then fetches its fields. A null result is treated the
     * same as an error.
     */
    public static void INIT_BY_ID(final String picAuthorID, final ActionSFWithObject<BunPicAuthor> asf) {
        final BunPicAuthor author = ParseObject.createWithoutData(BunPicAuthor.class, picAuthorID);
        author.fetchInBackground(new GetCallback<BunPicAuthor>() {
            @Override
            public void done(BunPicAuthor bunPicAuthor, ParseException e) {
                if (e != null || bunPicAuthor == null) {
                    asf.afterFail("Error");

                } else {
                    asf.afterSuccess(bunPicAuthor);
                }
            }
        });
    }

    public String getAuthorName() {
        return getString(AUTHOR_NAME);
    }

    public int getPicCount() {
        return getInt(PIC_COUNT);
    }

    public String getPicURL() {
        return getString(PIC_URL);
    }

    /**
     * A year of 0 is left blank. For example, 1853 and 1890 give "1853 ~ 1890", a born year alone
     * gives "1853 ~ ", and neither gives " ~ ".
     */
    public String getYearlyPeriod() {
        int born = getInt(AUTHOR_BORN_YEAR);
        int died = getInt(AUTHOR_DIED_YEAR);

        String r = "";
        if (born != 0) {
            r += "" + born;
        }

        r += " ~ ";
        if (died != 0) {
            r += "" + died;
        }

        return r;
    }

    // 작가이름과 작가가 보유한 그림의 장수를 돌려받는다.
    public static void getAuthorListData(final ArrayList<BunPicAuthor> atList, final ActionSF asf, int orderBy, boolean isNonBlankOnly, int skip) {
        ParseQuery<BunPicAuthor> pq = ParseQuery.getQuery(BunPicAuthor.class);
        // Returns at most 1000 authors in one call, leaving out the first skip.
        pq.setLimit(1000);
        pq.setSkip(skip);

        // Only authors whose picCount is at least 1.
        if (isNonBlankOnly) {
            pq.whereGreaterThan(BunPicAuthor.PIC_COUNT, 0);
        }

        switch (orderBy) {
            // The default case falls into the name case, so any unknown orderBy sorts A to Z.
            // Sorting by picture count puts the fewest first.
            default:
            case ORDERBY_AZ: {
                pq.orderByAscending(BunPicAuthor.AUTHOR_NAME);
                break;
            }

            case ORDERBY_PIC_COUNT: {
                pq.orderByAscending(BunPicAuthor.PIC_COUNT);
                break;
            }
        }

        pq.findInBackground(new FindCallback<BunPicAuthor>() {
            @Override
            public void done(List<BunPicAuthor> list, ParseException e) {
                if(e == null) {
                    // Appends to the caller's list; it does not clear it.
                    atList.addAll(list);
                    asf.afterSuccess();

                } else {
                    asf.afterFail("데이터를 읽어오던중 오류발생");
                }
            }
        });
    }

}
