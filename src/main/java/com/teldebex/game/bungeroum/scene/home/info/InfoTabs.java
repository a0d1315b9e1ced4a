/*
 * Lays out three InfoTabEle buttons in a row, with counts taken from the scene at build time, and
 * remembers which one is selected. Selecting a tab also tells the scene to show the matching info
 * list. The constructor ends by selecting the Complete tab.
 */
package com.teldebex.game.bungeroum.scene.home.info;

import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.home.SceneHomeAbstract;

/**
 * 업적상세 화면- 완료/진행중/배지개수 를 나타내는 컴포지트
 */
public class InfoTabs extends ZFWResCompositeTouchable  {
	
	/** 부모 화면 */
	public SceneHomeAbstract mScene;
		
	/** 각 탭 */
	private InfoTabEle mInfoComplete, mInfoWorking, mInfoPioneer;
	
	/** 선택된 탭 */
	protected InfoTabEle mSelectedTab = null;

	/**
	 * Constructor
	 * @param scene
	 * @param width
	 * @param height
	 */
	public InfoTabs(SceneHomeAbstract scene, int width, int height)  {
		
		mScene = scene;
		
		mWidth = width;
		mHeight = height;
	
		int N = 3;
		// For example, at width 300: ww starts at 100 and pad is 10, so ww becomes 90; pad is then
		// (300 − 270) / 4 = 7.5, making four equal gaps; hh = height − 15.
		int ww = width / 3;
		float pad = ww * 0.1f;
		ww -= pad;
		pad = (width - ww * N) / (float) (N + 1);
		int hh = (int) (height - pad * 2);
		
		
		mInfoComplete = new InfoTabEle(this, ww, hh, "Complete", mScene.countCompletes());
		mInfoWorking = new InfoTabEle(this, ww, hh, "in Progress", mScene.countWorking());
		mInfoPioneer = new InfoTabEle(this, 0xffeeeeee, ww, hh, "Pioneered", mScene.countPioneer());
				
		InfoTabEle[] infoBtns = new InfoTabEle[]{ mInfoPioneer, mInfoComplete, mInfoWorking };
		
		float x = pad;
		for(int i = 0; i < infoBtns.length; i++)  {
			InfoTabEle btn = infoBtns[i];
			btn.offsetTo(x, pad);
			addResource(btn, false);
			addTouchableResource(btn);
			x += ww + pad;
		}
		
		// default - 완료된 카드
		// 이 함수를 사용하면 콜백처리가 되면서 화면이 열리는 부분을 처리한다.
		select(mInfoComplete);  
	}
	
	/**
	 * A tab that is not one of the three still becomes mSelectedTab, but no scene view is shown.
	 */
	public void select(InfoTabEle tab)  {
		mSelectedTab = tab;
		if(tab == mInfoComplete)  {
			mScene.showInfoComplete();
		}  else if(tab == mInfoWorking)  {
			mScene.showInfoWorking();
		}  else if(tab == mInfoPioneer)  {
			mScene.showInfoPioneered();
		}
	}
	
	public void selectCancel()  { 
		mSelectedTab = null;
	}
	
}
