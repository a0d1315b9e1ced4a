/*
 * Each record ties one user to one bun, along with progress, backup bytes, completion flag and pay
 * coin; getters read these fields. Writes go through Parse cloud functions, which change server
 * state; the local copy is updated only after a call succeeds. GET_WORKING_DATA looks up the
 * newest record for a user and bun, keeps it, and deletes older duplicates. If none exists and
 * forceMake is set, MAKE_NEW_WORKING_DATA saves a thumbnail, asks the cloud to create the record,
 * then queries again. GET_WORKS_BY_BUN_AUTHOR lists paid works on one author's buns.
 */
package com.teldebex.game.bungeroum.bungeroumparselib;

import android.graphics.Bitmap;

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

@ParseClassName("UserBunWork")
public class UserBunWork extends ParseObject {
	/**
	 * Column keys for this Parse class; queries and getters must use these exact strings.
	 */
	public static final String FIELD_BUN = "bun";
	public static final String FIELD_USER = "user";
	public static final String FIELD_BUN_AUTHOR = "bunAuthor";
	
	public static final String FIELD_COMPLETE_RATE = "completeRate";
	public static final String FIELD_IS_COMPLETE = "isComplete";
	public static final String FIELD_BACKUP = "backupData";
	
	public static final String FIELD_PAY_COIN = "payCoin";
	
	/**
	 * Receives the result of GET_WORKING_DATA: a record, or null when none exists or the lookup
	 * fails. disabledBun is called instead when the cloud refuses creation with the message
	 * "disable".
	 */
	public interface GET_WORKING_DATA_Callback {
		public void returnValue(UserBunWork userBunWork);
		public void disabledBun();
	}
	public UserBun getBun() {
		return (UserBun)getParseObject(FIELD_BUN);
	}
	
	public ParseUser getUser() {
		return getParseUser(FIELD_USER);
	}
	
	public int getPayCoin() {
		return getInt(FIELD_PAY_COIN);
	}
	
	public boolean isComplete() {
		return getBoolean(FIELD_IS_COMPLETE);
	}
	/**
	 * A record with no rate yet reads as 0 rather than failing on a missing number.
	 */
	public float getCompleteRate() {
		if (has(FIELD_COMPLETE_RATE) == false) return 0;
		return getNumber(FIELD_COMPLETE_RATE).floatValue();
	}
	
	public byte[] getBackupData() {
		// Backup bytes only count once some progress is saved, so a rate of 0 returns null even if
		// bytes are stored.
		if (getCompleteRate() <= 0) return null;
		
		byte[] ret = getBytes(FIELD_BACKUP);
		// An empty array is treated the same as no backup.
		if (ret.length == 0) return null;
		return ret;
	}
	

	/**
	 * The cloud function saves the rate and bytes on the server; only after it succeeds are they
	 * copied into this object, so local state never runs ahead of the server.
	 */
	public void saveRateAndWorkData(final float rate, final byte[] data, final ActionSF asf) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("workID", getObjectId());
		params.put("completeRate", rate);
		params.put("backupData", data);
		
