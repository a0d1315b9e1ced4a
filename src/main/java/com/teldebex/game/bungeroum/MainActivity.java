/*
 * Hosts the game's scenes on top of the ZFW framework, sets up the shared data, sound, ad and
 * navigation objects, and moves between scenes. SET_FRAMEWORK builds these objects, shrinks the
 * drawing pane by the banner height and then picks the first scene from the login state. Most to*
 * methods build a scene and pass it to changeScene, which refetches the coin balance while it is
 * unknown, shows or hides the navigation bar and picks a transition direction. Some of them first
 * load data in the background and change scene from a callback. While a member home overlay is
 * open, it takes touches and keys and is drawn over the current scene, and the navigation bar is
 * always drawn last.
 */
package com.teldebex.game.bungeroum;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.parse.FunctionCallback;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSFWithObject;
import com.teldebex.game.bungeroum.bungeroumparselib.BunExhi;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPicAuthor;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWork;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBun;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBunOpenGallery;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBunWork;
import com.teldebex.game.bungeroum.bungeroumparselib.dtype.RankingData;
import com.teldebex.game.bungeroum.comps.CompWallpaper;
import com.teldebex.game.bungeroum.comps.nav.Navigation;
import com.teldebex.game.bungeroum.data.BungeroumData;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.data.gallery.thumb.BunPicThumbDB;
import com.teldebex.game.bungeroum.data.imgcache.ImageDBBuffer;
import com.teldebex.game.bungeroum.data.map.AMapData;
import com.teldebex.game.bungeroum.data.pic.loader.PicLoader;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;
import com.teldebex.game.bungeroum.scene.FramedScene;
import com.teldebex.game.bungeroum.scene.achievements.SceneAchievements;
import com.teldebex.game.bungeroum.scene.diy.SceneDIY;
import com.teldebex.game.bungeroum.scene.diy.list.data.UserBunTouchTimeDB;
import com.teldebex.game.bungeroum.scene.diymake.SceneDIYMake;
import com.teldebex.game.bungeroum.scene.diymake.UserBunV1Header;
import com.teldebex.game.bungeroum.scene.diymake.UserBunV1Saver;
import com.teldebex.game.bungeroum.scene.diymake.piceditor.ScenePicEditor;
import com.teldebex.game.bungeroum.scene.gallery2.SceneGallery2;
import com.teldebex.game.bungeroum.scene.home.MemberWorkDatas;
import com.teldebex.game.bungeroum.scene.home.SceneHomeMember;
import com.teldebex.game.bungeroum.scene.home.SceneHomeMy;
import com.teldebex.game.bungeroum.scene.main.SceneMain;
import com.teldebex.game.bungeroum.scene.main.pages.setting.LocalPref;
import com.teldebex.game.bungeroum.scene.makewall.SceneMakeWall;
import com.teldebex.game.bungeroum.scene.play.PlayData;
import com.teldebex.game.bungeroum.scene.play.PlayDataForBunPic;
import com.teldebex.game.bungeroum.scene.play.PlayDataForUserBun;
import com.teldebex.game.bungeroum.scene.play.ScenePlay;
import com.teldebex.game.bungeroum.scene.play.data.BPDefaultSetting;
import com.teldebex.game.bungeroum.scene.potal.ScenePotal;
import com.teldebex.game.bungeroum.scene.prepare.ScenePrepare;
import com.teldebex.game.bungeroum.scene.rank.SceneRank;
import com.teldebex.game.bungeroum.scene.workbench.SceneWorkbench;

import java.io.File;
import java.util.HashMap;

