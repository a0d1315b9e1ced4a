/*
 * Turns a puzzle map bitmap into rows of a per-picture table: each pixel is one cell, and pixels
 * of the same colour form one block. run reads the pixels into a column-major id grid, replaces
 * the raw ids with shuffled ids 1..N, and inserts one row per cell inside a single transaction.
 * The table name comes from AMapData.MAKE_TABLE_NAME for the picture given to the constructor.
 */
package com.teldebex.game.bungeroum.data.pic.loader;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.teldebex.game.bungeroum.bungeroumparselib.PicInterface;
import com.teldebex.game.bungeroum.data.map.AMapData;
import com.teldebex.game.bungeroum.framework.ZFWFunc;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

// 퍼즐맵데이터를 생성한다

public class MapToDB {
	private Bitmap mBmp;
	private String mTableName;
	public MapToDB(PicInterface pic, Bitmap mapBmp) {
		this.mTableName = AMapData.MAKE_TABLE_NAME(pic);
		this.mBmp = mapBmp;
	}
	
	/**
	 * Bitmap width and height become the column and row counts, so a 4x3 bitmap yields 12 cell
	 * rows.
	 */
	public void run(SQLiteDatabase wDB) {
		final int cols = mBmp.getWidth();
		final int rows = mBmp.getHeight();
		
		// 이미지를 분석해서 블록id 맵을 만든다
		int[][] mapJS = initGetJigsawMap(mBmp);

		// 블럭id를 섞어서 새로 번호를 매긴 다음 테이블에 저장한다
		initSlicedCellInfo(wDB, mapJS, cols, rows);
		
		mBmp.recycle();
	}
	private void initSlicedCellInfo(SQLiteDatabase wDB, int[][] mapJS, final int cols, final int rows) {
		Hashtable<Integer, Integer> hash = new Hashtable<Integer, Integer>();
		for (int c=0; c<cols; c++) for (int r=0; r<rows; r++) {
			final int val = mapJS[c][r];
			hash.put(val, 0);
		}
		Enumeration<Integer> beforeBlockIDs = hash.keys();
		
		ArrayList<Integer> bIDs = new ArrayList<Integer>();
		while (beforeBlockIDs.hasMoreElements()) {
			// Each distinct raw id is inserted at an index from ZFWFunc.MAKE_RANDOM_INT(0, size),
			// so the final list order decides which block gets which new id.
			bIDs.add(ZFWFunc.MAKE_RANDOM_INT(0, bIDs.size()), beforeBlockIDs.nextElement());
		}
		
		final int N = bIDs.size();
		for (int i=0; i<N; i++) {
			// The same hash now maps raw id to new id; with three distinct colours the new ids are
			// 1, 2 and 3.
			final int newBlockID = i+1;
			hash.put(bIDs.get(i), newBlockID);
		}
		
		// One transaction wraps every insert, so the table gets all cells, or none if an exception
		// skips setTransactionSuccessful.
		wDB.beginTransaction();
		
		for (int c=0; c<cols; c++) for (int r=0; r<rows; r++) {
			final int beforeBlockID = mapJS[c][r];
			final int newBlockID = hash.get(beforeBlockID);
			// Row-major, 1-based cell id: with cols 4, the cell at c=2, r=1 gets 1*4+2+1 = 7.
			final int fid = r * cols + c + 1;
			initInsertCellData(wDB, fid, c, r, newBlockID);
		}
		
		wDB.setTransactionSuccessful();
		wDB.endTransaction();
	}
	private void initInsertCellData(SQLiteDatabase wDB, int fid, int cx, int cy, int blockID) {
		ContentValues values = new ContentValues();
		values.put("_id", fid);
		values.put("block_idx", blockID);
		values.put("current_x", cx);
		values.put("current_y", cy);
		values.put("which_drawer", 1);
		wDB.insert(mTableName, null, values);
	}

	private int[][] initGetJigsawMap(Bitmap bmp) {
		final int ww = bmp.getWidth();
		final int hh = bmp.getHeight();
		int[][] map = new int[ww][hh];
		for (int c=0; c<ww; c++) for (int r=0; r<hh; r++) {
			// Subtracting the fixed constant from the colour value gives the raw block id; later
			// steps only compare ids for equality.
			final int val = bmp.getPixel(c, r) - -16777216;
			map[c][r] = val;
		}
		bmp.recycle();
		return map;
	}

}
