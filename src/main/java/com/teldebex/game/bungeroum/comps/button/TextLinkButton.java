/*
 * Draws an underlined bold text label that acts as a link and reports a tap to an ActionRes. Its
 * size comes from the text: the height is the text size and the width is the measured string. It
 * is drawn in one color normally and in a second color while pressed, with mIsDown set and cleared
 * by onTouch.
 */
package com.teldebex.game.bungeroum.comps.button;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;

public class TextLinkButton extends ZFWResAbstract implements ZFWResTouchableInterface {
	private Paint pDefault, pDown;
	private String mText;
	
	private float pTextDY;
	
	private ActionRes mAction = null;
	private boolean mIsDown = false;
	
	private SoundFXManager mSound;
	
	/**
	 * color1 is the normal color and color2 the pressed color.
	 */
	public TextLinkButton(SoundFXManager sound, ActionRes action, String text,  float textSize, int color1, int color2) {
		super(1, 1);
		mSound = sound;
		this.mAction = action;
		mText = text;
		
		pDefault = new Paint(Paint.ANTI_ALIAS_FLAG);
		pDefault.setTextSize(textSize);
		pDefault.setUnderlineText(true);
		pDefault.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		// pDown copies the size, underline and bold typeface before either color is set, so only
		// the color differs between the states.
		pDown = new Paint(pDefault);
		
		pDefault.setColor(color1);
		pDown.setColor(color2);
		
		Paint.FontMetrics mFontMetrics = pDefault.getFontMetrics(); 
		// This offset centers the glyphs on a baseline. For example, ascent -12 and descent 3 give
		// 4.5.
		pTextDY = -(mFontMetrics.ascent + mFontMetrics.descent) / 2;
		// The height and width are truncated to ints and replace the 1x1 size passed to super.
		mHeight = (int) textSize;
		
		mWidth = (int) (pDefault.measureText(text));
		
	}
	
	@Override
	public void recycle() { }
	
	@Override
	public void rendering(Canvas canvas) {
		
		canvas.save();
		canvas.translate(mX, mY);
		// The baseline sits at half the height plus the offset, which centers the text vertically
		// inside the button's bounds.
		canvas.drawText(mText, 0, mHeight /2f + pTextDY, mIsDown? pDown:pDefault);
		canvas.restore();
	}

	@Override
	public boolean isIn(float touchX, float touchY) {
		return contains(touchX, touchY);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float x, float y) {
		if( contains(x, y) ) {
			switch(action) {
			case MotionEvent.ACTION_DOWN:
				mIsDown = true;
				mSound.click();
				break;
			case MotionEvent.ACTION_UP:
				if( mIsDown ) {
					// The action fires only on a release inside after a press inside; a touch
					// outside clears the press and returns false.
					if( mAction != null )
						mAction.doAction();
				}
				mIsDown = false;
				break;
			}
			return true;
		}
		mIsDown = false;
		
		return false;
	}

}