public class MainActivity extends ZFW{
	public LocalPref mLocalPref;
	public MyWorkDatas mMyWorks;
	public LocalCompleteRateCacheData mLocalCompleteRateCache;
	public DataNotice mDataNotice;
	public BungeroumData mBData;
	/**
	 * Filled from the singleton when the activity object is constructed, before SET_FRAMEWORK
	 * runs.
	 */
	public BungeroumZConf mZConf = BungeroumZConf.getInstance();
	public BunPicThumbDB mThumbDB;
	public ImageDBBuffer mImageBuf;
	public UserBunTouchTimeDB mUBTT;
	public String LANG;
	public WoodFrame mWoodFrame;
	/**
	 * Stays -1 if the package lookup in SET_FRAMEWORK fails.
	 */
	public int VERSION_CODE;
	public SoundFXManager mSound;
	public Navigation mNavigation;
	private Vibrator mVibe;
	
	public int getCurrentUserCoin(){
		return mCurrentUserCoin;
	}
	/**
	 * -1 means the balance has not been fetched yet; changeScene treats any negative value as a
	 * reason to ask the server again.
	 */
	private int mCurrentUserCoin = -1;

	/**
	 * Built lazily on first call and then shared by every caller until recycleBungeroumWallpaper
	 * drops it.
	 */
	public CompWallpaper getBungeroumWallpaper(){
		if(mWallpaper == null){
			mWallpaper = new CompWallpaper(this);
		}
		return mWallpaper;
	}
	private CompWallpaper mWallpaper = null;
	/**
	 * Set on each ACTION_DOWN and kept for the rest of that gesture, so all later events of the
	 * gesture go to the same receiver.
	 */
	private boolean _navDowned = false;
	/**
	 * Non-null only while a member home overlay is open; it is created by showMemberHome and
	 * cleared by hideMemberHomeMotionAfter.
	 */
	private SceneHomeMember mMemberHomeScene = null;
	
	@Override
	protected void rendering(Canvas c){
		if(mMemberHomeScene != null){
			// Once the overlay reports that its show is complete, it covers the screen, so drawing
			// the scene underneath is skipped.
			if(mMemberHomeScene.isShowComplete() == false)super.rendering(c);
			mMemberHomeScene.rendering(c);
		}else{
			super.rendering(c);
		}
		// Drawn after everything else so the navigation bar stays on top of scenes and the
		// overlay.
		mNavigation.rendering(c);
	}
	
	@Override 
	public void recycle(){
		// The framework is released first, then the data objects and the shared singletons built
		// in SET_FRAMEWORK.
		super.recycle();
		mBData.recycle();
		BunPicThumbDB.recycleInstance();
		ImageDBBuffer.recycleInstance();
		UserBunTouchTimeDB.recycleInstance();
		mWoodFrame.recycle();
		mNavigation.recycle();
	}

	@Override public boolean onTouch(View v, MotionEvent event){
		//Ref Src : android.view.MotionEvent
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		float evx = event.getX();
		float evy = event.getY();
		
		boolean ret = true;
		
		if(action == MotionEvent.ACTION_DOWN){
			_navDowned = mNavigation.isIn(evx, evy);
		}
		
		// A gesture that starts inside the navigation bar stays with it even if the finger moves
		// out, and none of it reaches the scene.
		if(_navDowned == true)mNavigation.onTouch(v, event);
		else{
			// Touches given to the overlay always report handled, whatever the overlay does with
			// them.
			if(mMemberHomeScene != null)mMemberHomeScene.onTouch(v, event);
			else ret = super.onTouch(v, event);
		}
		return ret;
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean ret = false;
		// With the overlay open, the volume keys change the music stream here and show the system
		// volume UI; every other key goes to the overlay instead of the framework.
		if(mMemberHomeScene != null){
			AudioManager audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				ret = true;
				break;
		        	
			case KeyEvent.KEYCODE_VOLUME_UP:
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				ret = true;
				break;
				
			default:
				ret = mMemberHomeScene.onKeyDown(keyCode, event);
			}
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		// A push opened while the app runs comes here; ScenePrepare routes it as on a fresh start.
		super.onNewIntent(intent);
		// Replaces the intent that getIntent returns, so code reading it later sees this push's
		// extras and not the launch ones.
		setIntent(intent);
		// Intents without a "func" extra only update the stored intent and leave the current scene
		// in place.
		if(intent.hasExtra("func"))toPrepare();
	}

