/*
 * Draws the picture's name and author over the viewer as white text centered in translucent bars
 * along the top and bottom edges, only while mIsVisible is set. All layout and paint setup happens
 * once in the constructor, so rendering only draws.
 */
package com.teldebex.game.bungeroum.comps.picviewer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class PicViewerInfo extends ZFWResAbstract {

	public boolean mIsVisible = false;
	
	private RectF mRectPicName, mRectAuthor;
	private float pTextX, pTextPicNameY, pTextAuthorY;
	
	private Paint pBox, pTextPicName, pTextAuthor;
	private String mStrPicName, mStrAuthor;
	
	public PicViewerInfo(int w, int h, String picName, String authorName) {
		super(w, h);
		
		// 값 가져오기
		mStrPicName = picName;
		mStrAuthor = authorName;
		
		//가로 여백
		float pad = 20 * ZFW.SIZE_RATE;
		
		// 사각형 초기화
		mRectPicName = new RectF(0, 0, w, 50 * ZFW.SIZE_RATE);
		mRectAuthor = new RectF(0, 0, w, 50 * ZFW.SIZE_RATE);
		mRectAuthor.offsetTo(0, h - mRectAuthor.height());
		
		// 그래픽 관련 초기화
		pBox = new Paint();
		pBox.setColor(0x77000000);
		
		// 글씨 관련 초기화
		pTextPicName = new Paint(Paint.ANTI_ALIAS_FLAG);
		pTextPicName.setColor(0x99FFFFFF);
		pTextPicName.setTextAlign(Paint.Align.CENTER);
		pTextPicName.setTextSize(mRectPicName.height() * 0.4f);
		pTextPicName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		// The author paint copies the name paint before the name color changes, so the two texts
		// keep different colors.
		pTextAuthor = new Paint(pTextPicName);
		
		pTextPicName.setColor(0x77FFFFFF);
		
		pTextAuthor.setTextSize(mRectAuthor.height() * 0.4f);
		
		// 텍스트 스케일링
		float allow = mWidth - 2 * pad;
		float nameWidth = pTextPicName.measureText(mStrPicName);
		float authorWidth = pTextAuthor.measureText(mStrAuthor);
		// Squeezes text horizontally to fit between the side paddings: a name measuring 600 with
		// 500 allowed gets a scale of about 0.83.
		if (nameWidth > allow)
			pTextPicName.setTextScaleX(allow / nameWidth);
		if (authorWidth > allow)
			pTextAuthor.setTextScaleX(allow / authorWidth);

		pTextX = mWidth / 2f;
		Paint.FontMetrics mFontMetrics = pTextPicName.getFontMetrics();
		// Shifting by half of ascent plus descent centers the glyphs vertically; with ascent -16
		// and descent 4 the baseline sits 6 below the bar center.
		pTextPicNameY = mRectPicName.centerY() - (mFontMetrics.ascent + mFontMetrics.descent) / 2;
		
		mFontMetrics = pTextAuthor.getFontMetrics();
		pTextAuthorY = mRectAuthor.centerY() - (mFontMetrics.ascent + mFontMetrics.descent) / 2;
		
	}
	
	public void setVisible(boolean visible){
		mIsVisible = visible;
	}

	@Override
	public void recycle() {}

	@Override
	public void rendering(Canvas c) {
		if (mIsVisible)
		{
			c.translate(mX, mY);
			
			c.drawRect(mRectPicName, pBox);
			c.drawRect(mRectAuthor, pBox);
			
			c.drawText(mStrPicName, pTextX, pTextPicNameY, pTextPicName);
			c.drawText(mStrAuthor, pTextX, pTextAuthorY, pTextAuthor);
			
			c.translate(-mX, -mY);
		}
	}

}
