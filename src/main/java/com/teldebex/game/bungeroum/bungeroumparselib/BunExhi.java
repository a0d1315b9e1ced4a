/*
 * Maps the Parse class BunExhi, an exhibition with poster and banner image data, a per-language
 * info link and a relation to its pictures. Image ids combine a prefix, the object id and the file
 * name at the end of the image URL. Static helpers fetch one exhibition by id, page through
 * exhibitions newest first, and load an exhibition's related pictures. The list helpers fill the
 * caller's list and report through an ActionSF callback; the fetch by id hands back the
 * exhibition.
 */
package com.teldebex.game.bungeroum.bungeroumparselib;

import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;

import java.util.ArrayList;
import java.util.List;

@ParseClassName("BunExhi")
public class BunExhi extends ParseObject {

    public final static String F_POSTER_URL = "posterUrl";
    public final static String F_POSTER_WIDTH = "posterWidth";
    public final static String F_POSTER_HEIGHT = "posterHeight";

    public final static String F_BANNER_URL = "bannerUrl";
    public final static String F_BANNER_WIDTH = "bannerWidth";
    public final static String F_BANNER_HEIGHT = "bannerHeight";

    public final static  String F_RELATION_PICs = "relationPics";

    public final static String F_IS_ENABLE = "isEnable";

    public final static String F_MOREINFO_URL_DEFAULT = "moreinfoUrl_default";

    public String getTitle() {
        return getString("title");
    }

    public ParseRelation<BunPic> getRelationPicsRelation() {
        return getRelation(F_RELATION_PICs);
    }

    /**
     * Tries moreinfoUrl_ plus lang, then the default field, and turns an empty result from both
     * into null. For lang en with moreinfoUrl_en empty and a default set, the default is returned.
     */
    public String getMoreInfoUrl(String lang) {
        String url = getString("moreinfoUrl_" + lang);
        if(url==null || url.length()==0) {
            url = getString(F_MOREINFO_URL_DEFAULT);
        }
        if(url==null || url.length()==0) {
            url = null;
        }
        return url;
    }


    public String getBannerURL() {
        return getString(F_BANNER_URL);
    }

    /**
     * Takes the text after the last slash, so a banner URL ending in /x/b.png gives exhi_b_ plus
     * the object id plus _b.png. A URL with no slash is used whole, since lastIndexOf gives -1 and
     * the substring starts at 0. The banner URL must be set.
     */
    public String getBannerImageID() {
        String url = getBannerURL();
        String n = url.substring(url.lastIndexOf("/")+1);
        return "exhi_b_" + getObjectId() + "_" + n;
    }

    public int getBannerWidth() {
        return getInt(F_BANNER_WIDTH);
    }

    public int getBannerHeight() {
        return getInt(F_BANNER_HEIGHT);
    }

    public String getPosterURL() {
        return getString(F_POSTER_URL);
    }

    /**
     * Same scheme as the banner id but with the exhi_ prefix, so the poster and banner ids of one
     * exhibition differ.
     */
    public String getPosterImageID() {
        String url = getPosterURL();
        String n = url.substring(url.lastIndexOf("/")+1);
        return "exhi_" + getObjectId() + "_" + n;
    }


    public int getPosterWidth() {
        return getInt(F_POSTER_WIDTH);
    }

    public int getPosterHeight() {
        return getInt(F_POSTER_HEIGHT);
    }


    /**
     * Creates an unfetched reference and fetches it; a fetch error or a null result reports the
     * plain text Error rather than the exception's message.
     */
    public static void INIT_BY_ID(String exhiID, final ActionSFWithObject<BunExhi> asf) {
        BunExhi exhi = (BunExhi) ParseObject.createWithoutData(BunExhi.class, exhiID);
        exhi.fetchInBackground(new GetCallback<BunExhi>() {
            @Override
            public void done(BunExhi bunExhi, ParseException e) {
                if(e != null || bunExhi == null) {
                    asf.afterFail("Error");
                    return;
                }
                asf.afterSuccess(bunExhi);
            }
        });
    }

    //========================================================================================
    public static void getExhibitionListData(final ArrayList<BunExhi> atList, boolean onlyEnable, final ActionSF asf, int readCount, BunExhi currentLastExhi) {
        ParseQuery<BunExhi> query = ParseQuery.getQuery(BunExhi.class);

        if(onlyEnable) {
            query.whereEqualTo(F_IS_ENABLE, true);
        }

        query.setLimit(readCount);

        // Passing the last item of the previous page limits results to strictly older createdAt
        // values, so with the descending order each call returns the next readCount items.
        if(currentLastExhi != null) {
            query.whereLessThan("createdAt", currentLastExhi.getCreatedAt());
        }

        query.orderByDescending("createdAt");

        // Tries the network first and falls back to the local query cache when that fails.
        query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);

        // Results are delivered only into an empty list; if atList already has items, neither
        // afterSuccess nor afterFail is called.
        query.findInBackground(new FindCallback<BunExhi>(){
            @Override
            public void done(List<BunExhi> list, ParseException e) {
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


    //===============================================================
    // related bun_p
    //===============================================================
    public static void getExhibitionRelatedPicsList(final ArrayList<BunPic> atList, BunExhi exhi, final ActionSF asf, boolean onlyEnable) {

        ParseRelation<BunPic> relation = exhi.getRelationPicsRelation();
        ParseQuery<BunPic> query = relation.getQuery();
        // At most 1000 related pictures are returned, and only those with a positive
        // fileSourceSize.
        query.setLimit(1000);

        if(onlyEnable) {
            query.whereEqualTo("isEnable", true);
        }
        query.whereGreaterThan("fileSourceSize", 0);

        // The author and pioneer pointers are included so callers can read them without another
        // fetch.
        query.include("picAuthor");
        query.include("pioneer");

        query.findInBackground(new FindCallback<BunPic>() {
            @Override
            public void done(List<BunPic> bunPics, ParseException e) {
                // A null or empty result still counts as success and leaves atList unchanged.
                if(e==null) {
                    if(bunPics!=null && bunPics.size()>0) {
                        atList.addAll(bunPics);
                    }
                    asf.afterSuccess();
                }
                else {
                    asf.afterFail(e.getMessage());
                }
            }
        });
    }
}
