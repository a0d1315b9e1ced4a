package com.teldebex.game.bungeroum.scene.home;

import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.anim.ResAnimAbstract;

/**
 * SceneHomeMember를 보여주거나(Show) 감출때(Hide)의 이동 처리 
 */
public class SceneHomeMemberShowHideMotion extends ResAnimAbstract {
	private SceneHomeMember mScene;
	/** Scene이동이 끝났을때 실행. doAction() */
	private ActionRes mAfterAction;
	/** 시작 위치값 */
	private float mSX;
	/** 움직일 전체 거리 */
	private float mDX;
	/** 0 ~ 1. 0에서 시작해서 1이 되면 애니메이션 끝 */
	private float mRate;
	
	/**
	 * SceneHomeMember를 보여주거나 감출때의 이동 처리
	 * @param scene Member Home Scene
	 * @param afterAction Scene이동이 끝났을때 실행. doAction()
	 * @param sx 시작 위치값 
	 * @param ex 끝 위치값 
	 */
	public SceneHomeMemberShowHideMotion(SceneHomeMember scene, ActionRes afterAction, float sx, float ex) {
		mScene = scene;
		mAfterAction = afterAction;
		mSX = sx;
		mDX = ex - sx;

		mRate = 0;
	}
	/**
	 * A non-zero tX at the end means this was a hide, so main is told. afterAction, if any, runs
	 * last.
	 */
	@Override
	public void animAfter() {
		// show에서는 Scene의 tX값이 0이됨.
		if (mScene.getTX() != 0) {
			((SceneHomeMember)mScene).mMain.hideMemberHomeMotionAfter();
		}
		if (mAfterAction != null)
			mAfterAction.doAction();
	}

	@Override
	public boolean isComplete() {
		return mRate == 1;
	}

	@Override
	public void touch() {
		// Ease-out: each tick covers a third of what remains plus 0.05. The rate goes 0.383,
		// 0.639, 0.809, 0.923, 0.999, then is clamped to exactly 1 on the sixth tick, which is
		// what isComplete tests with ==.
		mRate  += ((1 - mRate) / (float) (3) + 0.05f);
		if (mRate  > 1) {
			mRate  = 1;
		}
		mScene.moveScene(mSX + (mDX * mRate));
	}
	
}
