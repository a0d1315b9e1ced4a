/*
 * One arrow button of a four-way pad, drawing the owner's shared arrow bitmaps turned to face one
 * direction. A press followed by a release inside its bounds asks the jigsaw pan to move its last
 * block one step in that direction. The owner's hide rate slides the arrow outward along the same
 * direction.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.creeper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;

public class ACreepButton extends ZFWResAbstract implements ZFWResTouchableInterface{

	private ResCreeper mCreeper;
	private int mDegree = 0;
	
	private int mTX = 0;
	private int mTY = 0;
	private int mDeltaCol = 0;
	private int mDeltaRow = 0;
	private float mHideDX = 0;
	private float mHideDY = 0;
	private float mHideRate = 0;
	
	Paint paint = new Paint();

	/**
	 * Square button of side bw, the arrow bitmap's width. The direction picks a rotation, a
	 * translation that puts the rotated bitmap back into the cell, a one-step column or row move,
	 * and the slide-out offset.
	 */
	public ACreepButton(ResCreeper mCreeper, int dir) {
		super(1, 1);
		this.mCreeper = mCreeper;
		int bw = this.mCreeper.mBmpArr.getWidth();
		mWidth = bw;
		mHeight = bw;
		
		switch(dir)
		{
		case ResCreeper.DIR_LEFT:
			mDegree = 90;
			mTX = bw;
			mTY = bw/2;
			mDeltaCol = -1;
			mDeltaRow = 0;
			// The slide-out offset is one pane height along the move direction, so left gives
			// (-PANE_HEIGHT, 0) and down gives (0, PANE_HEIGHT).
			mHideDX = mDeltaCol  * ZFW.PANE_HEIGHT;
			mHideDY = mDeltaRow  * ZFW.PANE_HEIGHT;
			break;
		case ResCreeper.DIR_UP:
			mDegree = 180;
			mTX = 0;
			mTY = bw/2 + bw;
			mDeltaCol = 0;
			mDeltaRow = -1;
			mHideDX = mDeltaCol * ZFW.PANE_HEIGHT;
			mHideDY = mDeltaRow * ZFW.PANE_HEIGHT;
			break;
		case ResCreeper.DIR_RIGHT:
			mDegree = 270;
			mTX = -bw;
			mTY = bw/2;
			mDeltaCol = 1;
			mDeltaRow = 0;
			mHideDX = mDeltaCol  * ZFW.PANE_HEIGHT;
			mHideDY = mDeltaRow  * ZFW.PANE_HEIGHT;
			break;
		case ResCreeper.DIR_DOWN:
		// Any other value falls through to the down setup.
		default:
			mDegree = 0;
			mTX = 0;
			mTY = -bw/2;
			mDeltaCol = 0;
			mDeltaRow = 1;
			mHideDX = mDeltaCol * ZFW.PANE_HEIGHT;
			mHideDY = mDeltaRow * ZFW.PANE_HEIGHT;
			break;
		}
		
	}

	@Override
	public void recycle() {
		
	}
	/**
	 * A rate of 0 leaves the arrow in its cell and 1 shifts it by the full hide offset; 0.5 shifts
	 * left by half a pane height.
	 */
	public void setExapnd(float rate)
	{
		mHideRate = rate;
	}

	@Override
	public void rendering(Canvas canvas) {

		// The translation to the button origin is made before save(), so restore() does not undo
		// it; the negative translate after restore() must stay paired with it.
		canvas.translate(mX, mY);
		canvas.save();
		
		canvas.translate(mTX, mTY);
		canvas.translate(mHideDX * mHideRate, mHideDY * mHideRate);
		// The rotation pivots on the bitmap's top centre, and the mTX/mTY shift chosen in the
		// constructor brings the turned image back into the cell.
		canvas.rotate(mDegree, mCreeper.mBmpArr.getWidth()/2, 0);
		canvas.drawBitmap((mIsDown)? mCreeper.mBmpArrDown : mCreeper.mBmpArr, 0, 0, null);
		
		canvas.restore();
		canvas.translate(-mX, -mY);
	}

	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}
	
	private boolean mIsDown = false;
	
	/**
	 * The owner calls this when a drag begins, so that releasing the finger does not move a block.
	 */
	public void downCancel() {
		mIsDown = false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float ex, float ey) {

		// Any event outside the bounds clears the pressed state, so sliding off the button and
		// releasing does nothing.
		if(contains(ex, ey))
		{
			ex -= mX;
			ey -= mY;
			switch(action)
			{
			case MotionEvent.ACTION_DOWN:
				
				mCreeper.mShot.mScene.mMain.mSound.click();
				mIsDown = true;
				break;
			case MotionEvent.ACTION_UP:
				// A block moves only when the press also began on this button.
				if(mIsDown)
				{
					mCreeper.mShot.mJigsawPuzzle.mPan.moveLastBlock(mDeltaCol, mDeltaRow);
				}
				mIsDown = false;
				break;
				
			}
		}
		else
		{
			mIsDown = false;
		}
		// The event is reported as consumed whether or not it hit the button.
		return true;
	}

}
