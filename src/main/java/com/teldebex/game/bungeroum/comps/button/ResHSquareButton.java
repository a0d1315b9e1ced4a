/*
 * Draws a horizontally stretchable button with a vector icon and reports a tap to an ActionRes.
 * The constructor scales the icon Path to the button's inner height and derives the width, the
 * icon positions and the stretched center slice from the padding in ResHSquareButtonReses.
 * rendering picks the up or down bitmap set from mIsDown, which onTouch sets on press and clears
 * on release or when the touch leaves. setWidth can widen the button after construction and shifts
 * the icon to keep it centered.
 */
package com.teldebex.game.bungeroum.comps.button;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;

public class ResHSquareButton extends ZFWResAbstract implements ZFWResTouchableInterface {
	private ResHSquareButtonReses mRes;
	private Rect mBmpUpCenter;
	private Rect mBmpDownCenter;
	
	private Path mIconPath;
	private PointF mIconPosUP;
	private PointF mIconPosDOWN;
	
	private Paint pDark, pLight, pShape;
	
	private ActionRes mAction = null;
	private boolean mIsDown = false;
	
	private SoundFXManager mSound;
	
	/**
	 * The passed Path is transformed and offset in place, so the caller's Path object ends up
	 * scaled and moved to the origin.
	 */
	private ResHSquareButton(SoundFXManager sound, ResHSquareButtonReses res, ActionRes action, int color, Path iconPath, float iconRate) {
		super(1, res.mBmpUPCenter.getHeight());
		this.mAction = action;
		mSound = sound;
		
		mIconPath = iconPath;
		RectF boundsf = new RectF();
		mIconPath.computeBounds(boundsf, true);
		// ih is the up bitmap's height minus its top and bottom padding, which is the area the
		// icon must fit in.
		float ih = res.mBmpUPCenter.getHeight() - (res.mPadUPTop + res.mPadUPBottom);
		// The scale makes the icon's height iconRate of ih; for example, ih 40 and iconRate 0.6
		// give an icon 24 high.
		float scale = ih * iconRate / boundsf.height();
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		mIconPath.transform(m);
		mIconPath.computeBounds(boundsf, true);
		// Bounds are computed again after scaling so that the offset puts the icon's top-left
		// corner exactly at 0,0.
		mIconPath.offset(-boundsf.left, -boundsf.top);
		
		// With the example numbers, xpad = (40 - 24) / 2 = 8. That centers the icon vertically in
		// the inner area and uses the same gap on its left and right.
		float xpad = (ih - boundsf.height()) / 2;
		// Width = left pad + 8 + icon width + 8 + right pad, truncated to int; the height set by
		// super is overwritten just below.
		mWidth = (int) (res.mPadUPLeft + xpad + boundsf.width() + xpad + res.mPadUPRight);
		mHeight = res.mBmpUPCenter.getHeight();
		mIconPosUP = new PointF(res.mPadUPLeft + xpad, res.mPadUPTop + xpad);
		mIconPosDOWN = new PointF(res.mPadDOWNLeft + xpad, res.mPadDOWNTop + xpad);
		
		// The destination rect for the one-pixel center slice runs from the end of the left cap to
		// the start of the right cap, and rendering stretches the slice across it.
		mBmpUpCenter = new Rect(res.mBmpUPLeft.getWidth(), 0, mWidth - res.mBmpUPRight.getWidth(), res.mBmpUPCenter.getHeight());
		mBmpDownCenter = new Rect(res.mBmpDOWNLeft.getWidth(), 0, mWidth - res.mBmpDOWNRight.getWidth(), res.mBmpDOWNCenter.getHeight());		
		mRes = res;
		
		pShape = new Paint(Paint.ANTI_ALIAS_FLAG);
		pShape.setColor(color);
		
		pDark = new Paint(Paint.ANTI_ALIAS_FLAG);
		pDark.setColor(0x77000000);
		
		pLight = new Paint(Paint.ANTI_ALIAS_FLAG);
		pLight.setColor(0x77ffffff);
	}
	public ResHSquareButton(SoundFXManager sound,ResHSquareButtonReses res, ActionRes action, Path iconPath, float iconRate) {
		this(sound,res, action, 0x77000000, iconPath ,iconRate);
	}
	
