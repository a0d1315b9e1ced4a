/*
 * Builds the portal screen: a title, one of three session forms chosen by the page number, and a
 * "just start" button, all drawn over a shared wallpaper. The constructor picks the form and lays
 * everything out. Touch events go to whichever of the button or the form received the initial
 * press. The back key steps back to the login page or closes the activity. Page changes and entry
 * to the main flow are handed to MainActivity through toPotal and toPrepare.
 */
package com.teldebex.game.bungeroum.scene.potal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.parse.LogInCallback;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.comps.CompBungeroumTitle;
import com.teldebex.game.bungeroum.comps.CompWallpaper;
import com.teldebex.game.bungeroum.comps.button.ResHSquareButtonReses;
import com.teldebex.game.bungeroum.comps.button.ResHSquareTextButton;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.potal.session.FormLogin;
import com.teldebex.game.bungeroum.scene.potal.session.foget.FormForgetPassword;
import com.teldebex.game.bungeroum.scene.potal.session.signup.FormSignUp;

public class ScenePotal extends ZFWScene {
	// PUBLICS
	public static final int PAGE_LOGIN = 1;
	public static final int PAGE_SIGN_UP = 2;
	public static final int PAGE_FORGET_PASSWORD = 3;
	
	// COMPS
	private ZFWResTouchableInterface mTouchRes = null;
	
	// REF
	public  MainActivity mMain;
	
	
	public  ResHSquareButtonReses 	mBtnRes;
	private CompWallpaper 			mWallpaper;
	private CompBungeroumTitle 		mTitle;
	private ZFWResCompositeTouchable mForm;
	private ResHSquareTextButton	mJustRunBtn;
	/**
	 * On-screen y of the just-start button, recorded before the button may be moved off the pane
	 * on pages other than login.
	 */
	private float 					mJustRunButtonEnableYPos;
	
	/**
	 * Hit-test order for touches: the just-start button is checked before the form, and the first
	 * match wins.
	 */
	protected ZFWResTouchableInterface[] mTouchableReses;
	
	public ScenePotal( MainActivity main, int page ) {
		super(main);
		
		this.mMain = main;
		
		this.mWallpaper 	= main.getBungeroumWallpaper();

		// The button resources are built from the wood texture and shared with the forms through
		// this public field, so they must exist before the form is created; recycleMore releases
		// them.
		this.mBtnRes = new ResHSquareButtonReses( mMain.mWoodFrame.getWoodTextureBitmap() );
		
		this.mTitle = new CompBungeroumTitle( (int)(ZFW.PANE_WIDTH * 0.7f), true );
		this.addResource( mTitle );
		
		int ww = (int)(ZFW.PANE_WIDTH * 0.8f);
		
		// Any page other than sign up or forget password shows the login form
		switch( page ) {
			default:
					mForm = new FormLogin( this, ww );
				break;
			case PAGE_SIGN_UP:
					mForm = new FormSignUp( this, ww );
				break;
				
			case PAGE_FORGET_PASSWORD:
					mForm = new FormForgetPassword( this, ww );
				break;
		}
		this.addResource( mForm );
		
		ActionRes action = new ActionRes() {
			@Override
			public void doAction() {
				run();
			}
		};
		mJustRunBtn = new ResHSquareTextButton( mMain.mSound, mBtnRes, action, mMain.getString( R.string.session_tag_just_start ));
		this.addResource( mJustRunBtn );
		
		mTouchableReses = new ZFWResTouchableInterface[] { mJustRunBtn, mForm };
		
		
		// Vertical layout: the title's top sits at a fifth of the height left after the title, the
		// form and one gap, and the form follows one gap below the title. For example, with a 1000
		// by 1600 pane, a 200 high title and a 600 high form, gap is 200 and top is
		// (1600-200-600-200)*0.2 = 120, so the form starts at y 520.
		int gap = ZFW.PANE_WIDTH / 5;
		int top = (int)((ZFW.PANE_HEIGHT - mTitle.getHeight() - mForm.getHeight() - gap) * 0.2f);
		mTitle.offsetTo( (ZFW.PANE_WIDTH - mTitle.getWidth())/2f , top );
		
		mForm.offsetTo((ZFW.PANE_WIDTH - mForm.getWidth()) / 2, mTitle.getBottom() + gap );

		// Centres the button horizontally and leaves half its height clear below it: its top sits
		// at PANE_HEIGHT minus one and a half button heights.
		mJustRunBtn.offsetTo( (ZFW.PANE_WIDTH - mJustRunBtn.getWidth()) / 2, ZFW.PANE_HEIGHT - mJustRunBtn.getHeight() - mJustRunBtn.getHeight()/2 );
		mJustRunButtonEnableYPos = mJustRunBtn.getY();
		// Only the login page shows the "just start" button; elsewhere it is moved off screen
		if ( page != PAGE_LOGIN ) {
			// Offsetting by twice the pane size up and to the left puts it outside the visible
			// area.
			mJustRunBtn.offsetTo( -ZFW.PANE_WIDTH * 2, -ZFW.PANE_HEIGHT*2 );
		}
	}
	
