/*
 * A listener told the current page index each time the current page is chosen again, and the page
 * count after each page is added.
 */
package com.teldebex.game.bungeroum.comps.pagingview;

public interface PagingViewPaneChangeInterface {
	public void pageChanged(int dtvIdx);
	public void pageCountChanged(int count);
}
