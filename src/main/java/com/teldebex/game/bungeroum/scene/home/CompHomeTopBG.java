package com.teldebex.game.bungeroum.scene.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;

/**
 * <pre>  
 * Top영역의 Background. 세부 구성 자료는 아래와 같음.
 * [   << BOTTOM_PANE_HEIGHT >>    ] < BOTTOM_TH 바로 위의 패널 영역
 * [ << BOTTOM_TH >> ]               < 맨 아래 WoodFrame.TH 높이의 경계 영역
 * [ 배경 그림자                    ] < 영역 위쪽 바깥에 그려지는 그림자
 * </pre> 
 */
public class CompHomeTopBG extends ZFWResAbstract {
	
	private Bitmap mBmp;
	
	public final int BOTTOM_TH;
	public final int BOTTOM_PANE_HEIGHT;
	
	private Bitmap mTopShadow;
	private Rect mTopShadowRect;
	
	public CompHomeTopBG(WoodFrame wf, int width, int height) {
		super(width, height);
		mBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(mBmp);
		// 전체화면 모두에 바탕으로 넣어야할 것 
		Rect rWhole = new Rect(0, 0, width, height);
		Rect rBottomTH = new Rect(rWhole);
		Rect rCenter = new Rect(rWhole);
		// The bottom strip is WoodFrame.TH tall at the very bottom.
		rBottomTH.top = rBottomTH.bottom - WoodFrame.TH;
		rCenter.bottom = rBottomTH.top;
		// 패널관련 
		Rect rBottomUp = new Rect(rBottomTH);
		rBottomUp.bottom = rBottomTH.top;
		rBottomUp.top = rBottomUp.bottom - rBottomTH.height();
		BOTTOM_TH = rBottomTH.height();
		BOTTOM_PANE_HEIGHT = rBottomUp.height();
		// background에 들어갈 Color
		int cDarkDark = 0x77000000;
		int cDark = 0x55000000;
		int cLightDark = 0x33000000;
		//////////////////
		// 바탕 
		wf.drawWood(c, rWhole);
		// The whole area is darkened first. The strip and pane are then redrawn with fresh wood,
		// so they stand out from the rest.
		c.drawColor(cDarkDark); // 전체 바탕 어둡게
		//// rBottomTH영역 
		wf.drawWood(c, rBottomTH);
		
		//// rBottomUp 영역 
		wf.drawWood(c, rBottomUp);
		wf.drawGrad(c, rBottomUp, cDarkDark, cDark);
		
		// 그림자도 넣어주고 
		// - top그림자 
		wf.drawGrad(c, new Rect(0, (int) (rBottomUp.top - 5 * ZFW.SIZE_RATE), width, rBottomUp.top), 0, cLightDark);
		// - wood그림자
		
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.TRANSPARENT);
		p.setShadowLayer(1.0f, 0, 0, 0x55FFFFFF);
		p.setStrokeWidth(1f * ZFW.SIZE_RATE);
		p.setStyle(Paint.Style.STROKE);
		// The paint color is transparent, so only the light shadow layer shows. The rect reaches
		// 100px past both sides so that only its top and bottom edges fall inside the bitmap.
		c.drawRect(
			rBottomTH.left - 100, rBottomTH.top, rBottomTH.right+100, rBottomTH.bottom, p);
		///////////////////////// 배경 그림자
		mTopShadow = Bitmap.createBitmap(3, (int)(3f * ZFW.SIZE_RATE), Bitmap.Config.ARGB_8888);
		Canvas c1 = new Canvas(mTopShadow);
		mTopShadowRect = new Rect(0, 0, mTopShadow.getWidth(), mTopShadow.getHeight());
		wf.drawGrad(c1, mTopShadowRect, Color.TRANSPARENT, 0x55000000);

		// The shadow is moved to sit just above the component (negative y), so it draws outside
		// its bounds.
		mTopShadowRect.offsetTo(0, -mTopShadowRect.height());
		mTopShadowRect.right = width;
	}
		
	@Override
	public void recycle() {
		mBmp.recycle();
		mTopShadow.recycle();
	}
	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);
		/////////////////////// 배경 그림자 
		c.drawBitmap(mTopShadow, null, mTopShadowRect, null);
		/////////////////////////// main 바탕
		c.drawBitmap(mBmp, 0, 0, null);
		
		c.translate(-mX, -mY);
	}
}
