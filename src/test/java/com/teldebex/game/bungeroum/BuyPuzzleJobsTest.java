/*
 * Drives the app through three ways a puzzle download can go: today's free picture, a picture
 * bought with coins from the gallery, and downloads that are refused or asked about again. The
 * first two tests tap screen positions and answer dialogs through Launcher. After the success
 * dialog they check both the local files (assertLocalPuzzle) and the player's BunWork row on the
 * Parse server (serverWork). The third test calls MainActivity.downloadPuzzle directly and reads
 * the toasts and dialogs it leaves.
 */
package com.teldebex.game.bungeroum;

import android.content.DialogInterface;

import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWork;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.scene.workbench.SceneWorkbench;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Today's free puzzle, buying one with coins, and the checks on the way. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuyPuzzleJobsTest {

	@Test
	public void todaysFreePictureIsDownloadedOntoTheWorkbench() throws Exception {
		MainActivity main = Launcher.start(null);
		Launcher.justStart();
		BunPic pic = main.mZConf.getTodayFreePic();

		Launcher.tap(270, 300); // the picture on the free page, where Main opens
		assertEquals(main.getString(R.string.alert_download_question), Launcher.dialogText());
		Launcher.button(DialogInterface.BUTTON_POSITIVE);
		untilDialog(main.getString(R.string.alert_download_success));

		assertLocalPuzzle(main, pic);
		// The free picture's work row records that nothing was paid.
		assertEquals(0, serverWork(pic).getInt("payCoin"));
		Launcher.button(DialogInterface.BUTTON_POSITIVE); // "Open list"
		assertTrue(main.getCurrentScene() instanceof SceneWorkbench);
	}

	@Test
	public void aSignedUpPlayerBuysAPictureFromTheGalleryCurtain() throws Exception {
		MainActivity main = Launcher.start(null);
		Launcher.signUp();
		// Signing up leads to 500 coins, and the coin checks below count down from that figure.
		Launcher.until(() -> main.getCurrentUserCoin() == 500, 20);

		Launcher.tap(162, 842); // nav: gallery
		Launcher.tap(60, 90); // Arts menu
		Launcher.tap(60, 162); // New
		Launcher.waitFor(2);
		Launcher.tap(120, 300); // the newest picture's row: its curtain opens
		Launcher.tap(236, 440); // the curtain's Download bar
		// The newest enabled picture that has a source is taken to be the row tapped above.
		BunPic pic = newestPicture();
		// The price is the piece count, and the question shows twice that beside it. For 100
		// pieces, xxx becomes "100" and yyy becomes "200".
		int price = pic.getPieceCount();
		assertEquals(main.getString(R.string.alert_download_coin).replace("xxx", "" + price).replace("yyy", "" + 2 * price),
				Launcher.dialogText());
		Launcher.button(DialogInterface.BUTTON_POSITIVE);
		untilDialog(main.getString(R.string.alert_download_success));

		assertLocalPuzzle(main, pic);
		assertEquals(price, serverWork(pic).getInt("payCoin"));
		// Coins fall by the price, so a price of 100 leaves 400.
		Launcher.until(() -> main.getCurrentUserCoin() == 500 - price, 20);
		Launcher.button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.getCurrentScene() instanceof SceneWorkbench);
	}

	@Test
	public void aDownloadIsRefusedOrAskedAgainByItsRules() throws Exception {
		MainActivity main = Launcher.start(null);
		Launcher.justStart(); // an anonymous player: no coins
		BunPic free = main.mZConf.getTodayFreePic();

		// too few coins for a bought picture: a message and nothing else
		BunPic paid = ParseQuery.getQuery(BunPic.class).whereNotEqualTo("objectId", free.getObjectId())
				.whereGreaterThan("pieceCount", 0).whereEqualTo("isEnable", true).getFirst();
		// The number of dialogs is counted first, so an equal count afterwards shows that no
		// dialog was opened.
		int dialogs = ShadowDialog.getShownDialogs().size();
		main.downloadPuzzle(new PicThumb(main.mThumbDB, paid), false);
		assertEquals(main.getString(R.string.err_msg_hungry_coin), ShadowToast.getTextOfLatestToast());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		// a source above 1 MB asks again with its size; no leaves it
		paid.put("fileSourceSize", 1234567);
		main.downloadPuzzle(new PicThumb(main.mThumbDB, paid), true);
		// The first question is answered yes, and the size question then replaces it.
		Launcher.button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(main.getString(R.string.alert_download_network).replace("000", "1.18MB"), Launcher.dialogText());
		Launcher.button(DialogInterface.BUTTON_NEGATIVE);
		// Answering no leaves the player without any BunWork row.
		assertEquals(0, ParseQuery.getQuery(BunWork.class).whereEqualTo("user", ParseUser.getCurrentUser()).count());

		// the server refuses a picture this device does not yet know the player has: its message shows
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("picID", free.getObjectId());
		// The first call buys the picture on the server behind the app's back, so the second call
		// is refused and its message is kept.
		ParseCloud.callFunction("BuyPuzzleFreeForToday", params);
		String refusal = null;
		try {
			ParseCloud.callFunction("BuyPuzzleFreeForToday", params);
		} catch (ParseException e) {
			refusal = e.getMessage();
		}
		assertNotNull(refusal);
		main.downloadPuzzle(new PicThumb(main.mThumbDB, free), true);
		Launcher.button(DialogInterface.BUTTON_POSITIVE);
		// The lambda needs an effectively final copy, because refusal is assigned inside the try.
		String expected = refusal;
		Launcher.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 20);

		// once the works are refreshed, a picture in progress or completed is refused here
		refreshWorks(main);
		main.downloadPuzzle(new PicThumb(main.mThumbDB, free), true);
		assertEquals(main.getString(R.string.err_msg_current_working_pic), ShadowToast.getTextOfLatestToast());
		final boolean[] done = {false};
		// The first working entry is the free picture bought above. It is completed on the server,
		// and the works are refreshed again before the next check.
		BunWork.COMPLETE(main.mMyWorks.getWorking(0), new ActionSF() {
			public void afterSuccess() { done[0] = true; }
			public void afterFail(String errorMessage) { throw new AssertionError(errorMessage); }
		});
		Launcher.until(() -> done[0], 20);
		refreshWorks(main);
		main.downloadPuzzle(new PicThumb(main.mThumbDB, free), true);
		assertEquals(main.getString(R.string.err_msg_complete_pic), ShadowToast.getTextOfLatestToast());
	}

	/** The downloaded puzzle: a map table in BP.db, and the source of its exact size and a preview in RUN. */
	private static void assertLocalPuzzle(MainActivity main, BunPic pic) {
		assertTrue(main.mBData.mMap.hasPuzzleData(pic));
		File run = main.mBData.mExternStorage.getBaseDirByPic(pic);
		// The source file must match the row's fileSourceSize byte for byte.
		assertEquals(pic.getFileSourceSize(), new File(run, "src").length());
		assertTrue(new File(run, "thumb").length() > 0);
		assertTrue(main.mBData.hasValidData(pic));
	}

	/**
	 * Takes the first BunWork of the current user for this picture and fails the test if there is
	 * none.
	 */
	private static BunWork serverWork(BunPic pic) throws Exception {
		BunWork work = ParseQuery.getQuery(BunWork.class).whereEqualTo("user", ParseUser.getCurrentUser())
				.whereEqualTo("pic", pic).getFirst();
		assertNotNull(work);
		return work;
	}

	private static BunPic newestPicture() throws Exception {
		return ParseQuery.getQuery(BunPic.class).whereEqualTo("isEnable", true).whereGreaterThan("fileSourceSize", 0)
				.orderByDescending("orderDate").getFirst();
	}

	/**
	 * A failed refresh throws AssertionError, which ends the test instead of the wait running out.
	 */
	private static void refreshWorks(MainActivity main) {
		final boolean[] done = {false};
		main.mMyWorks.refresh(new ActionSF() {
			public void afterSuccess() { done[0] = true; }
			public void afterFail(String errorMessage) { throw new AssertionError(errorMessage); }
		}, true, false);
		Launcher.until(() -> done[0], 20);
	}

	/**
	 * Waits up to 30 for the dialog to show exactly this text.
	 */
	private static void untilDialog(String text) {
		Launcher.until(() -> text.equals(Launcher.dialogText()), 30);
	}
}
