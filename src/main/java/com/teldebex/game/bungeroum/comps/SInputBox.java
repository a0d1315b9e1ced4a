/*
 * Draws a tappable text field and hands the actual typing to the scene's shared ZFWEditor. A
 * touch-up opens that editor over the box. Its position is the box coordinates plus the position
 * handler's offsets and a small pad. When the editor confirms, mHandler copies the text back
 * through setValue, runs the optional confirm action, then calls applyUIChanged on the scene.
 * Rendering shows the typed text, masked for password input, or the dimmed initial text while
 * nothing has been entered.
 */
package com.teldebex.game.bungeroum.comps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWEditor;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;

public class SInputBox extends ZFWResAbstract implements ZFWResTouchableInterface {
	
	public static final int HEIGHT = (int)(60 * ZFW.SIZE_RATE);
	public static final int PASSWORD_TYPE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
	private boolean mIsVisible = true;
	private ZFWEditor mEditor;
	private Paint pBG, pText;
	private int mInputType;
	private String mInitText, mInputText, mShowText;
	private boolean mIsHidden;
	private ActionRes mConfirmAction = null;
	private ZFWScene mScene;
	private Rect mClipRect;
	private float pTextY;
	
	/**
	 * Runs when the editor confirms. The value is stored before the confirm action runs, so that
	 * action already sees the new text through getValue. applyUIChanged comes last so the scene
	 * sees both effects. Always reports the action as handled.
	 */
	ZFWEditor.ZFWEditorActionHandler mHandler = new ZFWEditor.ZFWEditorActionHandler() {
		@Override
		public boolean action() {
			setValue(mEditor.getText());
			
			if(mConfirmAction != null){
				mConfirmAction.doAction();
			}
			mScene.applyUIChanged();
			return true;
		}
	};

	public void setVisible(boolean visible) {
		mIsVisible = visible;
	}
	
	public void setBGColor(int color) {
		pBG.setColor(color);
	}
	
	/**
	 * Null becomes empty text. For password boxes the shown text is one asterisk per character, so
	 * "abc" displays as "***" while mInputText keeps the real characters.
	 */
	private void setValue(String val) {
		mInputText = val != null ? val : "";
		
		if(mIsHidden) {
			StringBuilder sb = new StringBuilder();
			for(int i = 0 ; i < mInputText.length() ; i++) {
				sb.append("*");
			}
			mShowText = sb.toString();
		} else {
			mShowText = mInputText;
		}
	}
	
	/**
	 * Only the returned copy is trimmed; the stored text keeps its spaces. A box that was never
	 * edited returns the empty string.
	 */
	public String getValue() {
		return mInputText.trim();
	}
	
	private static int INPUT_BOX_PAD = (int)(2 * ZFW.SIZE_RATE);
	private SInputBoxPosHandler mPosHandler;
	
	public SInputBox(ZFWScene scene, SInputBoxPosHandler posHandler, int width, String initText, int inputType) {
		super(width, HEIGHT);
		
		mScene = scene;
		mPosHandler = posHandler;
		mEditor = scene.getFM().mEditor;
		mInitText = initText;
		// Masking applies only when inputType equals exactly this flag combination; any other
		// value leaves the text visible.
		mIsHidden = (inputType == PASSWORD_TYPE);
		mInputType = inputType;
		
		
		pBG = new Paint();
		pBG.setColor(0x33000000);
		
		pText = new Paint(Paint.ANTI_ALIAS_FLAG);
		pText.setTextSize(mHeight * .5f);
		pText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		Paint.FontMetrics mFontMetrics = pText.getFontMetrics();
		// Places the baseline so the glyphs are vertically centred. Ascent is negative, so with
		// height 60, ascent -23 and descent 6 the baseline is 30 + 8.5 = 38.5.
		pTextY = mHeight / 2.f - (mFontMetrics.ascent + mFontMetrics.descent) / 2.f;
		
		mInputText = "";
		// Text is clipped to a band inset by a fifth of the height on the left and right, and is
		// drawn from that band's left edge.
		mClipRect = new Rect(mHeight / 5, 0, mWidth - mHeight / 5, mHeight);
	}
	
	@Override
	public void recycle() {
	}

	@Override
	public void rendering(Canvas g) {
		if(mIsVisible == false) {
			return;
		}
		
		g.save();
		g.translate(mX, mY);
		g.drawRect(0, 0, mWidth, mHeight, pBG);
		
		g.clipRect(mClipRect);
		// The branch tests mInputText rather than mShowText, because mShowText stays null until
		// the first setValue.
		if(mInputText.length() > 0) {
			pText.setColor(0x99000000);
			g.drawText(mShowText, mClipRect.left, pTextY, pText);
		} else {
			pText.setColor(0x33000000);
			g.drawText(mInitText, mClipRect.left, pTextY, pText);
		}
		
		g.restore();
	}

	@Override
	public boolean isIn(float x, float y) {
		// A hidden box takes no touches.
		return mIsVisible && contains(x, y);
	}
	
	public void setConfirmAction(ActionRes action) {
		mConfirmAction = action;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event, int e,float evx, float evy) {
		switch(e) {
		// Only the lift opens the editor, yet every event is consumed by returning true. The
		// editor rectangle is the box shrunk by INPUT_BOX_PAD on each side and shifted by getDX
		// and getDY.
		case MotionEvent.ACTION_UP:
			mEditor.show(mHandler, mInputText, true, (int)(mPosHandler.getDX() + mX + INPUT_BOX_PAD), (int)(mPosHandler.getDY() + mY + INPUT_BOX_PAD), mWidth - INPUT_BOX_PAD*2, mHeight - INPUT_BOX_PAD*2 , mInputType);
			break;
		}
		return true;
	}

	public static interface SInputBoxPosHandler {
		float getDX();
		float getDY();
	}
}
