/*
 * Holds the shared row metrics and paints, computed once per list from the row width and
 * ZFW.SIZE_RATE. Padding, the thumbnail slot, the menu square, the text rectangles and the text
 * baselines all derive from the row height. It also owns the horizontal shadow line that both
 * UBList and UBListEntry draw.
 */
package com.teldebex.game.bungeroum.scene.diy.list;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.comps.ResHLineLinearShadow;
import com.teldebex.game.bungeroum.framework.ZFW;

public class UBListRes {


		/**
		 * With SIZE_RATE 2, this gives ROW_HEIGHT 170, PAD 17, THUMN_SIZE 136 and SHADOW_HEIGHT 5,
		 * all from integer division.
		 */
		public final int ROW_HEIGHT = (int)(85 * ZFW.SIZE_RATE);
		public final int PAD = ROW_HEIGHT / 10 ;
		public final int THUMN_SIZE = ROW_HEIGHT - (PAD * 2) ;
		public final int SHADOW_HEIGHT = PAD / 3 ;
		public Rect mRectThumb , mRectFileName , mRectPieceCount , mRectMenu ;
		
		public Paint pLine , pSelectRect , pImageBorder , pPaperMy , pPaperGet , pTextFileName , pTextPieceCount ;
		
		public final float pFileNameDY ;
		public final float pPieceCountDY ;

		private ResHLineLinearShadow mLineShadow ;
		
		public UBListRes(int aEntryWidth ) {
			mRectThumb = new Rect(0,0 , THUMN_SIZE , THUMN_SIZE) ;
			mRectThumb.offsetTo(PAD, PAD);
			
			mRectMenu = new Rect(0 , 0 , ROW_HEIGHT , ROW_HEIGHT) ;
			// The menu area is a row-height square at the row's right edge.
			mRectMenu.offsetTo(aEntryWidth - mRectMenu.width(), 0) ;
			
			// The text area starts one PAD right of the thumbnail and is inset by PAD on the other
			// sides.
			Rect textRect = new Rect(mRectThumb.right + PAD, PAD , aEntryWidth - PAD, ROW_HEIGHT - PAD) ;
			
			mRectFileName = new Rect(textRect) ;
			mRectPieceCount = new Rect(textRect) ;
			
			// The file name takes the top 55% and the piece count the rest. With ROW_HEIGHT 170,
			// the text height is 136, so the name gets 74 pixels and the count 62.
			mRectFileName.bottom = mRectFileName.top + (int)(mRectFileName.height() * 0.55f) ;
			mRectPieceCount.top = mRectFileName.bottom ;
			
			
			pLine = new Paint() ;
			pLine.setStrokeWidth(1 * ZFW.SIZE_RATE);
			pLine.setColor(0xff643c28) ;
			pLine.setAlpha(0x33) ;
			
			pSelectRect = new Paint() ;
			pSelectRect.setStyle(Paint.Style.STROKE);
			pSelectRect.setStrokeWidth(PAD);
			pSelectRect.setColor(0xffbe4a5b) ;
			
			pImageBorder = new Paint() ;
			pImageBorder.setStyle(Paint.Style.STROKE);
			pImageBorder.setStrokeWidth(1 * ZFW.SIZE_RATE);
			pImageBorder.setColor(0x55000000) ;
			
			
			pPaperMy = new Paint() ;
			pPaperMy.setColor(0xccffffff) ;
			
			pPaperGet = new Paint() ;
			pPaperGet.setColor(0x77ffffff) ;
			
			pTextFileName = new Paint(Paint.ANTI_ALIAS_FLAG) ;
			pTextFileName.setTextAlign(Paint.Align.LEFT);
			pTextFileName.setColor( 0x99000000) ;
			pTextFileName.setTextSize(mRectFileName.height() * 0.65f);
			pTextFileName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			pTextPieceCount = new Paint(Paint.ANTI_ALIAS_FLAG) ;
			pTextPieceCount.setTextAlign(Paint.Align.RIGHT);
			pTextPieceCount.setColor(0x77000000) ;
			pTextPieceCount.setTextSize(mRectPieceCount.height() * 0.7f);
			pTextPieceCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			
            Paint.FontMetrics mFontMetrics = pTextFileName.getFontMetrics(); 
            
            // Ascent is negative and descent positive, so subtracting their average from the
            // rectangle's center places the glyphs' visual middle on that center.
            pFileNameDY = mRectFileName.centerY() - (mFontMetrics.ascent +mFontMetrics.descent) / 2 ;

            mFontMetrics = pTextPieceCount.getFontMetrics(); 
            pPieceCountDY = mRectPieceCount.centerY() - (mFontMetrics.ascent +mFontMetrics.descent) / 2 ;

			mLineShadow = new ResHLineLinearShadow(aEntryWidth, PAD , false );
		}
		
		
		/**
		 * One shadow resource serves every row, so it is moved to the requested spot before each
		 * draw.
		 */
		public void drawShadowLine(Canvas c , float tx , float ty) {
			mLineShadow.offsetTo(tx, ty) ;
			mLineShadow.rendering(c) ;
		}
		
		/**
		 * Only the shadow line needs releasing; the paints hold nothing that needs releasing.
		 */
		public void recycle() {
			mLineShadow.recycle() ;
		}
		
}
