/*
 * Lays out and draws one alert bubble. setData measures the wrapped text and buttons to size the
 * bubble, then setBound builds a rounded body with a triangular arrow whose tip lands on the
 * data's point, clamps the body inside the pane and places the buttons. rendering paints the path,
 * text lines and buttons. YES is always drawn; NO only when the data carries a listener. A gesture
 * goes to the button under the finger at ACTION_DOWN until ACTION_UP.
 */
package com.teldebex.game.bungeroum.scene.play.alert;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.comps.button.ResHSquareButton;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;
import com.teldebex.game.bungeroum.framework.libs.font.BBText;

public class Bubble extends ZFWResAbstract implements ZFWResTouchableInterface {
	private static final int PAD = (int)(15*ZFW.SIZE_RATE);
	private final static int ROUND = (int)(10*ZFW.SIZE_RATE);
	private final static int ARR_SIZE = (int)(20*ZFW.SIZE_RATE);
	/**
	 * Shared with BPAlertData.setMsg, so wrapping measures text with the same paint that draws it.
	 */
	public static BubblePaint P = new BubblePaint();
	
	private BPAlert mAlert;
	private BPAlertData mData;
	private Path bubbleRect, bubbleArr;
	private RectF mRect = new RectF();
	
	private ResHSquareButton[] mBtns;
	private SoundFXManager mSound;
	/**
	 * The button hit on ACTION_DOWN; later events of that gesture go to it even if the finger
	 * leaves it.
	 */
	private ZFWResTouchableInterface mTouchRes = null;
	private ResHSquareButton mBtnYes, mBtnNo;
	
	public Bubble(BPAlert alert) {
		super(1,1);
		mAlert = alert;
		mSound = SoundFXManager.getInstance(mAlert.mScene.getContext());
		bubbleRect = new Path();
		bubbleArr = new Path();
		int btnHeight = (int)(70*ZFW.SIZE_RATE);
		int btnSpan = (int)(btnHeight * 1.7f);
		
		ActionRes actionYes = new ActionRes() {
			@Override
			public void doAction() {
				String errmsg = null;
				if (mData.mYesNoListener != null)
					errmsg = mData.mYesNoListener.yes();
				
				// Cancel comes first, so the error alert raised next leaves the BPAlert active
				// showing the error.
				mAlert.cancel();
				if (errmsg != null) {
					mAlert.alertErrorMsg(errmsg, mData.mPointX, mData.mPointY, mData.mDir);
				}
			}
		};
		ActionRes actionNo = new ActionRes() {
			@Override
			public void doAction() {
				mAlert.cancel();
			}
		};
		
		BBText bText = BBText.makeBBText();
		mBtnYes = new ResHSquareButton(mAlert.mScene.mMain.mSound, mAlert.mScene.mHButtonRes, actionYes, bText.makePath("YES", 1, 1), .5f);
		mBtnNo = new ResHSquareButton(mAlert.mScene.mMain.mSound, mAlert.mScene.mHButtonRes, actionNo, bText.makePath("NO", 1, 1), .5f);
		mBtns = new ResHSquareButton[] { mBtnYes, mBtnNo };
	}
	
	public void setData(BPAlertData data) {
		mData = data;

		this.mWidth = 0;
		this.mHeight = 0;
		int i;
		float w;
		for (i=0; i<mData.mTextLines.length; i++) {
			w = P.textPaint.measureText(mData.mTextLines[i]);
			if (w > mWidth)
				this.mWidth = (int) w;
			this.mHeight += P.textLineHeight;
		}
		this.mWidth += PAD*2;
		this.mHeight += PAD*2;
		this.mHeight += mBtnYes.getHeight()+PAD;
		
		float yesOnlyWidth = PAD*2 + mBtnYes.getWidth();
		if (mData.mYesNoListener != null) {
			float btnsWidths = PAD*3 + mBtnYes.getWidth() + mBtnNo.getWidth();
			if (mWidth < btnsWidths) {
				this.mWidth = ((int)btnsWidths);
			}
		}
		else if (mWidth < yesOnlyWidth) {
			this.mWidth = ((int)yesOnlyWidth);
		}
		setBound(mData.mPointX, mData.mPointY, mData.mDir);
	}
	
