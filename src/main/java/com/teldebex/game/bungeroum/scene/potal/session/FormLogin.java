/*
 * Lays out the login form: ID and password inputs, sign-up and login buttons on one row, a divider
 * line, and a centred forgotten-password link. Each button's action passes through buttonAction,
 * which first calls the shared editor's actionAndHide and then either logs in or asks the scene to
 * switch pages. Login checks that both fields are non-empty, then runs the Parse login behind the
 * loading display and turns the result into navigation or a message.
 */
package com.teldebex.game.bungeroum.scene.potal.session;

import android.text.InputType;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.comps.ResHLineShadow;
import com.teldebex.game.bungeroum.comps.SInputBox;
import com.teldebex.game.bungeroum.comps.button.ResHSquareTextButton;
import com.teldebex.game.bungeroum.comps.button.TextLinkButton;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.potal.ScenePotal;

public class FormLogin extends ZFWResCompositeTouchable {
	private ScenePotal mScene;
	
	private SInputBox mInputID, mInputPW;
	
	private ResHSquareTextButton mBtnLogIn, mBtnSignUp;
	private TextLinkButton mBtnForget;

	private ResHLineShadow mLine;
	
	public FormLogin( ScenePotal scene, int width ) {
		mScene = scene;
		// Gives the input boxes the form's own x and y, read each time they are asked, so the
		// values reflect wherever the scene later offsets the form.
		SInputBox.SInputBoxPosHandler posHandler = new SInputBox.SInputBoxPosHandler() {
			@Override	public float getDY() {		return getY();	}
			@Override	public float getDX() {			return getX();		}
		};
		
		// Spacing is half an input height. For example, with HEIGHT 100, gap is 50, the password
		// box starts at y 150, and the button row starts 50 below the password box's bottom.
		int gap = SInputBox.HEIGHT/2;
		
		mInputID = new SInputBox( mScene, posHandler, width, "ID", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS );
		mInputPW = new SInputBox( mScene, posHandler, width, "Password", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
		
		
		
		mInputID.offsetTo( 0, 0 );
		mInputPW.offsetTo( 0, SInputBox.HEIGHT+gap );
		
		ActionRes actionLogin = new ActionRes() {
			public void doAction() {
				buttonAction( mBtnLogIn );
			}
		};
		mBtnLogIn = new ResHSquareTextButton( mScene.mMain.mSound, mScene.mBtnRes, actionLogin, mScene.mMain.getString( R.string.session_tag_log_in ));
		
		float textSize = ZFW.PANE_WIDTH / 20f;
		
		ActionRes actionSighUp = new ActionRes() {
			public void doAction() {
				buttonAction( mBtnSignUp );
			}
		};
		mBtnSignUp = new ResHSquareTextButton( mScene.mMain.mSound, mScene.mBtnRes, actionSighUp, mScene.mMain.getString( R.string.session_tag_sign_up ));
		
		ActionRes actionForget = new ActionRes() {
			public void doAction() {
				buttonAction( mBtnForget );
			}
		};
		mBtnForget = new TextLinkButton( mScene.mMain.mSound, actionForget, mScene.mMain.getString( R.string.session_tag_forget_password ), textSize, 0xff4e716e,  0xff643c28 );
		
		
		// Login is right-aligned and sign-up left-aligned on the same row.
		mBtnLogIn.offsetTo( width - mBtnLogIn.getWidth(), mInputPW.getBottom() + gap );
		mBtnSignUp.offsetTo( 0, mInputPW.getBottom() + gap );
		
		mLine = new ResHLineShadow( width, false );
		// The line sits two gaps below the buttons, and the link half a gap below the line.
		mLine.offsetTo( 0, mBtnLogIn.getBottom() + gap *2 );
		
		mBtnForget.offsetTo( (width-mBtnForget.getWidth())/2, mLine.getBottom()+ gap/2 );
		
		
		this.addResource( mInputID );
		this.addResource( mInputPW );
		
		this.addResource( mBtnSignUp );
		this.addResource( mBtnLogIn );
		this.addResource( mBtnForget );
		
		this.addResource( mLine );
		
		this.addTouchableResource( mInputID );
		this.addTouchableResource( mInputPW );
		
		this.addTouchableResource( mBtnSignUp );
		this.addTouchableResource( mBtnLogIn );
		this.addTouchableResource( mBtnForget );
	}
	
	/**
	 * Identifies the pressed button by reference. The shared editor is handled first, before login
	 * reads the input values or the page switches.
	 */
	private void buttonAction( ZFWResAbstract btn ) {
		mScene.mMain.mEditor.actionAndHide();
		
		if ( btn == mBtnLogIn ) {
			login();
		} else if ( btn == mBtnSignUp ) {
			mScene.showSignUp();
		} else if ( btn == mBtnForget ) {
			mScene.showForgetPassword();
		}
	}
	
	public void login(){
		final String userID = mInputID.getValue();
		final String userPW = mInputPW.getValue();
		
		// The ID is checked before the password, so only one message shows when both are empty.
		if ( userID.length() == 0 ) {
			mScene.mMain.showMsg( R.string.session_err_msg_input_id );
			return;
		} else if ( userPW.length() == 0 ) {
			mScene.mMain.showMsg( R.string.session_err_msg_input_pw);
			return;
		}
		
		// The values are captured when login is pressed, so later edits do not change what is
		// submitted.
		ActionRes action = new ActionRes() {
			@Override
			public void doAction() {
				submitProc( userID, userPW );
			}
		};
		mScene.mMain.showLoading( action );
	}
	
	public void submitProc( String userID, String userPW ) {
		ParseUser.logInInBackground( userID, userPW, new LogInCallback() {
			public void done( ParseUser user, ParseException e ) {
				// Loading is hidden before any outcome is handled.
				mScene.mMain.hideLoading( null );
				// Success needs both no error and a non-null user. A missing user with no error,
				// or an OBJECT_NOT_FOUND code, is reported as a wrong ID or password; any other
				// error gets the general failure message.
				if ( e == null && user != null ) {
					mScene.goMain();
				} else if ( e == null || e.getCode() == ParseException.OBJECT_NOT_FOUND ) {
					mScene.mMain.showMsg( R.string.session_login_idpw_error );
				} else {
					mScene.mMain.showMsg( R.string.session_login_fail );
				}
			}
		});
	}
}
