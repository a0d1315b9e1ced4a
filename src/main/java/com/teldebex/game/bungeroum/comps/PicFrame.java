/*
 * Draws a wooden picture-frame border around any rectangle, plus an optional row of coloured grade
 * squares in its top band. The constructor renders one small wood panel, tints it with a colour
 * chosen by style, adds an inset emboss line, and slices it into four corner bitmaps and four
 * one-pixel edge strips. Each rendering call stretches the strips to the target rectangle and
 * places the corners just outside it, so the border lies entirely outside the given bounds. Call
 * recycle when the frame is no longer needed, and do not render after that.
 */
package com.teldebex.game.bungeroum.comps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;
import com.teldebex.game.bungeroum.scene.main.pages.notice.WoodPan;

/**
 * 액자 테두리
 *
 */
public class PicFrame {
	
	/** 데이터가 없는 상태 */
	public static final int STYLE_DEFAULT = 1;
	/** 텍스트가 일부 또는 전부 깨진상태 */
	public static final int STYLE_DATA_ERROR = 2;
	/** 서버와 백업이 안되는 상태 */
	public static final int STYLE_BACKUP_ERROR = 3;
	/** 그릴수 있는 상태 */
	public static final int STYLE_ENABLE = 4;
	/** 완료 상태 */
	public static final int STYLE_COMPLETE = 5;
	/** 진행 중 상태 */
	public static final int STYLE_INPROCESS = 6;
	/** 선택 상태 */
	public static final int STYLE_SELECTED = 10;

	/** 기본 테두리 두께 */
	public static final int DEFAULT_THICK = (int)(10 * ZFW.SIZE_RATE);

	private final int EMBOSS = (int)(1 * ZFW.SIZE_RATE);
	
	private Bitmap	mLT, mRT, mLB, mRB,	// edges
					mT, mB, mL, mR,	// Lines
					mGradeShadowBmp;
	private int mGradShadowBmpDeltaX;
	private int mGradShadowBmpDeltaY;
	private Paint pGradeBG = new Paint();
	private int mOutPadding;
	private Rect rectT, rectB, rectL, rectR, mGradeRect;
	/** 테두리 전체 두께 */
	public final int THICK;

	// 생성자
	public PicFrame(int style, WoodFrame wf) {
		int overColor;
		// STYLE_DEFAULT and any unlisted value give 0, which leaves the SRC_ATOP tint pass below
		// with no visible effect.
		switch(style) {
		case STYLE_DATA_ERROR: overColor = 0x55000000; break;
		case STYLE_BACKUP_ERROR: overColor = 0x55FFFFFF; break;
		case STYLE_ENABLE: overColor = 0x22770000; break;
		case STYLE_COMPLETE: overColor = 0x99000000; break;
		case STYLE_INPROCESS: overColor = 0x994E716E; break;
		case STYLE_SELECTED: overColor = 0xFFBE4A5B; break;
		default: overColor = 0;
		}
		THICK = DEFAULT_THICK;
		init(wf, THICK, overColor);
	}

