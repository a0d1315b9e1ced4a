/*
 * Turns a puzzle table into a compact byte snapshot and back. backup writes one fixed-width record
 * per cell in _id order: the current grid position as base-100 digits, least significant first,
 * then a drawer byte, and deflates the array. restore inflates it, checks its length and rewrites
 * current_x, current_y and which_drawer in one transaction. Record width comes from COLS*ROWS on
 * both sides, so a snapshot restores only onto a board with the same cell count.
 */
package com.teldebex.game.bungeroum.data.map;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.teldebex.game.bungeroum.scene.play.data.BPDefaultSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class MapDataBackup {
	private static final int HUNDRED = 100;

	public static byte[] backup(final SQLiteDatabase db, final String tableName, final BPDefaultSetting setting) {
		int cols = setting.COLS;
		int rows = setting.ROWS;
		// Two base-100 digits cover positions 0 to 9999, three up to 999999; a 100x100 board
		// (10000 cells) already uses 3 bytes.
		int byteArraySize = cols*rows >= 10000 ? 3 : 2;
		int aCellByteSize = 1+byteArraySize;

		// For a 20x15 board: 300 cells of 2+1 bytes, 900 bytes before compression.
		int totalByteArraySize = aCellByteSize*(cols*rows);

		int poses[]  = new int[cols*rows];
		byte arrDrawer[] = new byte[cols*rows];	// 각 조각이 들어 있는 서랍

		final String[] cols2 = new String[]{AMapData.F_ID, AMapData.F_BLOCK_IDX, AMapData.F_CURRENT_X, 
				AMapData.F_CURRENT_Y, AMapData.F_WHICH_DRAWER};
		Cursor c = db.query(tableName, cols2, null, null, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int fid;
				int currnetX;
				int currnetY;
				do {
					fid = c.getInt(0);
					currnetX = c.getInt(2);
					currnetY = c.getInt(3);
					// Ids must run from 1 to COLS*ROWS; the position is the row-major index, e.g.
					// x=3, y=4 on a 10-column board gives 43. Slots with no row stay at position
					// 0, drawer 0.
					poses[fid-1] = (currnetY*cols)+currnetX;
					// Drawer numbers are narrowed to one byte, so only -128 to 127 survive the
					// round trip.
					arrDrawer[fid-1] = (byte)c.getInt(4);
				} while (c.moveToNext());
			}
			c.close();
		}

		// 칸 수가 10000 미만이면 위치를 2 byte, 아니면 3 byte 로 쓴다.
		byte[] data = new byte[totalByteArraySize];
		int pos;
		byte drawer;
		int sIdx;
		for (int i = 0; i < data.length/aCellByteSize; i++) {
			pos = poses[i];
			drawer = arrDrawer[i];

			sIdx = aCellByteSize*i;
			// 현재 위치값 pos 를 100 진수 자리로 나누어 byte 배열에 넣고, 마지막 byte 에 서랍 번호를 넣는다.
			{
				for (int j = 0; j < byteArraySize; j++) {
					// Position 1234 with 2 digits is written as 34 then 12; each digit 0 to 99
					// fits a signed byte without going negative.
					data[sIdx+j] =(byte)(pos % 100);
					pos /= 100;
				}
				data[sIdx+byteArraySize] = drawer;				
			}
		}

		byte[] compData = null;
		try {
			compData = MapDataBackup.compress(data);
		} catch (IOException e) {
			// do nothing
		}
		Log.i("XXXXXXXXXXX", "compressed size : "+ data.length +" -> "+ compData.length);
		return compData;
	}

	public static boolean restore(final SQLiteDatabase wDB, final String table, final byte[] compData, final BPDefaultSetting setting) {
		if (compData == null) {
			return false;
		}

		byte[] data = null;
		try {
			data = MapDataBackup.decompress(compData);
		} catch (IOException | DataFormatException e) {
			// do nothing
		}
		if (data == null) {
			return false;
		}

		// 칸 수가 10000 미만이면 위치를 2 byte, 아니면 3 byte 로 읽는다.
		int cols = setting.COLS;
		int rows = setting.ROWS;
		int byteArraySize = cols*rows >= 10000 ? 3 : 2;
		int aCellByteSize = 1+byteArraySize;
		int totalByteArraySize = aCellByteSize*(cols*rows);
		// Rejects a wrong-sized snapshot, e.g. anything but 900 bytes for a 20x15 board, before
		// any row is touched.
		if (totalByteArraySize != data.length) {
			Log.i("XXXXXXXXXXXXXX", "Data Length Error ..................");
			return false;
		}


		int idx = 0;
		int pos;
		int drawer;
		int fid;
		int realCol;
		int realRow;

		int sIdx;
		int m;
		wDB.beginTransaction();
		{
			for (int i = 0; i < data.length; i+=aCellByteSize) {
				// Record k updates the row with _id k+1, mirroring the fid-1 indexing in backup.
				fid = idx+1;

				// 100 진수 자리로 나뉜 위치값 pos 와 마지막 byte 의 서랍 번호를 읽는다.
				{
					sIdx = i;
					// 복원
					pos = data[sIdx];
					m = 100;
					for (int j = 1; j < byteArraySize; j++) {
						// Bytes 34 and 12 give 34 + 12*100 = 1234.
						pos += data[sIdx+j]*m;
						m *= 100;
					}
					drawer = data[sIdx+byteArraySize];
				}

				// 1234 on a 50-column board is column 34, row 24.
				realCol = pos % cols;
				realRow = pos / cols;

				ContentValues value = new ContentValues();
				value.put(AMapData.F_CURRENT_X, realCol);
				value.put(AMapData.F_CURRENT_Y, realRow);
				value.put(AMapData.F_WHICH_DRAWER, drawer);

				wDB.update(table, value ,"_id = "+ fid, null);

				idx++;
			}
		}
		wDB.setTransactionSuccessful();
		wDB.endTransaction();

		Log.i("XXXXXXXXXXXXXX", "Restore Complete ..................");
		return true;
	}

	/**
	 * Uses the strongest level and drains output in 1 KB chunks until the deflater reports
	 * finished; output is zlib-wrapped, as the Deflater is made without nowrap.
	 */
	public static byte[] compress(byte[] dataByte) throws IOException {
		Deflater deflater = new Deflater();
		deflater.setLevel(Deflater.BEST_COMPRESSION);
		deflater.setInput(dataByte);
		deflater.finish();

		ByteArrayOutputStream bao = new ByteArrayOutputStream(dataByte.length);

		byte[] buf = new byte[1024];
		while (!deflater.finished()) {
			int byteCnt = deflater.deflate(buf);
			bao.write(buf, 0, byteCnt);
		}		
		bao.close();
		deflater.end();

		return bao.toByteArray();
	}

	/**
	 * Inflates in 1 KB chunks until the end of the zlib stream written by compress.
	 */
	public static byte[] decompress(byte[] compDataByte) throws IOException, DataFormatException {
		Inflater inflater = new Inflater();   
		inflater.setInput(compDataByte);  

		ByteArrayOutputStream bao = new ByteArrayOutputStream();

		byte[] buf = new byte[1024];
		while (!inflater.finished()) {
			int byteCnt = inflater.inflate(buf);
			bao.write(buf, 0, byteCnt);
		}
		bao.close();
		inflater.end();

		return bao.toByteArray();
	}

}
