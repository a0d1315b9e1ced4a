/*
 * Draws a frame of a top strip and left and right wood strips around a pWidth by pHeight panel. It
 * also hosts a hint view above the panel and a creeper covering it, both as touchable children.
 * The constructor bakes three small tile bitmaps once, and rendering() stretches them into fixed
 * rects after drawing both children, so the frame sits on top. Touch tests, the toggles and the
 * temporary hide/show pair delegate to the two children, and recycle() frees the tiles and both
 * children.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.play.shot.game.ShotGame;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.creeper.ResCreeper;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.hintview.ResHintView;

public class JPPanEdge extends ZFWResCompositeTouchable {
	
	/**
	 * Strip thicknesses in pixels, truncated from SIZE_RATE; EDGE_BOTTOM is 0 and no bottom strip
	 * is built, while the right strip reuses the left width.
	 */
	public static final int EDGE_TOP 	= (int) (1 * ZFW.SIZE_RATE); 
	public static final int EDGE_LEFT	= (int) (5 * ZFW.SIZE_RATE); 
	public static final int EDGE_BOTTOM = 0; 
	public static final int EDGE_RIGHT 	= EDGE_LEFT;
	
	private Rect mRectTop;
	private Rect mRectLeft;
	private Rect mRectRight;
	
	
	private Bitmap mBmpTop;
	private Bitmap mBmpLeft;
	private Bitmap mBmpRight;
	
	private ShotGame mShot;
	
	public ResHintView mHint;
	public ResCreeper mCreeper;
	
	
	public JPPanEdge(ShotGame shot, int pWidth, int pHeight, boolean hasHintView, boolean hasCreeper) {
		mWidth = pWidth;
		mHeight = pHeight;
		mShot = shot;
		
		int COLOR 		= 0xFF555555;
		int EDGE_TILE 	= 100;
		int __shadow 	= (int)ZFW.SIZE_RATE;
		
		mRectTop 	= new Rect(0, 0, pWidth, EDGE_TOP);
		// The side strips start __shadow pixels above the top strip's lower edge and end __shadow
		// pixels below the panel, so they overlap the corners.
		mRectLeft 	= new Rect(0, -__shadow+0+EDGE_TOP, EDGE_LEFT, __shadow+0+pHeight);
		mRectRight	= new Rect(mRectLeft);
		mRectRight.offsetTo(pWidth-EDGE_RIGHT, mRectRight.top);
		
		// Each tile is 100 pixels along its strip and filled gray; drawBitmap later stretches it
		// to the strip's full length, and wood covers all but a __shadow-wide band that stays
		// gray.
		mBmpTop = Bitmap.createBitmap(EDGE_TILE,  mRectTop.height(),  Bitmap.Config.RGB_565); mBmpTop.eraseColor(COLOR);
		mBmpLeft = Bitmap.createBitmap(mRectLeft.width(), EDGE_TILE, Bitmap.Config.RGB_565); mBmpLeft.eraseColor(COLOR);
		mBmpRight = Bitmap.createBitmap(mBmpLeft);
		// EDGE_TOP and __shadow are both SIZE_RATE truncated to int, so this rect has zero height
		// and the top tile keeps its plain gray fill.
		Rect rect = new Rect (0,0,EDGE_TILE,EDGE_TOP-__shadow);
		Canvas canvas = new Canvas(mBmpTop);
		mShot.mScene.mMain.mWoodFrame.drawWood(canvas, rect); 
		rect.set(0,0,EDGE_LEFT-__shadow,EDGE_TILE);
		canvas = new Canvas(mBmpLeft);
		mShot.mScene.mMain.mWoodFrame.drawWoodLoop(canvas, rect);
		// Wood starts at x = __shadow here, so the gray band falls on the right tile's inner left
		// side, mirroring the left tile.
		rect.set(__shadow,0,EDGE_RIGHT,EDGE_TILE);
		canvas = new Canvas(mBmpRight);
		mShot.mScene.mMain.mWoodFrame.drawWoodLoop(canvas, rect);

		
		mHint = new ResHintView(mShot, pHeight/2, hasHintView);
		// Centers the hint horizontally with its bottom on the panel's top edge.
		mHint.offsetTo((mWidth-mHint.getWidth()) / 2F, -mHint.getHeight());

		mCreeper = new ResCreeper(mShot, new Rect(0,0,pWidth, pHeight), hasCreeper);
		addTouchableResource(mCreeper);
		addTouchableResource(mHint);
		mHint.showMotion();;
	}
	public void hintToggle( ) {
		mHint.toggleEnable();
	}
	public void creeperToggle() {
		mCreeper.toggleShowHide();
	}
	

	public void hintHideAMoment( ) {
		mHint.hideMotion();
		mCreeper.hide();
	}
	public void hintShowIfAMomentHided() {
		mHint.showMotion();
		mCreeper.show();
	}
	
	@Override
	public void recycle() {
		mBmpTop.recycle();
		mBmpLeft.recycle();
		mBmpRight.recycle();
		
		mHint.recycle();
		mCreeper.recycle();
	}

	@Override
	public void rendering(Canvas canvas) {
		canvas.translate(mX, mY);
		mHint.rendering(canvas);
		mCreeper.rendering(canvas);
		canvas.drawBitmap(mBmpTop,  null, mRectTop, null);
		canvas.drawBitmap(mBmpLeft, null,  mRectLeft, null);
		canvas.drawBitmap(mBmpRight, null, mRectRight, null);
		canvas.translate(-mX, -mY);
	}
	@Override
	public boolean isIn(float pX, float pY) {
		// Converts to local coordinates; a touch counts only on the hint or the creeper, never on
		// the wood strips.
		return mHint.isIn(pX-mX, pY-mY)
				|| mCreeper.isIn(pX-mX, pY-mY);
	}

}
