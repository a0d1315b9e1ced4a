/*
 * ZConf holds app-wide settings read from the newest row: a featured author and exhibition,
 * gallery fees and counts, a first page, and bun fees and rewards. GET_ZCONF runs three steps in a
 * chain: it loads the settings row, calls the "GetFreeForToday" cloud function for a picture id,
 * then fetches that BunPic together with its author. On success, asfPic receives the picture and
 * then asfConf receives the settings. A failure at any step goes to asfConf.afterFail with
 * "Error", and asfPic is not called.
 */
package com.teldebex.game.bungeroum.bungeroumparselib;

import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.ParseClassName;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.HashMap;
import java.util.List;

@ParseClassName("ZConf")
public class ZConf extends ParseObject {
	public static final String FIELD_ARTIST_OF_THE_WEEK = "artistOfTheWeek";
	public static final String FIELD_MAIN_EXHIBITION = "mainExhibition"; 
	public static final String FIELD_OPEN_GALLERY_REG_FEE = "openGalleryRegFee"; 
	public static final String FIELD_OPEN_GALLERY_LIST_COUNT = "openGalleryListCount"; 
	public static final String FIELD_MAIN_FIRST_PAGE = "mainFirstPage"; 
	public static final String FIELD_USER_BUN_USE_FEE = "userBunUseFee"; 
	public static final String FIELD_USER_BUN_COMPLETE_REWARD = "userBunCompleteReward"; 
	public static final String FIELD_USER_BUN_MAKER_INCOME = "userBunMakerIncome"; 
	
	public int getMainFirstPage() { return getInt(FIELD_MAIN_FIRST_PAGE); }
	public BunPicAuthor getArtistOfTheWeek() { return (BunPicAuthor)getParseObject(FIELD_ARTIST_OF_THE_WEEK); }
	public BunExhi getMainExhibition() { return (BunExhi)getParseObject(FIELD_MAIN_EXHIBITION); } 
	public int getOpenGalleryRegFee() { return getInt(FIELD_OPEN_GALLERY_REG_FEE); }
	public int getOpenGalleryListCount() { return getInt(FIELD_OPEN_GALLERY_LIST_COUNT); }
	/**
	 * The fee and reward fields come back as numbers converted to float, so they can be
	 * fractional, unlike the int fields above.
	 */
	public float getUserBunUseFee() { return getNumber(FIELD_USER_BUN_USE_FEE).floatValue(); }
	public float getUserBunCompleteReward() { return getNumber(FIELD_USER_BUN_COMPLETE_REWARD).floatValue(); }
	public float getUserBunMakerIncome() { return getNumber(FIELD_USER_BUN_MAKER_INCOME).floatValue(); }
	
	public static void GET_ZCONF(final ActionSFWithObject<ZConf> asfConf, final ActionSFWithObject<BunPic> asfPic) {
		ParseQuery<ZConf> query;
		query = ParseQuery.getQuery(ZConf.class);  
		// Newest first, so element 0 is the current settings row; include loads the featured
		// author and exhibition so their getters return populated objects.
		query.addDescendingOrder("createdAt");
		query.include(FIELD_ARTIST_OF_THE_WEEK);
		query.include(FIELD_MAIN_EXHIBITION);

		// Run the query
		query.findInBackground(new FindCallback<ZConf>() {
		    public void done(List<ZConf> confList, ParseException e) {
		        if (e == null) {
		        	ZConf conf = confList.get(0);
		        	
		        	// asfConf is not told of success here; it waits until today's free picture has
		        	// also loaded.
		        	GET_FREE_for_Today(conf, asfConf, asfPic);
		        } else {
		        	asfConf.afterFail("Error");
		        }
		    }
		});		
	}

	private static void GET_FREE_for_Today(final ZConf conf, final ActionSFWithObject<ZConf> asfConf, final ActionSFWithObject<BunPic> asfPic) {
		// The cloud function is called with an empty parameter map.
		HashMap<String, Object> params = new HashMap<String, Object>();
		ParseCloud.callFunctionInBackground("GetFreeForToday", params, new FunctionCallback<Object>() {
		  public void done(Object data, ParseException e) {
		    if (e == null) {
		      ParseQuery<BunPic> query = ParseQuery.getQuery(BunPic.class);
		      query.include("picAuthor");

		      // Run the query
		      query.getInBackground(data.toString(), new GetCallback<BunPic>() {
		        public void done(BunPic obj, ParseException e) {
		          if (e == null) {
		        	    // The picture callback runs before the settings callback.
		        	    asfPic.afterSuccess(obj);
		        	    asfConf.afterSuccess(conf);
		          } else {
			        	asfConf.afterFail("Error");
		          }
		        }
		      });

		    } else {
	        	asfConf.afterFail("Error");
		    }
		  }
		});
		
	}

	
}
