/*
 * Maps the Parse class BunNotice, a notice with a per-language title and link, and loads the
 * newest enabled notices into a caller's list.
 */
package com.teldebex.game.bungeroum.bungeroumparselib;

import com.parse.FindCallback;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

@ParseClassName("BunNotice")
public class BunNotice extends ParseObject {

    public final static String F_TITLE_DEFAULT = "title_default";
    /**
     * Looks up title_ plus lang and falls back to title_default when that is missing or empty; the
     * default is returned as it is, so it may itself be null or empty.
     */
    public String getTitle(String lang) {
        String ttl = getString("title_" + lang);
        if(ttl==null || ttl.length()==0) {
            ttl = getString(F_TITLE_DEFAULT);
        }
        return ttl;
    }

    public final static String F_URL_DEFAULT = "url_default";
    /**
     * Same fallback for url_ plus lang and url_default.
     */
    public String getUrl(String lang) {
        String url = getString("url_" + lang);
        if(url==null || url.length()==0) {
            url = getString(F_URL_DEFAULT);
        }
        return url;
    }


    public final static  String F_IS_ENABLE = "isEnable";

    //========================================================================================
    public static void getNoticeListData(final ArrayList<BunNotice> atList, final ActionSF asf) {

        // Loads only enabled notices, the ten newest by createdAt, from the network first and then
        // the cache. Results are added only when atList is empty, so a non-empty list gets no
        // callback at all.
        ParseQuery<BunNotice> query = ParseQuery.getQuery(BunNotice.class);
        query.whereEqualTo(F_IS_ENABLE, true);
        query.setLimit(10);
        query.orderByDescending("createdAt");
        query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);

        query.findInBackground(new FindCallback<BunNotice>(){
            @Override
            public void done(List<BunNotice> list, ParseException e) {

                if(atList.size() > 0) {
                    // if list is not empty, do nothing and return:
                    // another find action has already filled it.
                    return;
                }

                if(e == null) {
                    atList.addAll(list);
                    asf.afterSuccess();
                }
                else {
                    asf.afterFail("Error");
                }
            }
        });
    }


}
