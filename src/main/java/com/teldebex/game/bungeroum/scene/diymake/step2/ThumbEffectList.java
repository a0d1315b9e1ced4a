/*
 * Builds a horizontally scrolling strip of effect tiles that the user taps to choose an image
 * effect for the owning ThumbMaker. The constructor lays the tiles out in a row, computes scroll
 * limits and creates an animator that eases the scroll offset mScrollX toward a target mScrollGoX.
 * Touches, flings and bound correction all work by setting that target and running the animator.
 * Choosing a tile stores it as the selection and pushes its effect code and default rate to the
 * maker and its gauge.
 */
package com.teldebex.game.bungeroum.scene.diymake.step2;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWAnimator;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;
import com.teldebex.game.bungeroum.scene.rank.ZFWResOneColorRectShadowed;

public class ThumbEffectList extends ZFWResComposite implements ZFWResTouchableInterface{
	private ThumbEffectListEntry _col;
	private ZFWResOneColorRectShadowed mBG;
	private ThumbMaker mMaker;
	private ThumbEffectListEntry mSelectedEffectEntry = null;

	
	
	/**
	 * Effect codes handed to ThumbMaker.setEffect, which forwards them to the thumbnail generator.
	 */
	public final static int EFFECT_MOSAIC_BOX = 10;
	public final static int EFFECT_MOSAIC_BALL = 15;
	public final static int EFFECT_TATTER_WHITE = 20;
	public final static int EFFECT_TATTER_BLACK = 25;
	public final static int EFFECT_BLUR = 30;
	public final static int EFFECT_GRAY= 40;
	public final static int EFFECT_INVERT= 50;

	
	private ThumbEffectListEntry[] mEntries;
	
	public ThumbEffectList(ThumbMaker maker, int width, int height) {
		mMaker = maker;
		mBG = new ZFWResOneColorRectShadowed(width, height, 0x77000000, 0x77FFFFFF, 1, 0, 1);
		addResource(mBG);
		
		// Tiles are squares sized from the strip height, with a tenth of the height as margin; a
		// height of 120 gives PAD 12, 96-pixel tiles and left edges at 12, 120, 228 and so on.
		final int PAD = height / 10;
		float x = PAD;
		float y = PAD;

		int entryheight = height - PAD * 2;
		int entrywidth = height - PAD * 2;

		mEntries = new ThumbEffectListEntry[7];
		
		// The first entry is the one selectDefaultEffect applies.
		mEntries[0] = new ThumbEffectListEntry(EFFECT_GRAY, 1.0f,"Gray\nScale", entrywidth, entryheight);
		mEntries[1] = new ThumbEffectListEntry(EFFECT_MOSAIC_BOX, 0.5f,"Mosaic\nBox", entrywidth, entryheight);
		mEntries[2] = new ThumbEffectListEntry(EFFECT_MOSAIC_BALL, 0.5f,"Mosaic\nBall", entrywidth, entryheight);
		mEntries[3] = new ThumbEffectListEntry(EFFECT_TATTER_WHITE, 0.5f,"Tatter\nWhite", entrywidth, entryheight);
		mEntries[4] = new ThumbEffectListEntry(EFFECT_TATTER_BLACK, 0.5f,"Tatter\nBlack", entrywidth, entryheight);
		mEntries[5] = new ThumbEffectListEntry(EFFECT_BLUR, 0.5f,"Blur", entrywidth, entryheight);
		mEntries[6] = new ThumbEffectListEntry(EFFECT_INVERT, 1f,"Invert", entrywidth, entryheight);

		for(int i = 0; i < mEntries.length; i ++){
			ThumbEffectListEntry e = mEntries[i];
			e.offsetTo(x, y);
			addResource(e, false);
			x += e.getWidth()+PAD;
		}
		// Each tick moves the offset a fifth of the remaining distance, so motion slows near the
		// target; isComplete never reports done, so the animator halts only through the explicit
		// stop call.
		mAnimator = new ZFWAnimator(maker.mPan.mWizard.mScene, 20, new ZFWAnimator.ZFWACallback() {
			@Override
			public boolean isComplete() {
				return false;
			}
			
			@Override
			public void completeAction() {
				
			}
			
			@Override
			public void animAction() {
				float speed = mScrollGoX - mScrollX;
				speed /= 5;
				// Once a step would be under one pixel, snap exactly onto the target so the easing
				// ends instead of creeping on.
				if(Math.abs(speed) < 1){
					scroll(mScrollGoX - mScrollX);
					mAnimator.stop();
				}else{
					scroll(speed);
				}
				mMaker.mPan.mWizard.mScene.applyUIChanged();
				// Checking after each step lets an overshoot past either limit retarget the
				// animation back inside it.
				checkBounds();
			}
		});

		computeBounds();

		// Starting one pane width to the right and targeting zero makes the strip slide in from
		// the right when first shown.
		mScrollX = ZFW.PANE_WIDTH;
		wheeling(-ZFW.PANE_WIDTH);
		

	}
	public void selectDefaultEffect(){
		setEffect(mEntries[0]);
	}
	private void setEffect(ThumbEffectListEntry entry){
		mSelectedEffectEntry = entry;
		// The tile's default rate goes both to the effect and to the gauge so the slider matches
		// what is applied.
		float rate = mSelectedEffectEntry.getDefaultRate();
		mMaker.setEffect(mSelectedEffectEntry.getValue(),rate);
		mMaker.setGage(rate);
	}
	private float mScrollLeftBound;
	private float mScrollRightBound;
	private boolean mScrollEnable;
	private void computeBounds() {
		// Adding the first tile's x leaves the same margin after the last tile as before the
		// first; the right bound is the negative offset that puts that end at the strip's right
		// edge.
		float bound = mEntries[mEntries.length - 1].getRight() + (mEntries[0].getX());
		mScrollRightBound = -(bound - mWidth);
		mScrollLeftBound = 0;
		// When everything fits, scrolling is turned off and the offset pinned at zero, so
		// checkBounds does nothing.
		if (bound < mWidth) {
			mScrollEnable = false;
			mScrollX = mScrollGoX =0;
		} else {
			mScrollEnable = true;
		}
	}
	private void checkBounds() {
		if(mScrollEnable){
			if (mScrollX > mScrollLeftBound) {
				mScrollGoX = 0;
				mAnimator.run();
				
			}else if (mScrollX < mScrollRightBound) {
				mScrollGoX = mScrollRightBound;
				mAnimator.run();
			}
		}
	}
	private float mScrollX=0;
	private float mScrollGoX=0;
	private void scroll(float goX) {
		mScrollX+= goX;
	}
	public void wheeling(float left) {
		mScrollGoX = mScrollX + left;
		mAnimator.run();
	}

