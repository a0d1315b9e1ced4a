/*
 * Achievements screen that fills the area between the top bar and the navigation with a
 * CompAchievements showcase and routes touches to it.
 */
package com.teldebex.game.bungeroum.scene.achievements;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.scene.FramedScene;

public class SceneAchievements extends FramedScene {
	private CompAchievements mShowcase;

	public SceneAchievements(MainActivity main) {
		super(5, main);
		int height = AREA_HEIGHT;
		mShowcase = new CompAchievements(this, ZFW.PANE_WIDTH, height);
		mShowcase.offsetTo(0, TOP);
		// The showcase is inserted at index 0, and FramedScene then moves the bar back to the end.
		// It is registered after the bar, so find tests the bar first.
		addResource(0, mShowcase);
		addTouchableResource(mShowcase);
	}

	protected void goGallery() {
		mMain.toGallery();
	}
	
	@Override
	protected void activate() {
	}
	
	@Override
	protected void recycleMore() {
	}

	@Override
	protected void afterSceneChanged() {
	}

}
