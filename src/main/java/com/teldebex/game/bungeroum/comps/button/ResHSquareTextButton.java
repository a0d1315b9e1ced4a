/*
 * Draws a horizontally stretchable button with a text label and reports a tap to an ActionRes. The
 * constructor derives the text size from the inner height of ResHSquareButtonReses, then sizes the
 * button around the measured label and places the text centered for the up and down states.
 * rendering picks the bitmap set from mIsDown, which onTouch sets on press and clears on release
 * or when the touch leaves. setWidth widens the stretched center and recenters the label.
 */
package com.teldebex.game.bungeroum.comps.button;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;

public class ResHSquareTextButton extends ZFWResAbstract implements ZFWResTouchableInterface {
	private ResHSquareButtonReses mRes;
	private Rect mBmpUpCenter;
	private Rect mBmpDownCenter;
	
	private String mTag;
	private PointF mTextPosUP;
	private PointF mTextPosDOWN;
	
	private Paint pDark, pLight, pShape;
	
	private ActionRes mAction = null;
	private boolean mIsDown = false;
	
	private SoundFXManager mSound;
	
	private ResHSquareTextButton(SoundFXManager sound, ResHSquareButtonReses res, ActionRes action, String tag, int color, float tagRate) {
		super(1, res.mBmpUPCenter.getHeight());
		this.mAction = action;
		mTag = tag;
		mSound = sound;
		mRes = res;
		
		// ih is the up bitmap's height minus its top and bottom padding.
		float ih = res.mBmpUPCenter.getHeight() - (res.mPadUPTop + res.mPadUPBottom);
		
		 pShape = new Paint(Paint.ANTI_ALIAS_FLAG);
		 // The text size is tagRate of ih. With the public constructor's rate of 0.5 and ih 40,
		 // the size is 20.
		 pShape.setTextSize(ih * tagRate);
		 pShape.setTextAlign(Paint.Align.CENTER);
		 pShape.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		 pShape.setColor(color);
		 
		 // The shadow paints copy the size, alignment and bold typeface before their colors are
		 // changed, so all three layers line up.
		 pDark = new Paint(pShape);
		 pDark.setColor(0x77000000);
		 pLight = new Paint(pShape);
		 pLight.setColor(0x77ffffff);
		 
		Paint.FontMetrics mFontMetrics = pShape.getFontMetrics(); 
		// The ascent is negative and the descent positive, so this offset moves the baseline to
		// center the glyphs vertically. For example, ascent -18 and descent 5 give an offset of
		// 6.5.
		float pTextDY = -(mFontMetrics.ascent + mFontMetrics.descent) / 2;
		
		// With the example numbers, xpad = (40 - 20) / 2 = 10.
		float xpad = (ih - pShape.getTextSize()) / 2;
		// Each side gets two xpads, so the width = left pad + 20 + text width + 20 + right pad.
		mWidth = (int) (res.mPadUPLeft + xpad *2 + pShape.measureText(mTag) + xpad *2 + res.mPadUPRight);
		mHeight = res.mBmpUPCenter.getHeight();
		
		// Text is center-aligned, so x is half the width, and y is the middle of the inner area
		// plus the baseline offset. The pressed state uses its own padding.
		mTextPosUP = new PointF(mWidth / 2f, res.mPadUPTop + (res.mBmpUPCenter.getHeight() - res.mPadUPTop - res.mPadUPBottom)/2 + pTextDY);
		mTextPosDOWN = new PointF(mWidth / 2f, res.mPadDOWNTop + (res.mBmpDOWNCenter.getHeight() - res.mPadDOWNTop - res.mPadDOWNBottom)/2 + pTextDY);
		
		mBmpUpCenter = new Rect(res.mBmpUPLeft.getWidth(), 0, mWidth - res.mBmpUPRight.getWidth(), res.mBmpUPCenter.getHeight());
		mBmpDownCenter = new Rect(res.mBmpDOWNLeft.getWidth(), 0, mWidth - res.mBmpDOWNRight.getWidth(), res.mBmpDOWNCenter.getHeight());
	}
	public ResHSquareTextButton(SoundFXManager sound, ResHSquareButtonReses res, ActionRes action, String tag) {
		this(sound, res, action, tag, 0x77000000, 0.5f);
	}
	
	/**
	 * Because the text is center-aligned, recentering only needs x to be half the new width.
	 */
	public void setWidth(int width) {
		mWidth = width;
		mBmpUpCenter.right = width - mRes.mBmpUPRight.getWidth();
		mBmpDownCenter.right = width - mRes.mBmpDOWNRight.getWidth();
		
		mTextPosUP.x = mWidth / 2f;
		mTextPosDOWN.x = mWidth / 2f;
	}
	
	@Override
	public void recycle() { }
	
	@Override
	public void rendering(Canvas canvas) {
		canvas.save();
		canvas.translate(mX, mY);
		if( mIsDown ) {
			// The pressed bitmaps are shifted down by the height difference so that the bottoms of
			// both states match.
			canvas.translate(0, mRes.mBmpUPCenter.getHeight() - mRes.mBmpDOWNCenter.getHeight());
			
			canvas.drawBitmap(mRes.mBmpDOWNLeft, 0, mBmpDownCenter.top, null);
			canvas.drawBitmap(mRes.mBmpDOWNCenter, null, mBmpDownCenter, null);
			canvas.drawBitmap(mRes.mBmpDOWNRight, mBmpDownCenter.right, mBmpDownCenter.top, null);
			
			// The text is drawn three times: light at +1,+1, dark at -1,-1, then the fill, which
			// gives an embossed label.
			canvas.drawText(mTag, mTextPosDOWN.x + 1, mTextPosDOWN.y + 1, pLight);
			canvas.drawText(mTag, mTextPosDOWN.x - 1, mTextPosDOWN.y - 1, pDark);
			
			canvas.drawText(mTag, mTextPosDOWN.x, mTextPosDOWN.y, pShape);
		}else {
			canvas.drawBitmap(mRes.mBmpUPLeft, 0, mBmpUpCenter.top, null);
			canvas.drawBitmap(mRes.mBmpUPCenter, null, mBmpUpCenter, null);
			canvas.drawBitmap(mRes.mBmpUPRight, mBmpUpCenter.right, mBmpUpCenter.top, null);
			
			canvas.drawText(mTag, mTextPosUP.x + 1, mTextPosUP.y + 1, pLight);
			canvas.drawText(mTag, mTextPosUP.x - 1, mTextPosUP.y - 1, pDark);
			
			canvas.drawText(mTag, mTextPosUP.x, mTextPosUP.y, pShape);
		}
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
				// The action fires only on a release inside after a press inside.
				if( mIsDown ) {
					if( mAction != null )
						mAction.doAction();
				}
				mIsDown = false;
				break;
			}
			return true;
		}
		// A touch outside cancels the press and is reported as not handled.
		mIsDown = false;
		
		return false;
	}

}
