/*
 * Builds the sign-up form, checks its fields and registers the user through Parse, then requests a
 * sign-up coin reward. Layout runs top to bottom: terms and privacy links, a shadow line, the ID,
 * password, password-check and e-mail boxes, the sign-up button and a closing comment. Submitting
 * runs local checks; if they all pass, submitProc runs behind the loading overlay. A successful
 * sign-up chains into paySignUpPoint, and the loading overlay stays up until that cloud call
 * returns and its action moves to the main scene.
 */
package com.teldebex.game.bungeroum.scene.potal.session.signup;

import android.text.InputType;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.comps.JustComment;
import com.teldebex.game.bungeroum.comps.ResHLineShadow;
import com.teldebex.game.bungeroum.comps.SInputBox;
import com.teldebex.game.bungeroum.comps.button.ResHSquareTextButton;
import com.teldebex.game.bungeroum.comps.button.TextLinkButton;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.potal.ScenePotal;

import java.util.HashMap;
import java.util.regex.Pattern;

public class FormSignUp extends ZFWResCompositeTouchable {

	private ScenePotal mScene;

	private TextLinkButton mBtnTerms;
	private TextLinkButton mBtnPrivacy;
	private ResHLineShadow mLine;

	private SInputBox mInputID;
	private SInputBox mInputEmail;
	private SInputBox mInputPW;
	private SInputBox mInputPWCheck;

	private ResHSquareTextButton mBtnSignUp;
	private JustComment mComment;

