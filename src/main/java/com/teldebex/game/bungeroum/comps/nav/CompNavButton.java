/*
 * A touchable navigation button that draws an icon path which is scaled and centred in its own box
 * when it is built. Rendering takes its paints from the owning CompNav. It uses the selected look
 * when NAV_VALUE equals the nav's current value, the pressed look when it is the nav's downed
 * button, and otherwise its optional icon paint under the default paint. Touch down marks this
 * button as downed and plays the click sound. Touch up reports NAV_VALUE to the nav only if this
 * button is still the downed one.
 */
package com.teldebex.game.bungeroum.comps.nav;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;

public class CompNavButton extends ZFWResAbstract implements ZFWResTouchableInterface {
	public final int NAV_VALUE;
	private CompNav mNav = null;
	private Path mPath = null;
	
	private Paint pButton = null;
	
	public CompNavButton(int nav, CompNav comp, Path path, int width, int height) {
		// Passing 0 as the scale selects the aspect-based sizing branch in the other constructor.
		this(nav, comp, path, 0f, width, height);
	}
	
	public CompNavButton(int nav, CompNav comp, Path path, float scale, int width, int height) {
		super(width, height);
		NAV_VALUE = nav;
		
		mNav = comp;
		mPath = path;
		
		//set icon size and position
		RectF r = new RectF();
		// The bounds before scaling decide the ratio, and the path is transformed in place, so the
		// Path object the caller passed in is changed.
		mPath.computeBounds(r, true);
		float ratio;
		// With scale 0, a wide icon is fitted to 55% of the height across its width, and any other
		// icon to 45% of the height over its height. For example, height 100 and bounds 40x20 give
		// a ratio of 55/40 = 1.375. A non-zero scale always takes the height rule.
		if (scale == 0) {
			if (r.width() > r.height()) {
				ratio = height * 0.55f / r.width();
			} else {
				ratio = height * 0.45f / r.height();
			}
		} else {
			ratio = height * 0.45f / r.height();
		}
		Matrix m = new Matrix();		
		m.postScale(ratio, ratio);
		mPath.transform(m);
		// The bounds are recomputed after scaling so the offset can move the left and top edges to
		// 0 and then add half the spare width and height, which centres the icon.
		mPath.computeBounds(r, true);
		mPath.offset(-r.left + (width - r.width()) / 2, -r.top + (height - r.height()) / 2);
	}
	
	public void recycle() { }
	
	public void setIconColor(int color) {
		// A new Paint is built on each call, with a stroke width that grows with ZFW.SIZE_RATE. It
		// is drawn only in the unselected, unpressed state, beneath the default paint.
		pButton = new Paint(Paint.ANTI_ALIAS_FLAG);
		pButton.setStyle(Paint.Style.FILL_AND_STROKE);
		pButton.setStrokeWidth(ZFW.SIZE_RATE * 4);
		pButton.setColor(color);
	}

	public void rendering(Canvas c) {
		// The path uses button-local coordinates, so the canvas is shifted to the button's
		// position here and shifted back at the end.
		c.translate(mX, mY);
		// The selected state is checked first, so a selected button that is also pressed shows as
		// selected.
		if (NAV_VALUE == mNav.mNavValue) {
			c.drawRect(0, 0, mWidth, mHeight, mNav.pButtonSelectBG);
			c.drawPath(mPath, mNav.pButtonSelect);
		} else if (mNav.mDownedBtn == this) {
			c.drawRect(0, 0, mWidth, mHeight, mNav.pButtonDownBG);
			c.drawPath(mPath, mNav.pButtonSelect);
		} else {
			if (pButton != null) {
				c.drawPath(mPath, pButton);	
			}
			c.drawPath(mPath, mNav.pButtonDefault);
		}
		c.translate(-mX, -mY);
	}

	public boolean isIn(float evx, float evy) { return contains(evx, evy); }
	public boolean onTouch(View v, MotionEvent ev, int action, float evX, float evY) {
		float x = evX - mX;
		float y = evY - mY;
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mNav.mDownedBtn = this;
			mNav.mNavigation.mMain.mSound.click();
			break;
		case MotionEvent.ACTION_UP:
			if (mNav.mDownedBtn == this) {
				mNav.click(NAV_VALUE);
			}
			break;
		}
		// Every action is reported as consumed.
		return true;
	}
}
