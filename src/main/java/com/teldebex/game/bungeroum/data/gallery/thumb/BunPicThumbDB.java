/*
 * Keeps downloaded gallery thumbnails in a SQLite file, Gallery/Pics, under the app's external
 * base folder. Each row holds a picture ID, the thumbnail's file name and its JPEG bytes. Callers
 * ask for bitmaps through getThumbBitmap, which goes to the in-memory buffer; the buffer's load
 * thread reads rows here and writes fetched images back. One shared instance lives until
 * recycleInstance frees the cached bitmaps and drops it, after which getInstance builds a new one.
 */
package com.teldebex.game.bungeroum.data.gallery.thumb;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.BaseColumns;

import com.teldebex.game.bungeroum.data.BungeroumData;
import com.teldebex.game.bungeroum.data.ExternDBAbstract;
import com.teldebex.game.bungeroum.data.ExternStorage;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.framework.ZFW;

import java.io.File;

public class BunPicThumbDB extends ExternDBAbstract {
	private static BunPicThumbDB me = null;
	
	protected BunPicThumbDBBuffer mBuffer;

	public final Bitmap mNullThumb;

	protected ZFW mZFW;

	/**
	 * The arguments are used only when no instance exists; later calls return the existing one
	 * whatever is passed.
	 */
	public static BunPicThumbDB getInstance(ZFW zfw, ExternStorage exSTG) {
		if( BunPicThumbDB.me == null ) {
			BunPicThumbDB.me = new BunPicThumbDB(zfw, exSTG);
		}
		return BunPicThumbDB.me;
	}
	
	public static void recycleInstance() {
		if( BunPicThumbDB.me != null ) {
			BunPicThumbDB.me.mBuffer.recycle();
			BunPicThumbDB.me = null;
		}
	}

	/*
	 * 그림 정보를 로컬에 DB 형식으로 저장한다.
	 */
	/*-----------------------------------------------*
	 * 상수
	 *-----------------------------------------------*/
	public static final String DB_FILE_NAME = "Pics";
	
	private static final String TABLE_NAME = "GalleryThumbs";
	
	private static final String F_IMAGE_ID = BaseColumns._ID;
	private static final String F_PIC_SERVER_ID = "picID";
	private static final String F_IMAGE_NAME = "imgName";
	private static final String F_IMAGE_DATA = "imgData";

	private BunPicThumbDB(ZFW zfw, ExternStorage exSTG) {
		super(new File(exSTG.mBaseDir, "Gallery"), DB_FILE_NAME);
		mZFW = zfw;
		// A placeholder that the buffer returns while a thumbnail is still loading: a 1x1 bitmap
		// filled with one fixed color.
		mNullThumb = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
		mNullThumb.eraseColor(0xFF643C28);

		mBuffer = new BunPicThumbDBBuffer(this);
		
		// The table and its picID index are created once, when the database file is new.
		if( !hasTable(TABLE_NAME) ) {
			tableCreate();
		}
	}
	
	public void bufferClear() {
		mBuffer.setEmpty();
	}
	
	public Bitmap getThumbBitmap(PicThumb thumb, int width, int height) {
		return mBuffer.get(thumb, width, height);
	}

	/**
	 * Counts the rows for the picture ID so that saveThumbToDB can choose between update and
	 * insert, which keeps one row per picture.
	 */
	private boolean hasIcon(PicThumb thumb) {
		String where = F_PIC_SERVER_ID + " = ?";
		
		String[] columns = {"COUNT(*)"};
		Cursor c = mDB.query(TABLE_NAME, columns, where, new String[] { thumb.getPicID() }, null ,null, null);	
		
		boolean result = false;
		if( c != null && c.moveToFirst() ) {
			result = c.getInt(0) > 0;
		}
		c.close();
		return result;
	}
	
	protected void deleteIcon(PicThumb thumb) {
		mDB.delete(TABLE_NAME, F_PIC_SERVER_ID+"=?", new String[] { thumb.getPicID() });
	}
	
	protected void saveThumbToDB(PicThumb thumb, Bitmap bmp) {
		if( hasIcon(thumb) ) {
			ContentValues values = new ContentValues();
			values.put(F_IMAGE_NAME, thumb.getThumbName());
			values.put(F_IMAGE_DATA, BungeroumData.getByteArrayFromJPGBitmap(bmp));
			
			String where = F_PIC_SERVER_ID + " = ?";
			mDB.update(TABLE_NAME, values, where, new String[] { thumb.getPicID() });
		}
		else {
			ContentValues values = new ContentValues();
			values.put(F_PIC_SERVER_ID, thumb.getPicID());
			values.put(F_IMAGE_NAME, thumb.getThumbName());
			values.put(F_IMAGE_DATA, BungeroumData.getByteArrayFromJPGBitmap(bmp));
	
			mDB.insert(TABLE_NAME, null, values);
		}
	}
	
	/**
	 * Returns null when no row exists or when the stored name differs from the thumbnail's current
	 * name, so a renamed thumbnail is fetched again and its row is then overwritten by
	 * saveThumbToDB.
	 */
	protected Bitmap getThumbFromDB(PicThumb thumb) {
		String where = F_PIC_SERVER_ID + " = ?";
		
		String[] columns = {F_IMAGE_NAME, F_IMAGE_DATA};
		Cursor c = mDB.query(TABLE_NAME, columns, where, new String[] { thumb.getPicID() }, null ,null, null);	        
		
		Bitmap bmp = null;
		if( c != null && c.moveToFirst() ) {
			String imageName = c.getString(0);
			//. 같은 이름의 데이터가 있으면 리턴한다.
			if( imageName.equals(thumb.getThumbName()) ) {
				byte[] bitmapData = c.getBlob(1);
				c.close();
				bmp = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, null);
			}
		}
		c.close();
		return bmp;
	}
	
	protected void tableCreate() {
		mDB.execSQL("CREATE TABLE " + TABLE_NAME + "("
			+ F_IMAGE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ F_PIC_SERVER_ID + " TEXT NOT NULL,"
			+ F_IMAGE_NAME + " TEXT NOT NULL,"
			+ F_IMAGE_DATA + " BLOB"
			+ ")"
		);
		
		// The index on picID serves the lookups, updates and deletes, which all filter on that
		// column.
		mDB.execSQL("CREATE INDEX IDX_picID ON "+TABLE_NAME+"("+F_PIC_SERVER_ID+")");
	}

}
