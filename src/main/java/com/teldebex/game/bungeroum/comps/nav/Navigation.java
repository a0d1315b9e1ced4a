/*
 * A scene that holds one CompNav bar and slides it between a hidden position at the pane's bottom
 * edge and a shown position one bar height higher. show sets the nav's selected value, clears the
 * pressed button and queues a move animation. hide clears the overlay and queues the downward move
 * together with a completion action. An optional dark overlay is painted behind the bar, and in
 * dark mode isIn makes the scene claim every touch.
 */
package com.teldebex.game.bungeroum.comps.nav;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.anim.ResMotionMove;

public class Navigation extends ZFWScene {
	protected MainActivity mMain = null;
	
	private CompNav mNav = null;
	
	private boolean mIsVisible = false;
	private boolean mIsCatchAllEvent = false;
	private final int Y_SHOW;
	private final int Y_HIDE;
	
	private Paint pDark = null;
	
	public Navigation(MainActivity activity) {
		super(activity);
		mMain = activity;
		
		mNav = new CompNav(this);
		// Y_HIDE places the bar's top at the pane's bottom, fully off screen, and Y_SHOW raises it
		// by its own height.
		Y_HIDE = ZFW.PANE_HEIGHT;
		Y_SHOW = ZFW.PANE_HEIGHT - mNav.getHeight();
		
		mNav.offsetTo(0, Y_HIDE);
		addResource(mNav);
		
		pDark = new Paint();
		// An alpha of 0 means no overlay is drawn until show(value, isDark) raises it.
		pDark.setAlpha(0);
	}
	
	public void recycle() {
		super.deActivate();
	}

	protected void activate() {  }
	protected void afterSceneChanged() { }
	protected void recycleMore() { }
	
	public void rendering(Canvas c) {
		// Nothing is drawn while the bar is fully at its hidden position.
		if (mNav.getY() < Y_HIDE) {
			if (pDark.getAlpha() != 0) {
				c.drawPaint(pDark);
			}
			mNav.rendering(c);
		}
	}
	
	public int getNavHeight() { return mNav.getHeight(); }
	public boolean isVisible() { return mIsVisible; }
	
	public void clearDarkness() {
		pDark.setAlpha(0);
		mIsCatchAllEvent = false;
	}
	
	public void show(int value, boolean isDark) {
		// The overlay alpha is set whether or not isDark is true, and isDark only decides whether
		// all touches are captured.
		pDark.setAlpha(0x99);
		if (isDark) { mIsCatchAllEvent = true; }
		show(value);
	}
	
	public void show(int value) {
		mNav.mNavValue = value;
		mNav.mDownedBtn = null;
		
		ResMotionMove anim;
		// Values of 5 and above shift the bar left so its right edge meets the pane's right edge.
		// For example, a bar 1.5 times the pane width ends at x = -0.5 × pane width. Smaller
		// values put its left edge at 0.
		if (value >= 5) {
			anim = new ResMotionMove(mNav, mNav.getX(), mNav.getY(), -(mNav.getWidth() - ZFW.PANE_WIDTH), Y_SHOW);
		} else {
			anim = new ResMotionMove(mNav, mNav.getX(), mNav.getY(), 0, Y_SHOW);
		}
		motionAdd(anim);
		mIsVisible = true;
	}
	
	public void hide(ActionRes action) {
		clearDarkness();
		// Only y changes, and x is kept where it is.
		ResMotionMove anim = new ResMotionMove(mNav, action, 0, mNav.getX(), mNav.getY(), mNav.getX(), Y_HIDE);
		motionAdd(anim);
		mIsVisible = false;
	}
	
	public boolean isIn(float x, float y) {
		// In dark mode every point counts as inside, so touches outside the bar still reach this
		// scene.
		return mIsCatchAllEvent || mNav.isIn(x, y);
	}
	@Override
	public void onTouch(View v, MotionEvent event) {
		// Masking drops the pointer index bits, so multi-touch events compare as their base
		// action.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		float evx = event.getX();
		float evy = event.getY();
		mNav.onTouch(v, event, action, evx, evy);
	}
}
