package com.teldebex.game.bungeroum.comps.nav;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.FramedScene;
import com.teldebex.game.bungeroum.scene.play.ScenePlay;

/**
 * Bottom navigation bar: a wood frame with one icon button per FramedScene.NAV_VALUE, 1 Main,
 * 2 Gallery, 3 Ranking, 4 Workbench, 5 my Home, 6 DIY, 7 wallpaper maker. A button is a fifth of
 * the pane wide, so the bar is wider than the pane; Navigation slides it left for values 5 and up.
 */
public class CompNav extends ZFWResCompositeTouchable {
	int mNavValue = 0;
	CompNavButton mDownedBtn = null;
	Navigation mNavigation;
	Paint pButtonSelectBG, pButtonSelect, pButtonDownBG, pButtonDefault;
	
	public CompNav(Navigation navigation) {
		mNavigation = navigation;
		Path[] icons = {makeMainIconPath(), makeGalleryIconPath(), makeRankingIconPath(), makeWorkbenchIconPath(),
				makeHomeIconPath(), makeDIYIconPath(), makeWallpaperIconPath()};
		int btnW = ZFW.PANE_WIDTH / 5;
		mWidth = btnW * icons.length;
		mHeight = (int) (60 * ZFW.SIZE_RATE);
		
		CompNavFrame frame = new CompNavFrame(navigation.mMain, mWidth, mHeight);
		// Engraved dividers between the buttons: a dark line with a light one beside it.
		Canvas c = frame.getBGCanvas();
		Paint p = new Paint();
		float line = Math.max(1, ZFW.SIZE_RATE);
		for (int i = 1; i < icons.length; i++) {
			p.setColor(0x44000000);
			c.drawRect(i * btnW - line, 0, i * btnW, mHeight, p);
			p.setColor(0x33FFFFFF);
			c.drawRect(i * btnW, 0, i * btnW + line, mHeight, p);
		}
		addResource(frame, false);
		
		for (int i = 0; i < icons.length; i++) {
			CompNavButton btn = new CompNavButton(i + 1, this, icons[i], btnW, mHeight);
			btn.setIconColor(0x44FFFFFF);
			btn.offsetTo(i * btnW, 0);
			addResource(btn, false);
			addTouchableResource(btn);
		}
		
		// Default: dark icon on the wood. Selected: white icon on a dark cell. Pressed: white icon
		// on an amber cell.
		pButtonDefault = new Paint(Paint.ANTI_ALIAS_FLAG);
		pButtonDefault.setColor(0x99000000);
		pButtonSelect = new Paint(Paint.ANTI_ALIAS_FLAG);
		pButtonSelect.setColor(0xFFFFFFFF);
		pButtonSelectBG = new Paint();
		pButtonSelectBG.setColor(0x88000000);
		pButtonDownBG = new Paint();
		pButtonDownBG.setColor(0xAAE9A742);
	}
	
	/**
	 * Leaves the current scene for the scene of navValue. A framed scene may run something first
	 * (beforeActionWhenExitSceneByNavigation); play, where the bar is opened by
	 * Navigation.show(-1, true), saves the game first.
	 */
	void click(final int navValue) {
		final MainActivity main = mNavigation.mMain;
		ActionRes action = new ActionRes() {
			@Override
			public void doAction() {
				switch (navValue) {
				case 1: main.toMain(); break;
				case 2: main.toGallery(); break;
				case 3: main.toRanking(); break;
				case 4: main.toWorkbench(); break;
				case 5: main.toHomeMy(false); break;
				case 6: main.toDIY(false); break;
				case 7: main.toMakeWallpaper(); break;
				}
			}
		};
		ZFWScene scene = main.getCurrentScene();
		if (scene instanceof FramedScene) {
			((FramedScene) scene).beforeActionWhenExitSceneByNavigation(action);
		} else {
			if (scene instanceof ScenePlay) ((ScenePlay) scene).cacheDatas();
			action.doAction();
		}
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event, int action, float evx, float evy) {
		// Outside the bar only while it covers play with the dark layer: a tap there closes it.
		if (action == MotionEvent.ACTION_DOWN && !contains(evx, evy)) {
			mNavigation.hide(null);
			return true;
		}
		// A press that slides off its button fires no click.
		if (action == MotionEvent.ACTION_UP && mDownedBtn != null && !mDownedBtn.isIn(evx - mX, evy - mY))
			mDownedBtn = null;
		super.onTouch(view, event, action, evx, evy);
		if (action == MotionEvent.ACTION_UP) mDownedBtn = null;
		return true;
	}
	
	/**
	 * A house: roof, walls and a door cut out. Also the "go home" icon of the ranking and bill
	 * lists.
	 */
	public static Path makeHomeIconPath() {
		Path p = new Path();
		p.setFillType(Path.FillType.EVEN_ODD);
		p.moveTo(50, 0);
		p.lineTo(100, 48);
		p.lineTo(0, 48);
		p.close();
		p.addRect(15, 48, 85, 100, Path.Direction.CW);
		p.addRect(40, 66, 60, 100, Path.Direction.CW);
		return p;
	}
	
	private static Path makeMainIconPath() {
		Path p = new Path();
		p.addRect(0, 0, 45, 45, Path.Direction.CW);
		p.addRect(55, 0, 100, 45, Path.Direction.CW);
		p.addRect(0, 55, 45, 100, Path.Direction.CW);
		p.addRect(55, 55, 100, 100, Path.Direction.CW);
		return p;
	}
	
	private static Path makeGalleryIconPath() {
		Path p = new Path();
		p.setFillType(Path.FillType.EVEN_ODD);
		p.addRect(0, 0, 100, 80, Path.Direction.CW);
		p.addRect(10, 10, 90, 70, Path.Direction.CW);
		p.moveTo(18, 62);
		p.lineTo(42, 28);
		p.lineTo(66, 62);
		p.close();
		return p;
	}
	
	private static Path makeRankingIconPath() {
		Path p = new Path();
		p.addRect(0, 40, 30, 100, Path.Direction.CW);
		p.addRect(35, 0, 65, 100, Path.Direction.CW);
		p.addRect(70, 60, 100, 100, Path.Direction.CW);
		return p;
	}
	
	/**
	 * A jigsaw piece: a square with a knob on top and one on the right.
	 */
	private static Path makeWorkbenchIconPath() {
		Path p = new Path();
		p.addRect(0, 25, 75, 100, Path.Direction.CW);
		p.addCircle(37.5f, 17, 15, Path.Direction.CW);
		p.addCircle(83, 62.5f, 15, Path.Direction.CW);
		return p;
	}
	
	private static Path makeDIYIconPath() {
		Path p = new Path();
		p.addRect(35, 0, 65, 100, Path.Direction.CW);
		p.addRect(0, 35, 100, 65, Path.Direction.CW);
		return p;
	}
	
	/**
	 * A phone with its screen cut out.
	 */
	private static Path makeWallpaperIconPath() {
		Path p = new Path();
		p.setFillType(Path.FillType.EVEN_ODD);
		p.addRoundRect(new RectF(0, 0, 60, 100), 8, 8, Path.Direction.CW);
		p.addRect(7, 12, 53, 84, Path.Direction.CW);
		p.addCircle(30, 92, 4, Path.Direction.CW);
		return p;
	}
}
