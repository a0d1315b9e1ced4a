package com.teldebex.game.bungeroum.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class ExternDBAbstract {
	public SQLiteDatabase mDB = null;
	
	/**
	 * Creates the base directory first, because the database file cannot be created inside a
	 * missing directory.
	 */
	public ExternDBAbstract(File baseDir, String dbFileName) {
		//데이터 베이스를 만들기 위하여  
		File dir = baseDir;
		if( !dir.exists() ) dir.mkdirs();
		File sdDB = new File(dir, dbFileName);
		mDB = SQLiteDatabase.openOrCreateDatabase(sdDB, null) ;
	}
	
	public boolean hasTable(String tableName) {
		boolean ret = false;
		/*
		 * sqlite_master 테이블을 쿼리하여 존재하는 테이블의 이름을 검색한다. 
		 * type:table속성이고 name:tblName과 같을 경우의 name을 검색하는 
		 * 쿼리이다. 
		 */
		String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name=?";
		Cursor c = mDB.rawQuery(sql, new String[] { tableName });
		/*
		 * 한개 이상의 row에서 확인되므로, name이 ""이 아닐경우 해당 테이블이 존재하는 것이다.
		 */
		if(c != null && c.moveToFirst()) {
			// The name is bound as a parameter, so a missing table returns no row and the result
			// stays false.
			ret = tableName.equals(c.getString(0));
		}
		c.close();
		return ret;
	}
	
	public void close() {
		mDB.close();
	}

}
