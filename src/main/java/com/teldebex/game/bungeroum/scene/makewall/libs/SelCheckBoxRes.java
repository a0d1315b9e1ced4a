/*
 * Builds, once for a given size, the two bitmaps a check box shows. Both render the same SVG path
 * through ZFWResAPath with a shadowed stroke, and they differ only in fill color. SelCheckBox
 * reads the size getters, draw and the protected mSound from here, so one instance can serve many
 * boxes. After recycle frees both bitmaps, getWidth, getHeight and draw can no longer be used.
 */
package com.teldebex.game.bungeroum.scene.makewall.libs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;
import com.teldebex.game.bungeroum.framework.res.path.ZFWPathRenderer;
import com.teldebex.game.bungeroum.framework.res.path.ZFWResAPath;

public class SelCheckBoxRes {

	protected Bitmap mCheckTrue;
	protected Bitmap mCheckFalse;
	protected SoundFXManager mSound;
	
	/**
	 * Both bitmaps come from equal paths and the same size, so the checked bitmap answers for
	 * both.
	 */
	public int getWidth(){ return mCheckTrue.getWidth(); }
	public int getHeight(){ return mCheckTrue.getHeight(); }
	
	public SelCheckBoxRes(SoundFXManager sound, final int size) {
		mSound = sound;
		
		Path path = SVG2PathMaker.makePath("M 8.71875 0 L 3.6875 4.59375 L 1.46875 2.4375 L 0 3.9375 L 3.625 7.46875 L 10.125 1.53125 L 8.71875 0 z ");
		
		ZFWPathRenderer r = new ZFWPathRenderer() {
			@Override
			public void renderering(Canvas c, Path p) {
				Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
				pt.setStyle(Paint.Style.STROKE);
				pt.setStrokeWidth(4f);
				pt.setColor(0x99000000);
				// The same shadowed stroke is drawn three times so the white shadow builds up with
				// each pass before the solid fill goes on top.
				pt.setShadowLayer(10f, 0f, 0f, 0xffffffff);
				c.drawPath(p, pt);
				c.drawPath(p, pt);
				c.drawPath(p, pt);
				pt = new Paint(Paint.ANTI_ALIAS_FLAG);
				pt.setColor(0xffbe4a5b);
				c.drawPath(p, pt);
			}
		};
		// Each resource gets its own copy of the parsed path, so the source path is still
		// available to build the second bitmap.
		ZFWResAPath crt = new ZFWResAPath(new Path(path), r, size, 10, false);
		mCheckTrue = Bitmap.createBitmap(crt.getWidth(), crt.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas bc = new Canvas(mCheckTrue);
		// The path resource is drawn into the bitmap once and then recycled; only the bitmap is
		// kept.
		crt.rendering(bc);
		crt.recycle();
		
		r = new ZFWPathRenderer() {
			@Override
			public void renderering(Canvas c, Path p) {
				Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
				pt.setStyle(Paint.Style.STROKE);
				pt.setStrokeWidth(4f);
				pt.setColor(0x99000000);
				pt.setShadowLayer(10f, 0f, 0f, 0xffffffff);
				c.drawPath(p, pt);
				c.drawPath(p, pt);
				c.drawPath(p, pt);
				pt = new Paint(Paint.ANTI_ALIAS_FLAG);
				// This fill color is the only difference from the checked bitmap.
				pt.setColor(0x99000000);
				c.drawPath(p, pt);
			}
		};
		crt = new ZFWResAPath(new Path(path), r, size, 10, false);
		mCheckFalse = Bitmap.createBitmap(crt.getWidth(), crt.getHeight(), Bitmap.Config.ARGB_8888);
		bc = new Canvas(mCheckFalse);
		crt.rendering(bc);
		crt.recycle();
	}
	
	public void recycle(){
		mCheckTrue.recycle();
		mCheckFalse.recycle();
	}
	
	public void draw(Canvas c, float x, float y, boolean isCheck){
		c.drawBitmap(isCheck ? mCheckTrue : mCheckFalse, x, y, null);
	}
}
