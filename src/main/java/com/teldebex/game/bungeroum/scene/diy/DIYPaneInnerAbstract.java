/*
 * Base for panels shown in DIYPane: a ScrollPane sized to the pane, with a pane reference kept for
 * subclasses.
 */
package com.teldebex.game.bungeroum.scene.diy;

import com.teldebex.game.bungeroum.comps.scrollpane.ScrollPane;

public abstract class DIYPaneInnerAbstract extends ScrollPane {

	protected DIYPane mPane;

	public DIYPaneInnerAbstract(DIYPane pane, String refreshStr) {
		super(((SceneDIY)pane.mScene).mMain, refreshStr, pane.getWidth(), pane.getHeight());
		mPane = pane;
	}
}
