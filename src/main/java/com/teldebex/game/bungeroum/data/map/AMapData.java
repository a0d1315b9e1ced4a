/*
 * Wraps one puzzle's SQLite table, where each row is a cell. A row's _id fixes the cell's home
 * column and row through BPDefaultSetting, while block_idx, current_x, current_y and which_drawer
 * record its block, where it lies now and whether it is on the board (0) or in a drawer. Block
 * moves run inside a transaction, and queries rebuild SpecCell, SpecCellSimple, MData or JPABlock
 * objects from rows. Every method uses the one writable handle opened in the constructor, so
 * recycle must come last.
 */
package com.teldebex.game.bungeroum.data.map;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.parse.ParseUser;
import com.teldebex.game.bungeroum.bungeroumparselib.PicInterface;
import com.teldebex.game.bungeroum.scene.play.data.BPDefaultSetting;
import com.teldebex.game.bungeroum.scene.play.data.MData;
import com.teldebex.game.bungeroum.scene.play.data.spec.SpecBlockList;
import com.teldebex.game.bungeroum.scene.play.data.spec.SpecCell;
import com.teldebex.game.bungeroum.scene.play.data.spec.SpecCellSimple;
import com.teldebex.game.bungeroum.scene.play.shot.game.block.JPABlock;

import java.lang.reflect.Array;
import java.util.Hashtable;

public class AMapData {
	public static final String F_ID 			= "_id";
	public static final String F_BLOCK_IDX 		= "block_idx";
	public static final String F_CURRENT_X 		= "current_x";
	public static final String F_CURRENT_Y 		= "current_y";
	public static final String F_WHICH_DRAWER 	= "which_drawer";

	/**
	 * Drawer value meaning the cell lies on the board; any non-zero value is a drawer number.
	 * seek4Pan, getCompleteRate and countCellsInDrawer test against the literal 0 rather than this
	 * constant.
	 */
	public static final int PIECE_ON_THE_PAN = 0;

	/**
	 * Column order fixes the cursor indexes read below: 0 id, 1 block, 2 x, 3 y, 4 drawer.
	 */
	private final String[] _columns = new String[]{F_ID, F_BLOCK_IDX, F_CURRENT_X, F_CURRENT_Y, F_WHICH_DRAWER};
	private final String TABLE_NAME;

	private Context mContext = null;
	private SQLiteDatabase mWDB = null;
	private InnerMapDatas mIMD = null;
	private BPDefaultSetting mSetting = null;

	public AMapData(Context context, PicInterface pic, BPDefaultSetting setting) {
		mContext = context;
		mSetting = setting;

		TABLE_NAME = MAKE_TABLE_NAME(pic);
		mIMD = new InnerMapDatas(context);
		// The table is not created here; it must already exist, as made by
		// InnerMapDatas.initPicDB, before any query runs.
		mWDB = mIMD.getWritableDatabase();
	}

	/**
	 * One table per signed-in Parse user and picture, so users on one device keep separate
	 * progress; ParseUser.getCurrentUser() must not be null.
	 */
	public static String MAKE_TABLE_NAME(PicInterface pic) {
		return "map_"+ ParseUser.getCurrentUser().getObjectId() +"_"+pic.getPlayID();
	}

	public BPDefaultSetting getSetting() {
		return mSetting;
	}

	/**
	 * Returns a compressed snapshot of current positions and drawers; restore writes such a
	 * snapshot back into this table.
	 */
	public byte[] backup() {
		return MapDataBackup.backup(mWDB, TABLE_NAME, mSetting);
	}

	public boolean restore(final byte[] data) {
		return MapDataBackup.restore(mWDB, TABLE_NAME, data, mSetting);
	}


	/**
	 * Shifts every cell of the block by the same offset and puts it on the board, e.g. a cell at
	 * (2,3) moved by (1,-1) ends at (3,2).
	 */
	public void setBlock2Pan(final int blockIDX, final int moveWidth, final int moveHeight) {
		SpecCellSimple[] cellsInBlock = getSimpleCellsInTheBlock(blockIDX);

		SpecCellSimple cellSD;
		ContentValues value;
		// One transaction, so the whole block's updates are committed together.
		mWDB.beginTransaction();
		for (int i = 0; i < cellsInBlock.length; i++) {
			cellSD = cellsInBlock[i];

			value = new ContentValues();
			value.put(F_WHICH_DRAWER, PIECE_ON_THE_PAN);
			value.put(F_CURRENT_X, (cellSD.currentX + moveWidth));
			value.put(F_CURRENT_Y, (cellSD.currentY + moveHeight));
			mWDB.update(TABLE_NAME, value , F_ID + " = " + cellSD.dbID, null);
		}
		mWDB.setTransactionSuccessful();
		mWDB.endTransaction();
	}

