package com.teldebex.game.bungeroum.scene.gallery2;

import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;
import com.teldebex.game.bungeroum.scene.gallery2.panes.main.GalleryMain;

/**
 * Holds one gallery component at a time. Touches are forwarded to it with coordinates relative to
 * this pane.
 */
public class GPane extends ZFWResComposite implements
		ZFWResTouchableInterface {

	public static interface GalleryCompositeInterface {

		/**
		 * back 버튼 누렸을 시 할 액션
		 * 더이상 back 버튼에 대한 동작 할 것이 없을 시에 false 반환하도록 할 것.
		 */
		public abstract boolean backKeyAction();

	}

	private SceneGallery2 mScene;

	private GalleryCompositeInterface mCurrentGCI;
	private ZFWResTouchableInterface mCurrentTouch;

	public GPane(SceneGallery2 scene, int w, int h) {

		mScene = scene;

		mWidth = w;
		mHeight = h;
	}

	/**
	 * 컴포넌트 해제
	 */
	public void setEmpty() {
		// Only components that are also ZFWResAbstract are detached and recycled. Any other
		// component is just dropped.
		if(mCurrentGCI != null && mCurrentGCI instanceof ZFWResAbstract) {
			ZFWResAbstract res = (ZFWResAbstract) mCurrentGCI;
			removeResource(res);
			res.recycle();
		}

		mCurrentGCI = null;
		mCurrentTouch = null;
	}

	/**
	 * 컴포넌트 조합
	 */
	public void set(GalleryCompositeInterface c) {

		// The old component must be released before the new one replaces it. Then the main image
		// buffer is emptied.
		setEmpty();

		/** 페인 변경시 이전의 사용하던 이미지에 대해 삭제 */
		((SceneGallery2)mScene).mMain.mImageBuf.setEmpty();
		mCurrentGCI = c;

		// A component that is not touchable leaves mCurrentTouch null after setEmpty, so the pane
		// ignores touches.
		if (c instanceof ZFWResTouchableInterface) {
			mCurrentTouch = (ZFWResTouchableInterface) c;
		}

		if (c instanceof ZFWResAbstract) {
			addResource((ZFWResAbstract) c, false);
		}
	}

	@Override
	public boolean isIn(float tX, float tY) {

		return contains(tX, tY);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float tX, float tY) {
		/** 자식 객체에는 pane 기준의 상대 좌표를 넘겨준다. */
		return (mCurrentTouch != null ? mCurrentTouch.onTouch(v, event, action,
				tX - mX, tY - mY) : false);
	}

	/**
	 * back 키가 눌렸을 때 호출된다.
	 *
	 * @return 처리 되었으면 true
	 */
	public boolean backKeyDown() {

		boolean isBack = true;

		// Returns false only when the current component is GalleryMain and has nothing left to
		// handle. The scene then passes the key on. With no component, the pane goes back to the
		// main gallery.
		if(mCurrentGCI != null && mCurrentGCI.backKeyAction()) {
			/** 화면 변경 통지 */
			mScene.applyUIChanged();

		} else if (mCurrentGCI != null && mCurrentGCI instanceof GalleryMain) {
			/** home 화면일 시엔 바로 종료 되도록 한다. */
			isBack = false;
		} else {
			/** 홈 화면으로 돌아간다. */
			((SceneGallery2)mScene).mMain.toGallery();
		}

		return isBack;
	}

}
