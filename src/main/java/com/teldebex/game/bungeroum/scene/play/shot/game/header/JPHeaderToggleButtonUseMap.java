/*
 * Header toggle for the map hint, saved under "USE_MAP" and on by default. Both its enabled state
 * and its effect are delegated to the hint object on the puzzle's pan edge, and JPHeader.isUseMap
 * reads its current value.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.header;

import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;
import com.teldebex.game.bungeroum.scene.play.shot.game.ShotGame;

public class JPHeaderToggleButtonUseMap extends JPHeaderToggleButtonAbstract
{

	
	public JPHeaderToggleButtonUseMap(ShotGame shot, int size)
	{
		super("USE_MAP", shot, size, 
				SVG2PathMaker.makePath(
						"M 0 0 L 0 9.40625 L 12.46875 9.40625 L 12.46875 20.375 L 31.3125 20.375 L 31.3125 12.46875 L 20.375 12.46875 L 20.375 0 L 0 0 z " +
						"M 23.40625 0 L 23.40625 9.40625 L 34.34375 9.40625 L 34.34375 31.3125 L 42.25 31.3125 L 42.25 0 L 23.40625 0 z " +
						"M 45.28125 0 L 45.28125 20.375 L 65.625 20.375 L 65.625 0 L 45.28125 0 z " +
						"M 0 12.46875 L 0 31.3125 L 12.46875 31.3125 L 12.46875 42.25 L 20.375 42.25 L 20.375 23.40625 L 9.40625 23.40625 L 9.40625 12.46875 L 0 12.46875 z " +
						"M 23.40625 23.40625 L 23.40625 42.25 L 32.8125 42.25 L 53.1875 42.25 L 53.1875 34.34375 L 31.3125 34.34375 L 31.3125 23.40625 L 23.40625 23.40625 z " +
						"M 45.28125 23.40625 L 45.28125 31.3125 L 56.21875 31.3125 L 56.21875 53.1875 L 65.625 53.1875 L 65.625 23.40625 L 45.28125 23.40625 z " +
						"M 0 34.34375 L 0 65.625 L 20.375 65.625 L 20.375 56.21875 L 9.40625 56.21875 L 9.40625 34.34375 L 0 34.34375 z " +
						"M 12.46875 45.28125 L 12.46875 53.1875 L 23.40625 53.1875 L 23.40625 65.625 L 42.25 65.625 L 42.25 56.21875 L 31.3125 56.21875 L 31.3125 45.28125 L 12.46875 45.28125 z " +
						"M 34.34375 45.28125 L 34.34375 53.1875 L 45.28125 53.1875 L 45.28125 65.625 L 65.625 65.625 L 65.625 56.21875 L 53.1875 56.21875 L 53.1875 45.28125 L 34.34375 45.28125 z "
						));
	}
	
	/**
	 * Forwards each tapped change straight to the hint; the initial value from preferences is not
	 * sent from here.
	 */
	@Override
	protected void toggleChanged(boolean isOn)
	{
		mShot.mJigsawPuzzle.mPanEdge.mHint.useMapToggle(isOn);
	}
	
	/**
	 * Checked on every rendering and touch, so the button follows the hint's availability frame by
	 * frame; while it is false, taps are ignored and the flag cannot change.
	 */
	@Override
	protected boolean isEnable()
	{
		return mShot.mJigsawPuzzle.mPanEdge.mHint.isEnable();
	}
	
	/**
	 * Returning true means the map starts on until a value has been saved.
	 */
	@Override
	protected boolean getDefaultValue()
	{
		return true;
	}
}
