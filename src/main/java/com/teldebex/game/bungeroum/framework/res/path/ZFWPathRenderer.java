/*
 * Callback that draws a given Path onto a given Canvas.
 */
package com.teldebex.game.bungeroum.framework.res.path;

import android.graphics.Canvas;
import android.graphics.Path;

public interface ZFWPathRenderer {
	public void renderering(Canvas c, Path path);
}
