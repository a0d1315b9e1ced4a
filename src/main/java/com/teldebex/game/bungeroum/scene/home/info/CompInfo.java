package com.teldebex.game.bungeroum.scene.home.info;

import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.home.SceneHomeAbstract;

/**
 * 컴포지트 업적 정보 정크
 */
public class CompInfo extends ZFWResCompositeTouchable  {
	
	/** 부모 화면 */
	public SceneHomeAbstract mScene;
	
	/** 업적정보 렌더링 */
	private InfoTabs mTabs;
	
	/** 내 배지 */
	private MyBadge mBadge;

	/**
	 * Constructor
	 * @param scene
	 * @param userMaxPiece
	 * @param width
	 * @param height
	 */
	public CompInfo(SceneHomeAbstract scene, int userMaxPiece, int width, int height)  {
		
		mScene = scene;
		
		mWidth = width;
		mHeight = height;
	
		int badgeSize = mHeight;
		// 업적정보 렌더링 생성
		mTabs = new InfoTabs(scene, width - badgeSize, mHeight * 3 / 4);

		// 사용자 배지
		mBadge = new MyBadge(badgeSize, userMaxPiece);
		addResource(mBadge);
		
		// 배지가 없는 영역에 업적정보 탭 렌더링을 배치한다.
		mTabs.offsetTo(mBadge.getRight(), (mHeight - mTabs.getHeight()) / 2);
		
		addResource(mTabs);
		addTouchableResource(mTabs);
	}
	
	/**
	 * outer에서 info tab을 선택할 수 있는 기능을 제공한다.
	 * @param infoTabEle
	 */
	public void tabSelect(InfoTabEle infoTabEle)  {
		mTabs.select(infoTabEle);
	}
	
	/**
	 * 현재 선택된 tab을 해제한다. 
	 */
	public void tabSelectCancel()  {
		mTabs.selectCancel();
	}
}
