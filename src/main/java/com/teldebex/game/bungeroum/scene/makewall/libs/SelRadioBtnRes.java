/*
 * Draws the two radio button bitmaps once for a given size. Each is a size-by-size square with a
 * centered circle stroked four times with a white shadow. The two bitmaps differ only in the
 * circle's fill color.
 */
package com.teldebex.game.bungeroum.scene.makewall.libs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;

public class SelRadioBtnRes {

	protected Bitmap mRadioTrue;
	protected Bitmap mRadioFalse;
	protected SoundFXManager mSound;
	
	/**
	 * The two bitmaps share one size, so the selected one answers for both; call these before
	 * recycle.
	 */
	public int getWidth(){ return mRadioTrue.getWidth(); }
	public int getHeight(){ return mRadioTrue.getHeight(); }
	
	public SelRadioBtnRes(SoundFXManager sound, final int size) {
		mSound = sound;
		
		mRadioTrue = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas  bc = new Canvas(mRadioTrue);
		// The radius leaves a 10-pixel margin matching the shadow blur radius; for size 100 the
		// circle sits at 50,50 with radius 40.
		float x = size/2f, 
		      y = size/2f,
			  r = size/2f - 10f; 
		
		Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
		pt.setStyle(Paint.Style.STROKE);
		pt.setStrokeWidth(4f);
		pt.setColor(0x99000000);
		pt.setShadowLayer(10f, 0f, 0f, 0xffffffff);
		bc.drawCircle(x, y, r, pt);
		bc.drawCircle(x, y, r, pt);
		bc.drawCircle(x, y, r, pt);
		bc.drawCircle(x, y, r, pt);
		pt = new Paint(Paint.ANTI_ALIAS_FLAG);
		pt.setColor(0xffbe4a5b);
		bc.drawCircle(x, y, r, pt);

		mRadioFalse = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bc = new Canvas(mRadioFalse);
		pt = new Paint(Paint.ANTI_ALIAS_FLAG);
		pt.setStyle(Paint.Style.STROKE);
		pt.setStrokeWidth(4f);
		pt.setColor(0x99000000);
		pt.setShadowLayer(10f, 0f, 0f, 0xffffffff);
		bc.drawCircle(x, y, r, pt);
		bc.drawCircle(x, y, r, pt);
		bc.drawCircle(x, y, r, pt);
		bc.drawCircle(x, y, r, pt);
		pt = new Paint(Paint.ANTI_ALIAS_FLAG);
		// This fill color is the only difference from the selected bitmap.
		pt.setColor(0x99000000);
		bc.drawCircle(x, y, r, pt);
	}
	
	public void recycle(){
		mRadioTrue.recycle();
		mRadioFalse.recycle();
	}
	
	public void draw(Canvas c, float x, float y, boolean isCheck){
		c.drawBitmap(isCheck ? mRadioTrue : mRadioFalse, x, y, null);
	}
}
