/*
 * Bundles a fill color, a shadow color with a shadow size and x/y offset, and a Path, all held in
 * public mutable fields.
 */
package com.teldebex.game.bungeroum.comps.button;

import android.graphics.Path;

public class PathDraw {
	public int color;
	
	public int sColor;
	public int sSize, sDX, sDY;
	
	public Path path;
	
	public PathDraw(int color, int sColor, int sSize, int sDX, int sDY,
			Path path) {
		super();
		this.path = path;
		this.color = color;
		this.sColor = sColor;
		this.sSize = sSize;
		this.sDX = sDX;
		this.sDY = sDY;
	}
}
