/*
 * A column of square letter buttons: a translucent background, a scrolling list holding one
 * CompArtistsListAZEle per entry in ches, and a vertical shadow at its right edge. The paints are
 * made here once and shared by every element, which sets their colors before drawing. Touching an
 * element passes its character to CompArtistsList.selectInitial, which scrolls the author list.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.artists;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.comps.ResVLineLinearShadow;
import com.teldebex.game.bungeroum.comps.morelistpane.MoreLIst;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorRect;
import com.teldebex.game.bungeroum.scene.gallery2.SceneGallery2;

import java.util.ArrayList;

public class CompArtistsListAZ extends ZFWResCompositeTouchable {
	private CompArtistsList mList;
	private ZFWResOneColorRect mBG;
	private MoreLIst mMoreList;
	private ResVLineLinearShadow mLine;
	private int mEleSize;

	protected Paint pEleBG;
	protected float pEleTextY;
	protected Paint pEleText;
	protected Paint pEleLine;
	
	
	
	public CompArtistsListAZ(CompArtistsList list, ArrayList<Character> ches, int width, int height) {
		mList = list;
		mBG = new ZFWResOneColorRect(width, height, 0x55ffffff);
		addResource(mBG);
		MoreLIst.MoreListPaneInterface mlpInterface = new MoreLIst.MoreListPaneInterface() {
			@Override
			public void selectMoreAction() {
				
			}
			
			@Override
			public void selectAction(ZFWResAbstract selRes) {
				if(selRes instanceof CompArtistsListAZEle) {
					mList.selectInitial(((CompArtistsListAZEle)selRes).mCH);
				}
			}
		};
		mMoreList = new MoreLIst(((SceneGallery2)mList.mArtists.mScene).mMain, mList.mArtists.mScene, mlpInterface, width, height, false);
		addResource(mMoreList);
		addTouchableResource(mMoreList);
		// Elements are square, mEleSize on each side.
		mEleSize = mWidth;
		
		pEleBG = new Paint();
        pEleText = new Paint(Paint.ANTI_ALIAS_FLAG);
        pEleText.setTextAlign(Paint.Align.CENTER);
        // Text is 45% of the element size, with its baseline centered the same way as in AArtist;
        // e.g. size 60 gives text 27.
        pEleText.setTextSize(mEleSize * 0.45f);
        pEleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        pEleText.setColor(0x77000000);
        Paint.FontMetrics mFontMetrics = pEleText.getFontMetrics();
        pEleTextY =((float)mEleSize / 2) - ((mFontMetrics.ascent + mFontMetrics.descent) / 2);
		pEleLine = new Paint();
		pEleLine.setColor(0x77000000);
		// The separator lines are one scaled pixel thick.
		pEleLine.setStrokeWidth(ZFW.SIZE_RATE);

		init(ches);
		// The shadow is 3 scaled pixels wide and sits at x = mWidth, just outside the column.
		mLine = new ResVLineLinearShadow((int)(3*ZFW.SIZE_RATE), mHeight, false);
		addResource(mLine, false);
		mLine.offsetTo(mWidth, 0);
	}
	
	
	
	
	private void init(ArrayList<Character> ches) {
		// this list - for all item construct list
		final int N = ches.size();
		for(int i=0; i<N; i++) {
			CompArtistsListAZEle ele = new CompArtistsListAZEle(this, ches.get(i), mEleSize, mEleSize);
			mMoreList.add(ele);
		}
		mMoreList.refreshHeight();
	}
}
