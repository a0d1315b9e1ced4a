/*
 * Lays out the thumbnail editor from the bottom up: the effect strip along the bottom edge, the
 * rate gauge centred directly above it, and the thumbnail generator in the space left above them.
 * Effect choices from the strip and rate changes from the gauge both end in
 * ThumbGenerator.applyEffect.
 */
package com.teldebex.game.bungeroum.scene.diymake.step2;

import android.graphics.Bitmap;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;

import java.io.File;

public class ThumbMaker extends ZFWResCompositeTouchable{
	protected MakeStep2 mPan;
	private ThumbEffectList mEffects;
	private ThumbGenerator mThumb;
	private int mWhichEffect = -1;
	private ThumbEffectGage mGage;
	public ThumbMaker(MakeStep2 pan, int width, int height) {
		mPan = pan;
		mWidth = width;
		mHeight = height;
		
		int eh = (int) (120*ZFW.SIZE_RATE);
		mEffects = new ThumbEffectList(this, width, eh);
		addResource(mEffects, false);
		addTouchableResource(mEffects);
		mEffects.offsetTo(0, mHeight - mEffects.getHeight());
		
		final int PAD = width / 10;

		int gw = (int) (width*0.9f);
		mGage = new ThumbEffectGage(this, gw);
		addResource(mGage, false);
		addTouchableResource(mGage);
		mGage.offsetTo((mWidth - mGage.getWidth())/2, mEffects.getY() - mGage.getHeight());
		
		// The thumbnail area keeps a margin of a tenth of the width on each side.
		mThumb = new ThumbGenerator(width - PAD *2, height - mEffects.getHeight() - mGage.getHeight() - PAD*2);
		addResource(mThumb, false);
	}


	
	public void setEffect(int effect,float rate){
		mWhichEffect = effect;
		mThumb.applyEffect(mWhichEffect, rate);
	}
	public void applyRate(float rate) {
		// Rate changes are ignored until an effect has been chosen, since mWhichEffect starts at
		// -1 and every effect code is positive.
		if(mWhichEffect >=0){
			mThumb.applyEffect(mWhichEffect, rate);
		}
	}
	public void setGage(float rate){
		mGage.setRate(rate);
	}
	
	public void set(File file){
		mThumb.set(file);
		// Centred horizontally and within the space above the gauge; selecting the default effect
		// then applies it and resets the gauge.
		mThumb.offsetTo((mWidth - mThumb.getWidth())/2.f, (mGage.getY() - mThumb.getHeight())/2.f);
		mEffects.selectDefaultEffect();
	}
	

	public Bitmap getThumbBitmap() {
		return mThumb.getBitmap();
	}


	
}
