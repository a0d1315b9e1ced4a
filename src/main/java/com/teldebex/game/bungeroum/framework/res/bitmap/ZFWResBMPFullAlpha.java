package com.teldebex.game.bungeroum.framework.res.bitmap;

import android.graphics.Bitmap;

/**
 * An ARGB_8888 bitmap with translucent pixels (shadows, gradients). It is drawn like
 * ZFWResBMPDefault, blended by its own alpha, and is the source ZFWResBMPBoxExtends slices.
 */
public class ZFWResBMPFullAlpha extends ZFWResBMPDefault {
	public ZFWResBMPFullAlpha(Bitmap bmp) {
		super(bmp);
	}
}
