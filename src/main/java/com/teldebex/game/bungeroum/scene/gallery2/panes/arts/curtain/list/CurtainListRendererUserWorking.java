/*
 * Draws rows for the users who contributed to a work in progress, and opens a user's member home
 * on tap. Each row shows a grade badge, the user's name and, right-aligned, their completion
 * percentage colored by rate. The constructor fixes all geometry and paints once. renderARowCore
 * combines them with the row's data from the shared list, which actionUp also reads. The badge and
 * name layout is built the same way as in the plain user list, except that the name area gives up
 * its right quarter to the rate text.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.curtain.list;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.comps.badge.Badges;
import com.teldebex.game.bungeroum.framework.ZFW;

import java.util.ArrayList;

public class CurtainListRendererUserWorking extends CurtainListRendererAbstract
{
	protected ArrayList<CurtainListUserDataWorking> mDatas;

	// 사용자 배지 레이아웃 produce..
	protected Rect mRect ;
	protected Rect mRectUser ;
	protected Rect mRectBadge ;
	public Paint		pName ;
	public float		pNameY ;
	protected Paint		pBG ;

	// 사용자 달성도 위치 지정
	protected Rect		mRectRate ;
	public Paint 		pRate ;
	public float	pRateY ;

	// 현재 작업 데이터
	private CurtainListUserDataWorking _user = null ;

	/**
	 * 작업곡 기여 사용자리스트 (닉네임 @ 배지) 를 그린다.
	 * 
	 * @param main 
	 * @param badges
	 * @param users 유저리스트
	 * @param rowWidth
	 * @param rowHeight
	 */
	public CurtainListRendererUserWorking(MainActivity main, Badges badges, ArrayList<CurtainListUserDataWorking> users, int rowWidth, int rowHeight)
	{
		super(main, badges, rowWidth, rowHeight);

		mDatas = users ;
		
		// 열 레이아웃 produce..
		mRect = new Rect(0, 0, rowWidth, rowHeight - (int)ZFW.SIZE_RATE);
		mRectUser = new Rect(mRect);
		int pad = mRect.height() / 5;
		mRectUser.left += pad;
		mRectUser.right -= pad;

		mRectBadge = new Rect(mRectUser);
		mRectBadge.right = mRectBadge.left + mBadges.mSize;
		mRectBadge.bottom = mRectBadge.top + mBadges.mSize;
		int d = (rowHeight - mBadges.mSize) / 2;
		mRectBadge.offset(d, d);
		mRectUser.left = mRectBadge.right + mBadges.mSize / 5;

		// 이름
		pName = new Paint(Paint.ANTI_ALIAS_FLAG);
		pName.setColor(0xDDFFFFFF);
		pName.setTextSize(mRect.height() * 0.4f);
		pName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		// 가운데/중심 정렬
		Paint.FontMetrics mFontMetrics = pName.getFontMetrics();
		pNameY = mRect.centerY() - (mFontMetrics.ascent + mFontMetrics.descent) / 2;
		pBG = new Paint();

		// 달성도 위치
		mRectRate = new Rect(mRectUser) ;
		// The rate area is the right quarter of the name area, and the name area is then cut back
		// to end rowHeight / 5 before it. For example, a name area from 69 to 589 gives a rate
		// area from 459 to 589 and, with rowHeight 60, a name area ending at 447.
		mRectRate.left = mRectRate.right - (mRectRate.width() / 4) ;
		
		// 이름렉과 달성도렉이 겹치는 상황 방지... 
		mRectUser.right = mRectRate.left - (rowHeight / 5) ;
		
		// 달성도 페인트
		pRate = new Paint(Paint.ANTI_ALIAS_FLAG) ;
		pRate.setColor(0xFFFFFFFF);
		pRate.setTextSize(mRect.height() * 0.4f);
		pRate.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// Right alignment makes the x passed to drawText, mRectRate.right, the right edge of the
		// text.
		pRate.setTextAlign(Paint.Align.RIGHT) ;

		// 가운데 정렬
		mFontMetrics = pRate.getFontMetrics();
		// mRectRate keeps mRect's top and bottom, and both paints share size and typeface, so this
		// baseline equals the name's.
		pRateY = mRectRate.centerY() - (mFontMetrics.ascent + mFontMetrics.descent) / 2;
	}

	@Override
	public int getCount()
	{
		return mDatas.size() ;
	}

	@Override
	public void renderARowCore(Canvas c, int row, float x, float y, boolean isDown, float atX, float atY)
	{
		// 범위 밖이면 그만
		if (row < 0 || row >= getCount()) return ;

		// 작업 데이터 처리 (기본 데이터 초기화)
		c.translate(x, y);
		_user = mDatas.get(row) ;

		// 그리기.
		pName.setColor(0x77000000);
		if(isDown)			pBG.setColor(0xFFE9A742);
		else				pBG.setColor(0x33FFFFFF) ;

		c.drawRect(mRect, pBG) ;

		// Reset because pName is shared by all rows; otherwise a long name's squeeze would carry
		// over into the next row.
		pName.setTextScaleX(1f);
		
		float ww = pName.measureText(_user.mUserName);
		if (mRectUser.width() < ww) pName.setTextScaleX(mRectUser.width() / ww);

		mBadges.drawAt(c, _user.mGrade, mRectBadge.left, mRectBadge.top);
		c.drawText(_user.mUserName, mRectUser.left, pNameY, pName);

		// 달성도 칼라
		if(_user.mCompleteRate > 0.7f) 		pRate.setColor(0xFFBE4A5B);
		else if(_user.mCompleteRate > 0.5f) pRate.setColor(0xFF4E716E);
		else 								pRate.setColor(0xFFFFFFFF);

		// The color thresholds above are strict: a rate of exactly 0.7 takes the second color, and
		// exactly 0.5 stays white.
		c.drawText(_user.mCompletePercentStr, mRectRate.right, pRateY, pRate);

		c.translate(-x, -y);
	}

	@Override
	public void actionUp(final int row, float atX)
	{
		// Overwrites the same field the draw method uses, then opens the member home.
		_user = mDatas.get(row) ;

		if (_user != null) mMain.showMemberHome(_user.mUser);	// 멤버홈으로 이동
	}

}