	/**
	 * Only the right edge of each center rect moves. The icon x grows by half of the change in
	 * center width, so repeated calls keep it centered relative to where it was before. For
	 * example, a center that goes from 20 to 60 moves the icon right by 20.
	 */
	public void setWidth(int width) {
		mWidth = width;
		int upCenterWidth = mBmpUpCenter.width();
		int downCenterWidth = mBmpDownCenter.width();
		
		mBmpUpCenter.right = width - mRes.mBmpUPRight.getWidth();
		mBmpDownCenter.right = width - mRes.mBmpDOWNRight.getWidth();
		
		float xpad = (mBmpUpCenter.width() - upCenterWidth) / 2f;
		float xpadDown = (mBmpDownCenter.width() - downCenterWidth)/2f;
		
		mIconPosUP.x += xpad;
		mIconPosDOWN.x += xpadDown;
	}
	
	@Override
	public void recycle() { }
	
	@Override
	public void rendering(Canvas canvas) {
		
		canvas.save();
		canvas.translate(mX, mY);
		if( mIsDown ) {
			// The pressed bitmaps are drawn lower by the height difference so that their bottom
			// lines up with the up state's bottom.
			canvas.translate(0, mRes.mBmpUPCenter.getHeight() - mRes.mBmpDOWNCenter.getHeight());
			
			canvas.drawBitmap(mRes.mBmpDOWNLeft, 0, mBmpDownCenter.top, null);
			canvas.drawBitmap(mRes.mBmpDOWNCenter, null, mBmpDownCenter, null);
			canvas.drawBitmap(mRes.mBmpDOWNRight, mBmpDownCenter.right, mBmpDownCenter.top, null);
			
			// The light copy is drawn at +1,+1, the dark copy at -1,-1 and the color fill at 0,0,
			// which gives an embossed edge. The translations add up to zero before restore.
			canvas.translate(mIconPosDOWN.x, mIconPosDOWN.y);
			canvas.translate(1, 1);
			canvas.drawPath(mIconPath, pLight);
			
			canvas.translate(-2, -2);
			canvas.drawPath(mIconPath, pDark);
			
			canvas.translate(1, 1);
			canvas.drawPath(mIconPath,pShape);
		}else {
			canvas.drawBitmap(mRes.mBmpUPLeft, 0, mBmpUpCenter.top, null);
			canvas.drawBitmap(mRes.mBmpUPCenter, null, mBmpUpCenter, null);
			canvas.drawBitmap(mRes.mBmpUPRight, mBmpUpCenter.right, mBmpUpCenter.top, null);
			
			canvas.translate(mIconPosUP.x, mIconPosUP.y);
			
			canvas.translate(1, 1);
			canvas.drawPath(mIconPath, pLight);
			
			canvas.translate(-2, -2);
			canvas.drawPath(mIconPath, pDark);
			
			canvas.translate(1, 1);
			canvas.drawPath(mIconPath,pShape);
		}
		canvas.restore();
	}

	@Override
	public boolean isIn(float touchX, float touchY) {
		return contains(touchX, touchY);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float x, float y) {
		if( contains(x, y) ) {
			switch(action) {
			case MotionEvent.ACTION_DOWN:
				mIsDown = true;
				mSound.click();
				break;
			case MotionEvent.ACTION_UP:
				// The action fires only when a release comes inside the button after a press that
				// was also inside.
				if( mIsDown ) {
					if( mAction != null )
						mAction.doAction();
				}
				mIsDown = false;
				break;
			}
			return true;
		}
		// A touch outside clears the pressed state, so a later release inside does not fire, and
		// the method returns false.
		mIsDown = false;
		
		return false;
	}

}
