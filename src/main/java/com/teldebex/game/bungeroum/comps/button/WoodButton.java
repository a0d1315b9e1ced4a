/*
 * Draws a wooden text button into an offscreen bitmap once at construction, then draws that bitmap
 * every frame and reports a tap to an ActionRes. The constructor sizes the button from the height
 * and the measured label. It paints the wood, a tint, the label and a light and dark strip on one
 * vertical edge. While the button is pressed, a dark translucent rect from ZFWResOneColorRect is
 * drawn over the bitmap. onTouch sets and clears the pressed state.
 */
package com.teldebex.game.bungeroum.comps.button;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorRect;

/**
 * 나무 벝튼
 */
public class WoodButton extends ZFWResAbstract implements ZFWResTouchableInterface {
	private ActionRes mClickAction;
	private boolean mIsDown;
	
	private Bitmap mBmp;
	private ZFWResOneColorRect mShadowOver;
	private SoundFXManager mSound;
	
	/**
	 * 나무 버튼을 생성, 그림자 들어감
	 */
	public WoodButton(SoundFXManager sound, WoodFrame wf, String tagString, int height, ActionRes action, boolean hasLeftGap) {
		// The default tint is 0x33000000.
		this(sound,wf, tagString, height, action, hasLeftGap, 0x33000000);
	}
	/**
	 * 나무 버튼을 생성
	 */
	public WoodButton(SoundFXManager sound,WoodFrame wf, String tagString, int height, ActionRes action, boolean hasLeftGap, int overColor) {
		super(1, height);
		mSound = sound;
		mClickAction = action;
		
		// 버튼 안에 위치할 텍스트를 그릴 Paint 생성 ( 크기, 그리고 버튼 크기를 정한다 .. )
		float pad = mHeight * 0.3f;
		// The pad is 30% of the height and the text takes the remaining 40%. For example, a height
		// of 50 gives a pad of 15 and text 20 high.
		float mTextSize = mHeight - 2 * pad;
		
		Paint pText = new Paint(Paint.ANTI_ALIAS_FLAG);
		pText.setColor(0x77000000);
		pText.setTextAlign(Paint.Align.CENTER);
		pText.setTextSize(mTextSize);
		pText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		int ww = (int) pText.measureText(tagString);
		
		// The width is the text width plus four pads, which is 60 extra pixels in the example.
		int btnW = (int) (ww + pad * 4);
		int btnH = mHeight;
		
		Paint.FontMetrics mFontMetrics = pText.getFontMetrics(); 
		// The ascent is negative and the descent positive, so this offset puts the glyphs centered
		// on the vertical middle.
		float pTextDY = -(mFontMetrics.ascent + mFontMetrics.descent) / 2;
		
		mWidth = btnW;
		
		// 그림자 , 눌려 졌을 경우 나타날 배경 색
		mShadowOver = new ZFWResOneColorRect((int)ZFW.SIZE_RATE + mWidth, (int)ZFW.SIZE_RATE + height, 0x77000000);
		mShadowOver.offsetTo(0f, 0f);
		
		// 실제 버튼으로 동작할 그림, 나무 위에 글자를 써넣는다 
		mBmp = Bitmap.createBitmap(mWidth, height, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(mBmp);
		
		// 버튼 배경을 먼저 그린다 
		Rect dest = new Rect(0, 0, mWidth, mHeight);
		wf.drawWood(c, dest);
		// overColor is blended over the whole wood area before the label is drawn.
		c.drawColor(overColor);
		c.drawText(tagString, btnW / 2f, btnH / 2f + pTextDY, pText);
		
		//버튼 하이라이트 / 그림자 넣어준다
		
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// A light strip 2 x SIZE_RATE wide is drawn first. The dark strip of width SIZE_RATE then
		// covers its outer half, leaving a light band just inside a dark edge. If hasLeftGap is
		// true the strips go on the left edge; otherwise they go on the right.
		if( hasLeftGap ) {
			// Light
			p.setColor(0x55FFFFFF);
			c.drawRect(0, 0, ZFW.SIZE_RATE * 2, mHeight, p);
			// Shadow
			p.setColor(0xAA000000);
			c.drawRect(0, 0, ZFW.SIZE_RATE , mHeight, p);
		}else {
			// Light
			p.setColor(0x55FFFFFF);
			c.drawRect(mWidth - ZFW.SIZE_RATE * 2 , 0, mWidth, mHeight, p);
			// Shadow
			p.setColor(0xAA000000);
			c.drawRect(mWidth - ZFW.SIZE_RATE , 0, mWidth, mHeight, p);
		}
		
		
	}
	
	@Override
	public void recycle() {
		// Recycles the cached bitmap and the overlay, so the button cannot be drawn afterwards.
		mBmp.recycle();
		mShadowOver.recycle();
	}

	@Override
	public void rendering(Canvas canvas) {
		// The canvas is translated and then translated back instead of using save and restore, so
		// the overlay's rendering must leave the canvas transform as it found it.
		canvas.translate(mX, mY);
		
		canvas.drawBitmap(mBmp, 0, 0, null);
		if( mIsDown )
			mShadowOver.rendering(canvas);
		
		canvas.translate(-mX, -mY);
	}

	@Override
	public boolean isIn(float touchX, float touchY) {
		return contains(touchX, touchY);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float x, float y) {
		// A release inside after a press inside fires the action.
		if( contains(x, y) ) {
			float gx = x - mX;
			float gy = y - mY;
			switch(action) {
			case MotionEvent.ACTION_DOWN:
				mIsDown = true;
				mSound.click();
				break;
			case MotionEvent.ACTION_UP:
				if( mIsDown ) {
					if( mClickAction != null )
						mClickAction.doAction();
				}
				mIsDown = false;
				break;
			}
		}else {
			// A touch outside clears the press. The method returns true in both branches, so the
			// button reports every touch as handled.
			mIsDown = false;
		}
		
		return true;
	}

}
