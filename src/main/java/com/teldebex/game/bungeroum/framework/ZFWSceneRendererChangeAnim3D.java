/*
 * Runs a scene-change transition by capturing bitmaps of the outgoing and incoming scenes and
 * drawing them through a direction strategy at a progress rate from 0 to 1. set() prepares and
 * enables the transition, and touch() advances the rate. rendering() draws the current frame, and
 * destroyMe() frees both bitmaps and hands the new scene back to the renderer. The renderer's
 * animator calls touch until isComplete is true, then calls destroyMe.
 */
package com.teldebex.game.bungeroum.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.teldebex.game.bungeroum.framework.anim.scenechange.SCDirAbstract;
import com.teldebex.game.bungeroum.framework.anim.scenechange.SCDirE2W;
import com.teldebex.game.bungeroum.framework.anim.scenechange.SCDirN2S;
import com.teldebex.game.bungeroum.framework.anim.scenechange.SCDirS2N;
import com.teldebex.game.bungeroum.framework.anim.scenechange.SCDirW2E;

/**
 * <pre>
 * ZFWSceneRenderer의 Scene Change 3D 효과를 담당한다. 
 * Scene을 3D 형태로 변화 시킨다.
 * SCDirAbstract의 종류에 따라 변화 방향이 결정된다.
 * </pre>
 *
 */
public class ZFWSceneRendererChangeAnim3D extends ZFWSceneRendererChangeAnimAbstract {
	public static final int DIR_W2E = 1;
	public static final int DIR_E2W = 2;
	public static final int DIR_N2S = 3;
	public static final int DIR_S2N = 4;
	
	private Bitmap mBmpBefore = null;
	private Bitmap mBmpNew = null;
	private boolean mIsEnable = false;
	private float mAnimRate = 0.f;
	
	private SCDirW2E mDirW2E = new SCDirW2E();
	private SCDirE2W mDirE2W = new SCDirE2W();
	private SCDirN2S mDirN2S = new SCDirN2S();
	private SCDirS2N mDirS2N = new SCDirS2N();
	private SCDirAbstract mDir = mDirE2W;
	
	public ZFWSceneRendererChangeAnim3D( ZFWSceneRenderer renderer ) {	
		super( renderer, null , null, null );
	}
	
	public boolean isEnable() {
		return mIsEnable;
	}
	
	/**
	 * Values other than the four DIR_ constants leave mDir unchanged, so the previous direction is
	 * kept, and that starts as east-to-west.
	 */
	public void setDir( int dir ) {
		switch( dir ) {
			case DIR_W2E:
				mDir = mDirW2E;
				break;
			case DIR_E2W:
				mDir = mDirE2W;
				break;
			case DIR_N2S:
				mDir = mDirN2S;
				break;
			case DIR_S2N:
				mDir = mDirS2N;
				break;
		}
	}

	/**
	 * @brief animation 준비를 진행한다.
	 * @param before	현재 scene
	 * @param after		변경할 scene
	 * @param dir		방향
	 */
	public void set( ZFWScene before ,  ZFWScene after , int dir  ) {
		setDir( dir );
		mBefore = before;
		mAfter = after;

		// The outgoing scene is captured before it is deactivated, and the incoming scene is
		// activated before it is captured.
		mBmpBefore = mBefore.capture();
		mBefore.deActivate();
		mAfter.activate();
		mBmpNew = mAfter.capture();

		mAnimRate = 0.f;
		mIsEnable = true;
	}
	
	@Override
	public void rendering( Canvas canvas ) {
		mDir.draw( canvas, mBmpNew , mBmpBefore, mAnimRate );
	}
	
	@Override
	public void destroyMe() {
		mBmpBefore.recycle();
		mBmpNew.recycle();
		// Recycles the bitmaps first, then makes mAfter the renderer's active scene, then disables
		// the transition so rendering falls back to the active scene.
		mRenderer.changeSceneAfter( mAfter );
		mIsEnable = false;
		mAfter.applyUIChanged();
	}

	@Override
	public boolean isComplete() {
		// Exact equality holds because touch clamps any overshoot to exactly 1.f.
		return (mAnimRate == 1.f) ? true : false;
	}

	@Override
	public void touch() {
		mAnimRate += 0.2f;
		if( mAnimRate > 1.f ) {
			mAnimRate = 1.f;
		}
	}

}