	/**
	 * The body is first centred on the point, with the arrow on the side facing it. Both paths
	 * then shift by half the body plus ARR_SIZE, so the tip lands on the point. Example: width
	 * 150, point x 400, ARR_SIZE 20: body 325..475, tip 495, shift -95 gives tip 400, body
	 * 230..380. DIR_LEFT puts the bubble left of the point, DIR_RIGHT right, DIR_TOP above,
	 * DIR_BOTTOM below.
	 */
	private void setBound(float pointX, float pointY, int dir) {
		bubbleRect.reset();
		bubbleArr.reset();
		mRect.set(pointX-mWidth/2, pointY-mHeight/2, pointX+mWidth/2, pointY+mHeight/2);
		bubbleRect.addRoundRect(mRect, ROUND, ROUND, Path.Direction.CCW);
		float delta;
		switch (dir) {
		case BPAlertData.DIR_LEFT :
			bubbleArr.moveTo(mRect.right, mRect.centerY()-ARR_SIZE/2);
			bubbleArr.lineTo(mRect.right+ARR_SIZE, mRect.centerY());
			bubbleArr.lineTo(mRect.right, mRect.centerY()+ARR_SIZE/2);
			bubbleArr.lineTo(mRect.right, mRect.centerY()-ARR_SIZE/2);
			delta = -(mWidth/2 + ARR_SIZE);
			bubbleRect.offset(delta, 0);
			bubbleArr.offset(delta, 0);
			break;
		case BPAlertData.DIR_RIGHT :
			bubbleArr.moveTo(mRect.left, mRect.centerY()-ARR_SIZE/2);
			bubbleArr.lineTo(mRect.left-ARR_SIZE, mRect.centerY());
			bubbleArr.lineTo(mRect.left, mRect.centerY()+ARR_SIZE/2);
			bubbleArr.lineTo(mRect.left, mRect.centerY()-ARR_SIZE/2);
			delta = + (mWidth/2 + ARR_SIZE);
			bubbleRect.offset(delta, 0);
			bubbleArr.offset(delta, 0);
			break;
		case BPAlertData.DIR_TOP :
			bubbleArr.moveTo(mRect.centerX()-ARR_SIZE/2, mRect.bottom);
			bubbleArr.lineTo(mRect.centerX(), mRect.bottom+ARR_SIZE);
			bubbleArr.lineTo(mRect.centerX()+ARR_SIZE/2, mRect.bottom);
			bubbleArr.lineTo(mRect.centerX()-ARR_SIZE/2, mRect.bottom);
			delta = -(mHeight/2 + ARR_SIZE);
			bubbleRect.offset(0, delta);
			bubbleArr.offset(0, delta);
			break;
		case BPAlertData.DIR_BOTTOM :
			bubbleArr.moveTo(mRect.centerX()-ARR_SIZE/2, mRect.top);
			bubbleArr.lineTo(mRect.centerX(), mRect.top-ARR_SIZE);
			bubbleArr.lineTo(mRect.centerX()+ARR_SIZE/2, mRect.top);
			bubbleArr.lineTo(mRect.centerX()-ARR_SIZE/2, mRect.top);
			delta = (mHeight/2 + ARR_SIZE);
			bubbleRect.offset(0, delta);
			bubbleArr.offset(0, delta);
			break;
		}
		// Bounds are taken before the arrow is merged, so mRect covers only the body. The clamp
		// moves the body to at least 5 px from the left or right pane edge while the arrow stays
		// on the point.
		bubbleRect.computeBounds(mRect, true);
		if (mRect.left < 5) {
			delta = 5 - mRect.left;
			bubbleRect.offset(delta, 0);
			mRect.offset(delta, 0);
		}
		else if (mRect.right > ZFW.PANE_WIDTH-5) {
			delta = ZFW.PANE_WIDTH-5 - mRect.right;
			bubbleRect.offset(delta, 0);
			mRect.offset(delta, 0);
		}
		bubbleRect.computeBounds(mRect, true);
		
		bubbleRect.addPath(bubbleArr);
		// A lone YES is centred at the bottom; with a listener NO sits bottom-left and YES
		// bottom-right, each PAD in from the edges.
		if (mData.mYesNoListener == null) {
			mBtnYes.offsetTo(mRect.centerX()-mBtnYes.getWidth()/2, mRect.bottom-PAD-mBtnYes.getHeight());
		}
		else {
			mBtnNo.offsetTo(mRect.left+PAD, mRect.bottom-PAD-mBtnNo.getHeight());
			mBtnYes.offsetTo(mRect.right-PAD-mBtnYes.getWidth(), mRect.bottom-PAD-mBtnYes.getHeight());
		}
	}
	
	@Override
	public void recycle() {
		mBtnYes.recycle();
		mBtnNo.recycle();
	}

	@Override
	public void rendering(Canvas canvas) {
		canvas.drawPath(bubbleRect, P.bubblePaint);
		
		int i;
		// The first baseline sits one text size below the top padding; each later line steps by
		// the font spacing.
		float y = mRect.top+PAD+P.textPaint.getTextSize();
		float x = mRect.left+PAD;
		for (i=0; i<mData.mTextLines.length; i++) {
			canvas.drawText(mData.mTextLines[i], x, y, P.textPaint);
			y += P.textLineHeight;
		}
		
		if (mData.mYesNoListener != null)
			mBtnNo.rendering(canvas);
		mBtnYes.rendering(canvas);
	}
	
	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}
	
	private ResHSquareButton find(float x, float y) {
		for (int i=0; i<mBtns.length; i++) {
			// Skips the hidden NO button so a tap where it would be does nothing.
			if (mBtns[i] == mBtnNo && mData.mYesNoListener == null)
				continue;
			if (mBtns[i].contains(x, y)) {
				return mBtns[i];
			}
		}
		return null;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
		float x = evx - mX;
		float y = evy - mY;
		if (action == MotionEvent.ACTION_DOWN) {
			mTouchRes = find(x,y);
		}
		
		if (mTouchRes != null) {
			mTouchRes.onTouch(v, event, action, x, y);
		}
		
		if (action == MotionEvent.ACTION_UP) {
			mTouchRes = null;
		}
		// Always consumes the event, including taps that miss both buttons.
		return true;
	}
}
