/*
 * Draws one tab button showing a count above a tag label, and passes presses to its owning
 * InfoTabs group. The constructor works out all paints and text positions once: the count fills a
 * band over roughly the top half, the tag fills the band below it, and each text is centred and
 * squeezed sideways if it is too wide. rendering draws a pressed or selected background, then a
 * stroked shadow of both texts one pixel down-right, then the filled texts. onTouch keeps a
 * pressed flag: down sets it and plays a click, a move outside clears it, and an up while still
 * pressed calls mTabs.select(this). That call sets the group's mSelectedTab, which rendering
 * compares against to draw the selected look.
 */
package com.teldebex.game.bungeroum.scene.home.info;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.scene.home.SceneHomeAbstract;

/**
 * 업적상세 화면- 완료/진행중/배지개수 를 나타내는 개별 버튼
 */
public class InfoTabEle extends ZFWResAbstract implements ZFWResTouchableInterface  {

	/** 해당 탭 그룹 */
	private InfoTabs mTabs;

	/* 숫자 관련 */
	private Paint pDigit;
	private Paint pDigitShadow;
	private String mStrDigit;
	private float pDigitX, pDigitY;
	private int mCount = 0;

	/* tag 관련 */
	private Paint pTag;
	private Paint pTagShadow;
	private String mStrTag;
	private float pTagX, pTagY;

	/* 선택 관련 */
	private Paint pBGSelShadow;
	private RectF mBoxShadow1;
	private RectF mBoxShadow2;
	private Paint pBGSel;	// 선택됨을 알리는 페인트
	private Paint pBGDown;	// 눌림을 알리는 페인트
	
	/**
	 * True from ACTION_DOWN until ACTION_UP, or until a move leaves the bounds; while true, the
	 * pressed look replaces the selected look.
	 */
	private boolean mIsDown = false; // 사용자가 down시키면 true
	private RectF mBox;
	private float mBoxRound;
	
	/**
	 * Constructor
	 * @param tabs
	 * @param color
	 * @param width
	 * @param height
	 * @param tag
	 * @param count
	 */
	public InfoTabEle(InfoTabs tabs, int color, int width, int height, String tag, int count)  {
		super(width, height);
		
		mTabs = tabs;
		mCount = count;
		mStrDigit = "" + count;
		mStrTag = tag;

		pBGDown = new Paint();
		pBGDown.setColor(0x33000000);
		
		pBGSel = new Paint();
		pBGSel.setColor(0x33000000);
		
		pBGSelShadow = new Paint();
		
		// The padding is 15% of the height. For example, at height 100 the pad is 15, the digit
		// band runs from y 15 to 55 (40 tall) and the tag band from 70 to 85 (15 tall); each text
		// size equals its band height.
		float pad = height * 0.15f;
		RectF rectDigit = new RectF(pad, pad, mWidth - pad, mHeight * 0.55f);
		RectF rectTag = new RectF(pad, rectDigit.bottom + pad, mWidth - pad, mHeight - pad);
		
		pDigit = new Paint(Paint.ANTI_ALIAS_FLAG);
		pDigit.setColor(color);
		pDigit.setTextAlign(Paint.Align.CENTER);
		pDigit.setTextSize(rectDigit.height());
		pDigit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		Paint.FontMetrics mFontMetrics = pDigit.getFontMetrics();
		pDigitX = rectDigit.centerX();
		// Ascent is negative, so subtracting half of ascent plus descent puts the glyphs' visual
		// middle on the band centre.
		pDigitY = rectDigit.centerY() - (mFontMetrics.ascent + mFontMetrics.descent) / 2;
		
		pTag = new Paint(Paint.ANTI_ALIAS_FLAG);
		pTag.setColor(color);
		pTag.setAlpha(170);
		pTag.setTextAlign(Paint.Align.CENTER);
		pTag.setTextSize(rectTag.height());
		pTag.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mFontMetrics = pTag.getFontMetrics();
		pTagX = rectTag.centerX();
		pTagY = rectTag.centerY() - (mFontMetrics.ascent + mFontMetrics.descent) / 2;
		
		// 가로폭이 넘어가면 줄인다.
		float wwDigit = pDigit.measureText(mStrDigit);
		float wwTag = pTag.measureText(mStrTag);
		// For example, a band 80 wide and text measuring 100 give a scaleX of 0.8, so the text
		// just fits.
		if(wwDigit > rectDigit.width())  pDigit.setTextScaleX(rectDigit.width() / wwDigit);
		if(wwTag > rectTag.width())  pTag.setTextScaleX(rectTag.width() / wwTag);
		
		// The shadow paints are copied after the scaling, so they keep the same size, alignment
		// and squeeze as the fill paints.
		pDigitShadow = new Paint(pDigit);
		pDigitShadow.setColor(0x55000000);
		pDigitShadow.setStyle(Paint.Style.STROKE);
		pDigitShadow.setStrokeWidth(4.0f);
		
		pTagShadow = new Paint(pTag);
		pTagShadow.setColor(0x55000000);
		pTagShadow.setStyle(Paint.Style.STROKE);
		pTagShadow.setStrokeWidth(4.0f);
		
		
		// The first shadow box sticks out one pixel on every side; the second sticks out two
		// pixels to the right and bottom only, giving an offset highlight.
		mBoxShadow1 = new RectF(-1, -1, mWidth + 1, mHeight + 1 );
		mBoxShadow2 = new RectF( 0, 0, mWidth + 2, mHeight + 2 );
		mBox = new RectF(0, 0, mWidth, mHeight);
		mBoxRound = mHeight / 10.0f;
	}
	