	@Override protected void UNPROCESSED_KEY_EVENT(int keyCode){}
	@Override public void DRAW_BG(Canvas c){}

	public void recycleBungeroumWallpaper(){
		// Needs the wallpaper to have been created by getBungeroumWallpaper first; clearing the
		// field makes the next getter call build a new one.
		mWallpaper.recycle();
		mWallpaper = null;
	}
	
	@Override
	public void afterSceneChanged(){
		// Drops the thumbnail and image buffers after each scene change, so images cached for the
		// previous scene are not kept.
		mThumbDB.bufferClear();
		mImageBuf.setEmpty();
	}
	
	public void resetCurrentCoin(){
		// Without a logged-in user nothing is fetched and the balance stays as it was.
		if(ParseUser.getCurrentUser() != null){
			HashMap<String, Object> params = new HashMap<String, Object>();
			ParseCloud.callFunctionInBackground("GetUserPoint", params, new FunctionCallback<Object>() {
				public void done(Object userPoint, ParseException e) {
					if(e == null){
						// The cloud function's result is cast straight to Integer and becomes the
						// balance used by the UI.
						mCurrentUserCoin = (Integer)userPoint;
						applyUIChanged();
						
						ParseUser user = ParseUser.getCurrentUser();
						// The user's stored "coin" field is only written back when it differs from
						// the server value, so an equal value costs no save.
						if(user.getInt("coin") != mCurrentUserCoin){
							user.put("coin", mCurrentUserCoin);
							user.saveInBackground();
						}
					}else{
						// On error the balance keeps its last value; while it is still unfetched
						// (-1), the next scene change asks again.
					}
				}
			});
		}
	}
		
	public void changeScene(ZFWScene scene){
		// The fetch is asynchronous, so the new scene may first show the old or unknown balance.
		if(getCurrentUserCoin() < 0)resetCurrentCoin();
		
		mNavigation.clearDarkness();
		// Direction passed to the framework: both scenes framed gives 2 when NAV_VALUE rises and 1
		// otherwise (equal values included); leaving a framed scene for an unframed one gives 3;
		// coming from an unframed scene gives 4. Example: NAV_VALUE 1 to 3 gives 2, 3 to 3 gives
		// 1.
		int dir;
		if(getCurrentScene() instanceof FramedScene && 
			scene instanceof FramedScene){
			FramedScene sceneCurrent = (FramedScene)getCurrentScene();
			FramedScene sceneNext = (FramedScene)scene;
			
			int currentVal = sceneCurrent.NAV_VALUE;
			int nextVal = sceneNext.NAV_VALUE;
			
			// The bar is moved to the next scene's value before the transition starts.
			mNavigation.show(nextVal);
			
			if(currentVal < nextVal) dir = 2;
			else dir = 1;
		}else{
			if(scene instanceof FramedScene){
				FramedScene framedScene = (FramedScene)scene;
				mNavigation.show(framedScene.NAV_VALUE);
			}else{
				// Unframed scenes get no navigation bar.
				mNavigation.hide(null);
			}
			
			if(getCurrentScene() instanceof FramedScene){
				dir = 3;
			}else{
				dir = 4;
			}
		}
		super.changeScene(scene, dir);
	}

