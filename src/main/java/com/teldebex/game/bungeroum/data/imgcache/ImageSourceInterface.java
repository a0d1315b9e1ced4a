/*
 * Contract for image sources: a cache ID, a blocking load, an after-load action and a target width
 * or height.
 */
package com.teldebex.game.bungeroum.data.imgcache;

import android.graphics.Bitmap;

public interface ImageSourceInterface {
	public String getID();
	public Bitmap load();
	public void loadAfterAction();
	public int getUseWidth();
	public int getUseHeight();
}