	private ZFWAnimator mAnimator;
	

	@Override
	public void rendering(Canvas canvas) {
		canvas.save();
		canvas.translate(mX, mY);
		mBG.rendering(canvas);
		
		canvas.clipRect(0, 0, mWidth, mHeight);
		canvas.translate(mScrollX, 0);
		for (int i = 0, N = mEntries.length; i < N; i++) {
			_col = mEntries[i];
			// Tiles are in increasing x order, so the first one starting past the right edge ends
			// the loop; tiles ending left of zero are skipped.
			if (_col.getX() + mScrollX > mWidth) {
				break;
			}
			if (_col.getRight() +mScrollX  > 0) {
				// The pressed tile is drawn slightly shrunk about its centre; the chosen effect
				// uses the highlighted look without shrinking.
				if (_col == mSelectedCol) {
					canvas.save();
					canvas.scale(0.98f, 0.98f, _col.getX() + _col.getWidth() / 2.0f, _col.getY() + _col.getHeight() / 2.0f);	
					_col.renderingDown(canvas);
					canvas.restore();
				}else if (_col == mSelectedEffectEntry) {
					_col.renderingDown(canvas);
				}else{
					_col.rendering(canvas);
				}
			}
		}
		canvas.restore();

	}

	@Override
	public boolean isIn(float evx, float evy) {
		return this.contains(evx, evy);
	}
	
	/**
	 * Expects coordinates local to the strip with the scroll offset already removed; returns the
	 * first tile containing the point, or null.
	 */
	private ThumbEffectListEntry find(float evx, float evy) {
		for (int i = 0; i < mEntries.length; i++) {
			if (mEntries[i].contains(evx, evy)) {
				return mEntries[i];
			}
		}
		return null;
	}

	private boolean mIsScroll = false;
	private VelocityTracker mVelocityTracker = VelocityTracker.obtain();
	private float mDownX = -1;
	private static final float SCROLL_DISTANCE = 10 * ZFW.SIZE_RATE;
	
	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
		// Every event feeds the velocity tracker so the release velocity is available for the
		// fling.
		mVelocityTracker.addMovement(event);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mIsScroll = false;
			mDownX = evx;
			// Setting the target to the current offset makes a running animation end on its next
			// tick, so a touch halts a fling.
			mScrollGoX = mScrollX;
			
			mSelectedCol = find(evx-mX-mScrollX,evy-mY);
			if(mSelectedCol != null){
				mMaker.mPan.mWizard.mScene.mMain.mSound.click();
			}
			break;
		case MotionEvent.ACTION_UP:
			// A drag ends in a fling; a tap applies the tile still under the finger.
			if (mIsScroll) {
				actionUPWhileScrolling();
				
			} else {
				//선택...
				if(mSelectedCol != null){
					setEffect(mSelectedCol);
				}
			}
			mSelectedCol = null;
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (!mIsScroll) {
				if(mScrollEnable){
					// Moving more than SCROLL_DISTANCE from the press point turns the gesture into
					// a drag and cancels the press; this move itself does not scroll.
					if (Math.abs(mDownX - evx) > SCROLL_DISTANCE) {
						mIsScroll = true;
						mSelectedCol = null;
						break;
					}
				}
				// Until then the press follows the finger, so sliding off a tile clears it.
				mSelectedCol = find(evx-mX-mScrollX,evy-mY);
			} else {
				// Dragging follows the finger by the change since the last event; bounds are not
				// enforced until the animator runs after release.
				float moveX = evx - mDownX;
				scroll(moveX);
				mDownX = evx;
			}
			break;
		}
		// Every event is reported as consumed.
		return true;
	}
	private ThumbEffectListEntry mSelectedCol = null;

	private void actionUPWhileScrolling() {
		mDownX = -1;
		// With units of 1 the velocity is in pixels per millisecond; it is scaled by a tenth of
		// the pane height into a travel distance, e.g. 2 px/ms with a pane height of 1280 gives a
		// target 256 pixels away, which checkBounds then pulls back inside the limits.
		mVelocityTracker.computeCurrentVelocity(1);
		
		final int MAX_SPEED = ZFW.PANE_HEIGHT / 10;
		float XSpeed = mVelocityTracker.getXVelocity() * MAX_SPEED;
		wheeling(XSpeed);
		mIsScroll = false;
	}

}