	/**
	 * Asks the player whether to play without an account or to sign up: the negative button leads
	 * to runGoAhead and the positive one to the sign-up page, and each dismisses the dialog first.
	 */
	private void run(){
		AlertDialog.Builder alert = new AlertDialog.Builder( getContext() );
		alert.setTitle(R.string.app_name);
		alert.setMessage(getContext().getString( R.string.introduce_sign_up ));
		alert.setIcon(R.mipmap.ic_launcher);
		alert.setNegativeButton(getContext().getString( R.string.introduce_sign_up_btn_go_ahead ), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				runGoAhead();
			}
		});
		alert.setPositiveButton(R.string.introduce_sign_up_btn_sing_up, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				showSignUp();
			}
		});
		alert.show();
	}
	
	/**
	 * A user already returned by ParseUser.getCurrentUser skips the anonymous login and goes
	 * straight to the main flow.
	 */
	private void runGoAhead(){
		ParseUser user = ParseUser.getCurrentUser();
		if ( user == null ) {
			this.anonymousLogin();
		} else {
			this.goMain();
		}
	}
	
	private void anonymousLogin(){
		// The anonymous login is wrapped in an action handed to showLoading rather than started
		// here. On failure the error message is shown and the loading display hidden; on success
		// goMain is called.
		ActionRes action = new ActionRes() {
			@Override
			public void doAction() {
				ParseAnonymousUtils.logIn( new LogInCallback() {
					@Override
					public void done(ParseUser user, ParseException e) {
						if ( e == null ) {
							goMain();
						}  else {
							mMain.showMsg( e.getMessage() );
							mMain.hideLoading( null );
						}
					}
				});
			}
		};
		mMain.showLoading( action );
	}
	
	public void goMain() {
		mMain.toPrepare();
	}
	
	public void showSignUp() {
		mMain.toPotal( ScenePotal.PAGE_SIGN_UP );
	}
	
	public void showForgetPassword(){
		mMain.toPotal( ScenePotal.PAGE_FORGET_PASSWORD );
	}
	
	public void showLogIn(){
		mMain.toPotal( ScenePotal.PAGE_LOGIN  );
	}
	
	@Override
	protected void afterSceneChanged() {
		
	}
	
	@Override
	protected void activate(){
		
	};
	
	/**
	 * The wallpaper is drawn first at the origin so the scene's own resources render over it.
	 */
	@Override
	public void rendering( Canvas canvas ) {
		mWallpaper.renderingAt( canvas, 0, 0 );
		super.rendering( canvas );
	}
	
	/**
	 * Only the button resources made in the constructor are released here; the wallpaper was
	 * obtained from MainActivity and is not recycled by this scene.
	 */
	@Override
	protected void recycleMore(){
		mBtnRes.recycle();
	}
	
	/**
	 * Returns the first touchable whose isIn accepts the point, or null when none does.
	 */
	private ZFWResTouchableInterface find( float x, float y ) {
		for (int i=0; i<mTouchableReses.length; i++ ) {
			if( mTouchableReses[i].isIn( x, y ) ) {
				return mTouchableReses[i];
			}
		}
		return null;
	}
	
	@Override
	public void onTouch( View v, MotionEvent event ) {
		// Masking removes the pointer-index bits, leaving only the action code to compare.
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		
		float evx = event.getX();
		float evy = event.getY();
		
		// The target is chosen only on press. Later move and up events go to the same resource
		// even if the finger leaves it, and events with no target are dropped.
		if ( action==MotionEvent.ACTION_DOWN ) {
			mTouchRes = find( evx, evy );
		}
		
		if ( mTouchRes != null ) {
			mTouchRes.onTouch( v, event, action, evx, evy );
		}
		
		if ( action == MotionEvent.ACTION_UP ) { // end...
			mTouchRes = null;
		}
		
		// Runs after every touch event, whether or not any resource took it.
		applyUIChanged();
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		// Every key is consumed, since true is returned for all key codes, but only back has an
		// effect. Back first closes the editor if it is visible. Otherwise a sign-up or
		// forget-password form returns to login, and on the login form the activity finishes.
		switch( keyCode ){
			case KeyEvent.KEYCODE_BACK:
				// Edit box show...
				if ( mMain.mEditor.isVisible() ){
					mMain.mEditor.actionAndHide();
				} else {
					if ( ! (mForm instanceof FormLogin ) ) {
						this.showLogIn();
					} else {
						mMain.finish();
					}
				}
				break;
		}
		return true;
	}
}
