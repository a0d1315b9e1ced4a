/*
 * Works out how many puzzle pieces an area gives at a chosen scale and draws "N pieces" centred in
 * its own box. The scaled area is cut into 100-unit cells, and the cell count is trimmed until it
 * divides by 4. setSizeRate clamps the scale to 0..1 and rejects any scale that gives fewer than
 * 20 pieces, going back to the last accepted one.
 */
package com.teldebex.game.bungeroum.scene.diymake.step1.img;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class MakeImageInfo extends ZFWResAbstract {

	private Paint pPiece;
	private float pPieceY;
	
	private int mAreaWidth;
	private int mAreaHeight;
	
	/**
	 * Scale applied to the stored area by getAreaWidth and getAreaHeight; compute always works on
	 * the scaled sizes.
	 */
	private float mSizeRate = 1.0f;
	/**
	 * Units left over after the whole 100-unit cells; e.g. a scaled width of 950 gives 9 columns
	 * and 50 remaining.
	 */
	private int mRemainWidth		= 0;
	private int mRemainHeight		= 0;
	private int mPieceCount;
	public int getPieceCount() { return mPieceCount; }
	
	public MakeImageInfo(int width, int height) {
		super(width, height);
		
		pPiece = new Paint(Paint.ANTI_ALIAS_FLAG);
		pPiece.setTextAlign(Paint.Align.CENTER);
		pPiece.setTextSize(height/2.0f);
		pPiece.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		Paint.FontMetrics mFontMetrics = pPiece.getFontMetrics();
		// Baseline that centres the text vertically; ascent is negative, so half of
		// (ascent+descent) shifts the text down.
		pPieceY = height/2.0f - (mFontMetrics.ascent+mFontMetrics.descent)/2.0f;
		
		setDefaultText();
	}
	
	public void setDefaultText() {
		pPiece.setColor(0xff643c28);
	}
	public void setDisableText() {
		pPiece.setColor(0xffbe4a5b);
	}
	
	public int getRemainWidth() {
		return mRemainWidth;
	}
	public int getRemainHeight() {
		return mRemainHeight;
	}
	
	public int getAreaWidth() {
		return (int)(mAreaWidth*mSizeRate);
	}
	public int getAreaHeight() {
		return (int)(mAreaHeight*mSizeRate);
	}
	
	public void set(int areaWidth, int areaHeight) {
		mAreaWidth		= areaWidth;
		mAreaHeight 	= areaHeight;
		
		compute();
	}
	
	/**
	 * Last scale accepted by setSizeRate (1 at start), restored when a new scale gives too few
	 * pieces.
	 */
	private float _sizeRateBak = 1;
	public boolean setSizeRate(float sizeRate) {
		if(sizeRate > 1) {
			sizeRate = 1;
		} else if(sizeRate < 0) {
			sizeRate = 0;
		}
		
		mSizeRate = sizeRate;
		compute();
		
		// 최소 피스 수보다 적으면 이전 비율로 되돌림
		if(mPieceCount < 20) {
			mSizeRate = _sizeRateBak;
			compute();
			return false;
		}
		
		_sizeRateBak = mSizeRate;
		return true;
	}
	
	private void compute() {
		int ww = getAreaWidth();
		int hh = getAreaHeight();
		
		int cols = ww/100;
		int rows = hh/100;
		
		mRemainWidth = ww - cols*100;
		mRemainHeight = hh - rows*100;
		
		mPieceCount = COMPUTE_PIECE_COUNT(ww, hh);
	}
	
	/**
	 * Takes a row and then a column away in turns until cols*rows is a multiple of 4, then gives a
	 * quarter of it; e.g. 950x750 gives 9x7=63, then 9x6=54, then 8x6=48, so 12 pieces. Returns 0
	 * when either side has no full cell.
	 */
	public static final int COMPUTE_PIECE_COUNT(int ww, int hh) {
		int cols = ww/100;
		int rows = hh/100;
		
		int pieceCount = 0;
		
		int i=0;
		while(rows > 0) {
			int cubeCount = cols*rows;
			if(cubeCount%4==0) {
				pieceCount = cubeCount/4;
				break;
			}
			
			if(i%2==0) { rows--; }
			else 	   { cols--; }
			i++;
		}
		
		return pieceCount;
	}
	
	@Override
	public void recycle() {}

	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);

		// mWidth/2 is integer division; the paint is centre-aligned, so x is the middle of the
		// text.
		c.drawText(mPieceCount+" pieces", mWidth/2, pPieceY, pPiece);
		
		c.translate(-mX, -mY);
	}
	
	
	
}
