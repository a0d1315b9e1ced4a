/*
 * Runs one puzzle play session as a framework scene. The constructor takes a PlayData and map
 * data, calls initBeforePlay, builds wood-textured button sets and adds a game shot and an alert
 * as child resources. After the scene switch it starts image loading, may show a first-run hint
 * and help, and calls initAfterAllPrepare. Touches go to the alert while it is active and
 * otherwise to the current shot. COMPLETE swaps the game shot for a completion shot, and
 * cacheDatas saves a preview and then the game data through PlayData.
 */
package com.teldebex.game.bungeroum.scene.play;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.comps.button.ResHSquareButtonReses;
import com.teldebex.game.bungeroum.comps.button.ResSquareWoodButtonReses;
import com.teldebex.game.bungeroum.data.ExternStorage;
import com.teldebex.game.bungeroum.data.map.AMapData;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;
import com.teldebex.game.bungeroum.scene.play.alert.BPAlert;
import com.teldebex.game.bungeroum.scene.play.data.BPDefaultSetting;
import com.teldebex.game.bungeroum.scene.play.shot.complete.ShotComplete;
import com.teldebex.game.bungeroum.scene.play.shot.game.ShotGame;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.mover.JPMoverBitmapDataForEnding;

public class ScenePlay extends ZFWScene{


	
	//======================================================
	//=preference
	//======================================================
	private static final String PREF_NAME 			= "FirstRun";
	private static final String PREF_KEY_IS_FIRST_RUN 	= "isFirstRun";
	
	
	
	//======================================================
	//=Field
	//======================================================
	//=ref => 
	public MainActivity mMain;
	
	
	//=user param => Merge with BunPic, BunPackPic to PlayData
	private PlayData mPlayData;
	public AMapData mData;

	public BPDefaultSetting mSetting;

	//=buttonRes;
	public ResSquareWoodButtonReses mButtonRes;
	public ResHSquareButtonReses mHButtonRes;

	
	//=자신이 가지고 있는 컴포에 포함된 관련 리소스들...
	private ShotAbstract mShot;
	public BPAlert mAlert;
	
	
	//=special
	private ZFWResTouchableInterface mTouchRes = null;
	
	//======================================================
	//=Initiator, recycler
	//======================================================
	public ScenePlay(MainActivity fw, PlayData playData, AMapData aData) {
		super(fw);
		mMain = fw;
		mPlayData = playData;
		
		mData = aData;
		mSetting = aData.getSetting();
		// This runs before any resource is built, so the PlayData start hook fires at
		// construction, well before afterSceneChanged.
		mPlayData.initBeforePlay();
		
		//create buttons
		mButtonRes = new ResSquareWoodButtonReses(mMain.mWoodFrame.getWoodTextureBitmap(), WoodFrame.BTN_SIZE);
		
		mHButtonRes = new ResHSquareButtonReses(mMain.mWoodFrame.getWoodTextureBitmap(), WoodFrame.BTN_SIZE);
		
		// mShot is replaced in COMPLETE, so callers should read it through getShot rather than
		// keep their own reference.
		mShot = new ShotGame(this);
		addResource(mShot);
		
		mAlert = new BPAlert(this);
		addResource(mAlert);
		

	}
	 

	//=======================================================
	//=Method
	//=======================================================
	public ExternStorage getExternStorage() {
		
		return this.mMain.mBData.mExternStorage;
	}	
	public PlayData getPlayData(){
		return this.mPlayData;
	}
	public void activateGame(){
		
		//=mat infalte load
		final ShotGame gameShot = (ShotGame)mShot;
		// The cast holds only while mShot is still the constructor's ShotGame, because after
		// COMPLETE it is a ShotComplete.
		gameShot.startImageLoaderAtPan();
		
		
		//to set first run? Now.
		if(IS_FIRST_RUN(mMain)){
			// The first-run flag is cleared before the hint is scheduled, so the hint appears once
			// per preferences file even if the session ends early.
			ScenePlay.FIRST_RUN(mMain);
			//show first run word.
			Handler handler = new Handler(new Handler.Callback(){
				public boolean handleMessage(Message msg) {
					gameShot.showFirstAboutComment();
					return true;
				}
			});
			// The hint goes through a Handler on the current thread's looper with a 100 ms delay
			// instead of being shown inline.
			handler.sendEmptyMessageDelayed(0, 100);
		}
			
	}