	@Override 
	public void SET_FRAMEWORK(){
		// Order matters: the banner height is taken off PANE_HEIGHT before any data object,
		// navigation bar or scene is built, so they all lay out in the space left over.
		LANG = getResources().getConfiguration().locale.getLanguage();
		VERSION_CODE = -1;
		try {
			PackageInfo i = getPackageManager().getPackageInfo(getPackageName(), 0);
			VERSION_CODE = i.versionCode;
		} catch (PackageManager.NameNotFoundException e) { }
		
		mLocalPref = LocalPref.getInstance(this);
		
		
		//Ads Init
		int rep = ZFW.PANE_WIDTH < ZFW.PANE_HEIGHT ? ZFW.PANE_WIDTH : ZFW.PANE_HEIGHT;
		// The banner keeps the standard 320x50 ratio scaled to the shorter pane side; for example
		// a shorter side of 720 gives 720 * 50 / 320 = 112.5, cast down to 112 pixels.
		int adSize = (int)(rep * ((float)AdSize.BANNER.getHeight()/AdSize.BANNER.getWidth()));
		mADPane.setLayoutParams(new LinearLayout.LayoutParams(ZFW.PANE_WIDTH, adSize));
		ZFW.PANE_HEIGHT -= adSize;
		initAD();
		
		mBData = new BungeroumData(this);
		mMyWorks = new MyWorkDatas(this);
		mLocalCompleteRateCache = new LocalCompleteRateCacheData(this);
		mDataNotice = new DataNotice(this);
		// Needs mBData's external storage, so it is created after mBData.
		mThumbDB = BunPicThumbDB.getInstance(this, mBData.mExternStorage);
		mImageBuf = ImageDBBuffer.getInstance(this);
		mUBTT = UserBunTouchTimeDB.getInstance(this);
		mSound = SoundFXManager.getInstance(this);
		mVibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		
		mWoodFrame = new WoodFrame(this);
		mNavigation = new Navigation(this);
		
		ZFWScene scene;
		// Logged-in, non-anonymous users start at ScenePrepare; everyone else starts at ScenePotal
		// page 1.
		if(isRealUser())scene = new ScenePrepare(this);
		else scene = new ScenePotal(this, 1);
		
		changeDirectScene(scene);
	}
	
	public boolean isRealUser(){
		ParseUser currentUser = ParseUser.getCurrentUser();
		// A user linked only anonymously counts as not real, the same as no user at all.
		return currentUser != null && !ParseAnonymousUtils.isLinked(currentUser);
	}
	
	public void logout(){
		// Logging out happens only when the user picks yes; no is passed as null, so nothing runs
		// then.
		ActionRes actionYes = new ActionRes(){
			public void doAction() {
				ParseUser.logOut();
				
				ZFWScene scene = new ScenePotal(MainActivity.this, 1);
				changeScene(scene);
			}
		};
		showYesNoAlert(getString(R.string.session_msg_logout_question), actionYes, null);
	}
	
	public void showTerms(){
		// The device language is appended as a query parameter so the page can match the locale.
		OPEN_URL("http://app-site.example/docs/terms.htm?lang=" + LANG);
	}
	
	public void showPrivacy(){
		OPEN_URL("http://app-site.example/docs/privacy.htm?lang=" + LANG);
	}
		
	public void toPotal(int page){
		changeScene(new ScenePotal(this, page));
	}

	public void toPrepare(){
		changeScene(new ScenePrepare(this));
	}
	
	public void toMain(){
		changeScene(new SceneMain(this));
	}

	public boolean isBeginner(){
		// A user whose largest piece count is below 100 counts as a beginner.
		return mMyWorks.getMaxPiece() < 100;
	}
	
	public void toDIY(boolean viewBills){
		ZFWScene scene = new SceneDIY(this, viewBills);
		changeScene(scene);
	}
	
	public void toDIYMake(String imagePath){
		ZFWScene scene = new SceneDIYMake(this, imagePath);
		changeScene(scene);
	}
	
	public void toDIYMakeEdit(String imagePath){
		ZFWScene scene = new ScenePicEditor(this, imagePath);
		changeScene(scene);
	}
	
