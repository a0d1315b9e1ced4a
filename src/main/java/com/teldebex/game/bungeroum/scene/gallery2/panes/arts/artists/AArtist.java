/*
 * A list row that draws one author's first name, bold last name and picture count over a
 * background rectangle whose color shows whether the row is pressed. The constructor sets up three
 * paints whose text is 35% of the row height, and centers each one's baseline vertically.
 * initTextPos places the last name after the first name and narrows both until they fit the space
 * left beside the count. rendering draws in the row's local coordinates, including the owning
 * list's shared line.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.artists;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class AArtist extends ZFWResAbstract {
	private CompArtistsList mList;
	
	public BunPicAuthorNameInfo getAuthor() {return mAuthor;}
	protected BunPicAuthorNameInfo mAuthor;
	
	private Paint pFirst, pLast, pCount, pBG;
	private float pFirstX, pFirstY, pLastX, pLastY, pCountX, pCountY;

	public AArtist(CompArtistsList list, BunPicAuthorNameInfo author, int width, int height) {
		super(width, height);
		mList = list;
		mAuthor = author;
		Paint.FontMetrics mFontMetrics;

		final float pad = height / 4f;
		final float textSize = height * 0.35f;

		// 앞이름
		pFirst = new Paint(Paint.ANTI_ALIAS_FLAG);
        pFirst.setTextSize(textSize);
        pFirst.setColor(0x77000000);
        mFontMetrics = pFirst.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their midpoint from half the
        // height centers the glyphs; e.g. height 70 gives textSize 24.5 and a baseline a little
        // below 35.
        pFirstY = ((height / 2f) - ((mFontMetrics.ascent + mFontMetrics.descent) / 2));
        pFirstX = pad;

        //뒷이름
        pLast = new Paint(Paint.ANTI_ALIAS_FLAG);
        pLast.setTextSize(textSize);
        pLast.setColor(0x99000000);
        pLast.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mFontMetrics = pLast.getFontMetrics();
        pLastY = ((height / 2f) - ((mFontMetrics.ascent + mFontMetrics.descent) / 2));
        
        //아트 카운트
        pCount = new Paint(Paint.ANTI_ALIAS_FLAG);
        pCount.setTextAlign(Paint.Align.RIGHT);
        pCount.setTextSize(textSize);
        pCount.setColor(0x77000000);
        pCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mFontMetrics = pCount.getFontMetrics();
        pCountY = ((height / 2f) - ((mFontMetrics.ascent + mFontMetrics.descent) / 2));
        pCountX = width - pFirstX;

        // 이름 영역 폭 계산
        float cntW = height * 1.1f;
        float maxW = width - cntW - (pFirstX * 2);
        initTextPos(maxW);

        // 영역 그리기 위한..
        pBG = new Paint();
	}
	
	private void initTextPos(float maxW) {
		// The trailing space is measured so the last name starts one space after the first; with
		// no first name the last name starts at the padding.
		if(mAuthor.mFirstName.length() > 0) {
			pLastX = pFirstX + pFirst.measureText(mAuthor.mFirstName + " ");
		} else {
			pLastX = pFirstX;
		}

		float textW = pLastX - pFirstX + pLast.measureText(mAuthor.mLastName);
        if(textW > maxW) {
			// 폭이 넘치면 가로 비율을 줄여서 다시 계산
        	float sx = pFirst.getTextScaleX() * (maxW/textW);
        	pFirst.setTextScaleX(sx);
        	pLast.setTextScaleX(sx);
        	initTextPos(maxW);
        }
	}


	@Override
	public void recycle() {

	}

	@Override
	public void rendering(Canvas c) {
		rendering(c, false);
	}

	@Override
	public void rendering(Canvas c, boolean isDown) {
		// Undone at the end so later resources draw in the parent's coordinates.
		c.translate(mX, mY);

		if(isDown)
			pBG.setColor(0x77000000);
		else
			pBG.setColor(0x99ffffff);
		c.drawRect(0, 0, mWidth, mHeight, pBG);

		c.drawText(mAuthor.mFirstName, pFirstX, pFirstY, pFirst);
		c.drawText(mAuthor.mLastName, pLastX, pLastY, pLast);
		c.drawText(mAuthor.mPicCountStr, pCountX, pCountY, pCount);
		mList.mLine.rendering(c);

		c.translate(-mX, -mY);
	}
}
