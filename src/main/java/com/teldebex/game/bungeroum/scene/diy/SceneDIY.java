/*
 * DIY scene that puts a DIYTab above a DIYPane and lays a picture viewer and a camera composite
 * over both. Whenever the viewer is showing or the camera is enabled, it takes touch, keys and
 * drawing before the tab and pane, with the viewer checked first. afterSceneChanged sets up the
 * tabs, picking the bills or list tab from the constructor flag. viewPic and promotePic export a
 * saved puzzle for play, then open the viewer or the camera.
 */
package com.teldebex.game.bungeroum.scene.diy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBun;
import com.teldebex.game.bungeroum.comps.picviewer.PicViewer;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.scene.FramedScene;
import com.teldebex.game.bungeroum.scene.diy.list.PicInfo4ViewerByUserBun;
import com.teldebex.game.bungeroum.scene.diy.list.PicInterface4UserBunAtViewer;
import com.teldebex.game.bungeroum.scene.diy.picture.BunCameraComposite;
import com.teldebex.game.bungeroum.scene.diymake.UserBunV1Header;
import com.teldebex.game.bungeroum.scene.diymake.UserBunV1Saver;

import java.io.File;

public class SceneDIY extends FramedScene {
	/**
	 * Tab bar height: 60 units scaled by SIZE_RATE.
	 */
	private static final int HEIGHT = (int)(ZFW.SIZE_RATE * 60);
	private boolean mViewBills;
	private DIYTab mTab;
	protected DIYPane mPane;
	
	private BunCameraComposite mCamera;
	private PicViewer mViewer = null;
	
	public SceneDIY(MainActivity main, boolean viewBills) {
		super(6, main);
		mViewBills = viewBills;

		mTab = new DIYTab(this, ZFW.PANE_WIDTH, HEIGHT);
		mTab.offsetTo(0, TOP);

		// The pane fills the area under the tab: its height is AREA_HEIGHT minus the tab height,
		// and it starts at the tab's bottom edge.
		mPane = new DIYPane(this, ZFW.PANE_WIDTH, AREA_HEIGHT - mTab.getHeight());
		mPane.offsetTo(0, mTab.getBottom());
		addResource(mPane);
		addTouchableResource(mPane);
		
		addResource(mTab);
		addTouchableResource(mTab);
		
		// The viewer and camera are registered only as touchable, not added as resources, so
		// rendering and onTouch handle them explicitly.
		mViewer = new PicViewer(this, ZFW.PANE_WIDTH, ZFW.PANE_HEIGHT);
		addTouchableResource(mViewer);
		
		mCamera = new BunCameraComposite(this);
		addTouchableResource(mCamera);
	}

	public void viewPic(UserBun ub, File bunFile, UserBunV1Header header, RectF thumbRect) {
		// 뷰어용 PictureInterface
		PicInterface4UserBunAtViewer pi  = new PicInterface4UserBunAtViewer(ub, bunFile);

		//  library에 있는 Export 함수에 PicInterface를 사용해서 play 프리뷰를 생성해준다.
		boolean isSuccess = false;
		// Export errors are logged. The viewer opens only when the export completed.
		try {
			UserBunV1Saver.ExportFilesForPlay(mMain, bunFile, header, pi);
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(isSuccess) {
			File srcFile = UserBunV1Saver.ExportSourceFile(mMain);
			PicInfo4ViewerByUserBun info = new PicInfo4ViewerByUserBun(mMain, bunFile, pi, srcFile);
			mViewer.showPic(info, thumbRect);
		}
	}
	public void promotePic(UserBun ub, File bunFile, UserBunV1Header header) {
		// 뷰어용 PictureInterface
		PicInterface4UserBunAtViewer pi  = new PicInterface4UserBunAtViewer(ub, bunFile);

		//  library에 있는 Export 함수에 PicInterface를 사용해서 play 프리뷰를 생성해준다.
		boolean isSuccess = false;
		try {
			UserBunV1Saver.ExportFilesForPlay(mMain, bunFile, header, pi);
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Bitmap mapBmp = null;
		try {
			mapBmp = UserBunV1Saver.GetMap(bunFile, header);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The camera opens only if both the export and the map load succeeded, and the camera then
		// owns the bitmap. Otherwise any loaded map is recycled here.
		if(isSuccess && mapBmp != null) {
			File srcFile = UserBunV1Saver.ExportSourceFile(mMain);

			ActionRes afterComplete = new ActionRes() {
				@Override
				public void doAction() {
					mCamera.showComplete();
				}
			};
			
			// The navigation bar stays hidden while the camera is up; the back key hides the
			// camera and shows the bar again.
			mCamera.show(afterComplete, header, 100, srcFile, mapBmp);
			
			mMain.mNavigation.hide(null);
		} else if(mapBmp != null) {
			mapBmp.recycle();
		}
	}
	
	public void initDefaultList() {
		mTab.init(mViewBills);
	}
	@Override
	protected void afterSceneChanged() {
		initDefaultList();
	}
	
	@Override
	protected void activate() {
	}

	@Override
	public void rendering(Canvas c) {
		// A full-view viewer or an enabled camera replaces the scene drawing. Otherwise the scene
		// is drawn and the viewer is painted over it.
		if(mViewer.isViewAll()) {
			mViewer.rendering(c);
		} else if(mCamera.isEnable()) {
			mCamera.rendering(c);
		} else {
			super.rendering(c);
			mViewer.rendering(c);
		}
	}

	@Override
	protected void recycleMore() {
		mViewer.recycle();
		mCamera.recycle();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The method always returns true, so menu and back are both treated as handled even when
		// nothing changed.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if(mViewer.isShowing()) {
				mViewer.showPicInfo();
				applyUIChanged();
			}
			break;

		case KeyEvent.KEYCODE_BACK:
			if(mViewer.isShowing()) {
				mViewer.hidePic();
				applyUIChanged();
			} else if(mCamera.isEnable()) {
				mCamera.hide();
				applyUIChanged();
				
				mMain.mNavigation.show(NAV_VALUE);
			// The pane gets back only when neither the viewer nor the camera is up.
			// The scene returns to main only when the pane answers false.
			} else if(!mPane.backKeyDown()) {
				mMain.toMain();
			}
			break;
		}
		
		return true;
	}	

	@Override
	public void onTouch(View v, MotionEvent event) {
		if(mViewer.isShowing()) {
			// Only the action bits are kept, which drops the pointer index; the raw event
			// coordinates are passed on unchanged.
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			float evx = event.getX();
			float evy = event.getY();
			mViewer.onTouch(v, event, action, evx, evy);
			applyUIChanged();
		} else if(mCamera.isEnable()) {
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			float evx = event.getX();
			float evy = event.getY();
			mCamera.onTouch(v, event, action, evx, evy);
			applyUIChanged();
		} else {
			super.onTouch(v, event);
		}
	}
}