	/**
	 * Builds the play data and the local map from the work's source file, then starts ScenePlay
	 * directly or after a restore question.
	 */
	private void toPlayCore(final BunWork work){
		final PlayData pData = new PlayDataForBunPic(this, work);
		File srcFile = new File(mBData.mExternStorage.getBaseDirByPic(pData), "src");
		BPDefaultSetting setting = new BPDefaultSetting(mBData.mExternStorage, pData, srcFile);
		final AMapData mData = new AMapData(this, work.getPic(), setting);

		// The question is asked only when the server backup exists and is further along than the
		// local map; for example local 0.3 against backup 0.7 asks, while local 0.7 against backup
		// 0.3 plays the local state.
		if(mData.getCompleteRate() < work.getCompleteRate() && work.getBackupData() != null){
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.app_name);
			alert.setMessage(R.string.question_restore);
			alert.setIcon(R.mipmap.ic_launcher);
			alert.setNegativeButton(R.string.question_restore_no, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					
					changeScene(new ScenePlay(MainActivity.this, pData, mData));
				}
			});
			// Both buttons start play with the same map; only yes applies the backup to it first.
			alert.setPositiveButton(R.string.question_restore_yes, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					
					mData.restore(work.getBackupData());
					changeScene(new ScenePlay(MainActivity.this, pData, mData));
				}
			});
			alert.show();		
		}else{
			changeScene(new ScenePlay(this, pData, mData));
		}
	}
	
	public void toPlay(final BunWork work){
		// When the picture's local data is not valid, the user is asked to download it again; on
		// yes, loading is shown and PicLoader runs toPlayCore when it completes, and on no nothing
		// happens.
		if(!mBData.hasValidData(work.getPic())){
			ActionRes actionYes = new ActionRes(){
				public void doAction() {
					ActionRes completeAction = new ActionRes(){
						public void doAction() {
							toPlayCore(work);
						}
					};
					
					showLoading(null);
					new PicLoader(mBData, work.getPic(), completeAction);
				}
			};
			ActionRes actionNo = new ActionRes(){
				public void doAction() {}
			};
			
			showYesNoAlert(getString(R.string.question_redownload), actionYes, actionNo);
		}else{		
			toPlayCore(work);
		}
	}
	
	/**
	 * Plays a user-made puzzle: its files are exported for play, the puzzle DB is built from the
	 * file's map if missing, and the play scene starts from the exported source file.
	 */
	public void toPlay(UserBunWork ubw, File userBunFile, UserBun userBun, UserBunV1Header header){
		PlayData pData = new PlayDataForUserBun(this, userBunFile, ubw, userBun, header);
		
		boolean isSuccess = false;
		// Any export failure shows an error message and the method then does nothing.
		try { UserBunV1Saver.ExportFilesForPlay(this, userBunFile, header, pData); isSuccess = true; } catch (Exception e) { hideLoading(null); showMsg("Error"); }
		
		if(isSuccess == true){
			final PlayData finalPData = pData;
			
			ActionRes action = new ActionRes(){
				public void doAction() {
					File srcFile = UserBunV1Saver.ExportSourceFile(MainActivity.this);
					
					BPDefaultSetting setting = new BPDefaultSetting(mBData.mExternStorage, finalPData, srcFile);
					AMapData mData = new AMapData(MainActivity.this, finalPData, setting);
					
					changeScene(new ScenePlay(MainActivity.this, finalPData, mData));
				}
			};
		
			// Without puzzle data, the DB is first built from the map inside the file, and
			// initPicDB gets the play action to run. If no map can be read, an error message is
			// shown.
			if(!mBData.mMap.hasPuzzleData(pData)){
				Bitmap map = null;
				try {
					map = UserBunV1Saver.GetMap(userBunFile, header);
				} catch (Exception e) { e.printStackTrace(); }
				
				if(map != null){
					mBData.mMap.initPicDB(pData, map, action);
					// The bitmap is recycled as soon as initPicDB returns.
					map.recycle();
				}else{
					hideLoading(null);
					showMsg("Error");
				}
			}else{
				action.doAction();
			}
		}
	}
	
	public void toRanking(){
		// Loading stays visible until the ranking data finishes; only the failure path hides it
		// here.
		final RankingData rankData = new RankingData();
		ActionSF asf = new ActionSF(){
			public void afterSuccess() {
				ZFWScene scene = new SceneRank(MainActivity.this, rankData);  
				changeScene(scene);
			}
			public void afterFail(String errorMessage) {
				showMsg("Error !!");
				hideLoading(null);
			}
		};
		
		showLoading(null);
		// The ranking request differs for real and anonymous users through the isRealUser flag.
		rankData.initData(asf, isRealUser());
	}
	
	public void toWorkbench(){
		ZFWScene scene = new SceneWorkbench(this);
		changeScene(scene);
	}
	
	public void toGallery(){
		SceneGallery2 scene = new SceneGallery2(this);
		changeScene(scene);
	}
	
	public void toGalleryArtist(BunPicAuthor author){
		SceneGallery2 scene = new SceneGallery2(this, author);
		changeScene(scene);
	}
	
	public void toGalleryArtist(String authorID){
		// Reuses the cached artist of the week when the trimmed id matches it; otherwise the
		// artist is fetched by id, and a failed fetch goes to the main scene.
		BunPicAuthor mainAuthor = mZConf.getArtistOfTheWeek();
		if(mainAuthor != null && mainAuthor.getObjectId().equals(authorID.trim()))toGalleryArtist(mainAuthor);
		else{
			ActionSFWithObject<BunPicAuthor> asf = new ActionSFWithObject<BunPicAuthor>(){
				public void afterSuccess(BunPicAuthor retObj) {
					toGalleryArtist(retObj);
				}
				public void afterFail(String errorMessage) {
					toMain();
				}
			};
			BunPicAuthor.INIT_BY_ID(authorID, asf);
		}
	}
	
	public void toGalleryExhibition(BunExhi exhibition){
		SceneGallery2 scene = new SceneGallery2(this, exhibition);
		changeScene(scene);
	}
	public void toGalleryExhibition(String exhiID){
		// Same pattern as the artist lookup: the cached main exhibition is reused on a trimmed id
		// match, otherwise it is fetched, and failure leads to the main scene.
		BunExhi mainExhi = mZConf.getMainExhibition();
		if(mainExhi != null && mainExhi.getObjectId().equals(exhiID.trim()))toGalleryExhibition(mainExhi);
		else{
			ActionSFWithObject<BunExhi> asf = new ActionSFWithObject<BunExhi>(){
				public void afterSuccess(BunExhi retObj) {
					toGalleryExhibition(retObj);
				}
				public void afterFail(String errorMessage) {
					toMain();
				}
			};
			BunExhi.INIT_BY_ID(exhiID, asf);
		}
	}
	
	
	public void xxxxx_____toAchievements(){
		SceneAchievements scene = new SceneAchievements(this);
		changeScene(scene);
	}
	
	public void toHomeMy(boolean withReviewRequest){
		SceneHomeMy scene = new SceneHomeMy(this, withReviewRequest);
		changeScene(scene);
	}
	
	public void toMakeWallpaper(){
		// Wallpaper making needs at least one completed work; with none, a message is shown and
		// the scene stays.
		if(mMyWorks.countCompletes() == 0){
			showMsg(R.string.makewall_empty_list_error_msg);
		}else{ 
			SceneMakeWall scene = new SceneMakeWall(this);
			changeScene(scene);
		}
	}
	
	public void showMemberHome(ParseUser member){
		// The current user's own id opens the personal home scene; a null or anonymous member is
		// ignored, and anyone else is loaded first and then shown as the overlay without a scene
		// change.
		if(member != null && ParseUser.getCurrentUser() != null && member.getObjectId().equals(ParseUser.getCurrentUser().getObjectId()))toHomeMy(false);
		else if(member != null && !ParseAnonymousUtils.isLinked(member)){
			final MemberWorkDatas datas = new MemberWorkDatas(this, member);
			
			ActionSF asf = new ActionSF(){
				public void afterSuccess() {
					mMemberHomeScene = new SceneHomeMember(datas);
					mMemberHomeScene.show();
				}
				public void afterFail(String errorMessage) {
					showMsg("Error");
				}
			};
			datas.init(asf);
		}
	}
	
	public void hideMemberHome(ActionRes action){
		// With no overlay open, the action runs at once, so callers can use this call either way.
		if(mMemberHomeScene != null)mMemberHomeScene.hide(action);
		else if(action != null)action.doAction();
	}
	
	/**
	 * Called after the hide motion ends; clearing the field hands touches, keys and drawing back
	 * to the scene underneath.
	 */
	public void hideMemberHomeMotionAfter(){
		if(mMemberHomeScene != null){
			mMemberHomeScene.deActivate();
			mMemberHomeScene = null;
		}
		applyUIChanged();
	}
	
	public void downloadPuzzle(PicThumb thumb, boolean isFree){
		DownloadBunPic dBunPic = new DownloadBunPic(this, thumb, isFree);
		dBunPic.download();
	}
	
	public void downloadBun(UserBunOpenGallery bun){
		new DownloadUserBunOpenGallery(this, bun);
	}
	
	public void vibe30(){
		// Each vibration runs only when the local preference allows it; the argument is the
		// duration in milliseconds.
		if(mLocalPref.isUseVibe())mVibe.vibrate(30);
	}
	public void vibe10(){
		if(mLocalPref.isUseVibe())mVibe.vibrate(10);
	}
	
	
	public void DoDummyAction(ActionRes action){
		new DummyTask().execute(action);
	}
	
	
	/**
	 * Request code that onActivityResult matches to deliver a picked image to SceneDIYMake.
	 */
	public final static int PICK_FROM_ALBUM_FOR_MAKE_MY_PUZZLE	= 10;

	public void pickImageFromAlbum(int requestCode){
		//Start Activity -> onActivityResult()
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
		startActivityForResult(intent, requestCode);
	}
	
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks and empty results are ignored.
		if(resultCode == RESULT_OK && data != null){
			switch(requestCode){
			case PICK_FROM_ALBUM_FOR_MAKE_MY_PUZZLE:
				String imagePath = null;
				
				Uri uri = data.getData();
				String[] fields = { MediaStore.Images.Media.DATA };
				// The picked content URI is turned into a file path through MediaStore's DATA
				// column; an empty cursor leaves the path null.
				Cursor c = getContentResolver().query(uri, fields, null, null, null);
				if(c.moveToFirst()){
					imagePath = c.getString(c.getColumnIndex(fields[0]));
				}

				c.close();
				
				// The path is dropped if the user has left SceneDIYMake while picking.
				if(imagePath != null && getCurrentScene() instanceof SceneDIYMake){
					((SceneDIYMake)getCurrentScene()).setImageUri(imagePath);
				}
				break;
			}
		}
	}

	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private void initAD(){
		// Puts a banner into mADPane, which SET_FRAMEWORK has already sized to the banner height.
		AdView adView = new AdView(this);
		adView.setAdUnitId(AD_UNIT_ID);
		mADPane.addView(adView);
		
		adView.setAdSize(AdSize.BANNER);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}


	public void exitDialog(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Alert");
		alert.setMessage(R.string.question_exit);
		alert.setIcon(R.mipmap.ic_launcher);
		// Yes closes the activity; no only closes the dialog.
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				finish();
			}
		});
		alert.setNegativeButton("No", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		alert.show();
	}
	
	
	public void OPEN_URL(String url){
		if(url.startsWith("http") == false)url = "http://" + url;
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}
}
