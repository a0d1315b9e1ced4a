/*
 * A page heading label built on ResTextClipOutLine, with fixed colors, a height of 50 scaled units
 * and the given text.
 */
package com.teldebex.game.bungeroum.scene.main;

import com.teldebex.game.bungeroum.comps.ResTextClipOutLine;
import com.teldebex.game.bungeroum.framework.ZFW;

public class MainPageTitle extends ResTextClipOutLine {
	public MainPageTitle(String tag) {
		super(0xFFFFFFFF, true, 0x22000000, ZFW.SIZE_RATE);
		setHeight((int) (50 * ZFW.SIZE_RATE));
		setString(tag);
	}
}
