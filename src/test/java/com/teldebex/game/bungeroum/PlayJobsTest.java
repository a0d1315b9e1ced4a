package com.teldebex.game.bungeroum;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.view.KeyEvent;

import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWork;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWorkComplete;
import com.teldebex.game.bungeroum.bungeroumparselib.MonthlyRankData;
import com.teldebex.game.bungeroum.bungeroumparselib.dtype.RankingData;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.data.map.AMapData;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.scene.home.SceneHomeMember;
import com.teldebex.game.bungeroum.scene.home.SceneHomeMy;
import com.teldebex.game.bungeroum.scene.main.SceneMain;
import com.teldebex.game.bungeroum.scene.play.ScenePlay;
import com.teldebex.game.bungeroum.scene.play.data.BPDefaultSetting;
import com.teldebex.game.bungeroum.scene.play.data.spec.SpecCellSimple;
import com.teldebex.game.bungeroum.scene.play.shot.complete.ShotComplete;
import com.teldebex.game.bungeroum.scene.play.shot.game.ShotGame;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.JPuzzle;
import com.teldebex.game.bungeroum.scene.rank.SceneRank;
import com.teldebex.game.bungeroum.scene.workbench.SceneWorkbench;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Scanner;
import java.util.TimeZone;

import static com.teldebex.game.bungeroum.Launcher.button;
import static com.teldebex.game.bungeroum.Launcher.drag;
import static com.teldebex.game.bungeroum.Launcher.key;
import static com.teldebex.game.bungeroum.Launcher.main;
import static com.teldebex.game.bungeroum.Launcher.pinch;
import static com.teldebex.game.bungeroum.Launcher.shot;
import static com.teldebex.game.bungeroum.Launcher.start;
import static com.teldebex.game.bungeroum.Launcher.tap;
import static com.teldebex.game.bungeroum.Launcher.until;
import static com.teldebex.game.bungeroum.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Play a bought puzzle with its aids, share it, leave it through the navigation bar
 * and come back to it on a phone that lost its data, complete it, then the ranking and the homes.
 * A new anonymous player each time, buying the seeded 16-piece picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayJobsTest {
	private static final String SERVER = "http://127.0.0.1:1337/parse/";

	@Test
	public void playABoughtPuzzleLeaveItAndComeBackToIt() throws Exception {
		ScenePlay play = toPlay(16);
		assertEquals(main.getString(R.string.help_simple), latestMessage());
		button(DialogInterface.BUTTON_POSITIVE); // never show again
		JPuzzle puzzle = ((ShotGame) play.getShot()).mJigsawPuzzle;

		// a piece from the tray to its place
		SpecCellSimple cell = firstInTray(play);
		place(puzzle, cell.realX, cell.realY);
		assertEquals(cell.realX, cellNow(play, cell).currentX);
		assertEquals(cell.realY, cellNow(play, cell).currentY);
		assertEquals(AMapData.PIECE_ON_THE_PAN, cellNow(play, cell).whichDrawer);

		// Back hides the hint; two fingers shrink the board to the picture's cells, and the piece,
		// held down, goes back to the tray; a double tap fits the board again; Back shows the hint
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(puzzle.mPanEdge.mHint.isEnable());
		int fit = puzzle.mPan.getCellSize();
		pinch(270, 600, 300, 100);
		int cs = puzzle.mPan.getCellSize();
		assertTrue(cs < fit);
		float x = puzzle.mPan.getX() + cs * cell.realX + cs / 2, y = puzzle.getY() + puzzle.mPan.getY() + cs * cell.realY + cs / 2;
		drag(x, y, x, y, x, y, 60, 870);
		assertEquals(1, cellNow(play, cell).whichDrawer);
		tap(100, 650, 2);
		waitFor(1);
		assertEquals(fit, puzzle.mPan.getCellSize());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(puzzle.mPanEdge.mHint.isEnable());
		place(puzzle, cell.realX, cell.realY);
		assertEquals(AMapData.PIECE_ON_THE_PAN, cellNow(play, cell).whichDrawer);

		// a tap on the hint turns its picture gray; the header toggles: group map off, nudge pad on
		int h = cell.realX == 1 && cell.realY == 1 ? 2 : 1, hx = 118 + 76 * h + 38, hy = 71 + 76 * h + 38; // a hint cell without the piece
		assertFalse(isGray(pixel(hx, hy)));
		tap(hx, hy);
		assertTrue(isGray(pixel(hx, hy)));
		tap(455, 28);
		tap(512, 28);
		assertFalse(main.getSharedPreferences("htb", Context.MODE_PRIVATE).getBoolean("USE_MAP", true));
		assertTrue(main.getSharedPreferences("htb", Context.MODE_PRIVATE).getBoolean("USE_MOVER", false));
		// the pad nudges the piece aside and back
		int side = cell.realX < 3 ? 1 : -1;
		tap(side > 0 ? 339 : 205, 392);
		assertEquals(cell.realX + side, cellNow(play, cell).currentX);
		tap(side > 0 ? 205 : 339, 392);
		assertEquals(cell.realX, cellNow(play, cell).currentX);

		// share: the card image goes out in an ACTION_SEND, "16 pieces" written in its header band
		tap(85, 28);
		tap(270, 720);
		Intent send = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Bitmap card = BitmapFactory.decodeFile(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		int band = card.getWidth() / 30 + card.getWidth() / 26;
		assertEquals((int) (ZFW.PANE_WIDTH * 0.9f), card.getWidth());
		assertTrue(hasDarkPixel(card, band));
		key(KeyEvent.KEYCODE_BACK);

		// leave through the bar: progress is kept on the phone and on the server
		tap(28, 28);
		tap(378, 842);
		assertTrue(main.getCurrentScene() instanceof SceneWorkbench);
		final BunWork work = main.mMyWorks.getWorking(0);
		until(() -> work.getCompleteRate() > 0, 20);
		BunWork stored = ParseQuery.getQuery(BunWork.class).get(work.getObjectId());
		assertEquals(1 / 16f, stored.getCompleteRate(), 1e-6);
		assertNotNull(stored.getBackupData());
		File run = main.mBData.mExternStorage.getBaseDirByPic(work.getPic());
		assertTrue(new File(run, "preview/previewCache").isFile());
		assertTrue(main.getSharedPreferences(LocalCompleteRateCacheData.PREF_NAME, Context.MODE_PRIVATE)
				.getString(LocalCompleteRateCacheData.PREF_KEY, "").contains(work.getObjectId() + ":0.0625"));

		// the phone loses the picture and the board: download again, then restore from the server
		main.mBData.mMap.getWritableDatabase().execSQL("DROP TABLE " + AMapData.MAKE_TABLE_NAME(work.getPic()));
		assertTrue(new File(run, "src").delete());
		tap(270, 280);
		assertEquals(main.getString(R.string.question_redownload), latestMessage());
		button(DialogInterface.BUTTON_POSITIVE);
		until(() -> main.getString(R.string.question_restore).equals(latestMessage()), 20);
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.getCurrentScene() instanceof ScenePlay);
		assertEquals(main.getString(R.string.question_restore), latestMessage()); // no help this time
		SpecCellSimple back = cellNow((ScenePlay) main.getCurrentScene(), cell);
		assertEquals(cell.realX, back.currentX);
		assertEquals(AMapData.PIECE_ON_THE_PAN, back.whichDrawer);
		ShotGame again = (ShotGame) ((ScenePlay) main.getCurrentScene()).getShot();
		assertFalse(again.mHeader.isUseMap());
		assertTrue(again.mHeader.isUseCreeper());
	}

	@Test
	public void completeAPuzzleThenTheRankingAndTheHomes() throws Exception {
		ParseUser member = memberWhoCompleted(320);
		ScenePlay play = toPlay(16);
		button(DialogInterface.BUTTON_NEGATIVE);
		ShotGame game = (ShotGame) play.getShot();
		JPuzzle puzzle = game.mJigsawPuzzle;
		String workID = main.mMyWorks.getWorking(0).getObjectId();

		for (int left = 16; left > 1; left--) {
			// wrong places are marked once four or fewer cells are left in the tray
			assertEquals(left <= 4, game.mFalseCells != null && game.mFalseCells.size() == left);
			SpecCellSimple cell = firstInTray(play);
			place(puzzle, cell.realX, cell.realY);
			assertEquals(AMapData.PIECE_ON_THE_PAN, cellNow(play, cell).whichDrawer);
		}

		// the server refuses the completion: the last piece goes back to the tray
		SpecCellSimple last = firstInTray(play);
		rest("PUT", "classes/BunWork/" + workID, "{\"user\":" + pointer("nobody0000") + "}", null);
		place(puzzle, last.realX, last.realY);
		until(() -> ShadowToast.getTextOfLatestToast() != null, 20);
		assertEquals(main.getString(R.string.err_msg_network_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(1, play.mData.countCellsInDrawer());
		assertTrue(play.getShot() instanceof ShotGame);

		// accepted the second time: the completion scene, then my home asking for a review, which counts the
		// picture among those this player pioneered
		rest("PUT", "classes/BunWork/" + workID, "{\"user\":" + pointer(ParseUser.getCurrentUser().getObjectId()) + "}", null);
		rest("PUT", "classes/BunPic/" + picture(16).getObjectId(), "{\"pioneer\":" + pointer(ParseUser.getCurrentUser().getObjectId()) + "}", null);
		place(puzzle, last.realX, last.realY);
		assertTrue(play.getShot() instanceof ShotComplete);
		until(() -> main.getCurrentScene() instanceof SceneHomeMy, 20);
		Object tabs = ReflectionHelpers.getField(ReflectionHelpers.getField(main.getCurrentScene(), "mInfo"), "mTabs");
		assertEquals("1", ReflectionHelpers.getField(ReflectionHelpers.getField(tabs, "mInfoPioneer"), "mStrDigit"));
		assertEquals(main.getString(R.string.review_request_message), latestMessage());
		button(DialogInterface.BUTTON_NEGATIVE);

		ParseUser me = ParseUser.getCurrentUser().fetch();
		assertEquals(32, me.getInt("coin")); // twice the price back
		assertEquals(16, me.getInt("maxPiece"));
		assertEquals(0, ParseQuery.getQuery(BunWork.class).whereEqualTo(BunWork.FIELD_USER, me).count());
		BunWorkComplete done = ParseQuery.getQuery(BunWorkComplete.class).whereEqualTo("worker", me).getFirst();
		assertEquals(16, done.getInt("pieceCount"));
		Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		assertEquals(16, ParseQuery.getQuery(MonthlyRankData.class).whereEqualTo("user", me)
				.whereEqualTo("rankYear", gmt.get(Calendar.YEAR)).whereEqualTo("rankMonth", gmt.get(Calendar.MONTH) + 1)
				.getFirst().getUserPiece());

		// my home: a 120-piece picture bought too, larger than the screen; its tab, its picture fetched again
		// for the viewer, zoomed there with two fingers
		buy(120);
		button(DialogInterface.BUTTON_NEGATIVE); // look at the list later
		tap(270, 842);
		assertTrue(main.getCurrentScene() instanceof SceneHomeMy);
		tap(473, 140); // in Progress
		assertTrue(new File(main.mBData.mExternStorage.getBaseDirByPic(main.mMyWorks.getWorking(0).getPic()), "src").delete());
		tap(93, 330);
		assertEquals(main.getString(R.string.question_redownload), latestMessage());
		button(DialogInterface.BUTTON_POSITIVE);
		until(() -> ReflectionHelpers.getField(ReflectionHelpers.getField(main.getCurrentScene(), "mViewer"), "mView") != null, 20);
		Object viewer = ReflectionHelpers.getField(main.getCurrentScene(), "mViewer");
		Object core = ReflectionHelpers.getField(viewer, "mView");
		assertNotNull(core);
		assertEquals(12, ((BPDefaultSetting) ReflectionHelpers.getField(core, "mSetting")).COLS);
		waitFor(1);
		float width = ((RectF) ReflectionHelpers.getField(core, "mViewRect")).width();
		pinch(270, 400, 300, 100); // it opens at the picture's own size: fingers together fit it to the screen
		assertTrue(((RectF) ReflectionHelpers.getField(core, "mViewRect")).width() < width);
		key(KeyEvent.KEYCODE_BACK);
		waitFor(1);
		assertNull(ReflectionHelpers.getField(viewer, "mView"));

		// the ranking of this month, a month back and forth, then a member's home over it
		tap(54, 842);
		until(() -> main.getCurrentScene() instanceof SceneRank, 20);
		RankingData ranking = ReflectionHelpers.getField(ReflectionHelpers.getField(main.getCurrentScene(), "mList"), "mData");
		int month = ranking.getMonth();
		tap(47, 102);
		waitFor(2);
		assertEquals(month == 1 ? 12 : month - 1, ranking.getMonth());
		tap(493, 102);
		waitFor(2);
		assertEquals(month, ranking.getMonth());
		int row = -1;
		for (int i = 0; i < ranking.count(); i++) {
			if (ranking.getData(i).getUser().getObjectId().equals(member.getObjectId())) row = i;
		}
		assertTrue("member's row on the first page: " + row, row >= 0 && row < 9);
		tap(270, 183 + 67 * row);
		waitFor(2);
		SceneHomeMember home = ReflectionHelpers.getField(main, "mMemberHomeScene");
		assertTrue(home.isShowComplete());
		assertTrue(main.getCurrentScene() instanceof SceneRank);
		key(KeyEvent.KEYCODE_BACK);
		waitFor(1);
		assertNull(ReflectionHelpers.getField(main, "mMemberHomeScene"));
	}

	/** A new anonymous player buys the picture of this many pieces and opens it from the workbench. */
	private static ScenePlay toPlay(int pieces) throws Exception {
		start(null);
		tap(270, 797); // Just start
		button(DialogInterface.BUTTON_NEGATIVE);
		until(() -> main.getCurrentScene() instanceof SceneMain && main.getCurrentUserCoin() >= 0, 30);
		buy(pieces);
		button(DialogInterface.BUTTON_POSITIVE); // check the list
		assertTrue(main.getCurrentScene() instanceof SceneWorkbench);
		tap(270, 280);
		until(() -> main.getCurrentScene() instanceof ScenePlay, 20);
		return (ScenePlay) main.getCurrentScene();
	}

	/** Buys the picture of this many pieces with coins given for it, up to the "downloaded" question. */
	private static void buy(int pieces) throws Exception {
		BunPic pic = picture(pieces);
		final int coins = main.getCurrentUserCoin() + pieces;
		rest("PUT", "users/" + ParseUser.getCurrentUser().getObjectId(), "{\"coin\":" + coins + "}", null);
		main.resetCurrentCoin();
		until(() -> main.getCurrentUserCoin() == coins, 20);
		final int works = main.mMyWorks.countWorking();
		main.downloadPuzzle(new PicThumb(main.mThumbDB, pic), false);
		button(DialogInterface.BUTTON_POSITIVE);
		until(() -> main.mMyWorks.countWorking() > works
				&& main.getString(R.string.alert_download_success).equals(latestMessage()), 30);
	}

	private static BunPic picture(int pieces) throws Exception {
		return ParseQuery.getQuery(BunPic.class).whereEqualTo(BunPic.PIECE_COUNT, pieces).include(BunPic.PIC_AUTHOR).getFirst();
	}

	/**
	 * Drags the first piece of the tray onto cell col, row. The board is wider than the screen: it
	 * is first scrolled to its left end for columns 0-1, to its right end for 2-3. The piece is drawn
	 * a cell and a half plus 50 dp above the finger.
	 */
	private static void place(JPuzzle p, int col, int row) {
		float cs = p.mPan.getCellSize();
		boolean left = col < 2;
		if (left ? p.mPan.getX() < 0 : p.mPan.getX() > -cs) drag(left ? 150 : 450, 550, left ? 450 : 150, 550);
		float x = p.mPan.getX() + cs * col + cs / 2;
		float y = p.getY() + cs * row + cs * 1.5f + 50 * ZFW.SIZE_RATE;
		drag(60, 805, x, 600, x, y);
	}

	private static SpecCellSimple firstInTray(ScenePlay play) {
		return play.mData.getSimpleCellsInTheBlock(play.mData.getBlockInfos4List(1).getBlockIDAtList(0))[0];
	}

	private static SpecCellSimple cellNow(ScenePlay play, SpecCellSimple cell) {
		return play.mData.getCellSimpleInfo(cell.dbID);
	}

	private static String latestMessage() {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	private static int pixel(int x, int y) {
		return BitmapFactory.decodeFile(shot("play").getPath()).getPixel(x, y);
	}

	private static boolean isGray(int c) {
		return Math.abs(Color.red(c) - Color.green(c)) < 8 && Math.abs(Color.green(c) - Color.blue(c)) < 8;
	}

	private static boolean hasDarkPixel(Bitmap bmp, int y) {
		for (int x = 0; x < bmp.getWidth(); x++) {
			if (Color.red(bmp.getPixel(x, y)) < 160) return true;
		}
		return false;
	}

	/** A signed-up member who completed the picture of this many pieces this month (through the server's own functions). */
	private static ParseUser memberWhoCompleted(int pieces) throws Exception {
		String name = "member" + System.nanoTime();
		JSONObject user = rest("POST", "users", "{\"username\":\"" + name + "\",\"password\":\"pw\",\"email\":\"" + name + "@mail.example\"}", "");
		String session = user.getString("sessionToken");
		rest("PUT", "users/" + user.getString("objectId"), "{\"coin\":" + pieces + "}", null);
		String picID = new JSONObject(get("classes/BunPic?where=" + Uri.encode("{\"pieceCount\":" + pieces + "}")))
				.getJSONArray("results").getJSONObject(0).getString("objectId");
		String workID = rest("POST", "functions/BuyPuzzle", "{\"picID\":\"" + picID + "\"}", session).getString("result");
		rest("POST", "functions/CompletePuzzle", "{\"workID\":\"" + workID + "\"}", session);
		return ParseUser.createWithoutData(ParseUser.class, user.getString("objectId"));
	}

	private static String pointer(String userID) {
		return "{\"__type\":\"Pointer\",\"className\":\"_User\",\"objectId\":\"" + userID + "\"}";
	}

	private static String get(String path) throws Exception {
		HttpURLConnection c = connection("GET", path, null);
		try (InputStream in = c.getInputStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** A REST call to the backend: with the master key (no session), as nobody (""), or in a member's session. */
	private static JSONObject rest(String method, String path, String json, String session) throws Exception {
		HttpURLConnection c = connection(method, path, session);
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes("UTF-8"));
		}
		if (c.getResponseCode() / 100 != 2) throw new AssertionError(method + " " + path + ": " + c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
	}

	private static HttpURLConnection connection(String method, String path, String session) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("X-Parse-Application-Id", "YOUR_PARSE_APPLICATION_ID");
		if (session == null) c.setRequestProperty("X-Parse-Master-Key", "bungeroum-master-key");
		else c.setRequestProperty("X-Parse-Client-Key", "YOUR_PARSE_CLIENT_KEY");
		if (session != null && !session.isEmpty()) c.setRequestProperty("X-Parse-Session-Token", session);
		c.setRequestProperty("Content-Type", "application/json");
		return c;
	}
}
