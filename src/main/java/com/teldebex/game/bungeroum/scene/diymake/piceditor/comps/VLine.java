/*
 * A filled rectangle of fixed size and colour drawn at the resource's position.
 */
package com.teldebex.game.bungeroum.scene.diymake.piceditor.comps;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;

public class VLine extends ZFWResAbstract {
	
	private Paint p;
	
	public VLine(int width, int height, int color) {
		super(width, height);
		
		p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
	}

	@Override
	public void recycle() {
		
	}

	@Override
	public void rendering(Canvas c) {
		// Translates back afterwards instead of using save and restore, which leaves the canvas
		// transform as it was.
		c.translate(mX, mY);
		c.drawRect(0, 0, mWidth, mHeight, p);
		c.translate(-mX, -mY);
	}

}
