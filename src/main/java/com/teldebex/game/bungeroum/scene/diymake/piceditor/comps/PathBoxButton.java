/*
 * A touchable button that draws a vector path, scaled to a share of the button height and centred,
 * over a translucent dark box while pressed. The constructor scales the path in place and derives
 * the button width from it. setWidth recentres the path. onTouch runs the action on a release that
 * follows a press inside the button.
 */
package com.teldebex.game.bungeroum.scene.diymake.piceditor.comps;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;

public class PathBoxButton extends ZFWResAbstract implements ZFWResTouchableInterface {
	
	private SoundFXManager mSound;
	
	private ActionRes mAction = null;
	
	private boolean mIsDown = false;
	
	private Paint pPath, pBG;
	private float pTextDY;
	
	private Path mPath;
	
	public PathBoxButton(SoundFXManager sound, ActionRes action, Path path, int height, float pathSizeRate) {
		super(1, 1);
		
		mSound = sound;
		mAction = action;
		
		mPath = path;
		
		RectF rect = new RectF();
		mPath.computeBounds(rect, true);
		
		float pathSize = height * pathSizeRate;
		
		float hMargin = (height - pathSize) / 2;
		
		// The path is scaled so its bounds' height equals pathSize; e.g. height 100 and rate 0.6
		// with a path 20 high give pathSize 60, scale 3 and a side margin of 20.
		float scale = pathSize / rect.height();
		
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		mPath.transform(m);
		
		mPath.computeBounds(rect, true);
		
		mHeight = height;
		// Width is the scaled path width plus one margin on each side, so a scaled width of 45
		// gives 45 + 20 + 20 = 85.
		mWidth = (int) (rect.width() + hMargin + hMargin);
		
		setWidth(mWidth);
		
		pPath = new Paint(Paint.ANTI_ALIAS_FLAG);
		pPath.setTextAlign(Paint.Align.CENTER);
		pPath.setTextSize(pathSize);
		pPath.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		pBG = new Paint();
        pBG.setColor(0x55000000);
		
		Paint.FontMetrics mFontMetrics = pPath.getFontMetrics();
        pTextDY = - (mFontMetrics.ascent + mFontMetrics.descent) / 2;
	}
	
	public void setWidth(int width) {
		mWidth = width;
		
		RectF rect = new RectF();
		mPath.computeBounds(rect, true);
		
		// Moves the path's bounds to the origin, then centres them in mWidth by mHeight, so
		// repeated calls keep the path centred instead of adding up offsets.
		mPath.offset(- rect.left + (mWidth - rect.width()) / 2, -rect.top + (mHeight - rect.height()) / 2);
	}

	@Override
	public void recycle() {
		
	}

	@Override
	public void rendering(Canvas c) {
		c.save();
		c.translate(mX, mY);
		
		if (mIsDown) {
			pPath.setColor(0x99ffffff);
			c.drawRect(0, 0, mWidth, mHeight, pBG);
		} else {
			pPath.setColor(0x99000000);
		}
		c.drawPath(mPath, pPath);
		
		c.restore();
	}

	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx,
			float evy) {
		boolean z = true;
		// The action runs only when ACTION_UP lands inside after a press inside; any event outside
		// clears the pressed state and returns false.
		if (contains(evx, evy)) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mIsDown = true;
				mSound.click();
				break;
			case MotionEvent.ACTION_UP:
				if (mIsDown) {
					if (mAction != null) {
						mAction.doAction();
					}
				}
				mIsDown = false;
				break;
			}
		} else {
			mIsDown = false;
			z = false;
		}
		return z;
	}

}
