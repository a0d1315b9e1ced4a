/*
 * Header toggle saved under the key "USE_MOVER", off by default and always enabled; flipping it
 * shows or hides the creeper on the puzzle's pan edge through showForce and hideForce.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.header;

import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;
import com.teldebex.game.bungeroum.scene.play.shot.game.ShotGame;

public class JPHeaderToggleButtonUseCreeper extends JPHeaderToggleButtonAbstract
{

	public JPHeaderToggleButtonUseCreeper(ShotGame shot, int size)
	{
		super("USE_MOVER", shot, size, 
				SVG2PathMaker.makePath(
						"M 127.71875 3.21875 L 118.15625 21 L 137.28125 21 L 127.71875 3.21875 z " +
						"M 115.40625 25.09375 L 96.25 34.6875 L 115.40625 44.25 L 115.40625 25.09375 z " +
						"M 140.03125 25.09375 L 140.03125 44.25 L 159.15625 34.6875 L 140.03125 25.09375 z " +
						"M 118.15625 46.96875 L 127.71875 66.125 L 137.28125 46.96875 L 118.15625 46.96875 z "
						));
	}
	
	@Override
	protected void toggleChanged(boolean isOn)
	{
		// Only user taps reach here; this class does not push the value restored at construction
		// to the creeper.
		if (isOn)
		{
			mShot.mJigsawPuzzle.mPanEdge.mCreeper.showForce();
		}
		else
		{
			mShot.mJigsawPuzzle.mPanEdge.mCreeper.hideForce();
		}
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
