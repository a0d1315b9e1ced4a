/*
 * The main scene. It paints the shared wallpaper behind its framed content and hosts the
 * MainPaging pager, placed at TOP with height AREA_HEIGHT. It also shows the navigation bar after
 * each scene change and turns the back key into the exit dialog.
 */
package com.teldebex.game.bungeroum.scene.main;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.comps.CompWallpaper;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.scene.FramedScene;
import com.teldebex.game.bungeroum.scene.main.pages.notice.CompBoard;

public class SceneMain extends FramedScene {
	public MainActivity mMain;
	
	private CompWallpaper mWallpaper;
	
	private CompBoard mBoard = null;
	
	public SceneMain(MainActivity main) {
		super(1, main);
		mMain = main;
		
		mWallpaper = main.getBungeroumWallpaper();
		
		MainPaging mp = new MainPaging(this, ZFW.PANE_WIDTH, AREA_HEIGHT);
		mp.offsetTo(0, TOP);
		addResource(mp);
		addTouchableResource(mp);
	}
	
	@Override
	public void rendering(Canvas c) {
		// The wallpaper is drawn first so the scene's resources paint over it.
		mWallpaper.renderingAt(c, 0, 0);
		
		super.rendering(c);
	}
	
	@Override
	protected void activate() {
		
	}
	
	@Override
	protected void afterSceneChanged() {
		mMain.mNavigation.show(NAV_VALUE);
	}
	
	@Override
	protected void recycleMore() {
		
	}
	
	@Override
	public void onTouch(View v, MotionEvent event) {
		// Touches reach the pager only while the navigation bar is visible; otherwise they are
		// dropped.
		if (mMain.mNavigation.isVisible())
			super.onTouch(v, event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			mMain.exitDialog();
			break;
		}
		
		// Every key is reported as handled, so keys other than back are consumed as well.
		return true;
	}
}
