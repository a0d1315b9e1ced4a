/*
 * Handles the one puzzle block currently being dragged between the pan and a drawer. setFromDrawer
 * or setFromPan first takes the block out of its source's UI, then set() renders its cells into a
 * cached bitmap. Each draw() places the block above the finger, asks the pan for a snapped legal
 * spot and draws it there, with a faded copy at the free spot. onTouch tracks the finger, drives
 * auto-scroll, and on release sends the block to the drawer or the pan, or rolls it back.
 * mMoveX/mMoveY, mDrawRect and mMovablePos are shared between drawing and touch handling.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.mover;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.scene.play.data.BPDefaultSetting;
import com.teldebex.game.bungeroum.scene.play.data.spec.SpecCellSimple;
import com.teldebex.game.bungeroum.scene.play.shot.game.block.JPABlock;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.JPuzzle;

public class JPMover implements ZFWResTouchableInterface {
	/**
	 * How far above the finger the block floats, scaled by SIZE_RATE.
	 */
	private static final float FINGER_Y_DISTANCE = (50*ZFW.SIZE_RATE);
	/**
	 * Squared, so it can be compared with a squared distance without a square root.
	 */
	private static final float MAX_BLOCK_CHECK_DISTANCE2=(ZFW.PANE_WIDTH/3)*(ZFW.PANE_WIDTH/3);
	
	private JPMoverBlockData mBData;
	private JPuzzle mPuzzle;
	private Bitmap mBmp = null;
	protected JPMoverPanInterface mPanInterface;
	protected JPMoverDrawerInterface mDrawerInterface;
	private JPPanAutoScroll mAutoScroll;
	
	public JPMover(JPuzzle _puzzle,JPMoverPanInterface panInterface,JPMoverDrawerInterface drawerInterface){
		mBData = new JPMoverBlockData(_puzzle.mShot.mScene.mData);
		mPuzzle=_puzzle;
		mPanInterface=panInterface;
		mDrawerInterface = drawerInterface;
		mAutoScroll = new JPPanAutoScroll(this);
		// -1 marks that no drag is active.
		mFromX=-1;
		mFromY=-1;
		mMoveX=-1;
		mMoveY=-1;
		
		pBmp = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
		pPosDisable = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
		pPosDisable.setAlpha(100);
		pToDrawer= new Paint();
		pToDrawer.setColor(0xFFE9A742);
	}
	public boolean isActive(){return mBData.isActive();}
	
	
	public void setFromDrawer(JPABlock block, float left,float top,int drawerIDX){
		mDrawerInterface.removeBlockAtUI(block.getBlockID(), drawerIDX);
		set(block,left,top,drawerIDX);
	}
	
	public void setFromPan(JPABlock block, float left,float top){
		mPanInterface.removeBlockAtUI(block.getBlockID());
		set(block,left,top,-1);
	}
	
	private void set(JPABlock block, float left,float top,int drawerIDX){
	
		 mPuzzle.mPanEdge.hintHideAMoment();
		
		 mPanWidth = mPuzzle.mPan.getWidth();
		 mPanHeight = mPuzzle.mPan.getHeight();
		
		 mPanWidthHalf = mPanWidth/2;
		 mPanHeightHalf = mPanHeight/2;
		 
		// A quarter of the smaller pan side; an 800x600 pan gives 150.
		mPanTouchMinSize = mPanWidthHalf<mPanHeightHalf ? mPanWidthHalf/2 : mPanHeightHalf/2;
		mPuzzle.mShot.mScene.mMain.vibe10();
		mBData.set(block,drawerIDX);
		mFromX=left;
		mFromY=top;
		
		mMoveX = mFromX;
		mMoveY = mFromY;
		mMovablePos = null;
		
		final BPDefaultSetting setting = mBData.getSetting();
		final int maxCellSize = setting.CELLSIZE;
		
		final int cols = mBData.mapCols();
		final int rows = mBData.mapRows();
		final int ww = maxCellSize*cols;
		final int hh = maxCellSize*rows;
		
		if(mBmp!=null && !mBmp.isRecycled())
		{
			mBmp.recycle();
		}
		// Built at the full CELLSIZE per cell and scaled to the pan's current cell size when drawn
		// through mDrawRect.
		mBmp = Bitmap.createBitmap(ww, hh, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(mBmp);
		Rect __rect = new Rect(0,0,maxCellSize,maxCellSize);
		int cellID;
		Bitmap bmp;
		for( int col = 0 ;col < cols ; col++)
		{
			for( int row = 0 ;row < rows ; row++)
			{
				cellID = mBData.mapCellID(col, row);
				// Only cells with an ID above 0 are painted; the rest of the new ARGB bitmap stays
				// transparent.
				if(cellID>0)
				{
					bmp = setting.IMAGE_INFO.getCellBitmap(mPuzzle.mShot.mScene.mMain,cellID,maxCellSize,maxCellSize);
					__rect.offsetTo(col*maxCellSize, row*maxCellSize);
					c.drawBitmap(bmp, null, __rect, null);
					bmp.recycle();
				}
			}
		}
		mPuzzle.mShot.mScene.applyUIChanged();
	}
	private float mMoveX,mMoveY,
	mFromX, mFromY;
	private Paint pBmp;
	private Paint pPosDisable;
	private Paint pToDrawer;
	

	private float mPanWidth, mPanHeight,
	mPanWidthHalf, mPanHeightHalf,
	mPanTouchMinSize;
	
	private float _cx,_cy;

	/**
	 * Centres the block on the finger. A block narrower than mPanTouchMinSize is pushed further
	 * toward the nearer side: with panWidth 800, a min size of 150 and _cx 200, the rate is 0.5
	 * and _cx becomes 125. The result is then clamped inside the pan.
	 */
	private float drawX(){
		_cx = mMoveX-(mDrawRect.width()/2);
		if(mDrawRect.width() < mPanTouchMinSize)
		{
			final float rate =(mPanWidthHalf - _cx)/mPanWidthHalf;
			_cx +=  -(mPanTouchMinSize*rate);
		}
		if(_cx  < 0) {_cx  = 0; }
		else if(_cx  + mDrawRect.width() > mPanWidth ){ _cx = mPanWidth - mDrawRect.width() ; }
		return _cx ;
	}
	/**
	 * Lifts the block by one cell, half its own height and FINGER_Y_DISTANCE above the finger,
	 * clamped only at the top.
	 */
	private float drawY(){
		_cy = mMoveY-mPanInterface.getCellSize() -(mDrawRect.height()/2);
		_cy -=FINGER_Y_DISTANCE;
		if( _cy < 0){ _cy =0; }
		return _cy ;
	}
	private boolean isDrawRectAboveTop(){
		if(mDrawRect.top < 0) return true;
		return false;
	}
	private float[] mMovablePos = null;
	private RectF mDrawRect = new RectF();
	private float _drawX=-1, _drawY=-1;
	
	public void cancelMovablePos() {
		mMovablePos = null;
	}
	public void draw(Canvas c){
		if(isActive()){
			
			final int cellSize = mPanInterface.getCellSize();
			mDrawRect.set(0, 0, mBData.mapCols()*cellSize, mBData.mapRows()*cellSize);
			float x = drawX(),y = drawY();
			float newPos[] = mPanInterface.checkMoveEnableAndReturnPos(mBData.map(), x, y, false);
			// A snapped spot whose bottom would reach the drawer's y is rejected.
			if(newPos!=null && newPos[1]+mDrawRect.height() > mPuzzle.mDrawer.getY())
			{
				newPos = null;
				mMovablePos = null;
			}
			// The last legal spot stays sticky while no new one is found. It is dropped during
			// auto-scroll or when the finger's spot is more than a third of the pane width from
			// it.
			if(newPos!=null)mMovablePos = newPos;
			else if(mMovablePos!=null)
			{
					if(mAutoScroll.isScrolling())
					{
						mMovablePos=null;
					}
					else
					{
						if((x - mMovablePos[0])*(x - mMovablePos[0])+(y - mMovablePos[1])*(y - mMovablePos[1])>MAX_BLOCK_CHECK_DISTANCE2)
							mMovablePos=null;
					}
			}
			if(mMovablePos!=null)
			{
				_drawX = mMovablePos[0];
				_drawY = mMovablePos[1];
				mDrawRect.offsetTo(_drawX,_drawY);
				c.drawBitmap(mBmp, null, mDrawRect, pBmp);
			}
			// With no legal spot, a faded copy follows the raw position, and the drawer's return
			// slot is highlighted when the block is over the drawer.
			if(newPos==null)
			{
				mDrawRect.offsetTo(x,y);
				if(mDrawerInterface.canCombackBlock(mDrawRect))
				{
					c.drawRect(mDrawerInterface.computeCombackBlockPos(mMoveX), pToDrawer);
				}
				c.drawBitmap(mBmp, null, mDrawRect, pPosDisable);
			}
			if(isDrawRectAboveTop())
			{
				mMovablePos = null;
			}
		} 
	}
	private int __LAST_BLOCK_ID_MOVE_TO_PAN = -1;
	/**
	 * Copies the rect at the last snapped position, shifted down by the puzzle's y, together with
	 * the last block placed on the pan.
	 */
	public JPMoverBitmapDataForEnding getBitmapInfoForEnding(){
		RectF rect= new RectF(mDrawRect);
		rect.offsetTo(_drawX, _drawY + mPuzzle.getY());
		return new JPMoverBitmapDataForEnding(rect,__LAST_BLOCK_ID_MOVE_TO_PAN,mPanInterface.getCellSize());
	}
	@Override
	public boolean isIn(float x, float y) {
		return isActive();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx,
			float evy) {
		switch (action) {
		case MotionEvent.ACTION_DOWN: 
			checkAutoScroll(evx, evy);
			break;
		case MotionEvent.ACTION_UP:
			mAutoScroll.stopScroll();
			if(mDrawerInterface.canCombackBlock(mDrawRect))
			{
				BLOCK_TO_DRAWER();
			}
			else
			{
				BLOCK_TO_PAN();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveX=evx;
			mMoveY=evy;
			checkAutoScroll(evx, evy);
			break;
		}
		return true;
	}
	/**
	 * Auto-scroll runs only while the block is over the pan's scroll area and not over the drawer.
	 */
	private void checkAutoScroll(float evx, float evy){
		if(mDrawerInterface.canCombackBlock(mDrawRect))
		{
			mAutoScroll.stopScroll();
		}
		else if(mPanInterface.isAutoScrollArea(mDrawRect))
		{
			mAutoScroll.scroll(mDrawRect,evx,evy);
		}
		else
		{
			mAutoScroll.stopScroll();
		}
	}
	/**
	 * Re-checks the sticky spot and finds the first filled cell in row-major order. That cell's
	 * target is turned into a shift from its current position: with 3 columns, a first filled cell
	 * at i=1 (col 1, row 0), top-left (4,2) and the cell at (1,0), the shift is dx 4, dy 2.
	 */
	private void BLOCK_TO_PAN(){
		if(mBData.isActive())
		{
			boolean isComplete = false;
			if( mMovablePos!=null )
			{
				final float[] poses = mPanInterface.checkMoveEnableAndReturnPos(mBData.map(),mMovablePos[0],mMovablePos[1],true);
				if(poses!=null)
				{
					final int LTcol = (int)poses[0];
					final int LTrow = (int)poses[1];
					int cellID = -1;
					int col = 0;
					int row = 0;
					final int cols = mBData.mapCols();
					final int rows = mBData.mapRows();
					final int N = cols*rows;
					for(int i = 0; i < N; i++){
						row = i/cols;
						col = i%cols;
						cellID = mBData.mapCellID(col, row);
						if(cellID>0) break;
					}
					if(cellID>=0)
					{
						final int newCol = LTcol+col;
						final int newRow = LTrow+row;
						final SpecCellSimple cellInfo = mBData.getCellSimpleInfo(cellID);
						final int dx = newCol - cellInfo.currentX;
						final int dy = newRow - cellInfo.currentY;
						
						__LAST_BLOCK_ID_MOVE_TO_PAN = mBData.getBlockID();
						mBData.setBlockToPan(mBData.getBlockID(), dx, dy);
						mPanInterface.addBlockAtUI(mBData.getBlockID());
						isComplete=true;
					}
					else
					{
						ROLL_BACK();
					}
				}
			}
			// ROLL_BACK acts only while active, so a repeat after an earlier rollback does
			// nothing.
			if(isComplete==false)
			{ 
				ROLL_BACK();
			}
			disableMe();
		}
	}
	private void BLOCK_TO_DRAWER(){
		if(mBData.isActive())
		{
			mBData.setBlockToDrawer(mBData.getBlockID(),mDrawerInterface.getDrawerID());
			mDrawerInterface.addBlockAtUI(mBData.getBlockID(),mDrawerInterface.computeCombackBlockIDX(mMoveX));
			disableMe();
		}
	}
	/**
	 * Undoes the last pan placement by moving that block back to the drawer in data and UI and
	 * removing it from the pan UI.
	 */
	public void CANCEL_LAST_BLOCK_MOVE_TO_PAN(){
		Log.i("XXXXXXXXXXXXXX",__LAST_BLOCK_ID_MOVE_TO_PAN+" : ---------------- ");
		if(__LAST_BLOCK_ID_MOVE_TO_PAN>=0)
		{
			mBData.setBlockToDrawer(__LAST_BLOCK_ID_MOVE_TO_PAN,mDrawerInterface.getDrawerID());
			mDrawerInterface.addBlockAtUI(__LAST_BLOCK_ID_MOVE_TO_PAN,mDrawerInterface.computeCombackBlockIDX(mMoveX));
			mPanInterface.removeBlockAtUI(__LAST_BLOCK_ID_MOVE_TO_PAN);
		}
	}
	/**
	 * Only restores the block in its source's UI; no data move is called here.
	 */
	public void ROLL_BACK() {
		if(mBData.isActive())
		{
			if(mBData.isFromPan())
			{
				mPanInterface.addBlockAtUI(mBData.getBlockID());
			}
			else
			{
				mDrawerInterface.addBlockAtUI(mBData.getBlockID(),mBData.getDrawerIndex());
			}
			disableMe();
		}
	}
	/**
	 * Clears the drag state back to the -1 markers and frees the cached bitmap, so draw() stops
	 * drawing.
	 */
	public void disableMe(){
		mBData.disable();
		mMovablePos = null;
		mFromX=-1;
		mFromY=-1;
		mMoveX=-1;
		mMoveY=-1;
		if(mBmp!=null &&  !mBmp.isRecycled()) mBmp.recycle();
	}
	
	
	
}