	private void init(WoodFrame wf, int th, int overColor) {
		// These edge rectangles start one pixel long and are stretched in rendering. The top and
		// left ones sit on the negative side of the origin, so they draw outside the target
		// rectangle.
		rectT = new Rect(0, -THICK, 1, 0);
		rectB = new Rect(0, 0, 1, THICK);
		rectL = new Rect(-THICK, 0, 0, 1);
		rectR = new Rect(0, 0, THICK, 1);

		// 1px의 라인은 양쪽으로 겹쳤다가 하나의 테두리로 합쳐양하므로 빼줌
		mOutPadding = WoodPan.getOutPadding();
		// The bitmap ends up 2*THICK+2 wide, which is two THICK corners plus a two-pixel middle.
		// For example, with THICK 10 it is 22 px: corners at 0..9 and 12..21, and edge strips cut
		// from column or row 10.
		int panSize = (THICK - mOutPadding) * 2 + 2;
		WoodPan pan = new WoodPan(wf, panSize, panSize, overColor);
		int bmpW = panSize + mOutPadding * 2;
		int bmpH = panSize + mOutPadding * 2;
		Bitmap bmp = Bitmap.createBitmap(bmpW, bmpH, Bitmap.Config.ARGB_8888); // 2px의 테두리가 안그러지는 경우가 있음
		Canvas c = new Canvas(bmp);
		c.save();
		// The panel is drawn inset by the out-padding, so that margin stays transparent around it.
		c.translate(mOutPadding, mOutPadding);
		pan.rendering(c);
		c.restore();
		pan.recycle();

		Paint pp = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
		// SRC_ATOP tints only pixels the panel already painted, so the transparent margin stays
		// clear.
		pp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		pp.setColor(overColor);
		c.drawPaint(pp);

		int ww = bmp.getWidth();
		int hh = bmp.getHeight();
		// Emboss
		Paint p = new Paint();
		// This covers the two-pixel middle of the bitmap. The light rectangle is one pixel larger
		// on the right and bottom, so after the dark one covers it, only a one-pixel light strip
		// remains on those sides. That gives the embossed inner edge that each slice carries.
		Rect rectEmboss = new Rect(THICK, THICK, ww-THICK, hh-THICK);
		p.setColor(0x77FFFFFF);
		c.drawRect(rectEmboss.left-EMBOSS, rectEmboss.top-EMBOSS, rectEmboss.right+EMBOSS+1, rectEmboss.bottom+EMBOSS+1, p);
		p.setColor(0xAA000000);
		c.drawRect(rectEmboss.left-EMBOSS, rectEmboss.top-EMBOSS, rectEmboss.right+EMBOSS, rectEmboss.bottom+EMBOSS, p);

		// create bmps
		mLT = Bitmap.createBitmap(bmp, 0, 0, THICK, THICK);
		mRT = Bitmap.createBitmap(bmp, ww - THICK, 0, THICK, THICK);
		mLB = Bitmap.createBitmap(bmp, 0, hh - THICK, THICK, THICK);
		mRB = Bitmap.createBitmap(bmp, ww - THICK, hh-THICK, THICK, THICK);
		mT = Bitmap.createBitmap(bmp, THICK, 0, 1, THICK);
		mB = Bitmap.createBitmap(bmp, THICK, hh-THICK, 1, THICK);
		mL = Bitmap.createBitmap(bmp, 0, THICK, THICK, 1);
		mR = Bitmap.createBitmap(bmp, ww - THICK, THICK, THICK, 1);

		// Grade Info
		int pad = (THICK - mOutPadding) / 5;
		int gradSize = th - mOutPadding - pad * 2;
		mGradeRect = new Rect(0, 0, gradSize, gradSize);
		mGradeRect.offsetTo(0, rectT.top + mOutPadding + pad / 2);

		// shadow
		int size = gradSize + pad * 2;
		int ss = pad - 1;
		if(ss < 0) ss = 0;
		Paint pShadow = new Paint(Paint.ANTI_ALIAS_FLAG);
		pShadow.setColor(Color.BLACK);
		pShadow.setShadowLayer(ss, 0, 0, Color.WHITE);
		mGradeShadowBmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas cs = new Canvas(mGradeShadowBmp);
		cs.drawRect(ss, ss, size-ss, size-ss, pShadow);
		mGradShadowBmpDeltaX = -pad;
		mGradShadowBmpDeltaY = -pad;
	}

	/**
	 * Frees all nine bitmaps that init created, so the frame cannot be drawn afterwards.
	 */
	public void recycle() {
		mLT.recycle();
		mRT.recycle();
		mLB.recycle();
		mRB.recycle();
		mT.recycle();
		mB.recycle();
		mL.recycle();
		mR.recycle();
		mGradeShadowBmp.recycle();
	}
	
	/** 액자를 그린다. */
	public void rendering(Canvas c, Rect rect) {
		// Grade 0 skips the grade loop, so only the border is drawn.
		rendering(c, rect, 0);
	}

	/** 액자를 그린다. 그림 데이터의 등급을 표시한다. */
	public void rendering(Canvas c, Rect rect, BunPic pic) {
		rendering(c, rect, pic.getPicGrade());
	}
	
	/** 액자를 그린다. 등급을 표시한다. */
	private void rendering(Canvas c, Rect rect, int picGrade) {
		c.save();
		// Works in coordinates local to the rectangle, so the corners are drawn at -THICK and at
		// the width or height to fall outside it.
		c.translate(rect.left, rect.top);
		c.drawBitmap(mLT, -THICK, -THICK, null);
		// rectT.right is also read below to place the grade squares, so the border must be drawn
		// before them.
		rectT.right = rect.width();
		c.drawBitmap(mT, null, rectT, null);
		c.drawBitmap(mRT, rect.width(), -THICK, null);
		c.drawBitmap(mLB, -THICK, rect.height(), null);
		rectB.offsetTo(0, rect.height());
		rectB.right = rect.width();
		c.drawBitmap(mB, null, rectB, null);
		c.drawBitmap(mRB, rect.width(), rect.height(), null);
		rectL.bottom = rect.height();
		c.drawBitmap(mL, null, rectL, null);
		rectR.offsetTo(rect.width(), 0);
		rectR.bottom = rect.height();
		c.drawBitmap(mR, null, rectR, null);
		// BG is image default
		mGradeRect.offsetTo((int)(rectT.right - mGradeRect.width() * 1.5f), mGradeRect.top);
		for (int i = 1; i <= picGrade; i++) {
			c.drawBitmap(mGradeShadowBmp, mGradeRect.left + mGradShadowBmpDeltaX, mGradeRect.top + mGradShadowBmpDeltaY, null);
			pGradeBG.setColor(BunPic.COLORs[i]);
			c.drawRect(mGradeRect, pGradeBG);
			mGradeRect.offset(-mGradeRect.width() * 2, 0);
		}
		c.restore();
	}


}
