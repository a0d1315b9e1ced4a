/*
 * Each test first logs in anonymously and fetches the enabled picture with the fewest pieces, then
 * starts a PicLoader through load. The anonymous subclass in load keeps a copy of the decoded map
 * and records a failure in mFailed, while the ActionRes callback sets mCompleted; the tests poll
 * these flags and then inspect the board table in the local database and the files under the
 * picture's storage folder.
 */
package com.teldebex.game.bungeroum.data.pic.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.parse.ParseAnonymousUtils;
import com.parse.ParseFile;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teldebex.game.bungeroum.Launcher;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.data.BungeroumData;
import com.teldebex.game.bungeroum.data.map.AMapData;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The download of a picture: the piece map is fetched and decoded exactly, the board
 * table is built from it, then the source and its preview are saved; a map that can't be had fails.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicLoaderTest {
	private BungeroumData mData;
	private BunPic mPic;
	private Bitmap mMap;
	private boolean mFailed, mCompleted;

	@Before
	public void signInAndFetchAPicture() throws Exception {
		final boolean[] in = {false};
		// Login is asynchronous; the flag is set only when the callback reports no error, and
		// until waits for it.
		ParseAnonymousUtils.logIn((user, e) -> in[0] = e == null);
		Launcher.until(() -> in[0], 30);
		mData = new BungeroumData(RuntimeEnvironment.getApplication());
		mPic = ParseQuery.getQuery(BunPic.class).whereEqualTo("isEnable", true).orderByAscending("pieceCount").getFirst();
	}

	@Test
	public void theMapBuildsTheBoardTableAndTheSourceIsSaved() throws Exception {
		load(mPic);
		Launcher.until(() -> mCompleted, 30);

		// one opaque pixel a cell, a colour a piece
		int cols = (mPic.getImageWidth() - mPic.getImagePadLeft() - mPic.getImagePadRight()) / mPic.getCellSize();
		int rows = (mPic.getImageHeight() - mPic.getImagePadTop() - mPic.getImagePadBottom()) / mPic.getCellSize();
		assertEquals(cols, mMap.getWidth());
		assertEquals(rows, mMap.getHeight());
		assertFalse(mFailed);

		// every cell in the drawer, under the piece ids 1..N
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("BP.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// Every row must lie in drawer 1, there must be one row per cell, and the distinct block
		// ids must be exactly 1 to pieceCount.
		Cursor c = db.rawQuery("SELECT block_idx, which_drawer FROM " + AMapData.MAKE_TABLE_NAME(mPic), null);
		HashSet<Integer> blocks = new HashSet<Integer>();
		while (c.moveToNext()) {
			blocks.add(c.getInt(0));
			assertEquals(1, c.getInt(1));
		}
		assertEquals(cols * rows, c.getCount());
		c.close();
		db.close();
		assertEquals(mPic.getPieceCount(), blocks.size());
		for (int i = 1; i <= blocks.size(); i++) assertTrue(blocks.contains(i));

		// The saved source must have the size the picture declares, and the preview must be
		// non-empty.
		File run = mData.mExternStorage.getBaseDirByPic(mPic);
		assertEquals(mPic.getFileSourceSize(), new File(run, "src").length());
		assertTrue(new File(run, "thumb").length() > 0);
	}

	@Test
	public void aMapThatCannotBeFetchedFailsAndBuildsNothing() throws Exception {
		// The map file is swapped for a one-byte ParseFile that was never saved, so fetching or
		// decoding the map cannot succeed.
		mPic.put("fileMap", new ParseFile("map.png", new byte[] {1}));
		load(mPic);
		Launcher.until(() -> mFailed, 30);

		assertNull(mMap);
		assertFalse(mData.mMap.hasPuzzleData(mPic));
		assertFalse(new File(mData.mExternStorage.getBaseDirByPic(mPic), "src").exists());
		// One more second is waited so that a late completion callback would still be caught.
		Launcher.waitFor(1);
		assertFalse(mCompleted);
	}

	private void load(BunPic pic) {
		new PicLoader(mData, pic, new ActionRes() {
			public void doAction() { mCompleted = true; }
		}) {
			@Override
			protected void completeMapImageDownload(Bitmap mapBmp) {
				// A copy is taken before super runs, so the test keeps its own pixels whatever the
				// loader later does with mapBmp.
				mMap = mapBmp.copy(mapBmp.getConfig(), false);
				super.completeMapImageDownload(mapBmp);
			}

			@Override
			protected void fail() { mFailed = true; }
		};
	}
}
