/*
 * Stores scaled bitmaps as JPEG blobs in a SQLite table in an "ImageCache" folder under external
 * storage, with one row per image ID, width and height. The constructor creates the table if it is
 * absent and deletes rows saved more than two days ago, so stale entries are pruned each time an
 * instance is built. saveImageToDB updates the row for the same ID and size, or inserts one. Reads
 * match on the ID and only one dimension, then decode the first returned blob.
 */
package com.teldebex.game.bungeroum.data.imgcache;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.teldebex.game.bungeroum.data.BungeroumData;
import com.teldebex.game.bungeroum.data.ExternDBAbstract;
import com.teldebex.game.bungeroum.data.ExternStorage;
import com.teldebex.game.bungeroum.framework.ZFW;

import java.io.File;

public class ImageDB extends ExternDBAbstract {
	
	private static final String DB_FILE_NAME = "ImageDB";
	private static final String TABLE_NAME = "bmpCache";


	private static final String F_ID = "_id";
	private static final String F_IMAGE_ID = "iID";
	private static final String F_IMAGE_USE_WIDTH = "uw";
	private static final String F_IMAGE_USE_HEIGHT = "uh";
	private static final String F_IMAGE_DATA = "data";
	private static final String F_SAVE_TIME = "st";

	protected ZFW mZFW;

	protected ImageDB(ZFW zfw, ExternStorage storage) {
		super(new File(storage.mBaseDir, "ImageCache"), DB_FILE_NAME);
		mZFW = zfw;
		if (!hasTable(TABLE_NAME)) tableCreate();
		removeOldImages();
	}
	private void removeOldImages()
	{
		// The cutoff is now minus 172800000 ms, and rows whose save time is earlier are deleted.
		long time = System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 2;// two days
		mDB.delete(TABLE_NAME, F_SAVE_TIME+"<"+time, null);
	}
	private boolean hasImage(String imageID, int width, int height) 
	{		
		// Width and height are ints written straight into the SQL, and only the ID is passed as a
		// bound argument.
		String where = F_IMAGE_ID+" = ?"
					+ " AND "+F_IMAGE_USE_WIDTH+" = "+width
					+ " AND "+F_IMAGE_USE_HEIGHT+" = "+height;
		String[] columns = { "COUNT(*)" };
		Cursor c = mDB.query(TABLE_NAME, columns, where, new String[] { imageID }, null, null, null);
		boolean result = false;
		// COUNT(*) gives a single row, so any count above zero means the size is already stored.
		if (c != null && c.moveToFirst())
		{
			int check = c.getInt(0);
			if (check > 0) result = true;
		}
		c.close();
		return result;
	}
	protected void saveImageToDB(String imageID, Bitmap bmp) 
	{
		long time = System.currentTimeMillis();
		// The match covers ID, width and height, so the same image at another size gets its own
		// row.
		if (hasImage(imageID, bmp.getWidth(), bmp.getHeight()))
		{
			ContentValues values = new ContentValues();
			values.put(F_IMAGE_DATA, BungeroumData.getByteArrayFromJPGBitmap(bmp));
			// Refreshing the save time keeps an updated row out of the two-day purge.
			values.put(F_SAVE_TIME, time);

			String where = F_IMAGE_ID+" = ?"
					+ " AND "+F_IMAGE_USE_WIDTH+" = "+bmp.getWidth()
					+ " AND "+F_IMAGE_USE_HEIGHT+" = "+bmp.getHeight();

			mDB.update(TABLE_NAME, values, where, new String[] { imageID });
		}
		else
		{
			ContentValues values = new ContentValues();
			values.put(F_SAVE_TIME, time);
			values.put(F_IMAGE_ID, imageID);
			values.put(F_IMAGE_USE_WIDTH, bmp.getWidth());
			values.put(F_IMAGE_USE_HEIGHT, bmp.getHeight());
			values.put(F_IMAGE_DATA, BungeroumData.getByteArrayFromJPGBitmap(bmp));
			
			mDB.insert(TABLE_NAME, null, values);
		}
	}
	protected Bitmap getImageFromDBByWidth(String imageID, int width) {
		// Only width is matched; if rows with several heights share this width, the first row the
		// query returns wins, since no order is given.
		String where = F_IMAGE_ID+" = ?"
				+ " AND "+F_IMAGE_USE_WIDTH+" = "+width;

		return getImageFromDB(imageID, where);
	}
	protected Bitmap getImageFromDBByHeight(String imageID, int height) {
		String where = F_IMAGE_ID+" = ?"
				+ " AND "+F_IMAGE_USE_HEIGHT+" = "+height;
		
		return getImageFromDB(imageID, where);
	}
	private Bitmap getImageFromDB(String imageID, String where) {
		// Only the blob at column 0 is read.
		String[] columns = { F_IMAGE_DATA, F_SAVE_TIME };
		Bitmap bmp = null;

		Cursor c = mDB.query(TABLE_NAME, columns, where, new String[] { imageID }, null, null, null);
		if (c != null && c.moveToFirst())
		{
			byte[] bitmapData = c.getBlob(0);
			c.close();
			bmp = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, null);							
		}
		c.close();
		return bmp;
	}

	protected void tableCreate()
	{
		mDB.execSQL("CREATE TABLE "+TABLE_NAME+"("
				+F_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
				+F_SAVE_TIME+" BIGINT NOT NULL,"
				+F_IMAGE_ID+" TEXT NOT NULL,"
				+F_IMAGE_USE_WIDTH+" INTEGER NOT NULL,"
				+F_IMAGE_USE_HEIGHT+" INTEGER NOT NULL,"
				+F_IMAGE_DATA+" BLOB"
				+")");
		// The index on the ID serves the lookups, and the index on save time serves the age-based
		// delete.
		mDB.execSQL("CREATE INDEX IDX_"+TABLE_NAME+"_"+F_IMAGE_ID+" ON "+TABLE_NAME+"("+F_IMAGE_ID+")");
		mDB.execSQL("CREATE INDEX IDX_"+TABLE_NAME+"_"+F_SAVE_TIME+" ON "+TABLE_NAME+"("+F_SAVE_TIME+")");
	}
}
