/*
 * A page implements this callback so it can abandon its touch in progress when the pane starts a
 * horizontal slide.
 */
package com.teldebex.game.bungeroum.comps.pagingview;

public interface PagingViewPageInterface {
	 public void touchCancel();
}
