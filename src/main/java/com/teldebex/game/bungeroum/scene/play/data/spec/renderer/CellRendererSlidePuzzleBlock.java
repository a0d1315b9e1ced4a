/*
 * Redraws a cell bitmap as a rounded tile. A rounded rectangle inset by one scaled pixel acts as a
 * mask, and the cell image is drawn only where that mask has pixels. A cached square overlay,
 * sized to the cell width, is then drawn on top. Each call returns a new ARGB bitmap and does not
 * change the input.
 */
package com.teldebex.game.bungeroum.scene.play.data.spec.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.ZFW;

public class CellRendererSlidePuzzleBlock extends CellRendererAbstract {
	/**
	 * The corner radius scales with ZFW.SIZE_RATE, like the inset and the stroke width.
	 */
	private static final float ROUND = 10 * ZFW.SIZE_RATE;
	
	private RectF roundRect = new RectF(); 
	private Bitmap mEmboss = null;
	private Paint mP = new Paint(Paint.ANTI_ALIAS_FLAG);	
	private Paint roundP = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint strokeP;
	public CellRendererSlidePuzzleBlock(Context context) {
		// SRC_IN keeps the cell image only where the rounded rectangle has already painted pixels.
		roundP.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		strokeP = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokeP.setStyle(Paint.Style.STROKE);
		strokeP.setStrokeWidth(2*ZFW.SIZE_RATE);
	}
	
	@Override
	public Bitmap rendering(Bitmap cellBmp) {
		Bitmap tmpBmp = Bitmap.createBitmap(cellBmp.getWidth(), cellBmp.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas tmpCanvas = new Canvas(tmpBmp);

		roundRect.set(1*ZFW.SIZE_RATE, 1*ZFW.SIZE_RATE,cellBmp.getWidth()-1*ZFW.SIZE_RATE,cellBmp.getHeight()-1*ZFW.SIZE_RATE);
		// Must come before the bitmap draw, because SRC_IN needs these pixels as its destination.
		tmpCanvas.drawRoundRect(roundRect, ROUND, ROUND, mP);
		
		//둥근 사각형 영역 안에만 셀 이미지를 그림
		tmpCanvas.drawBitmap(cellBmp,null,roundRect,roundP);
		
		tmpCanvas.drawBitmap(getEmbossBmp(cellBmp.getWidth()), 0, 0, null);
		
		return tmpBmp;
	}
	
	private Bitmap getEmbossBmp(int size) {
		// Rebuilds the cached overlay only when none exists or the width has changed, and recycles
		// the old one first; cells of the same width share one bitmap.
		if(mEmboss==null || mEmboss.getWidth()!=size) {
			if(mEmboss!=null) {
				mEmboss.recycle();
			}
			mEmboss = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas embossCanvas = new Canvas(mEmboss);
			int pad =(int)( 1 * ZFW.SIZE_RATE);
			Rect embossRect = new Rect(pad,pad,size-pad,size-pad);
		}		
		
		return mEmboss;
	}
}
