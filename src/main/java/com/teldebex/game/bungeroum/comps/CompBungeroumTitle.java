package com.teldebex.game.bungeroum.comps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.libs.font.BBText;
import com.teldebex.game.bungeroum.framework.res.path.ZFWPathRenderer;
import com.teldebex.game.bungeroum.framework.res.path.ZFWResAPath;

/**
 * The title mark: "BUNGEROUM" in the BBText font on a dark rounded plate. size is the whole mark's
 * width when isWidth is true, else its height; the name is 60% of the plate's height.
 */
public class CompBungeroumTitle extends ZFWResAbstract {
	private static final String NAME = "BUNGEROUM";
	private static final int PLATE_COLOR = 0xDD4A2F1A;
	private static final int NAME_COLOR = 0xFFFFF1D0;
	private static final float PAD_RATE = 0.2f;

	private ZFWResAPath mName;
	private Paint pPlate;
	private RectF mPlate;
	private float mRound;

	public CompBungeroumTitle(int size, boolean isWidth) {
		super(1, 1);
		Path path = BBText.makeBBText().makePath(NAME, 1, 1);
		RectF bounds = new RectF();
		path.computeBounds(bounds, true);

		// Plate height h holds the name (h * 0.6) between two pads (h * 0.2). By width, the name's
		// aspect ratio r gives size = r * 0.6h + 0.4h, so h = size / (0.6r + 0.4).
		float plateHeight = size;
		if (isWidth) {
			float ratio = bounds.width() / bounds.height();
			plateHeight = size / (ratio * (1 - PAD_RATE * 2) + PAD_RATE * 2);
		}
		int pad = (int) (plateHeight * PAD_RATE);

		final Paint pName = new Paint(Paint.ANTI_ALIAS_FLAG);
		pName.setColor(NAME_COLOR);
		ZFWPathRenderer renderer = new ZFWPathRenderer() {
			@Override
			public void renderering(Canvas c, Path path) {
				c.drawPath(path, pName);
			}
		};
		mName = new ZFWResAPath(path, renderer, size, pad, isWidth);

		this.mWidth = mName.getWidth();
		this.mHeight = mName.getHeight();

		pPlate = new Paint(Paint.ANTI_ALIAS_FLAG);
		pPlate.setColor(PLATE_COLOR);
		mPlate = new RectF(0, 0, mWidth, mHeight);
		mRound = pad;
	}

	@Override
	public void recycle() {
		mName.recycle();
	}

	@Override
	public void rendering(Canvas c) {
		// Translate, then undo, so the plate and the name draw in local coordinates.
		c.translate(mX, mY);
		c.drawRoundRect(mPlate, mRound, mRound, pPlate);
		mName.rendering(c);
		c.translate(-mX, -mY);
	}
}
