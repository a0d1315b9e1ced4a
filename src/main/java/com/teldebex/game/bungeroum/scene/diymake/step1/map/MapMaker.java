/*
 * Splits a COLS x ROWS grid at random into pieces of BLOCK_CNT_BY_PIECE cells, on a background
 * thread started by the constructor and by refresh. Each cell holds 0 while empty or the id of its
 * piece, counting from 1. The thread keeps finding an empty cell and growing a random piece from
 * it with fill. A piece is rejected if it leaves the empty cells split apart or leaves a straight
 * empty stretch, and after repeated failures the newest pieces are removed again. MAP, mPieceStack
 * and the flags are shared between that thread and the callers; progress reaches the pane through
 * a Handler.
 */
package com.teldebex.game.bungeroum.scene.diymake.step1.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.teldebex.game.bungeroum.framework.ZFWFunc;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class MapMaker {
	
	/**
	 * makeMapBitmap adds the piece id to opaque black, so each pixel's colour holds its cell's id;
	 * e.g. id 5 becomes 0xFF000005.
	 */
	private static final int BLACK = 0xFF000000;
	
	private MapMakerPane mPane;
	
	private int COLS=0;
	private int ROWS=0;
	private int BLOCK_CNT_BY_PIECE		= 0;
	
	private CountingMap MAP;
	
	/**
	 * Accepted pieces in order, each with its list of cells, so the newest ones can be taken off
	 * again.
	 */
	private ArrayList<ArrayList<Point>> mPieceStack = new ArrayList<ArrayList<Point>>();
	
	private boolean mIsComplete = false;
	private boolean mWillRefresh = false;
	private boolean mWillStop = false;
	
	/**
	 * Flips the scan order chosen in findEmpty.
	 */
	private boolean mIsHorizontal;
	
	/**
	 * Bounding box of all accepted pieces, with right and bottom inclusive; findEmpty looks inside
	 * it first so new pieces grow next to earlier ones.
	 */
	private Rect mArea = new Rect(0, 0, 0, 0);
	
	public int get(int col, int row) {
		return MAP.get(col, row);
	}
	
	public MapMaker(
			MapMakerPane pane
			, int cols
			, int rows
			, int blockCntByPiece) {
		mPane 						= pane;
		mIsHorizontal				= cols > rows;
		COLS						= cols;
		ROWS						= rows;
		BLOCK_CNT_BY_PIECE			= blockCntByPiece;
		
		MAP = new CountingMap(cols, rows);
		
		new MakeMapThread().start();
	}
	
	public boolean isComplete() {
		return mIsComplete;
	}
	
	/**
	 * A finished map is reset here and a new thread is started; while the thread is still running,
	 * it resets itself on its next loop turn instead.
	 */
	public void refresh() {
		if(isComplete()) {
			mIsComplete = false;
			mPieceStack.clear();
			mArea.set(0, 0, 0, 0);
			MAP = new CountingMap(COLS, ROWS);
			new MakeMapThread().start();
		}
		else {
			mWillRefresh = true;
		}
	}
	
	public void stop() {
		mWillStop = true;
	}
	
	public Bitmap makeMapBitmap() {
		Bitmap mapBmp = Bitmap.createBitmap(
				COLS
				, ROWS
				, Bitmap.Config.ARGB_8888
				);
		
		for(int c=0; c<COLS; c++) {
			for(int r=0; r<ROWS; r++) {
				int val = MAP.get(c, r);
				
				mapBmp.setPixel(c, r, BLACK + val);
			}
		}
		
		return mapBmp;
	}
	
	/**
	 * 맵에 빈칸을 찾아내기.
	 */
	private int[] findEmpty(boolean beforeSuccess) {
		// On a horizontal grid the flag is inverted, so the scan is row-major after a failure and
		// column-major after a success; otherwise it is the other way round.
		if(mIsHorizontal) {
			if(!beforeSuccess) { beforeSuccess = true; }
			else { beforeSuccess = false; }
		}
		
		if(beforeSuccess) {
			// Searches the filled area first, then the whole grid; returns null only when no cell
			// is empty.
			for(int r=mArea.top; r<=mArea.bottom; r++) {
				for(int c=mArea.left; c<=mArea.right; c++) {
					if(MAP.isEmpty(c, r)) {
						return new int[] {c, r};
					}
				}
			}
			for(int r=0; r<ROWS; r++) {
				for(int c=0; c<COLS; c++) {
					if(MAP.isEmpty(c, r)) {
						return new int[] {c, r};
					}
				}
			}
		} else {
			for(int c=mArea.left; c<=mArea.right; c++) {
				for(int r=mArea.top; r<=mArea.bottom; r++) {
					if(MAP.isEmpty(c, r)) {
						return new int[] {c, r};
					}
				}
			}
			for(int c=0; c<COLS; c++) {
				for(int r=0; r<ROWS; r++) {
					if(MAP.isEmpty(c, r)) {
						return new int[] {c, r};
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * 좌표값들을 맵에서 제거하기.
	 */
	private void removePts(ArrayList<Point> pts) {
		while( pts.size()>0 ) {
			Point pt = pts.remove(0);
			MAP.set(pt.x, pt.y, 0);
		}
	}
	
	/**
	 * 피스를 만들어 내기 위한 핵심 메서드(여기서 부터 시작).
	 */
	private boolean fill(Point p, int val) {
		// Grows only from an unfilled cell, that is one whose value is not positive.
		if(!(MAP.get(p.x, p.y)<=0)) { return false; }
		
		ArrayList<Point> pts = new ArrayList<Point>();
		pts.add(p);
		MAP.set(p.x, p.y, val);
		
		boolean isSuccess = true;
		
		int cnt = 0;
		// Picks a random cell of the piece and steps one cell up, down, left or right; misses on
		// filled or off-grid cells add up over the whole piece, and more than 100 fail it.
		while( pts.size() < BLOCK_CNT_BY_PIECE ) {
			Point pt = pts.get(ZFWFunc.MAKE_RANDOM_INT(0, pts.size()-1));
			int dx = 0;
			int dy = 0;
			int d  = ZFWFunc.MAKE_RANDOM_BOOLEAN() ? 1 : -1;
			if(ZFWFunc.MAKE_RANDOM_BOOLEAN()) {
				dx = d;
			} else {
				dy = d;
			}
			
			int nextCol = pt.x + dx;
			int nextRow = pt.y + dy;
			if(fillEnablePos(nextCol, nextRow)) {
				MAP.set(nextCol, nextRow, val);
				pts.add(new Point(nextCol, nextRow));
			}
			else {
				cnt++;
			}
			if(cnt>100) {
				isSuccess = false;
				break;
			}
		}
		
		if(isSuccess) {
			int minCol = COLS;
			int minRow = ROWS;
			int maxCol = -1;
			int maxRow = -1;
			for(int i=0; i<pts.size(); i++) {
				Point pt = pts.get(i);
				if(pt.x < minCol) { minCol = pt.x; }
				if(pt.y < minRow) { minRow = pt.y; }
				if(pt.x > maxCol) { maxCol = pt.x; }
				if(pt.y > maxRow) { maxRow = pt.y; }
			}
			// A piece lying in a single row or column is rejected.
			if(minCol==maxCol
			|| minRow==maxRow) {
				isSuccess = false;
			} else {
				if(minCol<mArea.left) { mArea.left = minCol; }
				if(minRow<mArea.top) { mArea.top = minRow; }
				if(maxCol>mArea.right) { mArea.right = maxCol; }
				if(maxRow>mArea.bottom) { mArea.bottom = maxRow; }
			}
		}
		
		// countEmpty floods from one empty cell; if it reaches fewer cells than mEmptyCount, the
		// empty space is split and the piece fails. The check is skipped once the grid is full.
		int ec = countEmpty();
		if(!(MAP.mEmptyCount<=0)
		&& MAP.mEmptyCount != ec) {
			isSuccess = false;
		}
		
		if(hasStraightEmpty()) {
			isSuccess = false;
		}
		
		if(isSuccess) {
			mPieceStack.add(pts);
		}
		else {
			// A rejected piece's cells go back to 0, which also restores the empty count.
			removePts(pts);
		}
		return isSuccess;
	}
	
	/**
	 * 남은 empty가 이어져 있는지 확인하기.
	 */
	private int countEmpty() {
		int ret = 0;
		
		boolean[][] counted = new boolean[COLS][ROWS];
		int[] pos = findEmpty(true);
		if(pos != null) {
			int col = pos[0];
			int row = pos[1];

			// The flood runs level by level: the cells of one level fill nextKeys, then the two
			// tables swap roles.
			Hashtable<Integer, Boolean> currentKeys = new Hashtable<Integer, Boolean>();	//읽어야 할 좌표
			Hashtable<Integer, Boolean> nextKeys = new Hashtable<Integer, Boolean>();		//다음에 읽어야 할 좌표
			currentKeys.put(trKey(col, row), true);

			while(currentKeys.size()>0) {
				countEmptyThread(currentKeys, counted, nextKeys);

				currentKeys.clear();
				Hashtable<Integer, Boolean> tmp = currentKeys;
				currentKeys = nextKeys;
				nextKeys = tmp;
			}
			for(int c=0; c<COLS; c++) {
				for(int r=0; r<ROWS; r++) {
					if(counted[c][r]) {
						ret++;
					}
				}
			}
		}
		
		return ret;
	}
	private int trKey(int col, int row) {
		// Row-major key; e.g. with COLS 8, cell (3,2) gives 19, and countEmptyThread decodes it
		// with % and /.
		return COLS*row+col;
	}
	private void countEmptyThread(Hashtable<Integer, Boolean> currentKeys, boolean[][] counted, Hashtable<Integer, Boolean> nextKeys) {
		Enumeration<Integer> cKeys = currentKeys.keys();
		while( cKeys.hasMoreElements() ) {
			int key = cKeys.nextElement();
			int col = key % COLS;
			int row = key / COLS;

			// Neighbours are queued without checking whether they are empty; filled or already
			// counted ones are dropped on the next level.
			if(!counted[col][row] && MAP.isEmpty(col, row)) {
				counted[col][row] = true;
				if(col+1<COLS && !counted[col+1][row]) {
					nextKeys.put(trKey(col+1, row), true);
				}
				if(col-1>=0 && !counted[col-1][row]) {
					nextKeys.put(trKey(col-1, row), true);
				}
				if(row+1<ROWS && !counted[col][row+1]) {
					nextKeys.put(trKey(col, row+1), true);
				}
				if(row-1>=0 && !counted[col][row-1]) {
					nextKeys.put(trKey(col, row-1), true);
				}
			}
		}		
	}
	
	/**
	 * 피스 조각 중 직선으로 나뉘어 지면 다시 만들기.
	 */
	private boolean hasStraightEmpty() {
		for(int c=0; c<COLS; c++) {
			for(int r=0; r<ROWS; r++) {
				if(MAP.isEmpty(c, r)) {
					if(isVerticalStraight(c, r)) {
						return true;
					}
					if(isHorizontalStraight(c, r)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Counts the empty cells of column c going up from r and then down, skipping filled ones.
	 * Returns false once one of them has an empty cell beside it, and true when
	 * BLOCK_CNT_BY_PIECE-1 have been counted (3 for 4-cell pieces) or the column ends.
	 */
	private boolean isVerticalStraight(int c, int r) {
		boolean straight = true;
		
		int len = 0;
		
		for(int rUP=r; rUP>=0; rUP--) {
			if(MAP.isEmpty(c, rUP)) {
				if((c-1>=0 && MAP.isEmpty(c-1, rUP))
				|| (c+1<COLS && MAP.isEmpty(c+1, rUP))) {
					straight = false;
					return straight;
				}	
				len++;
				if(len>=BLOCK_CNT_BY_PIECE-1) {
					return straight;
				}
			}
		}
		for(int rDOWN=r+1; rDOWN<ROWS; rDOWN++) {
			if(MAP.isEmpty(c, rDOWN)) {
				if((c-1>=0 && MAP.isEmpty(c-1, rDOWN))
				|| (c+1<COLS && MAP.isEmpty(c+1, rDOWN))) {
					straight = false;
					break;
				}	
				len++;
				if(len>=BLOCK_CNT_BY_PIECE-1) {
					break;
				}
			}
		}
		
		return straight;
	}
	/**
	 * Same test along row r, with the empty neighbours looked for above and below.
	 */
	private boolean isHorizontalStraight(int c, int r) {
		boolean straight = true;
		
		int len = 0;
		
		for(int cLEFT=c; cLEFT>=0; cLEFT--) {
			if(MAP.isEmpty(cLEFT, r)) {
				if((r-1>=0 && MAP.isEmpty(cLEFT, r-1))
				|| (r+1<ROWS && MAP.isEmpty(cLEFT, r+1))) {
					straight = false;
					return straight;
				}
				len++;
				if(len>=BLOCK_CNT_BY_PIECE-1) {
					return straight;
				}
			}
		}
		for(int cRIGHT=c+1; cRIGHT<COLS; cRIGHT++) {
			if(MAP.isEmpty(cRIGHT, r)) {
				if((r-1>=0 && MAP.isEmpty(cRIGHT, r-1))
				|| (r+1<ROWS && MAP.isEmpty(cRIGHT, r+1))) {
					straight = false;
					break;
				}
				len++;
				if(len>=BLOCK_CNT_BY_PIECE-1) {
					break;
				}
			}
		}
		
		return straight;
	}
	
	/**
	 * 채울 수 있는 위치 인지 체크
	 */
	private boolean fillEnablePos(int col, int row) {
		return col>=0 && row>=0 && col<COLS && row<ROWS && MAP.get(col, row)<=0;
	}
	
	class MakeMapThread extends Thread {
		/**
		 * The Handler is built while the thread object is constructed, so it is bound to the
		 * caller's Looper and the pane is redrawn on that thread.
		 */
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(!mWillStop) {
					mPane.makeBitmap();
					mPane.applyUIChanged();
				}
			}
		};
		@Override
		public void run() {
			int val = 1;
			int tryCnt = 0, tryHardCnt = 0;
			boolean success = true;
			
			int uiUpdateTime = 0;
			while(!mWillStop) {
				if(mWillRefresh) {
					mWillRefresh = false;
					mPieceStack.clear();
					MAP = new CountingMap(COLS, ROWS);
					val = 1;
					tryCnt = tryHardCnt = uiUpdateTime = 0;
				}
				
				// The result of the previous fill sets the scan order.
				int pos[] = findEmpty(success);
				if(pos==null) {
					break;
				}
				success = fill(new Point(pos[0], pos[1]), val);
				if( success ) {
					val++;
					tryCnt = 0;
				} else {
					tryCnt++;
				}

				// After more than 100 failures in a row, up to COLS of the newest pieces are
				// removed; on the 11th such round all pieces are removed.
				if(tryCnt>100) {
					tryHardCnt++;
					tryCnt = 0;
					
					int removeCount;
					if(tryHardCnt>10) {
						tryHardCnt = 0;
						removeCount = mPieceStack.size();
					} else {
						removeCount = COLS;
					}
					
					for(int i=0; i<removeCount && !(mPieceStack.size()==0); i++) {
						removePts( mPieceStack.remove(mPieceStack.size()-1) );
					}
				}
				
				// Sleeps 5 ms per step and posts a redraw every 31 steps.
				try {
					Thread.sleep(5);
					uiUpdateTime ++;

					if(uiUpdateTime>30) {
						uiUpdateTime = 0;
						mHandler.sendEmptyMessage(0);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			// A final redraw, then completion; both the redraw and the completion action are
			// skipped after stop().
			mHandler.sendEmptyMessage(0);
			mIsComplete = true;
			if(!mWillStop) {
				mPane.mMappingCompleteAction.doAction();
			}
		}
	}
	
	
	/**
	 * Grid indexed [col][row] that also keeps a count of empty cells.
	 */
	class CountingMap {
		
		private int[][] mMap;
		private int mEmptyCount;
		
		public CountingMap(int cols, int rows) {
			mMap = new int[cols][rows];
			mEmptyCount = cols*rows;
		}
		
		public int get(int col, int row) {
			return mMap[col][row];
		}
		
		/**
		 * The count stays right only when each call switches a cell between empty and non-zero, as
		 * fill and removePts do.
		 */
		public void set(int col, int row, int val) {
			mMap[col][row] = val;
			if(val==0) {
				mEmptyCount++;
			} else {
				mEmptyCount--;
			}
		}
		
		public boolean isEmpty(int col, int row) {
			return mMap[col][row]==0;
		}
	
	}
	
}