	public FormSignUp(ScenePotal scene, int width) {
		mScene = scene;
		// The same half-height spacing as the other forms; the link row uses half of it above the
		// line.
		int gap = SInputBox.HEIGHT / 2;

		float textSize = ZFW.PANE_WIDTH / 20f;
		int defaultColor = -0xB18E92;
		int downColor = -0x9BC3D8;

		ActionRes actionTerms = new ActionRes() {
			@Override
			public void doAction() {
				mScene.mMain.showTerms();
			}
		};
		mBtnTerms = new TextLinkButton(scene.mMain.mSound,
				actionTerms, scene.mMain.getString(R.string.tag_terms), textSize,
				defaultColor, downColor);

		ActionRes actionPrivacy = new ActionRes() {
			@Override
			public void doAction() {
				mScene.mMain.showPrivacy();
			}
		};
		mBtnPrivacy = new TextLinkButton(scene.mMain.mSound,
				actionPrivacy, scene.mMain.getString(R.string.tag_privacy),
				textSize, defaultColor, downColor);
		// The terms link keeps its default position at the top left, while privacy is
		// right-aligned on the same row.
		mBtnPrivacy.offsetTo(width - mBtnPrivacy.getWidth(), 0);

		mLine = new ResHLineShadow(width, false);
		mLine.offsetTo(0, mBtnPrivacy.getBottom() + (gap / 2));

		// Lets every input box read the form's current position whenever it needs it, instead of a
		// value copied at build time.
		SInputBox.SInputBoxPosHandler posHandler = new SInputBox.SInputBoxPosHandler() {

			@Override
			public float getDY() {
				return FormSignUp.this.getY();
			}

			@Override
			public float getDX() {
				return FormSignUp.this.getX();
			}
		};

		mInputID = new SInputBox(scene, posHandler, width, "ID", InputType.TYPE_CLASS_TEXT);

		mInputEmail = new SInputBox(scene, posHandler, width, "E-mail",
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		mInputPW = new SInputBox(scene, posHandler, width, "Password",
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		mInputPWCheck = new SInputBox(scene, posHandler, width,
				"Re-enter Password",
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// Boxes are placed in screen order ID, password, password check, e-mail, which differs
		// from the order they were created. Each step of HEIGHT*3/2 leaves one gap between boxes:
		// a height of 80 gives steps of 120 and 40 pixels of space.
		float y = mLine.getBottom() + gap;
		mInputID.offsetTo(0, y);

		y += SInputBox.HEIGHT * 3 / 2;
		mInputPW.offsetTo(0, y);

		y += SInputBox.HEIGHT * 3 / 2;
		mInputPWCheck.offsetTo(0, y);

		y += SInputBox.HEIGHT * 3 / 2;
		mInputEmail.offsetTo(0, y);

		ActionRes actionSighUp = new ActionRes() {
			@Override
			public void doAction() {
				mScene.mMain.mEditor.actionAndHide();
				submit();
			}
		};
		mBtnSignUp = new ResHSquareTextButton(scene.mMain.mSound,
				scene.mBtnRes, actionSighUp,
				scene.mMain.getString(R.string.session_tag_sign_up));
		// The width is halved before the centring offset is computed, because that offset reads
		// the new width.
		mBtnSignUp.setWidth(width / 2);
		mBtnSignUp.offsetTo((width - mBtnSignUp.getWidth()) / 2,
				mInputEmail.getBottom() + (gap * 2));

		mComment = new JustComment(width, -0x9BC3D8, ZFW.PANE_WIDTH / 25f, 0.35f,
				scene.mMain.getString(R.string.sesseion_reg_comment));
		mComment.offsetTo(0, mBtnSignUp.getBottom() + gap);

		addResource(mComment);
		addResource(mLine);
		addResource(mBtnTerms);
		addResource(mBtnPrivacy);
		addResource(mInputID);
		addResource(mInputPW);
		addResource(mInputPWCheck);
		addResource(mInputEmail);
		addResource(mBtnSignUp);

		addTouchableResource(mBtnTerms);
		addTouchableResource(mBtnPrivacy);
		addTouchableResource(mInputID);
		addTouchableResource(mInputPW);
		addTouchableResource(mInputPWCheck);
		addTouchableResource(mInputEmail);
		addTouchableResource(mBtnSignUp);
	}

	public void submit() {
		final String userID = mInputID.getValue();
		final String userPW = mInputPW.getValue();
		final String userPWCheck = mInputPWCheck.getValue();
		final String userEmail = mInputEmail.getValue();
		// The pattern is compiled on every submit. matches() needs the whole ID to be letters and
		// digits, so "abc1" passes and "ab_1" or "a b" fails.
		Pattern idPattern = Pattern.compile("[a-zA-Z0-9]+");

		// Checks run in a fixed order and only the first failure is reported: every empty field
		// first, then the ID spelling, then the password match.
		if (userID.length() == 0) {
			mScene.mMain.showMsg(R.string.session_err_msg_input_id);
		} else if (userPW.length() == 0) {
			mScene.mMain.showMsg(R.string.session_err_msg_input_pw);
		} else if (userPWCheck.length() == 0) {
			mScene.mMain.showMsg(R.string.session_err_msg_input_pwck);
		} else if (userEmail.length() == 0) {
			mScene.mMain.showMsg(R.string.session_err_msg_input_email);
		} else if (!idPattern.matcher(userID).matches()) {
			mScene.mMain.showMsg(R.string.session_err_msg_id_spell);
		} else if (!userPW.equals(userPWCheck)) {
			mScene.mMain.showMsg(R.string.session_err_msg_pw_match_err);
		} else {
			mScene.mMain.showLoading(new ActionRes() {
				@Override
				public void doAction() {
					submitProc(userID, userPW, userEmail);
				}
			});
		}
	}

	private void submitProc(String userID, String userPW, String userEmail) {
		// An existing current user object is reused and filled in; a new ParseUser is created only
		// when there is none.
		ParseUser user = ParseUser.getCurrentUser();
		if (user == null) {
			user = new ParseUser();
		}
		user.setUsername(userID);
		user.setPassword(userPW);
		user.setEmail(userEmail);

		user.signUpInBackground(new SignUpCallback() {
			@Override
			public void done(ParseException e) {
				// On success the loading overlay stays up, because paySignUpPoint hides it when it
				// finishes.
				if (e == null) {
					paySignUpPoint();
				} else {
					mScene.mMain.hideLoading(null);
					int errCode = e.getCode();
					// Code 202 shows the used-ID message, 203 the used-email message, and any
					// other code the general sign-up failure.
					switch (errCode) {
					case 202:
						mScene.mMain.showMsg(R.string.session_err_msg_used_id);
						break;
					case 203:
						mScene.mMain.showMsg(R.string.session_err_msg_used_email);
						break;
					default:
						mScene.mMain.showMsg(R.string.session_err_msg_signup_fail);
					}
				}
			}
		});
	}

	private void paySignUpPoint() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The cloud function gets an empty parameter map.
		ParseCloud.callFunctionInBackground("PaySignUpPoint", params,
				new FunctionCallback<Object>() {
					public void done(Object userPoint, ParseException e) {
						if (e == null) {
							// The result is read as an Integer coin count and shown before the
							// message text, so 100 shows as "100" followed by the paid message.
							int coin = (Integer) userPoint;
							mScene.mMain.showMsg(coin
									+ mScene.mMain.getString(R.string.msg_coin_paid));
						}

						// This runs whether or not the reward call failed, so sign-up always ends
						// by hiding loading and going to the main scene.
						ActionRes action = new ActionRes() {
							@Override
							public void doAction() {
								mScene.goMain();
							}
						};
						mScene.mMain.hideLoading(action);
					}
				});
	}
}
