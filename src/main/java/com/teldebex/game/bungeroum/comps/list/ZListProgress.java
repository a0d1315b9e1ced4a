package com.teldebex.game.bungeroum.comps.list;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.libs.font.BBText;

/**
 * 사용방법 <br/>
<pre>
/// 컴포넌트 선언 (생성자)
ZListProgress mProgress = new ZListProgress(w, h, Color.LTGRAY, Color.YELLOW);

/// 컴포넌트 그리기 (그리기 영역 지정에 유의해서 사용)
mProgress.draw(c, x, y, total, value);

/// 컴포넌트 해제
mProgress.recycle();
</pre>
*
*/
//---------------------------------------------------------------------------------------------------
public class ZListProgress {
//===================================================================================================
/// 배경 - 왼쪽
private Bitmap mProgressBGLeft = null;
/// 배경 - 센터
private Bitmap mProgressBGCenter = null;
/// 배경 - 오른쪽
private Bitmap mProgressBGRight = null;
/// 색칠 - 왼쪽
private Bitmap mProgressLeft = null;
/// 색칠 - 센터
private Bitmap mProgressCenter = null;
/// 색칠 - 오른쪽
private Bitmap mProgressRight = null;
/// 완료 이미지
private Bitmap mProgressComplete = null;
/// 둥근처리 상수
private static final int ROUND = 5;
/// 임시 버퍼
private Rect tmpRect = new Rect();
/// 전체 폭
private int mWidth;
/// 전체 높이
private int mHeight;
/// 기본 글자색상
private Paint mPaint;
/// 기본 색상
private final int mBarColor;
/// 완료 색상
private final int mBarColorComplete;
/// 기본 글자 높이 보정치
private float mPaintDY;
//---------------------------------------------------------------------------------------------------
public int getWidth() {
	return mWidth;
}
//---------------------------------------------------------------------------------------------------
/**
 * @param width 폭
 * @param height 높이
 * @param barColor 기본 색상
 * @param barColorComplete 완료시 색상
 */
public ZListProgress(int width, int height, int barColor, int barColorComplete) {
	mWidth = width;
	mHeight = height;
	mBarColor = barColor;
	mBarColorComplete = barColorComplete;
	// init
	mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	mPaint.setColor(Color.WHITE);
	mPaint.setTextSize(height / 2.0f);
	mPaint.setTextAlign(Align.CENTER);
	FontMetrics mFontMetrics = mPaint.getFontMetrics();
	// Ascent is negative and descent positive, so this moves the baseline to center the glyphs
	// vertically: ascent -12 and descent 3 give +4.5.
	mPaintDY = -(mFontMetrics.ascent + mFontMetrics.descent) / 2.0f;
	// This runs last because it reads the size and both bar colors set above.
	init();
}
//---------------------------------------------------------------------------------------------------
/**
 * @param c
 * @param x 좌표x
 * @param y 좌표y
 * @param total 전체 개수
 * @param cnt 현재 작업 개수 (마지막에 Complete)
 */
public void draw(Canvas c, float x, float y, int total, int cnt) {
	/// 비율
	float rate = (float) cnt / total;
	/// translate
	c.translate(x, y);
	// block bar bg
	/// 좌표
	tmpRect.set(ROUND, 0, mWidth - ROUND, mHeight);
	/// 그리기
	c.drawBitmap(mProgressBGLeft, 0, 0, null);
	// The caps are drawn unscaled at both ends, and the 5-pixel center slice is stretched over the
	// span between them.
	c.drawBitmap(mProgressBGRight, mWidth - ROUND, 0, null);
	c.drawBitmap(mProgressBGCenter, null, tmpRect, null);
	// Expects total above zero. The ratio is exactly 1.0f only when cnt equals total, so the
	// complete image replaces the bar only at that point.
	if (rate == 1.0f) {
		// show complete
		c.drawBitmap(mProgressComplete, 0, 0, null);
	} else if (rate > 0) {
		// block bar
		/// 비율
		tmpRect.right = (int) (tmpRect.left + tmpRect.width() * rate);
		/// 그리기
		c.drawBitmap(mProgressLeft, 0, 0, null);
		// The stretched center ends at the filled fraction of the inner span. With width 100 the
		// span is 5..95, so rate 0.5 gives right = 5 + 45 = 50.
		c.drawBitmap(mProgressCenter, null, tmpRect, null);
		// The right cap follows the filled part, so at rate 0.5 it covers 50..55.
		c.drawBitmap(mProgressRight, tmpRect.right, 0, null);
	}
	// value
	c.drawText(cnt + " / " + total, mWidth / 2.0f, mHeight / 2.0f + mPaintDY, mPaint);
	/// translate
	c.translate(-x, -y);
}
//---------------------------------------------------------------------------------------------------
/**
 * 자원 초기화 함수
 */
private void init() {
	//// 배경 - 임시 버퍼
	Bitmap bmp = Bitmap.createBitmap(ROUND * 3, mHeight, Config.ARGB_8888);
	//// 직사각형
	RectF rect = new RectF(1, 1, bmp.getWidth() - 1, bmp.getHeight() - 1);
	// draw BG
	/// 페인트
	Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
	p.setColor(0x77000000);
	p.setShadowLayer(1, 0, 0, Color.WHITE & 0x33ffffff);
	// The rounded shape is drawn once into a buffer three ROUND wide, then cut into left, center
	// and right slices so any width reuses the same corners. The 1-pixel inset leaves room for the
	// shadow.
	new Canvas(bmp).drawRoundRect(rect, ROUND, ROUND, p);
	mProgressBGLeft = Bitmap.createBitmap(ROUND, mHeight, Config.ARGB_8888);
	mProgressBGCenter = Bitmap.createBitmap(ROUND, mHeight, Config.ARGB_8888);
	mProgressBGRight = Bitmap.createBitmap(ROUND, mHeight, Config.ARGB_8888);
	new Canvas(mProgressBGLeft).drawBitmap(bmp, 0, 0, null);
	// Shifting by -ROUND copies columns ROUND..2*ROUND.
	new Canvas(mProgressBGCenter).drawBitmap(bmp, -ROUND, 0, null);
	Canvas canvasBGRight = new Canvas(mProgressBGRight);
	// The offset 5 - 15 = -10 copies the last ROUND columns.
	canvasBGRight.drawBitmap(bmp, mProgressBGRight.getWidth() - bmp.getWidth(), 0, null);
	bmp.recycle();
	//// 색칠 - 임시 버퍼
	bmp = Bitmap.createBitmap(ROUND * 3, mHeight, Config.ARGB_8888);
	//// 색칠 - 캔버스
	Canvas barCanvas = new Canvas(bmp);
	//// 직 사각
	rect.left += 2;
	rect.top += 2;
	rect.bottom -= 2;
	// The fill sits 2 pixels further in than the background, with a smaller radius, so the dark
	// border stays visible around it.
	rect.right -= 2;
	//// 페인트 - 색상
	p.setColor(mBarColor);
	//// 페인트 - 그림자
	p.clearShadowLayer();
	//// 그리기
	barCanvas.drawRoundRect(rect, ROUND - 1, ROUND - 1, p);
	/// 왼쪽
	mProgressLeft = Bitmap.createBitmap(ROUND, mHeight, Config.ARGB_8888);
	/// 센터
	mProgressCenter = Bitmap.createBitmap(ROUND, mHeight, Config.ARGB_8888);
	/// 오른쪽
	mProgressRight = Bitmap.createBitmap(ROUND, mHeight, Config.ARGB_8888);
	/// 나누기
	new Canvas(mProgressLeft).drawBitmap(bmp, 0, 0, null);
	new Canvas(mProgressCenter).drawBitmap(bmp, -ROUND, 0, null);
	/// 캔버스
	Canvas canvasRight = new Canvas(mProgressRight);
	canvasRight.drawBitmap(bmp, mProgressRight.getWidth() - bmp.getWidth(), 0, null);
	/// bmp recycle
	bmp.recycle();
	//// 완료 - 그리기
	rect.set(2, 2, mWidth - 2, mHeight - 2);
	/// 임시버퍼
	mProgressComplete = Bitmap.createBitmap(mWidth, mHeight, Config.ARGB_8888);
	/// 캔버스
	Canvas completeCanvas = new Canvas(mProgressComplete);
	/// 색상
	p.setColor(mBarColorComplete);
	/// 그리기
	completeCanvas.drawRoundRect(rect, ROUND - 1, ROUND - 1, p);
	/// BBText
	BBText bText = BBText.makeBBText();
	/// scale
	float scale = bText.computeScale(rect.height() / 2.0f);
	/// path
	Path path = bText.makePath("COMPLETE", scale, scale);
	/// bound
	RectF pathR = new RectF();
	// The bounds let the offset below center the text path in the fill rectangle, whatever the
	// path's own origin.
	path.computeBounds(pathR, true);
	/// move
	path.offset(
		-pathR.left + rect.centerX() - pathR.width() / 2,
		-pathR.top + rect.centerY() - pathR.height() / 2);
	/// 색상
	p.setColor(0x55FFFFFF);
	/// 그림자
	p.setShadowLayer(2, 1, 1, 0x55000000);
	/// complete
	completeCanvas.drawPath(path, p);
}
//---------------------------------------------------------------------------------------------------
/**
 * 자원 해제 함수
 */
public void recycle() {
	// The bitmaps cannot be used after this, so draw must not be called again.
	mProgressBGLeft.recycle();
	mProgressBGCenter.recycle();
	mProgressBGRight.recycle();
	mProgressLeft.recycle();
	mProgressCenter.recycle();
	mProgressRight.recycle();
	mProgressComplete.recycle();
}
//---------------------------------------------------------------------------------------------------
}
