/*
 * Base for framed scenes. It draws the shared wallpaper behind the scene's resources, builds a
 * CompTop bar with an optional refresh action, and routes touches to registered touchables. The
 * constructor derives TOP, BOTTOM and AREA_HEIGHT so subclasses can lay out content between the
 * bar and the navigation. Drawing and hit-testing use separate lists (addResource vs
 * addTouchableResource), so a component that both draws and reacts must be added to both. Each
 * gesture is bound to the touchable hit on ACTION_DOWN and stays with it until ACTION_UP.
 */
package com.teldebex.game.bungeroum.scene;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.parse.ParseUser;
import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.comps.CompWallpaper;
import com.teldebex.game.bungeroum.comps.top.CompTop;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;

import java.util.ArrayList;

public abstract class FramedScene extends ZFWScene {
	private int touchableCount;
	private ZFWResTouchableInterface mTouchRes = null;
	public final int NAV_VALUE;
	public MainActivity mMain;
	private CompTop mTop;
	private boolean mTopHidden = false;
	public CompWallpaper mWallpaper;
	private ArrayList<ZFWResTouchableInterface> _mTouchableReses;
	public final int TOP;
	public final int BOTTOM;
	public final int AREA_HEIGHT;
	
	public FramedScene(int NAV_VALUE, MainActivity main) {
		// This constructor delegates with no user and no refresh button.
		this(NAV_VALUE, main, null, false);
	}
	public FramedScene(int NAV_VALUE, MainActivity main, boolean hasRefreshButton) {
		this(NAV_VALUE, main, null, hasRefreshButton);
	}
	public FramedScene(int NAV_VALUE, MainActivity main, ParseUser user, boolean hasRefreshButton) {
		super(main);
		this.NAV_VALUE = NAV_VALUE;
		mMain = main;
		mWallpaper = mMain.getBungeroumWallpaper();
		_mTouchableReses = new ArrayList<>();
		// TOP
		ActionRes buttonAction = null;
		if (hasRefreshButton) {
			// The bar gets an action only when one is requested, and that action calls the
			// overridable refreshButtonAction. Otherwise CompTop receives null.
			buttonAction = new ActionRes() {
				@Override
				public void doAction() {
					FramedScene.this.refreshButtonAction();
				}
			};
		}
		mTop = new CompTop(main, user, buttonAction);
		// This calls the base method directly, skipping the override's remove and re-append of
		// mTop.
		super.addResource(mTop);
		// The bar is the first touchable, so find tests it before any touchable appended later.
		addTouchableResource(mTop);
		// For example, a bar bottom of 100, PANE_HEIGHT 1280 and a navigation height of 120 give
		// TOP 100, BOTTOM 1160 and AREA_HEIGHT 1060.
		TOP = (int)mTop.getBottom();
		BOTTOM = ZFW.PANE_HEIGHT - main.mNavigation.getNavHeight();
		AREA_HEIGHT = BOTTOM - TOP;
	}
	
	public void beforeActionWhenExitSceneByNavigation(ActionRes actionRes) {
		// By default the action runs at once, with nothing done before it.
		actionRes.doAction();
	}
	
	protected void refreshButtonAction() {
	}
	
	/**
	 * This takes the bar out of both lists and recycles it. Once mTopHidden is set, the
	 * addResource overrides no longer re-append it.
	 */
	protected void hideTop() {
		removeResource(mTop);
		removeTouchableResource(mTop);
		mTop.recycle();
		mTopHidden = true;
	}
	
	@Override
	public void addResource(ZFWResAbstract r) {
		super.addResource(r);
		// Each add re-appends mTop, unless it is hidden, so it stays last in the resource list.
		if (mTopHidden) return;
		super.removeResource(mTop);
		super.addResource(mTop);
	}
	@Override
	public void addResource(int idx, ZFWResAbstract r) {
		// Even an insert at an index ends with mTop moved back to the end, unless it is hidden.
		super.addResource(idx, r);
		if (mTopHidden) return;
		super.removeResource(mTop);
		super.addResource(mTop);
	}
	
	public void addTouchableResource(ZFWResTouchableInterface r) {
		_mTouchableReses.add(r);
	}
	public void addTouchableResource(int idx, ZFWResTouchableInterface r) {
		_mTouchableReses.add(idx, r);
	}
	public void removeTouchableResource(ZFWResTouchableInterface r) {
		_mTouchableReses.remove(r);
	}
	
	@Override
	public void rendering(Canvas c) {
		// The wallpaper is drawn first at the origin, so every resource paints over it.
		mWallpaper.renderingAt(c, 0, 0);
		super.rendering(c);
	}
	
	public void renderingWithoutWallpaper(Canvas c) {
		super.rendering(c);
	}

	//
	//	WHOLE INTERACTION METHODS
	//
	private ZFWResTouchableInterface find(float x, float y) {
		// This returns the first touchable in list order whose isIn accepts the point, or null if
		// none does. Earlier entries win where areas overlap.
		touchableCount = _mTouchableReses.size();
		for(int i=0;i<touchableCount;i++) {
			if (_mTouchableReses.get(i).isIn(x, y)) return _mTouchableReses.get(i);
		}
		return null;
	}
	@Override
	public void onTouch(View v, MotionEvent event) {
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		final float evx = event.getX();
		final float evy = event.getY();
		//	finding whole things
		if (action == MotionEvent.ACTION_DOWN) {
			// A target is picked only on DOWN. Later MOVE and UP events go to that same target
			// even if the finger leaves its area.
			mTouchRes = find(evx, evy);
		}
		if (mTouchRes != null) mTouchRes.onTouch(v, event, action, evx, evy);
		if (action == MotionEvent.ACTION_UP) {
			// The target is cleared on UP so that the next DOWN picks it again.
			mTouchRes = null;
		}
		// This runs after every event, whether or not any touchable received it.
		applyUIChanged();
	}

	//
	//	X-BUTTON 다루기 위해 메소드 정의
	//
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
            break;
        case KeyEvent.KEYCODE_BACK:
        	mMain.toMain();
    		break;
        case KeyEvent.KEYCODE_MENU:
            break;
		}
		// Returning true marks every key as handled. Only BACK has an effect, through
		// mMain.toMain().
		return true;
	}
}
