/*
 * Builds the jigsaw screen: a board (pan) on top, an edge layer over the board's area and a
 * scrolling drawer of pieces along the bottom. A mover handles a piece while it is dragged between
 * them. Every touch goes to one current target. A down event picks the edge, the drawer or the pan
 * by hit test. The drawer or the pan can hand the touch to the mover through the
 * blockWantToMoveFrom methods. Drawing runs in that same layer order, with the mover last, so a
 * dragged piece appears above everything.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;
import com.teldebex.game.bungeroum.scene.play.data.BPDefaultSetting;
import com.teldebex.game.bungeroum.scene.play.shot.game.ShotGame;
import com.teldebex.game.bungeroum.scene.play.shot.game.block.JPABlock;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.drawer.HDrawer;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.mover.JPMover;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.JPPan;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.JPPanEdge;

public class JPuzzle extends ZFWResComposite implements ZFWResTouchableInterface {
	
	public ShotGame   mShot;
	
	private BPDefaultSetting mSet;
	public JPPan             mPan;
	public JPPanEdge         mPanEdge;
	public HDrawer           mDrawer;
	public JPMover           mMover;
	
	private ZFWResTouchableInterface   
	                  mTouch = null;
	
	public JPuzzle(ShotGame shot, BPDefaultSetting defSet, int width, int height,
			boolean withRotateBlock, boolean withRotateHBlock) {
		
		mShot = shot;
		mSet = defSet;
		
		// drawer의 높이는 화면 폭의 28%로 고정.
		int drawerH = (int) (ZFW.PANE_WIDTH * 0.28F);

		int panWidth = width;
		// The board gets what is left after the drawer strip. For example, with a height of 1280
		// and a drawerH of 201, the board is 1079 high.
		int panHeight = height - drawerH;
		mPan  = new JPPan(this, defSet, panWidth, panHeight);
		
		mPanEdge = new JPPanEdge(shot, width, mPan.getHeight(), 
				withRotateBlock, withRotateHBlock);
		
		// This uses the height the pan reports rather than panHeight, so the drawer fills exactly
		// the space under the board.
		int drawerSpaceH = height - mPan.getHeight();
		mDrawer = new HDrawer(this, 1, ZFW.PANE_WIDTH, drawerSpaceH);
		// This pins the drawer to the bottom edge of the puzzle area.
		mDrawer.offsetTo(0, height - mDrawer.getHeight());
		
		mMover = new JPMover(this, mPan, mDrawer);
		
		// default touch.
		mTouch = mPan;

		addResource(mPan);
		addResource(mPanEdge);
		addResource(mDrawer);
		
		mWidth = width;
		mHeight = height;
	}

	public BPDefaultSetting getDefaultSetting() {
		return mSet;
	}
	
	public void drawGuideAt(Canvas canvas, Rect rect, Paint pnFill) {
		mPanEdge.mHint.mPane.drawGuideAt(canvas, rect, pnFill);
	}
	
	//////////////////////////////////////////////////////////////////////////////
	// APPLY the '힌트&몬스터' item.
	//////////////////////////////////////////////////////////////////////////////
	

	public void itemApplyPosHint() {
	}
	
	public void hintToggle() {
		mPanEdge.hintToggle();
	}
	
	public void creeperToggle() {
		mPanEdge.creeperToggle();
	}

	//////////////////////////////////////////////////////////////////////////////
	
	
	public void startImageLoaderAtPan() {
		mPan.startImageLoader();
	}
	
	public static void RESET_GAME(Context context) {
		HDrawer.RESET_GAME(context);
		JPPan.RESET_GAME(context);
	}
	
	public int getPanHeight() {
		return mPan.getHeight();
	}
	
	public void changeLock(boolean lock) {
		mPan.changeLock(lock);
	}
	
	public void refreshBlockAtDrawer(int blockID) {
		mDrawer.refreshBlock(blockID);
	}
	
	/**
	 * From here on, all events, including the rest of the current gesture, go to the mover until a
	 * new down event picks another target.
	 */
	public void blockWantToMoveFromDrawer(JPABlock block, float offsetX, float offsetY, int fromIDXAtBlockList) {
		mMover.setFromDrawer(block, offsetX, offsetY, fromIDXAtBlockList);
		mTouch = mMover;
	}
	
	public void blockWantToMoveFromPan(JPABlock block, float offsetX, float offsetY) {
		mMover.setFromPan(block, offsetX, offsetY);
		mTouch = mMover;
	}
	
	@Override
	public void recycle() {
		// The mover is disabled before the children added with addResource are recycled by the
		// parent.
		mMover.disableMe();
		super.recycle();
	}

	//////////////////////////////////////////////////////////////////////////////
	// 그리기
	//////////////////////////////////////////////////////////////////////////////
	@Override
	public void rendering(Canvas canvas) {
		// Children draw in local coordinates. The translation is undone at the end so the canvas
		// is left as it was found.
		canvas.translate(mX, mY);
		mPan.rendering(canvas);
		mPanEdge.rendering(canvas);
		mDrawer.rendering(canvas);
		mMover.draw(canvas);
		canvas.translate(-mX, -mY);
	}

	//////////////////////////////////////////////////////////////////////////////
	// 터치 처리
	//////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx,
			float evy) {
		
		// local.
		evx = evx - mX;
		evy = evy - mY;
		
		switch( action ) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN: {
			// A new finger coming down while a piece is still being dragged sends that piece back
			// to where it came from.
			if(mTouch == mMover) {
				mMover.ROLL_BACK();
			}

			// The edge layer is tested first, so it wins where it overlaps the drawer or the pan.
			// If none of them is hit, the previous target is kept.
			if(mPanEdge.isIn(evx, evy)) mTouch = mPanEdge;
			else if(mDrawer.isIn(evx, evy)) mTouch = mDrawer;
			else if(mPan.isIn(evx, evy)) mTouch = mPan;
			
			break;
		}
		}
		
		if(mTouch != null) {
			mTouch.onTouch(v, event, action, evx, evy);
		}
		
		// Once any finger lifts, the edge layer may show the hint again.
		if(action == MotionEvent.ACTION_UP) mPanEdge.hintShowIfAMomentHided();

		return true;
	}
}