		ParseCloud.callFunctionInBackground("UserBunWorkingRateSave", params, new FunctionCallback<Object>() {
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
	
	
//	-- 완성 버튼 누를시
	public static void COMPLETE(final UserBunWork work, final ActionSF asf) {
		
		// The cloud function needs both the record id and its bun id, so getBun() must already
		// hold an object with an id.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("workID", work.getObjectId());
		params.put("bunID", work.getBun().getObjectId());

		ParseCloud.callFunctionInBackground("UserBunCompletePuzzle", params, new FunctionCallback<Object>() {
		  public void done(Object ratings, ParseException e) {
		    if (e == null) {
		      asf.afterSuccess();
		    } else {
		      asf.afterFail(e.getMessage());
		    }
		  }
		});
	}	
	
	public static void GET_WORKING_DATA(final ParseUser user, final UserBun bun, final Bitmap thumbBitmap, final GET_WORKING_DATA_Callback callback, final boolean forceMake) {
		
		ParseQuery<UserBunWork> query;
		// Matches on both user and bun; the newest by updatedAt comes first, so that is the record
		// kept.
		query = ParseQuery.getQuery(UserBunWork.class);  
		query.whereEqualTo(FIELD_USER, user);
		query.whereEqualTo(FIELD_BUN, bun);
		query.addDescendingOrder("updatedAt");
		query.findInBackground(new FindCallback<UserBunWork>() {
			  public void done(List<UserBunWork> workList, ParseException e) {
			    if (e == null) {
			        // With no record, forceMake decides between creating one and reporting null.
			        if (workList.size() == 0) {
			        	if (forceMake) {
			        		MAKE_NEW_WORKING_DATA(user, bun, thumbBitmap, callback);
			        	}
			        	else {
			        		callback.returnValue(null);
			        	}
			        } else {
			        	// The first element is the most recently updated record; it is delivered
			        	// before the rest are deleted in the background.
			        	UserBunWork work = workList.remove(0);
			        	callback.returnValue(work); 

			        	// delete every remaining duplicate
			        	while (workList.size() > 0) workList.remove(0).deleteInBackground();
			        }
			    } else {
			    	// Query errors report null, the same as finding nothing.
			    	callback.returnValue(null);
			    }
			  }
			});

	}

	
	private static void MAKE_NEW_WORKING_DATA(final ParseUser user, final UserBun bun, final Bitmap thumbBitmap, final GET_WORKING_DATA_Callback callback) {
		
		// The thumbnail save runs on its own and is not awaited; its outcome does not affect
		// record creation.
		SAVE_BUN_THUMB(bun, thumbBitmap);
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("bunID", bun.getObjectId());
		
		ParseCloud.callFunctionInBackground("MakeNewUserBunWork", params, new FunctionCallback<Object>() {
		  public void done(Object obj, ParseException e) {
		    if (e == null) {
	        	// Re-querying with forceMake false fetches the new record and means a second empty
	        	// result returns null instead of looping.
	        	GET_WORKING_DATA(user, bun, thumbBitmap, callback, false);
		    } else {
		    	// The cloud signals a disabled bun through the error message text "disable"; every
		    	// other error returns null.
		    	if (e.getMessage().equals("disable")) {
		    		callback.disabledBun();
		    	}
		    	else {
		    		callback.returnValue(null); // 창작활동 오류.
		    	}
		    }
		  }
		});

	}

	private static void SAVE_BUN_THUMB(final UserBun bun, final Bitmap thumbBitmap) {
		// If no thumbnail exists yet (null), a new one is saved; otherwise only its time is
		// updated. Lookup failures are ignored.
		ActionSFWithObject<UserBunThumbs> asf = new ActionSFWithObject<UserBunThumbs>() {

			@Override
			public void afterSuccess(UserBunThumbs retObj) {
				if (retObj == null)
					UserBunThumbs.SAVE_BILL_THUMB(bun, thumbBitmap);
				else
					UserBunThumbs.MOD_BILL_THUMB_TIME(bun, retObj);
			}
			
			@Override
			public void afterFail(String errorMessage) {}
		};
		UserBunThumbs.GET_BILL_THUMB(bun, asf);
	}


	/**
	 * Results are appended to the caller's atList, which is not cleared first. The query keeps
	 * only works with payCoin above 0, newest first, capped at 100. It includes bun and user so
	 * their getters return loaded objects.
	 */
	public static void GET_WORKS_BY_BUN_AUTHOR(final ParseUser maker, final ArrayList<UserBunWork> atList, final ActionSF asf) {
		ParseQuery<UserBunWork> query;
		query = ParseQuery.getQuery(UserBunWork.class);  
		query.whereEqualTo(FIELD_BUN_AUTHOR, maker);
		query.whereGreaterThan(FIELD_PAY_COIN, 0);
		query.addDescendingOrder("createdAt");
		query.include(FIELD_BUN);
		query.include(FIELD_USER);
		query.setLimit(100);

		// Run the query
		query.findInBackground(new FindCallback<UserBunWork>() {
		    public void done(List<UserBunWork> myList, ParseException e) {
		        if (e == null) {
		        	atList.addAll(myList);
		        	asf.afterSuccess();
		        } else {
		        	asf.afterFail("Error");
		        }
		    }
		});
		
	}





	
}
