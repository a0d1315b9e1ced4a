/*
 * Shows the board as a scrollable, zoomable grid and tracks which block fills each cell in mMap,
 * keyed by the setting's col/row index. onTouch picks a one-finger or two-finger handler for each
 * action, and those handlers drive movePan, zoom and pickBlock. The mover tests a drop with
 * checkMoveEnableAndReturnPos, then updates mMap and the preview through removeBlockAtUI and
 * addBlockAtUI. setCellSize must run before movePanTo, because it computes the scroll limits that
 * movePanTo clamps against.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;
import com.teldebex.game.bungeroum.scene.play.data.BPDefaultSetting;
import com.teldebex.game.bungeroum.scene.play.data.MData;
import com.teldebex.game.bungeroum.scene.play.data.spec.SpecCellSimple;
import com.teldebex.game.bungeroum.scene.play.shot.game.block.JPABlock;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.JPuzzle;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.mover.JPMoverPanInterface;

import java.util.Hashtable;

public class JPPan extends ZFWResComposite implements ZFWResTouchableInterface, JPMoverPanInterface {
	
	private static final String PREF_NAME = "panPref";
	private static final String PREF_KEY_MX = "mx";
	private static final String PREF_KEY_MY = "my";
	private static final String PREF_KEY_CELLSIZE = "cellsize";

	protected static final int SLIDE_CONDITION_DISTANCE = 20;
	protected JPuzzle mPuzzle;
	protected BPDefaultSetting mSet;
	protected Hashtable<Integer, MData> mMap;
	
	private JPPanTouchOne mTouchOne;
	private JPPanTouchTwo mTouchTwo;
	private JPPanTouch2 mTouch;
	private int mCellSize;
	
	/** 전체 행이 높이에 맞고 전체 열이 폭을 채우는 최소 cell 크기 */
	public final int MIN_CELL_SIZE;
	public JPPanPreview mPreview;
	/** high quality 이미지 출력 */
	private JPPanPreviewImageLoader mIL;
	/** Pan 격자 */
	private JPPanGrid mGrid;
	
	/**
	 * The most negative offsets mX and mY may reach, recomputed by setCellSize for each zoom
	 * level.
	 */
	private int mRightLimit = 0;
	private int mBottomLimit = 0;
	private boolean mLocked = false;
	private JPPanAutoScrollArea mAutoScrollArea;

	/**
	 * Shared result array that each successful check overwrites; a caller must copy it before the
	 * next call.
	 */
	private float[] returnPos = {-1, -1};
	/**
	 * Block placed by the last addBlockAtUI, or -1 when there is none. moveLastBlock acts only on
	 * this block.
	 */
	private int mLastMovedBlockID = -1;
	
	
	private JPPanTouchDoubleChecker mDoubleTabChecker = new JPPanTouchDoubleChecker(this);
	
	public JPPan(JPuzzle puzzle, BPDefaultSetting set, int width, int height) {
		mPuzzle = puzzle;
		mSet = set;
		mMap = new Hashtable<Integer, MData>();
		mPuzzle.mShot.mScene.mData.seek4Pan(mMap);
		
		mTouchOne = new JPPanTouchOne(this);
		mTouchTwo = new JPPanTouchTwo(this);
		// Starts in one-finger mode; pickBlock does nothing unless this handler is current.
		mTouch = mTouchOne;
		
		mWidth = width;

		// Starts at the cell size that fits every row in the height, then grows until the columns
		// fill the width. For example, with height 800, ROWS 10, COLS 8 and width 1000, the size
		// starts at 80 and grows to 125, giving mHeight 1250, which is then cut back to 800.
		int cellsize = height / mSet.ROWS;
		mHeight = mSet.ROWS * cellsize;
		while (mSet.COLS * cellsize < width) {
			cellsize++; 
			mHeight = mSet.ROWS * cellsize;
		}
		if (mHeight > height) mHeight = height;
		
		MIN_CELL_SIZE = cellsize;
		
		mPreview = new JPPanPreview(this, MIN_CELL_SIZE);
		mIL = new JPPanPreviewImageLoader(this, mWidth, mHeight);
		mGrid = new JPPanGrid(mPuzzle.mShot);
		mGrid.init(mWidth, mHeight, MIN_CELL_SIZE);
		mAutoScrollArea = new JPPanAutoScrollArea(this, mWidth, mHeight);

		addResource(mGrid, false);
		addResource(mPreview, false);
		addResource(mIL);
		
		addResource(mAutoScrollArea, false);

		// Starts fully zoomed out; this also sets the scroll limits that movePanTo relies on.
		setCellSize(MIN_CELL_SIZE);
	}

	protected void setCellSize(int size) {
		mCellSize = size;
		
		mGrid.init(mWidth, mHeight, mCellSize);
		mPreview.setSize(mCellSize);
		
		final int padRight = mSet.IMAGE_INFO.GET_PAD_RIGHT(mCellSize) + JPPanEdge.EDGE_RIGHT;
		final int padBottom = mSet.IMAGE_INFO.GET_PAD_BOTTOM(mCellSize);
		// The preview may scroll left until its right edge plus padding meets the view's right
		// edge. For example, view width 1200, mWidth 600 and padRight 20 give -620.
		mRightLimit = -(mPreview.getViewWidth() - mWidth + padRight);
		mBottomLimit = -(mPreview.getViewHeight() - mHeight + padBottom);
		
	}
	
	protected void movePan(float dx, float dy) {
		movePanTo(mX + dx, mY + dy);
	}
	
	protected void movePanTo(float newX, float newY) {
		// Compares the requested position with the old one before clamping, so a request for the
		// current spot counts as no move.
		boolean moved = (newX != mX || newY != mY);
		mX = (int)newX;
		mY = (int)newY;

		final int padLeft = mSet.IMAGE_INFO.GET_PAD_LEFT(mCellSize) + JPPanEdge.EDGE_LEFT;
		final int padTop = mSet.IMAGE_INFO.GET_PAD_TOP(mCellSize) + JPPanEdge.EDGE_TOP;
		// Upper bounds are applied first and lower bounds last, so if a limit goes above the
		// padding, the limit wins.
		if (mX > padLeft) mX = padLeft;
		if (mY > padTop) mY = padTop;
		
		if (mX < mRightLimit) mX = mRightLimit;
		if (mY < mBottomLimit) mY = mBottomLimit;
		
		// the pan moved to the requested position without being clamped
		if (newX == mX && newY == mY) {
			// A move that clamping did not alter shifts the board under the dragged block, so the
			// mover's drop position is cancelled. A clamped request leaves it in place. mMover is
			// checked for null first.
			if (moved && mPuzzle.mMover != null) {
				mPuzzle.mMover.cancelMovablePos();
			}
		}
		
		// Snaps the grid to a whole-cell offset. With mX -130 and cell 50, Java's remainder gives
		// -30, so the grid sits at 130 - 30 = 100.
		mGrid.offsetTo(
				- mX + mX % mCellSize, 
				- mY + mY % mCellSize);
		
		mAutoScrollArea.offsetTo(-mX, -mY);
		mIL.offsetTo(-mX, -mY);
		
	}
	
	/**
	 * Keeps the board point under (midX, midY) fixed while the cell size changes. With mX -100,
	 * midX 200 and view width 1000, the rate is 0.3. If the width becomes 2000, rx is 600 and the
	 * new mX is -400, and (200 + 400) / 2000 is again 0.3.
	 */
	protected void zoom(float newCellSize, float midX, float midY) {
		// Stops any one-finger tap or drag so it does not go on at the old scale.
		mTouchOne.cancel();
		
		float viewWidth = mPreview.getViewWidth();
		float viewHeight = mPreview.getViewHeight();
		float ptXRate = (midX - mX) / viewWidth;
		float ptYRate = (midY - mY) / viewHeight;
		
		setCellSize((int)newCellSize);
		
		viewWidth = mPreview.getViewWidth();
		viewHeight = mPreview.getViewHeight();
		
		float rx = viewWidth * ptXRate;
		float ry = viewHeight * ptYRate;

		movePanTo(-rx + midX, -ry + midY);
	}

	public void setDrawHighQuality(boolean highQuality, boolean redrawForce) {
		mIL.setDrawHighQuality(highQuality, redrawForce);
	}

	public void startImageLoader() {
		mIL.start();
	}

	public void changeLock(boolean locked) {
		mLocked = locked;
	}

	public boolean isLocked() {
		return mLocked;
	}
	
	public int findBlockID(float evx, float evy) {
		// No pan offset is subtracted, so the caller passes board-relative coordinates. Floor
		// sends negative coordinates to negative columns, and an empty or unknown cell yields -1.
		// For example, evx 130 with cell 50 gives column 2.
		final int col = (int)Math.floor(evx/mCellSize);
		final int row = (int)Math.floor(evy/mCellSize);
		
		final int colRowKey = mSet.computeColRow2Index(col, row);
		
		return mMap.containsKey(colRowKey) ? mMap.get(colRowKey).blockID : -1;
	}

	protected void pickBlock(int blockID, float downX, float downY) {
		if (mTouch == mTouchOne) {
			final JPABlock block = mPuzzle.mShot.mScene.mData.getBlock4List(blockID, mCellSize);
			if (block != null) {
				mPuzzle.blockWantToMoveFromPan(block, downX, downY);
				// Redraws in high quality after a pick. If getBlock4List returns null, nothing
				// happens.
				setDrawHighQuality(true, true);
			}
		}
		
	}

	@Override
	public boolean removeBlockAtUI(int blockID) {
		SpecCellSimple[] cells = mPuzzle.mShot.mScene.mData.getSimpleCellsInTheBlock(blockID);
		for (int i=0; i<cells.length; i++) {
			final SpecCellSimple cell = cells[i];
			// Uses the cell's currentX/currentY, so this must run before the data layer changes
			// the block's position. Cells missing from mMap are skipped.
			final int colRowKey = mSet.computeColRow2Index(cell.currentX, cell.currentY);
			if (mMap.containsKey(colRowKey)) {
				mMap.remove(colRowKey);
				
				mPreview.cellErase(cell.currentX, cell.currentY);
			}
		}
		
		// Clears the last-moved marker so moveLastBlock cannot act on a block that has left the
		// pan.
		mLastMovedBlockID = -1;
		return true;
	}

	@Override
	public boolean addBlockAtUI(int blockID) {
		if (addBlockAtUIProc(blockID)) {
			// As addBlockAtUIProc stands it returns true, so the completion check runs after every
			// add.
			mPuzzle.mShot.CHECK_COMPLETE();

			mLastMovedBlockID = blockID;
			return true;
		}
		
		return false;
	}
	
	public boolean addBlockAtUIProc(int blockID) {

		SpecCellSimple[] cellsBeforeInfos = mPuzzle.mShot.mScene.mData.getSimpleCellsInTheBlock(blockID);
		SpecCellSimple cell;
		int colRowKey;
		MData mData;
		for (int i=0; i<cellsBeforeInfos.length; i++) {
			cell = cellsBeforeInfos[i];
			colRowKey = mSet.computeColRow2Index(cell.currentX, cell.currentY);
			mData = new MData(blockID, cell.dbID);
			// put overwrites whatever block held the key. Overlap is ruled out beforehand by
			// checkMoveEnableAndReturnPos, not here.
			mMap.put(colRowKey, mData);
			mPreview.cellFill(cell.dbID, cell.currentX, cell.currentY);
		}
		
		setDrawHighQuality(true, true);
		return true;
	}

	@Override
	public float[] checkMoveEnableAndReturnPos(int[][] blockMap, float x, float y, boolean isReturnMatrixPosition) {
		// Converts view coordinates to board coordinates and rounds to the nearest cell. For
		// example, x 170, mX -100 and cell 50 give 270 / 50 = 5.4, so column 5. A block three
		// columns wide then ends at column 7, which must be below COLS.
		final float relX = x - mX;
		final float relY = y - mY;
		
		final int minCol = Math.round(relX / mCellSize);
		final int minRow = Math.round(relY / mCellSize);
		final int maxCol = minCol + blockMap.length - 1;
		final int maxRow = minRow + blockMap[0].length - 1;
		
		if (minCol < 0 || minRow < 0 || maxCol >= mSet.COLS || maxRow >= mSet.ROWS) {

			return null;
		}
		
		int key = 0;
		for (int col=minCol; col<=maxCol; col++) {
			for (int row=minRow; row<=maxRow; row++) {
				key = mSet.computeColRow2Index(col, row);
				// Only cells with an ID above zero need a free slot; zero entries are gaps in the
				// block's bounding box.
				if (blockMap[col - minCol][row - minRow] > 0) {
					if (mMap.containsKey(key)) {
						return null;
					}
				}
			}
		}

		if (isReturnMatrixPosition) {
			returnPos[0] = minCol;
			returnPos[1] = minRow;
		} else {
			// Snapped view position of the block's corner; in the example above this is 50 * 5 -
			// 100 = 150.
			returnPos[0] = mCellSize * minCol + mX;
			returnPos[1] = mCellSize * minRow + mY;
		}
		
		return returnPos;
	}
	
	
	public void moveLastBlock(int dCol, int dRow) {
		if (isLastBlockMovable(dCol, dRow)) {
			final int lastBlockID = mLastMovedBlockID;
			// Order matters: erase using the current cell positions, update the data, then redraw.
			// addBlockAtUI sets mLastMovedBlockID again after removeBlockAtUI cleared it.
			removeBlockAtUI(lastBlockID);
			mPuzzle.mShot.mScene.mData.setBlock2Pan(lastBlockID, dCol, dRow);
			addBlockAtUI(lastBlockID);
		}
	}
	
	private boolean isLastBlockMovable(int dCol, int dRow) {
		
		if (mLastMovedBlockID < 0) 
			return false;
		
		final int cols = mSet.COLS;
		final int rows = mSet.ROWS;
		
		MData d;
		int newCol;
		int newRow;
		int newKey;
		// Scans the whole grid, COLS × ROWS keys. Every cell of the block must land inside the
		// board, on either an empty key or a key the same block already holds, because those cells
		// move together.
		for (int col=0; col<cols; col++ ) {
			for (int row=0; row<rows; row++) {
				final int key = mSet.computeColRow2Index(col, row);
				
				if (mMap.containsKey(key)) {
					d = mMap.get(key);
					if (d.blockID == mLastMovedBlockID) {
						newCol = col + dCol;
						newRow = row + dRow;
						
						if (newCol < 0 || newRow < 0 || newCol >= cols || newRow >= rows) return false;
						
						newKey = mSet.computeColRow2Index(newCol, newRow);
						
						if (mMap.containsKey(newKey)) {
							final MData toD = mMap.get(newKey);
							if (toD.blockID != mLastMovedBlockID) return false;
						}
						
					}
				}
			}
		}
		

		return true;
	}

	@Override
	public int getCellSize() {
		return mCellSize;
	}

	@Override
	public float paddingTop() {
		return 0;
	}

	@Override
	public float paddingLeft() {
		return 0;
	}

	@Override
	public int getAreaTop() {
		return 0;
	}

	
	@Override
	public boolean isAutoScrollArea(RectF objRect) {
		return mAutoScrollArea.isAutoScrollArea(objRect);
	}

	@Override
	public void autoScroll(RectF objRect) {
		mAutoScrollArea.autoScroll(objRect);
	}

	@Override
	public boolean isIn(float x, float y) {
		return contains(x, y);
	}
	
	@Override
	public boolean contains(float x, float y) {
		// Strict comparisons, so points on the border count as outside.
		return (x > 0 && x < mWidth &&
				y > 0 && y < mHeight);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event, int action, float evx, float evy) {
		
		// DOWN selects one-finger mode, POINTER_DOWN two-finger mode, and POINTER_UP clears the
		// handler. After POINTER_UP the remaining finger's moves keep the null handler and are
		// ignored until the next DOWN. Drawing drops to low quality while a gesture runs.
		JPPanTouch2 newTouch = null;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Every first-finger press is passed to the double-tap checker.
			mDoubleTabChecker.tab(evx, evy);
			setDrawHighQuality(false, false);
			newTouch = mTouchOne;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			newTouch = mTouchTwo;
			break;
		case MotionEvent.ACTION_UP:
			setDrawHighQuality(true, false);
			newTouch = mTouch;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			newTouch = null;
			break;
		default:
			newTouch = mTouch;
			break;
		}
		
		if (mTouch != null && mTouch != newTouch) {
			// A handler that is being replaced is cancelled first, so it does not keep a
			// half-finished gesture.
			mTouch.cancel();
		}
		
		mTouch = newTouch;
		if (mTouch != null) mTouch.onTouch(event, action, evx, evy);
		
		if (action == MotionEvent.ACTION_UP || action ==MotionEvent.ACTION_POINTER_UP) {
			setDrawHighQuality(true, false);
		}
		
		return true;
	}

	public static void RESET_GAME(Context context) {
		// Resets the stored offset and cell size to zero.
		SAVE_POSITION(context, 0, 0, 0);
	}
	
	private static void SAVE_POSITION(Context context, float mx, float my, int cellSize) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putFloat(PREF_KEY_MX, mx);
		editor.putFloat(PREF_KEY_MY, my);
		editor.putInt(PREF_KEY_CELLSIZE, cellSize);
		// commit() writes synchronously on the calling thread, and its result is ignored.
		editor.commit();
	}

	private static JPanPosData GET_POSITION(Context context, int cellSize) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		JPanPosData data = new JPanPosData(
				pref.getFloat(PREF_KEY_MX, -cellSize * 2),
				pref.getFloat(PREF_KEY_MY, 0),
				pref.getInt(PREF_KEY_CELLSIZE, 0));
		return data;
	}
	
	private static class JPanPosData {
		public float mx;
		public float my;
		public int cellsize;
		
		public JPanPosData(float _mx, float _my, int _cellsize) {
			mx = _mx;
			my = _my;
			cellsize = _cellsize;
		}
	}
	
	/**
	 * Gesture handler that onTouch switches between; cancel() is called when another handler takes
	 * over.
	 */
	public interface JPPanTouch2 {
		public void onTouch(MotionEvent event, int action, float evx, float evy);
		public void cancel();
	}

	
}
