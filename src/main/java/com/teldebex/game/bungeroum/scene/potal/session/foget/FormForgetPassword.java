/*
 * Builds the password-reset form and sends the reset request for the entered address. The
 * constructor stacks an explanatory comment, an e-mail input box and a submit button from top to
 * bottom. Pressing the button runs the editor's actionAndHide and then submit, which checks the
 * input and hands submitProc to the loading overlay. The Parse reset callback hides the loading
 * overlay and then shows a success or failure dialog.
 */
package com.teldebex.game.bungeroum.scene.potal.session.foget;

import android.text.InputType;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.comps.JustComment;
import com.teldebex.game.bungeroum.comps.SInputBox;
import com.teldebex.game.bungeroum.comps.button.ResHSquareTextButton;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.potal.ScenePotal;

public class FormForgetPassword extends ZFWResCompositeTouchable {

	private ScenePotal mScene;

	private SInputBox mInputEmail;
	private ResHSquareTextButton mBtnSubmit;
	private JustComment mComment;

	public FormForgetPassword(ScenePotal scene, int width) {
		mScene = scene;
		// Half an input-box height, truncated by integer division, is the base vertical spacing: a
		// height of 81 gives a gap of 40.
		int gap = SInputBox.HEIGHT / 2;
		// The input box asks this handler for the form's position whenever it needs it, so the
		// value follows the form even after the form moves.
		SInputBox.SInputBoxPosHandler posHandler = new SInputBox.SInputBoxPosHandler() {

			@Override
			public float getDY() {
				return FormForgetPassword.this.getY();
			}

			@Override
			public float getDX() {
				return FormForgetPassword.this.getX();
			}
		};

		String message = mScene.mMain.getString(R.string.find_password_comment);
		mComment = new JustComment(width, -0x9BC3D8, ZFW.PANE_WIDTH / 23f,
				0.35f, message);
		// Centred horizontally at the top: a width of 600 and a comment width of 500 place it at x
		// = 50.
		mComment.offsetTo((width - mComment.getWidth()) / 2f, 0);

		mInputEmail = new SInputBox(scene, posHandler, width, "E-mail",
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		mInputEmail.offsetTo(0, mComment.getBottom() + gap);

		// actionAndHide runs before submit, so the editor is handled before submit reads the box
		// value.
		ActionRes actionSighUp = new ActionRes() {
			@Override
			public void doAction() {
				mScene.mMain.mEditor.actionAndHide();
				submit();
			}
		};
		mBtnSubmit = new ResHSquareTextButton(scene.mMain.mSound,
				scene.mBtnRes, actionSighUp,
				scene.mMain.getString(R.string.tag_submit));
		// Sits two gaps below the input box and is centred in integer arithmetic, so an odd
		// leftover pixel is dropped.
		mBtnSubmit.offsetTo((width - mBtnSubmit.getWidth()) / 2,
				mInputEmail.getBottom() + (gap * 2));

		addResource(mComment);
		addResource(mInputEmail);
		addResource(mBtnSubmit);

		// Only the input box and the button take touches; the comment is drawn but never receives
		// them.
		addTouchableResource(mInputEmail);
		addTouchableResource(mBtnSubmit);

	}

	public void submit() {
		final String userEmail = mInputEmail.getValue();
		// An empty address shows an error and makes no request; only emptiness is checked here,
		// not the address format.
		if (userEmail.length() == 0) {
			mScene.mMain.showMsg(R.string.session_err_msg_input_email);
		} else {
			mScene.mMain.showLoading(new ActionRes() {
				@Override
				public void doAction() {
					submitProc(userEmail);
				}
			});
		}
	}

	private void submitProc(String userEmail) {
		ParseUser.requestPasswordResetInBackground(userEmail,
				new RequestPasswordResetCallback() {
					@Override
					public void done(ParseException e) {
						// Loading is hidden before either dialog appears, whatever the outcome.
						mScene.mMain.hideLoading(null);
						if (e == null) {
							ActionRes action = new ActionRes() {
								@Override
								public void doAction() {
									// The portal switch happens only when the success dialog's
									// action runs, so a failure keeps the user on this form.
									mScene.mMain.toPotal(1);
								}
							};
							mScene.mMain.showMessageDialog(
									mScene.mMain.getString(R.string.find_password_mail_send_success),
									action);
						} else {
							mScene.mMain.showMessageDialog(
									mScene.mMain.getString(R.string.find_password_mail_send_fail),
									null);
						}
					}
				});
	}
}
