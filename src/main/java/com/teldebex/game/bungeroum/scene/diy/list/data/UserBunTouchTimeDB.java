/*
 * Keeps a SQLite table that maps a bun file's absolute path to the time it was last touched,
 * through one lazily created shared instance. setTime stores the current time for a file,
 * inserting a row or updating the existing one. initTimes gives each TimingFile its stored time,
 * or the file's modification time when none is stored, then deletes rows for paths not in the
 * list. The constructor creates the table when it is missing; onCreate does not.
 */
package com.teldebex.game.bungeroum.scene.diy.list.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class UserBunTouchTimeDB extends SQLiteOpenHelper
{
	/**
	 * Created on the first getInstance and kept until recycleInstance closes the database; the
	 * next getInstance then reopens it.
	 */
	private static UserBunTouchTimeDB me = null;
	public static UserBunTouchTimeDB getInstance(Context context)
	{
		if (me == null)
		{
			me = new UserBunTouchTimeDB(context);
		}
		return me;
	}
	public static void recycleInstance()
	{
		if (me != null)
		{
			me.mDB.close();
			me = null;
		}
	}

	private static final String DATABASE_NAME = "UBTT.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "UBs";

	public static final String F_ID = "_id";
	public static final String F_FILE_PATH = "filepath";
	public static final String F_TOUCH_TIME = "touchTime";

	private Context mContext;
	private SQLiteDatabase mDB;

	private UserBunTouchTimeDB(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		mContext = context;
		// The database is opened once here and stays open for the instance's lifetime.
		mDB = getWritableDatabase();
		if (!hasTable(TABLE_NAME))
		{
			tableCreate();
		}
	}

	public void setTime(File file)
	{
		// Rows are matched by exact absolute path, so the same file reached through a different
		// path gets its own row.
		String whereQ = F_FILE_PATH + " =?"; 
		Cursor c = mDB.query(TABLE_NAME, null, whereQ, new String[]{file.getAbsolutePath()}, null, null, null);
		// A value of -1 means no row exists yet for this path.
		long fid = -1;
		if (c != null)
		{
			if (c.getCount() > 0 && c.moveToFirst())
			{
				fid = c.getLong(c.getColumnIndex(F_ID));
			}
			c.close();
		}
		
		long time = System.currentTimeMillis();
		ContentValues cv = new ContentValues();
		cv.put(F_FILE_PATH, file.getAbsolutePath());
		cv.put(F_TOUCH_TIME, time);
		if (fid < 0)
		{
			mDB.insert(TABLE_NAME, null, cv);
		}
		else
		{
			mDB.update(TABLE_NAME, cv, F_ID + "=" + fid, null);
		}
	}
	
	public void initTimes(ArrayList<TimingFile> tFiles)
	{
		Hashtable<String, Long> timeByPath = new Hashtable<String, Long>();

		String whereQ = null; 
		String[] columns = new String[]{F_FILE_PATH, F_TOUCH_TIME};
		Cursor c = mDB.query(TABLE_NAME, columns, whereQ, null, null, null, null);
		if (c != null)
		{
			if (c.moveToFirst())
			{
				do
				{
					String filepath = c.getString(0);
					long touchTime = c.getLong(1);
					timeByPath.put(filepath, touchTime);
				} while (c.moveToNext());
			}
			c.close();
		}
		
		int N = tFiles.size();
		for (int i=0; i<N; i++)
		{
			TimingFile tf = tFiles.get(i);
			String filepath = tf.mFile.getAbsolutePath();
			long time;
			// Each matched path is removed from the map, so the paths left over are stored ones
			// absent from tFiles. For example, rows for a and b with files a and c give a its
			// stored time and c its modification time, and delete b.
			if (timeByPath.containsKey(filepath))
			{
				time = timeByPath.remove(filepath);
			}
			else
			{
				time = tf.mFile.lastModified();
			}
			tf.setTime(time);
		}
		
		// rows left over belong to files that no longer exist
		Enumeration<String> keys = timeByPath.keys();
		// The deletes run in one transaction and are committed together.
		mDB.beginTransaction();
		while (keys.hasMoreElements())
		{
			mDB.delete(TABLE_NAME, F_FILE_PATH + "=?", new String[]{keys.nextElement()});
		}
		mDB.setTransactionSuccessful();
		mDB.endTransaction();
	}

	/**
	 * Looks for a table with this exact name in sqlite_master.
	 */
	public boolean hasTable(String tableName)
	{
		boolean ret = false;
		String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name=?";
		Cursor c = mDB.rawQuery(sql, new String[]{tableName});
		if (c != null)
		{
			if (c.moveToFirst())
			{
				ret = tableName.equals(c.getString(0));
			}
		}
		c.close();
		return ret;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// 테이블 생성시 new UserBunTouchTimeDB(context) 호출한다.
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// 버전 up 시엔 어찌 할 지는 그 때 가 봐서.
	}
	
	/**
	 * Each row has an autoincrement id, a non-null path and a non-null time in milliseconds, with
	 * indexes on both path and time.
	 */
	private void tableCreate()
	{
		mDB.execSQL("CREATE TABLE " + TABLE_NAME
			+ "(" + F_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
			+ "," + F_FILE_PATH + " TEXT NOT NULL"
			+ "," + F_TOUCH_TIME + " BIGINT NOT NULL"
			+ ")");
		mDB.execSQL("CREATE INDEX IDX_" + TABLE_NAME + "_filepath ON " + TABLE_NAME + "(" + F_FILE_PATH + ")");
		mDB.execSQL("CREATE INDEX IDX_" + TABLE_NAME + "_touchTime ON " + TABLE_NAME + "(" + F_TOUCH_TIME + ")");
	}
	
	@SuppressWarnings("unused")
	private void tableDelete()
	{
		mDB.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	}
}
