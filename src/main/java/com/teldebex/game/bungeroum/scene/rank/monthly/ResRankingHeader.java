/*
 * Header strip for the monthly ranking page, holding a translucent background, a centred tag label
 * and two square buttons at the edges. The buttons ask the scene to step the shown month by -1 or
 * +1. setTags refreshes the label and enables each button only while that direction stays within
 * the allowed range.
 */
package com.teldebex.game.bungeroum.scene.rank.monthly;

import com.teldebex.game.bungeroum.bungeroumparselib.dtype.RankingData;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorRect;
import com.teldebex.game.bungeroum.scene.rank.SceneRank;

import java.util.Calendar;
import java.util.TimeZone;

public class ResRankingHeader extends ZFWResCompositeTouchable {

	public SceneRank mScene;
	
	private ZFWResOneColorRect mBG;
	
	private CompRankingTags mTags;
	
	private ArrButton mArrLeft;
	private ArrButton mArrRight;
	

	/**
	 * Lower bound in the year*100+month encoding used by setTags; the left button is enabled only
	 * for months strictly after it.
	 */
	private static final int MIN_YM = 201408;
	
	public ResRankingHeader(SceneRank scene, int width, int height) {
		mScene = scene;
		mWidth = width;
		mHeight = height;
		
		mBG = new ZFWResOneColorRect(width, height, 0x77FFFFFF);
		addResource(mBG);
		
		mTags = new CompRankingTags(mScene, height);
		// Centred here using the width the label has before any data; setTags re-centres it once
		// the width changes.
		mTags.offsetTo((mWidth-mTags.getWidth())/2f, (mHeight-mTags.getHeight())/2f);
		addResource(mTags);
		addTouchableResource(mTags);
		
		ActionRes actionLeft = new ActionRes() {
			@Override
			public void doAction() {
				mScene.moveMonth(-1);
			}
		};
		ActionRes actionRight = new ActionRes() {
			@Override
			public void doAction() {
				mScene.moveMonth(1);
			}
		};
		mArrLeft = new ArrButton(this, mHeight,  true, actionLeft);
		mArrRight = new ArrButton(this, mHeight, false, actionRight);
		mArrLeft.offsetTo(0, 0);
		mArrRight.offsetTo(mWidth-mArrRight.getWidth(), 0);
		addResource(mArrLeft);
		addResource(mArrRight);
		addTouchableResource(mArrLeft);
		addTouchableResource(mArrRight);
	}
	
	public void setTags(RankingData data)
	{
		mTags.setTags(data);
		mTags.offsetTo((mWidth-mTags.getWidth())/2f, (mHeight-mTags.getHeight())/2f);
		
		// The year*100+month encoding keeps month order numeric across years: December gives
		// year*100+12 and the next January gives year*100+101.
		int ym = data.getYear()*100+data.getMonth(); 
		mArrLeft.setEnable(ym > MIN_YM);

		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// Calendar.MONTH is zero-based, hence the +1. The current month is taken in GMT, so the
		// right button is enabled only for months before the current GMT month.
		int todayYM = cal.get(Calendar.YEAR) * 100 + (cal.get(Calendar.MONTH)+1);
		mArrRight.setEnable(ym < todayYM);
	}
}
