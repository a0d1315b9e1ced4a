/*
 * Supplies ZCompList with a fixed row height, a row count and per-row drawing. Drawing receives a
 * pressed flag and the press point inside the row.
 */
package com.teldebex.game.bungeroum.comps.list;

import android.graphics.Canvas;

public abstract class ZCompListRenderer {
	public abstract int getARowHeight();
	public abstract int getCount();
	public abstract void renderARow(Canvas c, int row, float x, float y, boolean isDowned, float atX, float atY);
	public abstract void recycle();
}
