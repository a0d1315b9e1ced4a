/*
 * Shows another member's home as a scene that slides in from the right. Its position mTX starts
 * one pane width off screen, and show and hide queue a motion that steps mTX toward 0 or back to
 * the pane width through moveScene. Rendering shifts the whole scene by mTX. Grid contents and
 * counts are read from the MemberWorkDatas passed in.
 */
package com.teldebex.game.bungeroum.scene.home;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.scene.home.gridlist.AGridData;

import java.util.ArrayList;

/**
 * 다른 Member Home
 */
public class SceneHomeMember extends SceneHomeAbstract {
	/** Scene의 가로 이동 위치값. 0이면 화면에 완전히 보이는 상태 */
	private float mTX = ZFW.PANE_WIDTH;

	private MemberWorkDatas mDatas;
	
	public SceneHomeMember(MemberWorkDatas datas) {
		super(0, datas.mMain, datas.mUser);
		mDatas = datas;
		
		// init() is called only after mDatas is assigned, since the count and data methods this
		// class supplies read from it.
		init();
	}
	
	/**
	 * 완료한 데이터들 
	 * @return 완료한 Thumb Datas
	 */
	@Override
	protected ArrayList<AGridData> getCompleteDatas() {
		ArrayList<AGridData> datas = new ArrayList<AGridData>();
		int N = mDatas.countCompletes();
		for (int i = 0; i < N; i++) {
			// Each call builds a fresh list of grid entries from the current data, in the same
			// order.
			datas.add(new AGridData(mMain.mBData, mDatas.mMyCompletes.get(i).getPic()));
		}
		return datas;
	}
	/**
	 * 선구자로 활약한 Thumb Datas
	 * @return 선구자로 활약한 Thumb Datas
	 */
	@Override
	protected ArrayList<AGridData> getPioneeredDatas() {
		ArrayList<AGridData> datas = new ArrayList<AGridData>();
		int N = mDatas.countPioneered();
		for (int i = 0; i < N; i++) {
			datas.add(new AGridData(mMain.mBData, mDatas.mMyPioneer.get(i).getPic()));
		}
		return datas;
	}
	/**
	 * 진행중인 Thumb Datas
	 * @return 진행중인 Thumb Datas
	 */
	@Override
	protected ArrayList<AGridData> getWorkingDatas() {
		ArrayList<AGridData> datas = new ArrayList<AGridData>();
		int N = mDatas.countWorking();
		for (int i = 0; i < N; i++) {
			datas.add(new AGridData(mMain.mBData, mDatas.mMyWorks.get(i).getPic()));
		}
		return datas;
	}
	
	@Override
	protected void backKeyAction() {
		// Back slides the scene out with no follow-up action.
		hide(null);
	}
	
	@Override
	protected void menuKeyAction() {
		// nothing to do
	}
	
	@Override
	public int countCompletes() {
		return mDatas.countCompletes();
	}
	@Override
	public int countWorking() {
		return mDatas.countWorking();
	}
	
	@Override
	public int countPioneer() {
		return mDatas.countPioneered();
	}
	
	public void show() {
		// Both motions start from the current mTX, so reversing mid-slide continues from where the
		// scene is.
		SceneHomeMemberShowHideMotion anim = new SceneHomeMemberShowHideMotion(this, null, mTX, 0);
		motionAdd(anim);
	}
	
	public void hide(ActionRes hideAfterAction) {
		SceneHomeMemberShowHideMotion anim = new SceneHomeMemberShowHideMotion(this, hideAfterAction, mTX, ZFW.PANE_WIDTH);
		motionAdd(anim);
	}
	
	public boolean isShowComplete() {
		// True only when mTX is exactly 0, the end point of a show.
		return mTX == 0;
	}
	
	public float getTX() {
		return mTX;
	}
	
	public void moveScene(float goTX) {
		mTX = goTX;
	}
	
	@Override
	public void rendering(Canvas c) {
		// At 0 the translate is skipped; otherwise the scene is drawn shifted right by mTX and the
		// canvas is shifted back.
		if (mTX != 0) {
			c.translate(mTX, 0);
			super.rendering(c);
			c.translate(-mTX, 0);
		} else {
			super.rendering(c);
		}
	}
	@Override
	public void selectAction(PicThumb thumb, RectF thumbRect) {
		mMain.downloadPuzzle(thumb, false);
	}
}