	/**
	 * Constructor
	 * @param tabs
	 * @param width
	 * @param height
	 * @param tag
	 * @param count
	 */
	public InfoTabEle(InfoTabs tabs, int width, int height, String tag, int count)  {
		this(tabs, 0xffb2af94, width, height, tag, count);
	}

	@Override
	public void recycle()  {}
	
	@Override
	public void rendering(Canvas canvas)  {
		canvas.translate(mX, mY);
		
		// The pressed check comes first, so a tab held down shows only the press overlay even when
		// it is the selected tab.
		if(mIsDown)  {
		    canvas.drawRoundRect(mBox, mBoxRound, mBoxRound, pBGDown );
		}  else if(((InfoTabs)mTabs).mSelectedTab == this)	{
			// 선택된 것이라면 그림자를 표시한다.
			pBGSelShadow.setColor(0x99000000);
		    canvas.drawRoundRect(mBoxShadow1, mBoxRound, mBoxRound, pBGSelShadow );
		    
			pBGSelShadow.setColor(0x55ffffff);
		    canvas.drawRoundRect(mBoxShadow2, mBoxRound, mBoxRound, pBGSelShadow );
		    
		    // 선택됨을 알리는 효과 그리기
		    canvas.drawRoundRect(mBox, mBoxRound, mBoxRound, pBGSel );
		}
			
		// The shadow text is drawn one pixel down-right and the fill text at the original spot, so
		// the stroke shows as an offset outline.
		canvas.translate(1, 1);
		canvas.drawText(mStrDigit, pDigitX, pDigitY, pDigitShadow);
		canvas.drawText(mStrTag, pTagX, pTagY, pTagShadow);
		
		canvas.translate(-1, -1);
		canvas.drawText(mStrDigit, pDigitX, pDigitY, pDigit);
		canvas.drawText(mStrTag, pTagX, pTagY, pTag);
		
		canvas.translate(-mX, -mY);
	}
	
	/* (non-Javadoc)
	 * @see com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface#isIn(float, float)
	 */
	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}
	
	/* (non-Javadoc)
	 * @see com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface#onTouch(android.view.View, android.view.MotionEvent, int, float, float)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy)  {
		
		// Every action returns true, so the tab keeps receiving the rest of the gesture.
		switch(action)  {
		case MotionEvent.ACTION_DOWN:
			mIsDown = true;
			((SceneHomeAbstract) mTabs.mScene).mMain.mSound.click();
			break;
		case MotionEvent.ACTION_UP:
			if(mIsDown)  {
				// This only selects if the press was never cancelled by dragging outside, so a
				// drag-off ends with no selection.
				mTabs.select(this);
			}
			mIsDown = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if(!contains(evx, evy))  {
				mIsDown = false; // 버튼 영역을 벗어나면 다시 원래대로 돌아옴
			}
			break;
		}
		
		return true;
	}
}
