/*
 * Shows a check box as two vector shapes built from SVG-style path strings: a rounded outlined box
 * and a check mark. Each shape is cached at the given size by its own renderer, and the mark is
 * centred on the box. Both are registered with the composite. The checked flag only decides at
 * draw time whether the mark is painted over the box, so toggling it rebuilds nothing.
 */
package com.teldebex.game.bungeroum.comps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;
import com.teldebex.game.bungeroum.framework.res.path.ZFWPathRenderer;
import com.teldebex.game.bungeroum.framework.res.path.ZFWResAPathCache;

public class ResCheckBox extends ZFWResComposite {
	private boolean mIsChecked;
	private ZFWResAPathCache mBox, mCheck;
	private static final String PATH_S_BOX = "M 4194.8438 773.46875 C 4178.3438 773.46875 4164.8438 786.96875 4164.8438 803.46875 L 4164.8438 887.46875 C 4164.8438 903.96875 4178.3438 917.46875 4194.8438 917.46875 L 4278.8438 917.46875 C 4295.3437 917.46875 4308.8438 903.96875 4308.8438 887.46875 L 4308.8438 803.46875 C 4308.8438 786.96875 4295.3437 773.46875 4278.8438 773.46875 L 4194.8438 773.46875 z M 4205.3438 791.46875 L 4268.3438 791.46875 C 4280.7187 791.46875 4290.8438 801.59375 4290.8438 813.96875 L 4290.8438 876.96875 C 4290.8438 889.34375 4280.7187 899.46875 4268.3438 899.46875 L 4205.3438 899.46875 C 4192.9688 899.46875 4182.8438 889.34375 4182.8438 876.96875 L 4182.8438 813.96875 C 4182.8438 801.59375 4192.9688 791.46875 4205.3438 791.46875 z ";
	private static final String PATH_S_CHECK = "M 4154.1562 864.5 C 4154.1562 864.5 4123.574 864.499 4080.375 936.5 C 4080.375 936.5 4060.5562 900.49375 4046.1562 886.09375 L 4024.5625 907.6875 C 4024.5625 907.6875 4051.5688 914.9115 4065.9688 965.3125 L 4087.5625 965.3125 C 4087.5625 965.3125 4125.3625 893.3125 4168.5625 893.3125 L 4154.1562 864.5 z ";

	public ResCheckBox(int size, boolean isChecked) {
		mIsChecked = isChecked;
		Path pathBox = SVG2PathMaker.makePath(PATH_S_BOX);
		Path pathCheck = SVG2PathMaker.makePath(PATH_S_CHECK);
		// Fills the box outline with a translucent dark colour and a one-pixel offset light shadow
		// for a pressed-in look.
		ZFWPathRenderer boxRenderer = new ZFWPathRenderer() {
			@Override
			public void renderering(Canvas c, Path path) {
				Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
				p.setColor(0x77000000);
				p.setShadowLayer(2, 1, 1, 0x77FFFFFF);
				c.drawPath(path, p);
			}
		};
		mBox = new ZFWResAPathCache(pathBox, boxRenderer, size, 3, true);

		// Draws the mark twice. A translucent dark fill with a 4-pixel stroke and shadow forms a
		// border slightly wider than the shape, then a solid fill of the same path covers its
		// middle.
		ZFWPathRenderer checkRenderer = new ZFWPathRenderer() {
			@Override
			public void renderering(Canvas c, Path path) {
				Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
				p.setStyle(Paint.Style.FILL_AND_STROKE);
				p.setStrokeWidth(4);
				p.setColor(0x77000000);
				p.setShadowLayer(2, 1, 1, 0x77FFFFFF);
				c.drawPath(path, p);

				Paint p1 = new Paint(Paint.ANTI_ALIAS_FLAG);
				p1.setColor(0xFF6CA099);
				c.drawPath(path, p1);
			}
		};
		mCheck = new ZFWResAPathCache(pathCheck, checkRenderer, size, 3, true);

		mBox.offsetTo(0, 0);
		// Centres the mark inside the box using integer halves of the size difference. Both caches
		// must already have their sizes here.
		mCheck.offsetTo((mBox.getWidth() - mCheck.getWidth()) / 2, (mBox.getHeight() - mCheck.getHeight()) / 2);
		addResource(mBox);
		addResource(mCheck);
	}

	/**
	 * Only flips the flag, and the next rendering call picks it up.
	 */
	public void setCheck(boolean bool) {
		mIsChecked = bool;
	}

	public boolean isChecked() {
		return mIsChecked;
	}

	@Override
	public void rendering(Canvas c) {
		// Translates to the resource position and undoes the shift afterwards, so both shapes draw
		// relative to mX and mY.
		c.translate(mX, mY);
		mBox.rendering(c);
		if(mIsChecked)
			mCheck.rendering(c);
		c.translate(-mX, -mY);
	}

}
