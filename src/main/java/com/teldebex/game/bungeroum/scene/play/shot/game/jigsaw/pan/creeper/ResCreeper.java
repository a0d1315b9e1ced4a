/*
 * Draggable overlay pad of four ACreepButtons laid out in a plus shape inside a 3d by 3d square.
 * The constructor draws the shared arrow bitmaps before creating the buttons, because each button
 * reads their size. A touch that moves only a little goes to the buttons; past a threshold the
 * whole pad drags, clamped to the given area. Show and hide queue CreeperShowHideMotion animations
 * on the scene that drive the hide rate. The pad's position is read from SharedPreferences on
 * construction and written back on recycle.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.creeper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWFunc;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.play.shot.game.ShotGame;

public class ResCreeper extends ZFWResCompositeTouchable {


	public static final String PREF_NAME = "creeper";
	private static final String PREF_KEY_POS_X = "posX";
	private static final String PREF_KEY_POS_Y = "posY";
	
	/**
	 * These values are the rotation degrees that ACreepButton uses for each direction.
	 */
	protected static final int DIR_LEFT = 90;
	protected static final int DIR_UP = 180;
	protected static final int DIR_RIGHT = 270;
	protected static final int DIR_DOWN = 0;
	/**
	 * Finger travel from the press point beyond which a gesture becomes a drag of the whole pad.
	 */
	private static final float DISTANCE_MOVE = 10 * ZFW.SIZE_RATE;
	
	protected Bitmap mBmpArr;
	protected Bitmap mBmpArrDown;
	protected ShotGame mShot;
	
	private Rect mArea;
	/**
	 * 0 means fully shown and 1 fully hidden; touches are accepted only at exactly 0.
	 */
	private float mHideRate = 0;
	
	private ACreepButton mLeft;
	private ACreepButton mRight;
	private ACreepButton mUp;
	private ACreepButton mDown;
	private ACreepButton[] mBtns;
	
	/**
	 * Together, the two strips make a plus-shaped hit area, so the four empty corner cells ignore
	 * touches.
	 */
	private RectF mTouchRectVertical;
	private RectF mTouchRectHorizontal;
	
	/**
	 * -1 marks that no press is active.
	 */
	private float mDownX = -1;
	private float mDownY = -1;
	private boolean mIsMoving = false;
	
	/**
	 * Whether the pad is switched on. show() respects it; hide() ignores it.
	 */
	private boolean mIsUseCreeper;
	
	public ResCreeper(ShotGame shot, Rect area, boolean isUseCreeper) {
		mShot = shot;
		mArea = area;
		
		// d is the cell size. The arrows must exist before the buttons are built.
		int d = (int) (60 * ZFW.SIZE_RATE);
		makeArr(d);
		
		mLeft = new ACreepButton(this, DIR_LEFT);
		mRight = new ACreepButton(this, DIR_RIGHT);
		mUp = new ACreepButton(this, DIR_UP);
		mDown = new ACreepButton(this, DIR_DOWN);
		mBtns = new ACreepButton[]{ mLeft , mUp , mRight , mDown };

		// The up, left, right and down cells sit around an empty centre cell.
		mLeft.offsetTo(0, d);
		mRight.offsetTo(d * 2, d);
		mUp.offsetTo(d, 0);
		mDown.offsetTo(d, d * 2);

		for(int i = 0 ; i < mBtns.length; i ++)
		{
			this.addResource(mBtns[i], false);
			this.addTouchableResource(mBtns[i]);
		}
		
		mTouchRectVertical = new RectF(mUp.getX(), mUp.getY(), mDown.getRight(), mDown.getBottom());
		mTouchRectHorizontal = new RectF(mLeft.getX(), mLeft.getY(), mRight.getRight(), mRight.getBottom());
		
		// The size must be set before GET_POS(), whose default centres the pad using mWidth and
		// mHeight.
		mWidth = d * 3;
		mHeight = d * 3;

		// When the creeper is not in use, the pad starts fully hidden.
		if(isUseCreeper)
		{
			mHideRate = 0;
		}
		else
		{
			mHideRate = 1;
		}
		mIsUseCreeper = isUseCreeper;
		float[] pos = GET_POS();
		mX = pos[0];
		mY = pos[1];
	}

	@Override
	public void recycle() {
		// The bitmaps are freed and the position is saved before the composite recycles its
		// children.
		mBmpArr.recycle();
		mBmpArrDown.recycle();
		SAVE_POS();
		super.recycle();
	}

	@Override
	public void rendering(Canvas canvas) {
		// A partly hidden pad is still drawn so the arrows can be seen sliding out.
		if(mHideRate != 1)
		{
			super.rendering(canvas);
		}
		
	}

	/**
	 * Builds a pentagon with its tip at the top, width w and height 1.5w, and bottom corners
	 * rounded by b = w/5, offset to leave a margin. With width 60, the bounds are 60x90 and the
	 * bitmap is (60+2c)x(90+2c).
	 */
	private void makeArr(int width)
	{
		int b = width / 5;
		
		Path arrPath = new Path();
		arrPath.moveTo(0, 0);
		arrPath.lineTo(-width / 2, width / 2);
		arrPath.lineTo(-width / 2, width / 2 + width - b);
		arrPath.quadTo(-width / 2, width / 2 + width, -width / 2 + b , width / 2 + width);
		arrPath.lineTo(width / 2 - b, width / 2 + width);
		arrPath.quadTo(width / 2, width / 2 + width, width / 2, width / 2 + width - b);
		arrPath.lineTo(width / 2, width / 2);
		arrPath.close();
		
		int correctionOffset = (int) (2 * ZFW.SIZE_RATE);
		
		RectF computeRect = new RectF();
		arrPath.computeBounds(computeRect, true);
		arrPath.offset(-computeRect.left + correctionOffset, -computeRect.top + correctionOffset);


		int w2 = (int) (computeRect.width() + correctionOffset * 2);
		int h2 = (int) (computeRect.height() + correctionOffset * 2);
		Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
		pt.setColor(0xFFDED49F);
		
		Bitmap arr = Bitmap.createBitmap(w2, h2, Bitmap.Config.ARGB_8888);
		Canvas boundCanvas = new Canvas(arr);
		boundCanvas.drawPath(arrPath, pt);
		
		// draw wood texture
		
		Paint woodPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
		// SRC_ATOP confines the wood texture to pixels the filled path has already painted.
		woodPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		boundCanvas.save();
		boundCanvas.rotate(90, w2 / 2, h2/ 2);
		// The destination square from -h2 to h2 is large enough to cover the whole bitmap after
		// rotating about its centre.
		boundCanvas.drawBitmap(mShot.mScene.mMain.mWoodFrame.getWoodTextureBitmap(), null, new RectF(-h2, - h2, h2, h2), woodPaint);
		boundCanvas.restore();
		
		// draw outline
		
		woodPaint.setStyle(Paint.Style.STROKE);
		woodPaint.setStrokeWidth(4 * ZFW.SIZE_RATE);
		woodPaint.setColor(0x55000000);
		woodPaint.setShadowLayer(5 * ZFW.SIZE_RATE, 0, 0, 0x55000000);
		boundCanvas.drawPath(arrPath, woodPaint);
		
		mBmpArr = Bitmap.createBitmap(w2, h2, Bitmap.Config.ARGB_8888);
		
		pt.setShadowLayer(correctionOffset, 0, 0, 0x99000000);
		
		Canvas creeperCanvas = new Canvas(mBmpArr);
		creeperCanvas.drawPath(arrPath, pt);
		creeperCanvas.drawBitmap(arr, 0, 0, null);

		arr.recycle();
		// The pressed copy is taken before the arrow is drawn, so each bitmap gets its own arrow
		// colours.
		mBmpArrDown = Bitmap.createBitmap(mBmpArr);

		creeperCanvas = new Canvas(mBmpArrDown);
		woodPaint.setColor(0x55000000);
		// With SRC_ATOP still set, drawPaint darkens only the existing shape, not the transparent
		// margin.
		creeperCanvas.drawPaint(woodPaint);
		
		// draw arrow

		int a = width / 4;
		Path arrPathArr = new Path();
		// A triangle pointing down, with its apex a = width/4 above the bottom; the down button
		// uses rotation 0.
		arrPathArr.moveTo(w2 / 2, h2 - a);
		arrPathArr.lineTo(a, h2 - width + a * 1.5F);
		arrPathArr.lineTo(w2 - a, h2 - width + a * 1.5F);
		arrPathArr.close();

		pt.setColor(0x99000000);
		pt.setShadowLayer(2, 0, 0, 0x77FFFFFF);
		creeperCanvas = new Canvas(mBmpArr);
		creeperCanvas.drawPath(arrPathArr, pt);
		
		pt.setColor(0x77FFFFFF);
		pt.setShadowLayer(2, 0, 0, 0x99FFFFFF);
		creeperCanvas = new Canvas(mBmpArrDown);
		creeperCanvas.drawPath(arrPathArr, pt);
	}

	/**
	 * Passes the same rate to every button so they all slide by the same fraction.
	 */
	protected void setExpand(float hideRate)
	{
		mHideRate = hideRate;
		for(int i = 0 ; i < mBtns.length; i ++)
		{
			mBtns[i].setExapnd(hideRate);
		}
	}
	
	public void toggleShowHide()
	{
		if(mIsUseCreeper)
		{
			hideForce();
		}
		else
		{
			showForce();
		}
	}
	
	public void showForce() 
	{
		mIsUseCreeper = true;
		show();
	}
	public void hideForce() 
	{
		mIsUseCreeper = false;
		hide();
	}
	
	/**
	 * Both animations start from the current rate, so reversing halfway continues smoothly.
	 */
	public void show() {
		if(mIsUseCreeper)
		{
			CreeperShowHideMotion anim = new CreeperShowHideMotion(this, mHideRate, 0);
			mShot.mScene.motionAdd(anim);
		}
	}

	public void hide() 
	{
		CreeperShowHideMotion anim = new CreeperShowHideMotion(this, mHideRate, 1);
		mShot.mScene.motionAdd(anim);
	}

	
	/**
	 * Applies the offset, then clamps the pad inside the area; with an area 600 wide and a pad 180
	 * wide, an mX of 500 becomes 420.
	 */
	private void moveAndCheckBound(float x, float y)
	{
		this.offset(x, y);
		if(mX < mArea.left)mX = mArea.left;
		if(mY < mArea.top)mY = mArea.top;
		if(mX + mWidth > mArea.right) mX= mArea.right - mWidth;
		if(mY + mHeight > mArea.bottom) mY = mArea.bottom - mHeight;
	}
	
	@Override
	public boolean isIn(float x, float y) {
		x -= mX;
		y -= mY;
		// Coordinates are made local to the pad before the plus-shape test.
		return (mHideRate == 0 && (mTouchRectVertical.contains(x, y) || mTouchRectHorizontal.contains(x, y)));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float ex,	float ey) {
		
		boolean result = false;

		// While the pad is hidden or animating, touches are ignored and false is returned.
		if(mHideRate == 0)
		{
			switch(action)
			{
			case MotionEvent.ACTION_DOWN:
				mDownX = ex;
				mDownY = ey;
				break;
			case MotionEvent.ACTION_UP:
				mDownX = mDownY = -1;
				mIsMoving = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if(mIsMoving)
				{
					// Once dragging, each move shifts the pad by the distance since the last
					// point.
					moveAndCheckBound(ex - mDownX, ey - mDownY);
					mDownX = ex;
					mDownY = ey;
				}
				else if( ZFWFunc.GET_DISTANCE(mDownX, mDownY, ex, ey) > DISTANCE_MOVE )
				{
					mIsMoving = true;
					for(int i = 0 ; i < mBtns.length; i ++)
					{
						mBtns[i].downCancel();
					}
				}
				break;
			}
			// During a drag, the buttons receive nothing and the event is consumed.
			result = (!mIsMoving) ? super.onTouch(v, event, action, ex, ey) : true;
		}
		
		return result;
	}
	
	public void SAVE_POS()
	{
		SharedPreferences pref = mShot.mScene.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putFloat(PREF_KEY_POS_X, mX);
		editor.putFloat(PREF_KEY_POS_Y, mY);
		// commit() writes synchronously.
		editor.commit();
	}
	
	public float[] GET_POS()
	{
		SharedPreferences pref = mShot.mScene.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// The default centres the pad within the area's size; an area 600 wide and a pad 180 wide
		// give x = 210.
		return new float[]{ pref.getFloat(PREF_KEY_POS_X, (mArea.width() - mWidth) / 2F), pref.getFloat(PREF_KEY_POS_Y, (mArea.height() - mHeight) / 2F)};
	}

}
