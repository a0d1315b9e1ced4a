/*
 * Keeps the wallpaper options and the list of picture codes in per-user shared preferences, and
 * picks which picture file to show next. initFirst loads the flags and the comma-separated code
 * list. When no list was ever saved, it fetches the user's completed works and saves up to ten
 * codes that have images, and only after that runs the callback. getNextImage walks the list in
 * order or at random, drops codes whose "src" file is gone, and falls back to a bundled asset
 * image.
 */
package com.teldebex.game.bungeroum.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.parse.ParseUser;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWorkComplete;
import com.teldebex.game.bungeroum.data.ExternStorage;
import com.teldebex.game.bungeroum.framework.ZFWFunc;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.scene.play.data.ImageResInfo;

import java.io.File;
import java.util.ArrayList;

public class BungeroumWallpaperSetting {
	public static final int VALUE_PIC_CHANGE_WHEN__SHOW = 10;
	public static final int VALUE_PIC_CHANGE_WHEN__RUB = 20;
	
	public static final int VALUE_PIC_CHANGE_ORDER_INORDER = 10;
	public static final int VALUE_PIC_CHANGE_ORDER_RANDOM = 20;

	
	public static final String PREF_NAME_Prefix = "BWallpaperPref";
	
	public final static String PREF_KEY_PICS = "pics";
	public final static String PREF_KEY_CHANGE_WHEN_SHOW = "change_when_show";
	public final static String PREF_KEY_CHANGE_WHEN_RUB = "change_when_rub";
	public final static String PREF_KEY_CHANGE_ORDER_TYPE = "change_order_type";
	
	private Context mContext;
	private ExternStorage mExternStroage;
	
	private ArrayList<String> mPicCodes;
	
	private boolean mChangeWhenShow = true;
	private boolean mChangeWhenRub = true;
	private int mChangeOrderType = VALUE_PIC_CHANGE_ORDER_INORDER;
	/**
	 * Index of the picture last chosen by getNextImage; -1 until a pick is made.
	 */
	private int mLastPicIndex = -1;
	
	/**
	 * The logged-in user's object id is put in front of the prefix so each account keeps its own
	 * settings; with no user the bare prefix is used.
	 */
	public static String GET_PREF_NAME(){
		ParseUser pu = ParseUser.getCurrentUser();
		if(pu == null)
			return PREF_NAME_Prefix; 
		else
			return pu.getObjectId()+PREF_NAME_Prefix;
	}
	
	public BungeroumWallpaperSetting(Context context) {
		mContext = context;
		mExternStroage = new ExternStorage(context);
		mPicCodes = new ArrayList<String>();
	}
	
	public void initFirst(ActionRes initAfterAction){
		SharedPreferences pref = mContext.getSharedPreferences(GET_PREF_NAME(), Context.MODE_PRIVATE);
		mChangeWhenShow = pref.getBoolean(PREF_KEY_CHANGE_WHEN_SHOW, true);
		mChangeWhenRub = pref.getBoolean(PREF_KEY_CHANGE_WHEN_RUB, true);
		mChangeOrderType = pref.getInt(PREF_KEY_CHANGE_ORDER_TYPE, VALUE_PIC_CHANGE_ORDER_INORDER);
		String picsStr = pref.getString(PREF_KEY_PICS, null);
		initPics(picsStr, initAfterAction);

	}
	
	public int picsCount(){
		return mPicCodes.size();
	}
	public String getPicCode(int idx){
		return mPicCodes.get(idx);
	}
	public boolean isChangeWhenShow(){
		return mChangeWhenShow;
	}
	public boolean isChangeWhenRub(){
		return mChangeWhenRub;
	}
	public int getChangeOrderType(){
		return mChangeOrderType;
	}
	public int picCount(){
		return mPicCodes.size();
	}
	public int getLastWallIndex(){
		return mLastPicIndex;
	}

	/**
	 * beforeIDX is the index the previous view showed, and the chosen index is left in
	 * mLastPicIndex for getLastWallIndex. Having no user, or a zero view size, yields the fallback
	 * asset.
	 */
	public Bitmap getNextImage(final int viewWidth, final int viewHeight, int beforeIDX){
		mLastPicIndex = beforeIDX;
		File srcFile = null;
		
		ParseUser pu = ParseUser.getCurrentUser();
		
		if(pu == null){
			return makeNullBitmap();
		}
		if(viewWidth == 0 || viewHeight == 0){
			return makeNullBitmap();
		}
		
		while(true){
			if(mPicCodes.size() == 0)
				break;
			
			// In order mode -1 becomes 0, and the modulo wraps: index 4 with 5 codes steps to 5
			// and wraps to 0.
			if(getChangeOrderType() == VALUE_PIC_CHANGE_ORDER_INORDER){
				mLastPicIndex ++;
				if(mLastPicIndex < 0)
					mLastPicIndex = 0;
				mLastPicIndex = mLastPicIndex % mPicCodes.size();
			}
			else if(mPicCodes.size() == 1){
				// only one picture: no other index to pick
				mLastPicIndex = 0;
			}
			else{
				// Random mode draws again until the result differs from the previous index, so the
				// same picture is not shown twice in a row.
				int idxBak = mLastPicIndex;
				while(idxBak == mLastPicIndex){
					mLastPicIndex = ZFWFunc.MAKE_RANDOM_INT(0, mPicCodes.size()-1);
				}
			}
				
			File dir = mExternStroage.getBaseDirByPic(pu, mPicCodes.get(mLastPicIndex));
			srcFile =  new File(dir, "src");
			
			// A missing file removes its code and the loop retries. If the list empties, the
			// existence check below sends the call to the fallback.
			if(srcFile.exists())
				break;
			else
				mPicCodes.remove(mLastPicIndex--); // the next entry moved into this index
		}
		
		if(srcFile != null && srcFile.exists()){
			// The larger view side is passed as the size bound; a 1080x1920 view passes 1920.
			return ImageResInfo.LOAD_BITAMP_FROM_SDCARD(mExternStroage, srcFile, false, 
					(viewWidth <= viewHeight ? viewHeight : viewWidth));
		}
		else
			return makeNullBitmap();
	}
	
