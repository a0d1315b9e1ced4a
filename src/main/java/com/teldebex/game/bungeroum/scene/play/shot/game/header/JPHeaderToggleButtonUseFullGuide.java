/*
 * Header toggle saved under "USE_FULL_GUIDE", off by default and always enabled, whose icon gets
 * divider lines on both sides.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.header;

import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;
import com.teldebex.game.bungeroum.scene.play.shot.game.ShotGame;

public class JPHeaderToggleButtonUseFullGuide extends JPHeaderToggleButtonAbstract
{

	public JPHeaderToggleButtonUseFullGuide(ShotGame shot, int size)
	{
		// The trailing true requests the second divider on the right edge of the icon square.
		super("USE_FULL_GUIDE", shot, size, 
				SVG2PathMaker.makePath(
						"M 9.09375 0 C 4.1687502 0 1.53125 4.40625 1.53125 4.40625 C 0.99725002 4.99925 0 5.34375 0 5.34375 C 0 5.34375 0.99725002 5.7185 1.53125 6.3125 C 1.53125 6.3125 4.1687502 10.71875 9.09375 10.71875 C 14.01875 10.71875 16.625 6.3125 16.625 6.3125 C 17.159 5.7195 18.25 5.34375 18.25 5.34375 C 18.25 5.34375 17.159 4.99925 16.625 4.40625 C 16.625 4.40625 14.01875 0 9.09375 0 z " +
						"M 9.09375 2.96875 C 10.42375 2.96875 11.5 4.0460001 11.5 5.375 C 11.5 6.7049999 10.42375 7.78125 9.09375 7.78125 C 7.7637501 7.78125 6.6875 6.7049999 6.6875 5.375 C 6.6875 4.0460001 7.7637501 2.96875 9.09375 2.96875 z " +
						"M 9.15625 4.125 C 8.48325 4.125 7.9375 4.67075 7.9375 5.34375 C 7.9375 6.01675 8.48325 6.5625 9.15625 6.5625 C 9.83025 6.5625 10.375 6.01675 10.375 5.34375 C 10.374 4.67075 9.82925 4.125 9.15625 4.125 z "
						
						),
				true);
	}
	
	/**
	 * Nothing is called on change; a tap only flips and stores the flag, so the value lives in
	 * mIsToggleOn and the saved preference.
	 */
	@Override
	protected void toggleChanged(boolean isOn)
	{
	}
	
	@Override
	protected boolean isEnable()
	{
		return true;
	}
	
	@Override
	protected boolean getDefaultValue()
	{
		return false;
	}
}