	/**
	 * Puts every cell of the block into the given drawer and resets its stored position to the
	 * home column and row derived from its id, so the block's board position is lost.
	 */
	public void setBlock2Drawer(final int blockIDX, final int whichDrawer) {
		SpecCellSimple[] cellsInBlock = getSimpleCellsInTheBlock(blockIDX);

		SpecCellSimple cellSD;
		ContentValues value;
		mWDB.beginTransaction();
		for (int i = 0; i < cellsInBlock.length; i++) {
			cellSD = cellsInBlock[i];

			value = new ContentValues();
			value.put(F_WHICH_DRAWER, whichDrawer);
			value.put(F_CURRENT_X, mSetting.computeIndex2Col(cellSD.dbID));
			value.put(F_CURRENT_Y, mSetting.computeIndex2Row(cellSD.dbID));
			mWDB.update(TABLE_NAME, value , F_ID + " = " + cellSD.dbID, null);
		}
		mWDB.setTransactionSuccessful();
		mWDB.endTransaction();
	}

	/**
	 * Rebuilds board occupancy: keys are grid indexes of on-board cells' current positions. The
	 * map is cleared first so cells that left the board vanish; if two cells share a position, the
	 * later row wins.
	 */
	public void seek4Pan(final Hashtable<Integer, MData> map) {
		map.clear();
		final String selction = F_WHICH_DRAWER + "=0";

		Cursor c = mWDB.query(TABLE_NAME, _columns, selction, null, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				MData data;
				do {
					int fid = c.getInt(0);
					int blockIDX = c.getInt(1);
					int currentX = c.getInt(2);
					int currentY = c.getInt(3);
					data = new MData(blockIDX, fid);

					int idxInBlock = mSetting.computeColRow2Index(currentX, currentY);
					map.put(idxInBlock, data);
				} while (c.moveToNext());
			}
			c.close();
		}
	}

	/**
	 * Home column and row come from the id, current position and drawer from the row; returns null
	 * when no row has that id.
	 */
	public SpecCellSimple getCellSimpleInfo(final int cellIDX) {
		SpecCellSimple cellSD = null;
		final String selction = F_ID + "=" + cellIDX;

		Cursor c = mWDB.query(TABLE_NAME, _columns, selction, null, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int fid = c.getInt(0);
				int blockIDX = c.getInt(1);
				int currentX = c.getInt(2);
				int currentY = c.getInt(3);
				int whichDrawer = c.getInt(4);
				c.close();

				cellSD = new SpecCellSimple(fid,
						blockIDX,
						mSetting.computeIndex2Col(fid),
						mSetting.computeIndex2Row(fid),
						currentX,
						currentY,
						whichDrawer);
			} else {
				c.close();
			}
		}
		return cellSD;
	}

	/**
	 * Looks up the cell whose id equals the index of this position, i.e. the cell whose home is
	 * there, not whichever cell currently lies there; null if no such row.
	 */
	public SpecCell getCellAtRealPosition(final int realX, final int realY, final int bitmapSize) {
		int idxInBlcok = mSetting.computeColRow2Index(realX, realY);
		final String selction = F_ID + "=" + idxInBlcok;

		Cursor c = mWDB.query(TABLE_NAME, _columns, selction, null, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int fid = c.getInt(0);
				int blockIDX = c.getInt(1);
				int currentX = c.getInt(2);
				int currentY = c.getInt(3);
				int whichDrawer = c.getInt(4);
				c.close();

				return new SpecCell(fid,
						blockIDX,
						mSetting.computeIndex2Col(fid),
						mSetting.computeIndex2Row(fid),
						currentX,
						currentY,
						whichDrawer,
						mSetting.IMAGE_INFO.getCellBitmap(mContext, fid, bitmapSize, bitmapSize));
			} else {
				c.close();
			}
		}
		return null;
	}

	/**
	 * Returns all cells of one block with square bitmaps of bitmapSize; the array has one slot per
	 * returned row and is empty for an unknown block.
	 */
	public SpecCell[] getBlock(final int blockIDX, final int bitmapSize, boolean doInitWhenEnable) {
		final String selction = F_BLOCK_IDX + "=" + blockIDX;

		Cursor c = mWDB.query(TABLE_NAME, _columns, selction, null, null, null, null);
		SpecCell[] cells = new SpecCell[c.getCount()];

		int cellIDX = 0;
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					int fid = c.getInt(0);
					int bIDX = c.getInt(1);
					int currentX = c.getInt(2);
					int currentY = c.getInt(3);
					int whichDrawer = c.getInt(4);
					cells[cellIDX] = new SpecCell(fid,
							bIDX,
							mSetting.computeIndex2Col(fid),
							mSetting.computeIndex2Row(fid),
							currentX,
							currentY,
							whichDrawer,
							mSetting.IMAGE_INFO.getCellBitmap(mContext, fid, bitmapSize, bitmapSize));
					cellIDX++;
				} while (c.moveToNext());
			}
			c.close();
		}
		return cells;
	}

	/**
	 * Same row mapping as getBlock but without bitmaps, in the order the query returns rows.
	 */
	public SpecCellSimple[] getSimpleCellsInTheBlock(final int blockIDX) {
		// a negative block index selects every cell
		String selction = null;
		if (blockIDX >= 0)
			selction = F_BLOCK_IDX + "=" + blockIDX;

		Cursor c = mWDB.query(TABLE_NAME, _columns, selction, null, null, null, null);
		SpecCellSimple[] cells = new SpecCellSimple[c.getCount()];

		int cellIDX = 0;
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					int fid = c.getInt(0);
					int bIDX = c.getInt(1);
					int currentX = c.getInt(2);
					int currentY = c.getInt(3);
					int whichDrawer = c.getInt(4);
					cells[cellIDX] = new SpecCellSimple(fid,
							bIDX,
							mSetting.computeIndex2Col(fid),
							mSetting.computeIndex2Row(fid),
							currentX,
							currentY,
							whichDrawer);
					cellIDX++;
				} while (c.moveToNext());
			}
			c.close();
		}
		return cells;
	}

	/**
	 * Returns null instead of an empty block when no cell carries this block index.
	 */
	public JPABlock getBlock4List(final int blockIDX, int size) {
		SpecCellSimple[] dtos = getSimpleCellsInTheBlock(blockIDX);
		if (dtos.length <= 0) {
			return null;
		} else {
			return new JPABlock(mSetting, mContext, blockIDX, dtos, size);
		}
	}

	/**
	 * Counts cells on the board exactly at their home column and row. With 100 cells and 25 in
	 * place the rate is 0.25; an empty table gives 0f/0f, which is NaN.
	 */
	public float getCompleteRate() {
		SpecCellSimple[] dtos = getSimpleCellsInTheBlock(-1);
		int completeCnt = 0;

		int realCol;
		int realRow;
		SpecCellSimple dto;
		for (int i = 0; i < dtos.length; i++) {
			dto = dtos[i];
			realCol = mSetting.computeIndex2Col(dto.dbID);
			realRow = mSetting.computeIndex2Row(dto.dbID);

			if (realCol == dto.currentX && realRow == dto.currentY && dto.whichDrawer == 0) {
				completeCnt++;
			}
		}

		return (float)completeCnt/(float)dtos.length;
	}

	/**
	 * Result -1 means the cursor was null or gave no row; 0 means every cell is on the board.
	 */
	public int countCellsInDrawer() {
		final String selction = F_WHICH_DRAWER + " != 0";
		final String[] cols = new String[] { "COUNT(*)" };
		Cursor c = mWDB.query(TABLE_NAME, cols, selction, null, null, null, null);
		int result = -1;
		if (c != null) {
			if (c.moveToFirst()) {
				result = c.getInt(0);
			}
			c.close();
		}
		return result;
	}

	/**
	 * GROUP BY block_idx yields one row per block in the drawer, sorted by block index, so
	 * addACellInfo runs once per block, not per cell.
	 */
	public SpecBlockList getBlockInfos4List(final int whichDrawer) {
		final String selction = F_WHICH_DRAWER + " == "+ whichDrawer;
		final String groupby = F_BLOCK_IDX;
		final String orderby = F_BLOCK_IDX;

		Cursor c = mWDB.query(TABLE_NAME, _columns, selction, null, groupby, null, orderby);
		SpecBlockList listData = new SpecBlockList();

		if (c != null) { 
			if (c.moveToFirst()) { 
				do { 
					int bIDX = c.getInt(1);
					listData.addACellInfo(bIDX);
				} while (c.moveToNext()); 
			} 
			c.close(); 
		} 
		return listData;
	}

	/**
	 * Builds a [column][row] grid of block indexes at each cell's home position; current positions
	 * and drawers are ignored, and cells with no row keep 0.
	 */
	public int[][] getMapAsArray() {
		final String[] cols = new String[]{F_ID, F_BLOCK_IDX};
		Cursor c = mWDB.query(TABLE_NAME, cols, null, null, null, null, null);

		int dimensions[] = new int[] {mSetting.COLS, mSetting.ROWS};
		int[][] maps = (int[][]) Array.newInstance(int.class , dimensions);
		if (c != null) {
			if (c.moveToFirst()) {
				int fid;
				int blockIDX;
				int currnetX;
				int currnetY;
				do {
					fid = c.getInt(0);
					blockIDX = c.getInt(1);
					currnetX = mSetting.computeIndex2Col(fid);
					currnetY = mSetting.computeIndex2Row(fid);
					maps[currnetX][currnetY] = blockIDX;
				} while (c.moveToNext());
			}
			c.close();
		}

		return maps;
	}
	
	/**
	 * Closes the shared handle; no other method may be called afterwards.
	 */
	public void recycle() {
		mWDB.close();
	}
}
