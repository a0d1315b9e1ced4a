/*
 * Shows the pieces not yet placed in a horizontal strip that scrolls. The strip is drawn from a
 * cached bitmap while the scroll offset stays still, and drawn directly while it moves. Touch
 * handling tells a tap, a sideways drag and an upward drag apart. A tap selects a piece, a
 * sideways drag scrolls the strip, and an upward drag out of the strip hands the piece to the
 * puzzle's mover. When the scroll goes past either end, the sliding handler gets the distance
 * needed to bring it back. The offset is saved to SharedPreferences and restored on the next
 * build. Up to 15 block objects are kept in a cache, and the oldest is dropped first.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.drawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;
import com.teldebex.game.bungeroum.scene.play.data.spec.SpecBlockList;
import com.teldebex.game.bungeroum.scene.play.shot.game.block.JPABlock;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.JPuzzle;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.mover.JPMoverDrawerInterface;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class HDrawer extends ZFWResAbstract implements ZFWResTouchableInterface, JPMoverDrawerInterface {
	
	
	private final int  DRAWER_ID;
	
	private JPuzzle    mPuzzle;
	/**
	 * This is the horizontal scroll offset in pixels, where 0 shows the first cell. Scrolling
	 * right moves it further below zero.
	 */
	private float      mDX;
	
	private HDrawerBG  mBG;
	private JPDrawerSlidingHandler 
	                   mSlidingHandler;
	private SoundFXManager 
	                   mSound;
	
	private SpecBlockList 
	                   mBlockList;
	
	
	private int mHeight;
	private int mVCnt;
	private int mCellPadding;
	private int mCellWidth, mCellHeight;
	
	private Bitmap mCacheBitmap = null;
	private Canvas mCacheCanvas = null;
	/**
	 * This holds the offset used at the last render. The start value, like NaN, never equals a
	 * real offset, so the next frame is drawn live.
	 */
	private float  beforeDrawDX = -100000;
	private boolean isCached = false;
	
	private float _cellsWidth = 0;
	private RectF _cRect;
	private Paint pSel = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * This is the cell index under the finger at the down event, or -1 when there is none.
	 */
	private int mMaybeSIDX = -1;
	private boolean isSliding = false;
	private float mDownX = -1, mDownY = -1;
	
	private final int BLOCK_CACHE_SIZE = 15;
	private Hashtable<Integer, JPABlock> 
	                           mBlockCache = new Hashtable<Integer, JPABlock>();
	private ArrayList<Integer> mBlockCacheKeys = new ArrayList<Integer>();
	
	public HDrawer(JPuzzle puzzle, int drawerID, int width, int height) {
		super(width, height);
		
		DRAWER_ID = drawerID;
		mPuzzle = puzzle;
		mBG = new HDrawerBG(mPuzzle, this, width, height);
		mSlidingHandler = new JPDrawerSlidingHandler(this);
		mSound = mPuzzle.mShot.mScene.mMain.mSound;
		
		mBlockList = mPuzzle.mShot.mScene.mData.getBlockInfos4List(DRAWER_ID);
		
		mDX = GET_POSITION(mPuzzle.mShot.mScene.mMain);
		
		initSizes(height);
		
		
		pSel.setColor(0x33000000);
	}

	private void initSizes(int height) {
		
		mHeight = height;
		
		mCellPadding    = (int)(mHeight / 10);
		// Cells are square, as tall as the drawer minus the top and bottom borders and inner
		// margins.
		mCellHeight = mHeight - (HDrawerBG.TH_TOP + HDrawerBG.INNER_TOP + HDrawerBG.INNER_BOTTOM + HDrawerBG.TH_BOTTOM);
		mCellWidth = mCellHeight;

		_cRect = new RectF(0, 0, mCellWidth, mCellHeight);
		
		if(mCacheBitmap != null && !mCacheBitmap.isRecycled()) mCacheBitmap.recycle();
		mCacheBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
		mCacheCanvas = new Canvas(mCacheBitmap);
		
		// This is how many cells fit across the width, rounded up.
		mVCnt = (int)Math.ceil( (float)mWidth / mCellWidth );
		
		int toLimit = getDXRightLimit();
		// The lower bound is clamped first and zero is applied last. If the list is narrower than
		// the drawer, the offset ends at 0. For example, 3 cells of 110 in a width of 720 give a
		// limit of 390, and then 0.
		if(mDX < toLimit) mDX = toLimit;
		if(mDX > 0) mDX = 0;
		
		__cacheMe();
		
		checkBounds();
	}
	
	
	public void refreshBlock(int blockID) {
		// Only a block already cached is rebuilt. The cache snapshot is redrawn either way.
		if(mBlockCache.containsKey(blockID)) {
			JPABlock block = mBlockCache.get(blockID);
			block.recycle();
			
			block = mPuzzle.mShot.mScene.mData.getBlock4List(blockID, mCellHeight);
			mBlockCache.put(blockID, block);
		}
		
		__cacheMe();
	}
	
	@Override
	public void recycle() {
		
		SAVE_POSITION(mPuzzle.mShot.mScene.mMain, mDX);
		
		mBG.recycle();
		mSlidingHandler.recycle();

		mCacheBitmap.recycle();
		mCacheBitmap = null;
		
		Enumeration<Integer> ents = mBlockCache.keys();
		while(ents.hasMoreElements()) {
			mBlockCache.get(ents.nextElement()).recycle();
		}
	}

	
	@Override
	public void rendering(Canvas canvas) {
		canvas.translate(mX, mY);
		if(canUseCache()) canvas.drawBitmap(mCacheBitmap, 0, 0, null);
		else drawCore(canvas);
		canvas.translate(-mX, -mY);
	}

	/**
	 * The first frame after the offset changes draws live and returns false. The next frame with
	 * the same offset redraws the cache once and then uses it.
	 */
	private boolean canUseCache() {
		boolean rtn = true;
		if(beforeDrawDX == mDX) {
			if(!isCached) {
				__cacheMe();
				isCached = true;
			}
		}
		else {
			isCached = false;
			beforeDrawDX = mDX;
			rtn = false;
		}
		
		return rtn;
	}
	
	private void __cacheMe() {
		drawCore(mCacheCanvas);
	}
	
	private void drawCore(Canvas canvas) {
		
		mBG.set(_cellsWidth, mWidth, mDX);
		mBG.rendering(canvas);
		
		_cRect.offsetTo(0, mHeight - _cRect.height() 
				- HDrawerBG.TH_BOTTOM 
				- HDrawerBG.INNER_BOTTOM / 2.0F);

		// The loop starts at the first cell that is partly visible. For example, with CEL 110 and
		// mDX -250, sIdx is 2, and sx is the padding minus 30.
		int CEL = mCellWidth + mCellPadding;
		int sIdx = (int)(-mDX / CEL);
		float sx = mCellPadding + (mDX + (sIdx * CEL));
		for(float x = sx;
		    x < mWidth; 
		    x += CEL) {
			_cRect.offsetTo(x, _cRect.top);

			// Slots outside the list, at either end of the scroll, are left empty.
			if(sIdx >= 0 && sIdx < mBlockList.getListCount()) {
				if(sIdx == mMaybeSIDX) 
					canvas.drawRoundRect(_cRect, 5, 5, pSel);
				
				int blockID = mBlockList.getBlockIDAtList(sIdx);
				getBlock(blockID).draw(canvas, _cRect.left, _cRect.top);
			}

			sIdx++;
		}
	}

	
	private int getDXRightLimit() {
		// This is the most negative offset that still shows the last cell at the right edge.
		return -((mBlockList.getListCount() * (mCellWidth + mCellPadding)) - mWidth);
	}
	
	public void scroll(float dx) {
		mDX += dx;
		mPuzzle.mShot.mScene.applyUIChanged();
	}
	
	public void checkBounds() {
		if(mDX > 0) {
			mSlidingHandler.slidingTo(-mDX);
		}
		else {
			int CEL = mCellWidth + mCellPadding;
			// This width counts one leading padding, which the loop in drawCore also leaves.
			_cellsWidth = mCellPadding + mBlockList.getListCount() * CEL;
			float _ltLimit = -(_cellsWidth - mWidth);
			
			if(mDX < _ltLimit) {
				// The argument is the signed distance back inside the range, not a target
				// position.
				mSlidingHandler.slidingTo(_ltLimit - mDX);
			}
		}
	}
	

	//////////////////////////////////////////////////////////////////////////////
	// 터치
	//////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}


	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx,
			float evy) {
		
		evx = evx - mX;
		evy = evy - mY;
		
		int sIdx;
		
		// Every event reaches the sliding handler before the action is checked.
		mSlidingHandler.touchDefault(event);
		switch(action) {
		case MotionEvent.ACTION_DOWN: {
			
			mSlidingHandler.touchDown();
			
			// Clearing the last drawn offset makes the next render draw live and refresh the
			// cache.
			beforeDrawDX = Float.NaN; // force draw
			mDownX = evx;
			mDownY = evy;
			
			mMaybeSIDX = computeTouchIDX(evx);
			isSliding = false;
			
			mSound.click();
			break;
		}
		case MotionEvent.ACTION_UP: {
			beforeDrawDX = Float.NaN; // force draw

			// 드래그가 아닐 경우에는 터치한 블록을 선택.
			if(!isSliding) {
				sIdx = computeTouchIDX(evx);
				if( sIdx >= 0 && 
					sIdx == mMaybeSIDX ) {
					
					int blockID = mBlockList.getBlockIDAtList(sIdx);
					JPABlock block = getBlock(blockID);
					if(block != null) mPuzzle.mShot.selectBlockAtDrawer(block);
				}
			}
			else {
				mSlidingHandler.touchUpForSliding(event);
			}
			
			checkBounds();
			touchReset();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			
			// Moving above the drawer's top edge turns the gesture into a pick-up. The reset
			// clears the down cell, so only one pick-up happens per gesture.
			if(evy < 0) {
				if(mMaybeSIDX >= 0 && mMaybeSIDX < mBlockList.getListCount()) {
					pickBlock(mMaybeSIDX);
					touchReset();
					checkBounds();
				}
				
				break;
			}
			
			if(!isSliding) {
				// The finger must move more than 10 pixels sideways before it counts as a drag.
				// After that, the offset follows the finger move by move.
				if(Math.abs(evx - mDownX) > 10)
					isSliding = true;
			}
			
			if(isSliding) {
				mDX += (evx - mDownX);
				mDownX = evx;
			}
			
			break;
		}
		}
		
		return true;
	}
	
	private void touchReset() {
		// The offset is saved after every finished gesture, so it survives a restart.
		SAVE_POSITION(mPuzzle.mShot.mScene.getContext(), mDX);
		
		mMaybeSIDX = -1;
		mDownX = -1;
		mDownY = -1;
		isSliding = false;
	}

	private JPABlock getBlock(int blockID) {
		JPABlock rtn;
		if(mBlockCache.containsKey(blockID)) {
			rtn = mBlockCache.get(blockID);
		}
		else {
			rtn = mPuzzle.mShot.mScene.mData.getBlock4List(blockID, mCellHeight);
			if(rtn != null) {
				mBlockCache.put(blockID, rtn);
				mBlockCacheKeys.add(blockID);
			}
		}
		
		// Keys are kept in insertion order, so this removes and recycles the block cached
		// earliest, not the one used least.
		if(mBlockCacheKeys.size() > BLOCK_CACHE_SIZE) {
			int key = mBlockCacheKeys.remove(0);
			mBlockCache.remove(key).recycle();
		}
		
		return rtn;
	}
	
	private void pickBlock(int listIDX) {
		int blockID = mBlockList.getBlockIDAtList(listIDX);
		JPABlock block = getBlock(blockID);
		if(block != null) {
			// The down point is passed in the parent's coordinates, because the puzzle and its
			// mover work there.
			mPuzzle.mShot.mJigsawPuzzle.blockWantToMoveFromDrawer(block,
					mDownX + mX, mDownY + mY, listIDX);
		}
	}
	
	private int computeTouchIDX(float evx) {
		int CEL = mCellWidth + mCellPadding;
		// Division with floor turns an x position into a cell index. For example, with evx 40, mDX
		// -250 and CEL 110, the result is 2.63, which floors to 2. Points left of the first cell
		// give negative values.
		float rtn = ((float)(evx - mDX) / CEL);
		return (int)Math.floor(rtn);
	}

	
	//////////////////////////////////////////////////////////////////////////////
	// UI 변경
	//////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean removeBlockAtUI(int blockID, int fromIDX) {
		mBlockList.removeAt(fromIDX, blockID);
		__cacheMe();
		
		return false;
	}


	@Override
	public boolean addBlockAtUI(int blockID, int atIDX) {
		mBlockList.addListAt(atIDX, blockID);
		__cacheMe();

		return true;
	}

	private static final String PREF_NAME = "drawerPref";
	private static final String PREF_KEY_HSCROLL_POSITION = "hScrollPosition";
	
	public static void RESET_GAME(Context context) {
		SAVE_POSITION(context, 0);
	}
	
	private static void SAVE_POSITION(Context context, float dx) {
		SharedPreferences pref = 
				context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putFloat(PREF_KEY_HSCROLL_POSITION, dx);
		ed.commit();
	}
	
	private static float GET_POSITION(Context context) {
		SharedPreferences pref = 
				context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.getFloat(PREF_KEY_HSCROLL_POSITION, 0);
	}
	
	private RectF comebackRect = new RectF();
	
	@Override
	public boolean canCombackBlock(RectF drawRect) {
		// A piece can return once its bottom edge drops below the drawer's top.
		if(drawRect.bottom > mY) return true;
		
		return false;
	}
	

	@Override
	public int computeCombackBlockIDX(float xPos) {
		int CEL = mCellWidth + mCellPadding;
		// This rounds to the nearest gap between cells. For example, with xPos 300, mDX -250,
		// padding 10 and CEL 110, the result is 4.9, which rounds to 5, meaning the piece is
		// inserted before cell 5.
		int toIDX = (int) Math.round((float)(xPos - mDX - mCellPadding) / CEL);
		return toIDX;
	}

	@Override
	public RectF computeCombackBlockPos(float xPos) {
		int CEL = mCellWidth + mCellPadding;
		int toIDX = computeCombackBlockIDX(xPos);

		// x is the middle of the gap before the insertion index. The marker is 4 × SIZE_RATE wide
		// and half the drawer's height tall, centred vertically.
		float x = mCellPadding + mDX + (toIDX * CEL) - (mCellPadding / 2);
		float y = mY + mHeight / 2.0F;
		
		comebackRect.set(x - (ZFW.SIZE_RATE * 2), y - (mHeight / 4),
				x + (ZFW.SIZE_RATE * 2), y + (mHeight / 4));
		
		// The same RectF object is returned on every call, so its values change on the next call.
		return comebackRect;
	}
	
	@Override
	public int getDrawerID() {
		return DRAWER_ID;
	}


}
