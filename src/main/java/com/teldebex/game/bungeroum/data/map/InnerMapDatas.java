/*
 * Opens the shared BP.db database and manages one table per puzzle in it. initPicDB drops any old
 * table for a picture, creates a fresh one with indexes, fills it through MapToDB and then runs
 * the callback; cleanUp drops the tables of finished works. Table names come from
 * AMapData.MAKE_TABLE_NAME, so both classes agree on which table a picture uses.
 */
package com.teldebex.game.bungeroum.data.map;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import com.teldebex.game.bungeroum.bungeroumparselib.BunWorkComplete;
import com.teldebex.game.bungeroum.bungeroumparselib.PicInterface;
import com.teldebex.game.bungeroum.data.pic.loader.MapToDB;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;

import java.util.ArrayList;

public class InnerMapDatas extends SQLiteOpenHelper {
	private Context mContext = null;

	private static final String DATABASE_NAME = "BP.db";
	private static final int DATABASE_VERSION = 1;

	private SQLiteDatabase mDB;

	public InnerMapDatas(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
		mDB = getWritableDatabase();
	}

	/**
	 * Drops the table of each completed work's picture; an empty list does nothing.
	 */
	public void cleanUp(ArrayList<BunWorkComplete> completes) {
		int N = completes.size();
		for (int i = 0; i < N; i++) {
			tableDelete(completes.get(i).getPic());
		}
	}

	/**
	 * Earlier progress for this picture is discarded; afterAction runs on the calling thread only
	 * after MapToDB has filled the new table.
	 */
	public void initPicDB(final PicInterface pic, final Bitmap mapBmp, final ActionRes afterAction) {
		if (hasPuzzleData(pic)) {
			tableDelete(pic);
		} 
		tableCreate(pic);
		new MapToDB(pic, mapBmp).run(mDB);
		afterAction.doAction();
	}

	public boolean hasPuzzleData(final PicInterface pic) {
		boolean ret = false;
		String tName = AMapData.MAKE_TABLE_NAME(pic);
		// sqlite_master lists every table, so a matching row means the table exists.
		final String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name='"+tName+"'";
		Cursor c = mDB.rawQuery(sql, null);
		if (c != null) {
			if (c.moveToFirst()) {
				ret = tName.equals(c.getString(0));
			}
		}
		c.close();
		return ret;
	}

	public void recycle() {
		mDB.close();
	}


	/**
	 * Nothing is created here because each puzzle table is made on demand by tableCreate.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	private void tableCreate(PicInterface pic) {
		String tableName = AMapData.MAKE_TABLE_NAME(pic);

		// On a fresh table, AUTOINCREMENT ids start at 1 unless ids are inserted explicitly;
		// MapDataBackup indexes cells as _id minus 1.
		mDB.execSQL("CREATE TABLE " + tableName
				+"("+ AMapData.F_ID            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ AMapData.F_BLOCK_IDX     + " INTEGER NOT NULL,"
				+ AMapData.F_CURRENT_X    + " INTEGER NOT NULL,"
				+ AMapData.F_CURRENT_Y    + " INTEGER NOT NULL,"
				+ AMapData.F_WHICH_DRAWER + " INTEGER NOT NULL"
				+ ")");
		// These indexes serve the block_idx and which_drawer filters in AMapData's queries.
		mDB.execSQL("CREATE INDEX IDX_"+ tableName +"_"+ AMapData.F_BLOCK_IDX +" ON "+ tableName +"("+ AMapData.F_BLOCK_IDX +")");
		mDB.execSQL("CREATE INDEX IDX_"+ tableName +"_"+ AMapData.F_WHICH_DRAWER +" ON "+ tableName +"("+ AMapData.F_WHICH_DRAWER +")");
	}

	private void tableDelete(final PicInterface pic) {
		tableDelete(AMapData.MAKE_TABLE_NAME(pic));
	}

	private void tableDelete(final String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
	}
}
