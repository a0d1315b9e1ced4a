package com.teldebex.game.bungeroum.framework;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.loading.ZFWSceneLoading;

/**
 * @brief AcvtivityZFW에서 Scene Change와 rendering을 담당하는 객체이다. 
 * ZFW에서 생성하며 Renderer는 Scene의 활성화 단계를 담당하는것이 아니고 Scene의 랜더링 처리를 담당한다.
 *
 */
public class ZFWSceneRenderer {
	/**
	 * Stays null until a scene is set, so rendering() and onPauseByActivity() need a scene first.
	 */
	protected ZFWScene 	mActiveScene = null;
	private ZFWSceneLoading mLoading = null;
	private ZFW mFW = null;
	private ZFWSceneRendererChangeAnim3D mAnim3D = null;
	private ZFWAnimator mAnimator;
	
	/**
	 * @brief renderer를 생성한다.
	 * @param fw renderer를 소유하는 ZFW
	 */
	public ZFWSceneRenderer( ZFW fw ) {
		mFW = fw;
		mLoading = new ZFWSceneLoading( fw );
		mAnim3D = new ZFWSceneRendererChangeAnim3D( this );
		
		// Each animator tick moves the 3D change one step, and the change is finished once it
		// reports complete.
		ZFWAnimator.ZFWACallback callBack = new ZFWAnimator.ZFWACallback() {

			@Override
			public boolean isComplete() {
				// Complete only while a change is running and its rate has been clamped to 1.
				if( mAnim3D.isEnable() == true && mAnim3D.isComplete() == true ) {
					return true;
				}
				return false;
			}

			@Override
			public void completeAction() {
				if( mAnim3D.isEnable() == true )  {
					if( mAnim3D.mAnimAfter != null ) {
						mAnim3D.mAnimAfter.animAfter( mAnim3D.mAfter );
						mFW.applyUIChanged();
					}
					// This hands the active scene over to the new scene and turns the 3D change
					// off.
					mAnim3D.destroyMe();
				}
				return;
			}

			@Override
			public void animAction() {
				if( mAnim3D.isEnable() == true && mAnim3D.isComplete() == false ) {
					mAnim3D.touch();
					mFW.applyUIChanged();
				}
			}
		};
		mAnimator = new ZFWAnimator( fw , 25, callBack );
	}

	public void showLoading( ActionRes showAfter ) {
		mLoading.show( showAfter );
	}

	public void hideLoading( ActionRes hideAfter ) {
		mLoading.hide( hideAfter );
	}
	
	/**
	 * @brief scene과 SceneResource를 메모리에서 해제한다.
	 */
	public void recycle() {
		if( mActiveScene != null ) {
			mActiveScene.deActivate();
		}
		mLoading.deActivate();
	}

	/**
	 * @brief scene을 현재 scene으로 지정한다.
	 */
	public void changeSceneWithoutMotion( ZFWScene scene )
	{
		// The new scene is activated and made current before the old one is deactivated.
		ZFWScene beforeScene = mActiveScene;
		scene.activate();
		mActiveScene = scene;
		mActiveScene.afterSceneChanged();
		
		if( beforeScene != null ) {
			beforeScene.deActivate();
		}
		mFW.applyUIChanged();
	}
	public void changeScene( ZFWScene newScene , int dir ) {
		// While a change is running, a new request is dropped, not queued.
		if( mAnimator.isRunning() == true ) return;
		
		mAnim3D.set( mActiveScene, newScene , dir );
		mAnimator.run();
	}
	protected void changeSceneAfter( ZFWScene scene )
	{
		// The new scene was activated when the change began (ZFWSceneRendererChangeAnim3D.set).
		mActiveScene = scene;
		mActiveScene.afterSceneChanged();
		mFW.afterSceneChanged();
	}
	
	/**
	 * @brief 활성화 된 scene을 rendering한다. onDraw시 필수 호출 지점 
	 */
	public void rendering( Canvas c )
	{
		// During a change, the captured bitmaps are drawn instead of the live scene.
		if( mAnim3D.isEnable() == true ) {
			mAnim3D.rendering( c );
		} else {
			mActiveScene.rendering( c );
		}
		// The loading screen is drawn last so it sits on top.
		mLoading.rendering( c );
	}

	/**
	 * @brief scene에 touch 이벤트를 전달한다. onTouch 발생시 필수 호출 지점 
	 */
	public void onTouch( View v, MotionEvent event ) {
		// Touches are dropped during a change, while the scene is animating, or while loading is
		// shown.
		if(  mAnim3D.isEnable() == false && mActiveScene != null && mActiveScene.isAnimating() == false && mLoading.isEnable() == false) {
			mActiveScene.onTouch( v, event );
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(  mAnim3D.isEnable() == false && mActiveScene != null && mActiveScene.isAnimating() == false && mLoading.isEnable() == false) {
			return mActiveScene.onKeyDown( keyCode, event );
		} else {
			// Returning true consumes the key while input is blocked.
			return true;
		}	
	}

	public void onPauseByActivity() {
		mActiveScene.onPauseByActivity();
	}
}