	private Bitmap makeNullBitmap(){
		return ZFWFunc.__LOAD_BITAMP_FROM_ASSET(mContext, "bg_vintage_paper.jpg");
	}
	
	//===========================================================PREFERENCE=======
	private void initPics(String picsStr, ActionRes initAfterAction){
		mPicCodes.clear();
		// Null means nothing was ever saved and triggers the default list, while a saved empty
		// string just leaves the list empty.
		if(picsStr == null)
			initDefaultPics(initAfterAction);
		else{
			// Pieces are trimmed and empty ones are skipped, such as the one after the trailing
			// comma the saver writes.
			String[] pics = picsStr.split(",");
			int N = pics.length;
			for(int i=0; i < N; i++){
				String picCode = pics[i].trim();
				if(picCode.length() > 0)
					mPicCodes.add(picCode);
			}
			// On this path the callback runs at once; the default path runs it only after the
			// fetch succeeds.
			if(initAfterAction != null)
				initAfterAction.doAction();
		}
	}
	private void initDefaultPics(final ActionRes initAfterAction){
		mPicCodes.clear();
		final ParseUser pu = ParseUser.getCurrentUser();
		
		// With no logged-in user nothing is fetched and the callback never runs; a failed fetch
		// also leaves it unrun.
		if(pu != null){// 로그인이 되어 있다면,... 이미지를 가져와 구성한다.
			final ArrayList<BunWorkComplete> atList = new ArrayList<BunWorkComplete>();
			ActionSF asf = new ActionSF(){
				@Override
				public void afterSuccess() {
					setDefaultPics(atList, initAfterAction);
				}
				@Override
				public void afterFail(String errorMessage) {
				}
			};
			BunWorkComplete.getMyCompleteWorks(ParseUser.getCurrentUser(), atList, asf, false);
			
		}
	}
	
	/**
	 * Keeps at most ten works whose images exist locally and joins their picture object ids with
	 * trailing commas, as in "a,b,". It saves them with both change flags on and in-order
	 * ordering.
	 */
	private void setDefaultPics(ArrayList<BunWorkComplete> works, final ActionRes initAfterAction){
		
		StringBuffer buf = new StringBuffer();
		
		int N = works.size();
		int cnt = 0;
		for(int i=0 ; i < N; i++){
			BunWorkComplete work = works.get(i);
			if(ImageResInfo.HAS_IMAGES(mExternStroage, work.getPic())){
				buf.append(work.getPic().getObjectId()+",");
				cnt++;
				if(cnt >= 10)
					break;
			}
		}
		
		String picsStr = buf.toString();
		PREF_SAVE( picsStr, true, true, VALUE_PIC_CHANGE_ORDER_INORDER );
		// PREF_SAVE already parsed the list with no callback; this second parse runs the caller's
		// callback.
		initPics(picsStr,initAfterAction);
	}

	/**
	 * Rebuilds the current list in the same trailing-comma form the saver writes, so the string
	 * compare catches any change in codes or their order.
	 */
	public boolean isChanged(String picsStr , boolean changeWhenShow, boolean changeWhenRub, 
			int orderType){
		StringBuffer buf = new StringBuffer();
		
		for(int i=0; i < mPicCodes.size(); i++){
			buf.append(mPicCodes.get(i) +",");
		}
		
		return 
				!picsStr.equals(buf.toString())
				|| changeWhenShow != mChangeWhenShow
				|| changeWhenRub != mChangeWhenRub
				|| orderType != mChangeOrderType;
	}
	
	/**
	 * commit writes synchronously. The fields are then updated and the list parsed again, so this
	 * object matches what was stored without reading it back.
	 */
	public void PREF_SAVE(String picsStr , boolean changeWhenShow, boolean changeWhenRub, int orderType ){
		SharedPreferences pref = mContext.getSharedPreferences(GET_PREF_NAME(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		editor.putString(PREF_KEY_PICS, picsStr);
		editor.putBoolean(PREF_KEY_CHANGE_WHEN_SHOW, changeWhenShow);
		editor.putBoolean(PREF_KEY_CHANGE_WHEN_RUB, changeWhenRub);
		editor.putInt(PREF_KEY_CHANGE_ORDER_TYPE, orderType);
		editor.commit();
		
		mChangeWhenShow = changeWhenShow;
		mChangeWhenRub = changeWhenRub;
		mChangeOrderType = orderType;
		
		initPics(picsStr, null);
	}
	
	
}
