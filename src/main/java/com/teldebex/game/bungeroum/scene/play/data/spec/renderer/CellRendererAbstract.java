/*
 * Turns a cell bitmap into a new rendered bitmap for SpecCell.rendering.
 */
package com.teldebex.game.bungeroum.scene.play.data.spec.renderer;

import android.graphics.Bitmap;

public abstract class CellRendererAbstract {
	public abstract Bitmap rendering(Bitmap cellBmp);
}