	public ShotAbstract getShot(){
		return this.mShot;
	}



	
	//======================================================
	//=override scene method
	//======================================================
	@Override
	protected void activate() {
	}
	
	@Override
	public void rendering(Canvas c) {
		super.rendering(c);
	}

	@Override
	public void onTouch(View v, MotionEvent event) {
		
		// Masking with 0xff strips the pointer-index bits and keeps only the action code, as
		// MotionEvent.getActionMasked does.
		int action = (event.getAction()) & 0x000000ff; 
		final float evx = event.getX();
		final float evy = event.getY();

		
		// An active alert takes every touch, so the shot gets no input while the alert is open.
		if(mAlert.isActive()){
			mAlert.onTouch(v, event, action, evx, evy);
		}else{
			mShot.onTouch(v, event, action, evx, evy);
		}
		
		//invalidate
		applyUIChanged();
	}
	

	
	
	//=만약 모두 복원 되었을 때... move==
	public void COMPLETE(Bitmap screenShot, JPMoverBitmapDataForEnding moverData){
		
		//제거...
		removeResource(mShot);
		// The shot is removed before it is recycled, so the scene no longer draws it or sends it
		// touches once its resources are freed.
		mShot.recycle();
		
		//다시 생성 
		mShot = new ShotComplete(this , screenShot, moverData);
		// Index 0 puts the completion shot first in the resource list, ahead of the alert.
		addResource(0, mShot);
		
	}
	
	
	
	
	
	
	//=======================================================
	//=Other Events
	//=======================================================
	//initiate package event
	@Override
	protected void afterSceneChanged() {
		//run touch event
		this.activateGame();
		
		// activateGame runs first, so the image loader has been started before this hook.
		// PlayHelpSimple then shows its dialog during construction unless it has been suppressed.
		mPlayData.initAfterAllPrepare();
		new PlayHelpSimple(mMain);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		//1. pop appears==
		if(mMain.mNavigation.isVisible() && keyCode == KeyEvent.KEYCODE_BACK){
			
			mMain.mNavigation.hide(null);
			
			
		//2. pass to imps...	
		}else{
			//=capsulization...
			if(mShot.onKeyDown(keyCode, event)){
				//pass..
			}else{
			
				//consume..
				switch(keyCode){
				case KeyEvent.KEYCODE_BACK:	{
					showNavigation();
				} break;
			}}
		}
		// Every key is reported as consumed, including keys that nothing here handled.
		return true;
	}

	
	
	
	
	

	//======================================================
	//=Others
	//======================================================	
	private static void FIRST_RUN(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit(); 
		// Stores false under the first-run key, and commit writes it synchronously.
		editor.putBoolean(PREF_KEY_IS_FIRST_RUN, false); 
		editor.commit();
	}
	private static boolean IS_FIRST_RUN(Context context)
	{
	    SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	    // Defaults to true, so a missing key counts as a first run.
	    return pref.getBoolean(PREF_KEY_IS_FIRST_RUN, true);
	}

	
	/**
	 * 실질적인 caching을 담당하는 부분
	 * 
	 */
	public void cacheDatas() {
		
		// Only a game shot has a preview to save, so after COMPLETE this method does nothing.
		if( mShot instanceof ShotGame ){
			//2. save a preview file
			ActionRes actionAfterPreviewSave = new ActionRes(){
				@Override
				public void doAction() {
					
					ActionSF asf = new ActionSF(){
						@Override
						public void afterSuccess() {	}
						@Override
						public void afterFail(String errorMessage) {}
					};
					
					// This runs as the preview-save callback, so game data is saved only when the
					// preview object invokes the action. The ActionSF passed in ignores both
					// success and failure.
					mPlayData.saveGameData(mData, asf);
				}
			};			
			final ShotGame gameShot = (ShotGame)mShot;
			// Reaches through the puzzle's pan to its preview object, and when the action runs
			// depends on previewSave.
			gameShot.mJigsawPuzzle.mPan.mPreview.previewSave(actionAfterPreviewSave);
		}
	}
	
	public void showNavigation(){
		mMain.mNavigation.show(-1, true);
	}

	@Override
	protected void recycleMore() {
		//icon
		mButtonRes.recycle();
		// Frees both button sets built from the wood texture in the constructor.
		mHButtonRes.recycle();
	}

	
	

}
