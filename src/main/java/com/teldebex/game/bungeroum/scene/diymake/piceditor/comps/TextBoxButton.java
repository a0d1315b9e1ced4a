/*
 * A touchable button that draws a bold text label centred in a box whose width fits the text, with
 * a translucent dark fill and lighter text while pressed; the action runs on a release inside that
 * follows a press inside.
 */
package com.teldebex.game.bungeroum.scene.diymake.piceditor.comps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;

public class TextBoxButton extends ZFWResAbstract implements ZFWResTouchableInterface {
	
	private SoundFXManager mSound;
	
	private ActionRes mAction = null;
	
	private boolean mIsDown = false;
	
	private Paint pText, pBG;
	private float pTextDY;
	
	private String mText;
	
	public TextBoxButton(SoundFXManager sound, ActionRes action, String text, int height, float textSizeRate) {
		super(1, 1);
		
		mSound = sound;
		mAction = action;
		mText = text;
		
		float textSize = height * textSizeRate;
		
		// The side margin equals the vertical gap around the text, so height 100 and rate 0.5 give
		// textSize 50 and margin 25.
		float hMargin = (height - textSize) / 2;
		
		pText = new Paint(Paint.ANTI_ALIAS_FLAG);
		pText.setTextAlign(Paint.Align.CENTER);
		pText.setTextSize(textSize);
		pText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		pBG = new Paint();
        pBG.setColor(0x55000000);
		
		Paint.FontMetrics mFontMetrics = pText.getFontMetrics();
        // Ascent is negative, so this offset moves the baseline down far enough to centre the
        // glyphs on the box's middle line in rendering.
        pTextDY = - (mFontMetrics.ascent + mFontMetrics.descent) / 2;
		
		mHeight = height;
		// A label measuring 120 with a margin of 25 gives width 170.
		mWidth = (int) (pText.measureText(text) + hMargin + hMargin);
	}

	@Override
	public void recycle() {
		
	}

	@Override
	public void rendering(Canvas c) {
		c.save();
		c.translate(mX, mY);
		
		if (mIsDown) {
			pText.setColor(0x99ffffff);
			c.drawRect(0, 0, mWidth, mHeight, pBG);
		} else {
			pText.setColor(0x99000000);
		}
		c.drawText(mText, mWidth / 2f, mHeight / 2f + pTextDY, pText);
		
		c.restore();
	}

	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx,
			float evy) {
		boolean z = true;
		// Touches outside reset the pressed flag and return false, so the event is not claimed;
		// inside, only a DOWN then UP pair triggers the action.
		if (contains(evx, evy)) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mIsDown = true;
				mSound.click();
				break;
			case MotionEvent.ACTION_UP:
				if (mIsDown) {
					if (mAction != null) {
						mAction.doAction();
					}
				}
				mIsDown = false;
				break;
			}
		} else {
			mIsDown = false;
			z = false;
		}
		return z;
	}

}
