/*
 * Runs the DIY features end to end under Robolectric. It makes a .bun from a picture through the
 * make wizard; plays, views, exports, shares and deletes an own bun; pays to play another maker's
 * bun; uploads to the open gallery and downloads back; shows the maker's bills; gathers stray
 * buns; and opens a bun whose map is broken. Most tests first set up server state with Parse calls
 * and the signUp and makeBun helpers, then start the app through Launcher and tap computed screen
 * positions. Private fields of scenes and components are read by reflection through get. The list,
 * entry and menu helpers combine these reads to find a bun's row in the DIY list and press one of
 * its menu buttons.
 */
package com.teldebex.game.bungeroum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.parse.ParseCloud;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.MD5;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBun;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBunOpenGallery;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBunWork;
import com.teldebex.game.bungeroum.comps.picviewer.PicViewer;
import com.teldebex.game.bungeroum.comps.scrollpane.ScrollPane;
import com.teldebex.game.bungeroum.data.ExternStorage;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWSceneRenderer;
import com.teldebex.game.bungeroum.framework.loading.ZFWSceneLoading;
import com.teldebex.game.bungeroum.scene.diy.DIYPane;
import com.teldebex.game.bungeroum.scene.diy.SceneDIY;
import com.teldebex.game.bungeroum.scene.diy.bills.BillEntry;
import com.teldebex.game.bungeroum.scene.diy.bills.Bills;
import com.teldebex.game.bungeroum.scene.diy.list.UBList;
import com.teldebex.game.bungeroum.scene.diy.picture.BunCameraComposite;
import com.teldebex.game.bungeroum.scene.diy.list.UBListEntry;
import com.teldebex.game.bungeroum.scene.diy.list.menu.UBEntryMenu;
import com.teldebex.game.bungeroum.scene.diy.list.menu.UBEntryMenuButton;
import com.teldebex.game.bungeroum.scene.diymake.MakeWizard;
import com.teldebex.game.bungeroum.scene.diymake.SceneDIYMake;
import com.teldebex.game.bungeroum.scene.diymake.UserBunV1Header;
import com.teldebex.game.bungeroum.scene.diymake.UserBunV1Saver;
import com.teldebex.game.bungeroum.scene.diymake.piceditor.ScenePicEditor;
import com.teldebex.game.bungeroum.scene.diymake.step1.MakeStep1;
import com.teldebex.game.bungeroum.scene.diymake.step1.MakeStep1Buttons;
import com.teldebex.game.bungeroum.scene.diymake.step2.MakeStep2;
import com.teldebex.game.bungeroum.scene.gallery2.SceneGallery2;
import com.teldebex.game.bungeroum.scene.main.SceneMain;
import com.teldebex.game.bungeroum.scene.play.ScenePlay;
import com.teldebex.game.bungeroum.scene.play.data.spec.SpecCellSimple;
import com.teldebex.game.bungeroum.scene.play.shot.game.ShotGame;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.JPuzzle;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.JPPan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Supplier;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.teldebex.game.bungeroum.Launcher.tap;
import static com.teldebex.game.bungeroum.Launcher.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The DIY jobs, from the start with taps where the screen shows the controls
 * (README, "Jobs: DIY").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DIYJobsTest {
	/**
	 * Positions in the entry menu's mBtnsAll array, passed to menu. Each value must match where
	 * that button sits in the array.
	 */
	private static final int DELETE = 0, EXPORT = 1, SHARE = 2, UPLOAD = 3, VIEW = 4, PLAY = 5;

	@Test
	public void aPictureIsEditedMappedGivenAThumbnailNamedAndSavedAsABun() throws Exception {
		// The edited output is later checked against these 1200x900 sizes.
		File pic = picture(1200, 900);
		Launcher.start(null);
		tap(270, 797);
		Launcher.button(BUTTON_NEGATIVE);
		until(() -> scene() instanceof SceneMain, 30);
		Launcher.main.toDIY(false);
		until(() -> list() != null, 20);
		Launcher.waitFor(1);
		tap(485, 90);
		until(() -> scene() instanceof SceneDIYMake, 10);
		MakeWizard wizard = (MakeWizard) get(scene(), SceneDIYMake.class, "mWizard");
		// A fresh wizard has Edit, Map and Next all off.
		assertButtons(wizard, false, false, false);

		// the album's picture, then the editor: turned a quarter and saved
		tap(270, 400);
		// The file is handed in as the album's choice, and the wizard reports it as selected.
		Launcher.pick(pic);
		assertEquals(pic, wizard.getSelectedImageFile());
		// Once a picture is chosen, Edit and Map turn on, while Next stays off until a map exists.
		assertButtons(wizard, true, true, false);
		tap(122, 782);
		until(() -> scene() instanceof ScenePicEditor, 10);
		tap(403, 832);
		tap(482, 39);
		until(() -> scene() instanceof SceneDIYMake, 10);
		// The maker scene is shown again after the editor, so its wizard is looked up anew rather
		// than reused.
		wizard = (MakeWizard) get(scene(), SceneDIYMake.class, "mWizard");
		// The editor writes its result to tmp_pic in the storage base folder, and the wizard now
		// points there instead of at the album file.
		File edited = new File(Launcher.main.mBData.mExternStorage.mBaseDir, "tmp_pic");
		assertEquals(edited, wizard.getSelectedImageFile());
		Bitmap out = BitmapFactory.decodeFile(edited.getPath());
		assertEquals(1200, out.getWidth());
		assertEquals(900, out.getHeight());
		// the turned picture stands upright in the frame: black at the sides, the picture between
		assertEquals(Color.BLACK, out.getPixel(20, 450));
		assertTrue(out.getPixel(600, 450) != Color.BLACK);

		// the piece map, then the thumbnail with its effect and strength
		tap(270, 782);
		// The lambda needs this effectively final copy, because wizard is reassigned above.
		MakeWizard w = wizard;
		// The third flag is Next, and it turns on once the piece map is made.
		until(() -> ((boolean[]) get(buttons(w), MakeStep1Buttons.class, "mEnabled"))[2], 20);
		// After mapping, Edit is off while Map and Next stay on.
		assertButtons(wizard, true, false, true);
		tap(416, 782);
		Launcher.waitFor(1);
		tap(190, 637);
		Bitmap half = thumb(wizard);
		Launcher.drag(30, 525, 500, 525);
		// Thumbnails taken before and after dragging the strength slider across must differ.
		Bitmap full = thumb(wizard);
		assertFalse(half.sameAs(full));
		tap(412, 782);
		Launcher.waitFor(1);

		// no name, no bun; then the named one is saved and listed
		File dir = Launcher.main.mBData.mExternStorage.getMyBungeroumBaseDir();
		// Saving with the name field empty writes no file and stays in the maker.
		tap(410, 782);
		assertEquals(0, dir.list().length);
		assertTrue(scene() instanceof SceneDIYMake);
		// nanoTime keeps the file name unique, so it cannot meet an earlier bun's file or row.
		String name = "made" + System.nanoTime();
		tap(270, 178);
		Launcher.type(name);
		tap(410, 782);
		until(() -> s(R.string.diy_make_success_message).equals(Launcher.dialogText()), 30);
		File bun = new File(dir, name + ".bun");
		// The file's header holds BUN_KEY, which is the objectId of its UserBun row, along with
		// the maker's id and the piece count.
		UserBunV1Header header = UserBunV1Saver.GetHeader(bun);
		UserBun row = ParseQuery.getQuery(UserBun.class).get(header.BUN_KEY);
		assertEquals(ParseUser.getCurrentUser().getObjectId(), row.getMaker().getObjectId());
		assertEquals(ParseUser.getCurrentUser().getObjectId(), header.USER_ID);
		assertEquals(27, header.PIECE_COUNT);
		assertEquals(27, row.getPieceCount());
		assertEquals(1200, row.getImageWidth());
		// The row keeps the file's MD5, and check accepts the file against the row.
		assertEquals(MD5.calculateMD5(bun), row.getString(UserBun.F_BUN_MD5));
		assertTrue(row.check(bun));
		Launcher.button(BUTTON_POSITIVE);
		// After OK, the DIY list is shown again and holds an entry with this file's name.
		until(() -> list() != null && entry(list(), bun) != null, 20);
	}

	@Test
	public void aPictureSharedToTheAppOpensTheMaker() throws Exception {
		File pic = picture(1000, 800);
		// The app is started with a share intent carrying the picture. It goes straight to the
		// maker with that file already selected.
		Launcher.start(Launcher.share(pic));
		tap(270, 797);
		Launcher.button(BUTTON_NEGATIVE);
		until(() -> scene() instanceof SceneDIYMake, 30);
		assertEquals(pic, ((MakeWizard) get(scene(), SceneDIYMake.class, "mWizard")).getSelectedImageFile());
	}

	@Test
	public void ownBunIsPlayedCompletedViewedExportedSharedAndDeleted() throws Exception {
		// This player has no sign-up coins, and playing their own bun goes ahead without them.
		signUp(false);
		File bun = makeBun("own" + System.nanoTime());
		Launcher.start(null);
		until(() -> scene() instanceof SceneMain, 30);
		Launcher.main.toDIY(false);
		menu(bun, PLAY);
		until(() -> scene() instanceof ScenePlay, 20);
		solve((ScenePlay) scene());
		// Completion is read from the player's UserBunWork row on the server.
		until(() -> work(bun) != null && work(bun).isComplete(), 20);
		// completed: back in the list, where the bun now offers View
		until(() -> list() != null, 30);
		menu(bun, VIEW);
		PicViewer viewer = (PicViewer) get(scene(), SceneDIY.class, "mViewer");
		until(viewer::isShowing, 10);
		Launcher.key(KeyEvent.KEYCODE_BACK);
		assertFalse(viewer.isShowing());

		// export: the pieces drawn as a picture, then shared as a JPEG
		menu(bun, EXPORT);
		BunCameraComposite camera = (BunCameraComposite) get(scene(), SceneDIY.class, "mCamera");
		// Waits until the camera view is on and its mIsShowComplete flag is set before pressing
		// share.
		until(() -> camera.isEnable() && (Boolean) get(camera, BunCameraComposite.class, "mIsShowComplete"), 30);
		tap(270, 758);
		Intent sent = shadowOf(Launcher.main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/jpg", sent.getType());
		File jpg = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The exported JPEG is written as buncam.jpg in the app's files folder and sent by its
		// file path.
		assertEquals(new File(Launcher.main.getFilesDir(), "buncam.jpg"), jpg);
		assertTrue(BitmapFactory.decodeFile(jpg.getPath()).getWidth() > 0);
		Launcher.key(KeyEvent.KEYCODE_BACK);
		assertFalse(camera.isEnable());

		// the .bun file itself
		menu(bun, SHARE);
		sent = shadowOf(Launcher.main).getNextStartedActivity();
		// The bun itself is sent with its own MIME type and a file Uri pointing at the listed
		// file.
		assertEquals("application/bungeroum", sent.getType());
		assertEquals(Uri.fromFile(bun), sent.getParcelableExtra(Intent.EXTRA_STREAM));

		// delete asks first
		Launcher.key(KeyEvent.KEYCODE_BACK);
		// The current list is kept, so the reloaded one can be told apart by identity.
		UBList before = list();
		menu(bun, DELETE);
		assertEquals(s(R.string.alert_delete), Launcher.dialogText());
		// Answering no keeps the file.
		Launcher.button(BUTTON_NEGATIVE);
		assertTrue(bun.exists());
		menu(bun, DELETE);
		Launcher.button(BUTTON_POSITIVE);
		assertFalse(bun.exists());
		// the list is loaded again, now empty
		until(() -> list() != null && list() != before && get(list(), UBList.class, "mEmptyMsg") != null, 20);
	}

	@Test
	public void someoneElsesBunIsPlayedForItsFeeWhileEnabled() throws Exception {
		// The maker is kept so that his coins can be read after the sale.
		ParseUser maker = signUp(false);
		File bun = makeBun("theirs" + System.nanoTime());
		File off = makeBun("off" + System.nanoTime());
		UserBun offRow = row(off);
		// This second bun is disabled by saving the flag on its row.
		offRow.put(UserBun.F_BUN_IS_ENABLED, false);
		offRow.save();
		// A new player signs up after logout, so neither bun is theirs and neither is free for
		// them.
		ParseUser.logOut();
		signUp(false);
		Launcher.start(null);
		until(() -> scene() instanceof SceneMain, 30);
		MainActivity main = Launcher.main;
		main.toDIY(false);

		// no coins: the fee is explained, nothing is bought
		UserBun theirs = row(bun);
		// The fee explanation comes from the config for this bun and is appended to both the
		// no-coin message and the play question.
		String explain = main.mZConf.getUserBunPlayCoinExplainComment(main, theirs);
		menu(bun, PLAY);
		assertEquals(s(R.string.userbun_alert_coin_leak) + "\n\n" + explain, Launcher.dialogText());
		Launcher.button(BUTTON_POSITIVE);
		// With no coins, confirming creates no work row.
		assertEquals(null, work(bun));

		// with the sign-up coins: asked, then charged the fee, and the maker earns his share
		ParseCloud.callFunction("PaySignUpPoint", new HashMap<String, Object>());
		// The coins were paid on the server by the call above, and resetCurrentCoin makes the app
		// read them again until it sees 500.
		main.resetCurrentCoin();
		until(() -> main.getCurrentUserCoin() == 500, 20);
		Launcher.key(KeyEvent.KEYCODE_BACK);
		menu(bun, PLAY);
		assertEquals(s(R.string.userbun_question_play) + "\n\n" + explain, Launcher.dialogText());
		Launcher.button(BUTTON_POSITIVE);
		until(() -> scene() instanceof ScenePlay, 30);
		// The fee is 2. The buyer's coins, read fresh from the server, are 498, and the maker's
		// coins are 1.
		int fee = main.mZConf.computeUserBunUseFee(theirs);
		assertEquals(2, fee);
		assertEquals(fee, work(bun).getPayCoin());
		assertEquals(500 - fee, ParseUser.getCurrentUser().fetch().getInt("coin"));
		assertEquals(1, ParseUser.getQuery().get(maker.getObjectId()).getInt("coin"));

		// a disabled bun is refused by the server
		main.toDIY(false);
		// Playing the disabled bun gets through the question and is then refused, with no work row
		// left.
		menu(off, PLAY);
		Launcher.button(BUTTON_POSITIVE);
		until(() -> s(R.string.userbun_disabled_bun).equals(Launcher.dialogText()), 20);
		assertEquals(null, work(off));
	}

	@Test
	public void aBunIsUploadedToTheOpenGalleryAndDownloadedFromTheGallery() throws Exception {
		signUp(false);
		String name = "og" + System.nanoTime();
		File bun = makeBun(name);
		// The original bytes are kept, so the file can be restored after it is changed.
		byte[] bytes = Files.readAllBytes(bun.toPath());
		Launcher.start(null);
		until(() -> scene() instanceof SceneMain, 30);
		MainActivity main = Launcher.main;
		main.toDIY(false);

		// a file that no longer matches its row is not uploaded
		Files.write(bun.toPath(), new byte[] { 1 }, StandardOpenOption.APPEND);
		menu(bun, UPLOAD);
		Launcher.button(BUTTON_POSITIVE);
		assertEquals(s(R.string.userbun_opengallery_reg_error_md5), Launcher.dialogText());
		Launcher.button(BUTTON_POSITIVE);
		// The file is written back byte for byte, so it matches its row again.
		Files.write(bun.toPath(), bytes);

		// without the fee's coins the server refuses it
		menu(bun, UPLOAD);
		Launcher.button(BUTTON_POSITIVE);
		// The player has no coins yet, so the server refuses the upload.
		until(() -> s(R.string.userbun_opengallery_reg_error).equals(Launcher.dialogText()), 30);
		Launcher.button(BUTTON_POSITIVE);
		ParseCloud.callFunction("PaySignUpPoint", new HashMap<String, Object>());

		// the fee question, then the row with its files, and the fee taken
		menu(bun, UPLOAD);
		// The question fills xxx with the fee, yyy with the list count and aaa with the maker's
		// income percent.
		assertEquals(s(R.string.userbun_opengallery_reg_comment_coin__)
				.replace("xxx", "" + main.mZConf.getOpenGalleryRegFee())
				.replace("yyy", "" + main.mZConf.getOpenGalleryListCount())
				.replace("aaa", main.mZConf.getUserBunMakerIncomePercentString()), Launcher.dialogText());
		Launcher.button(BUTTON_POSITIVE);
		until(() -> s(R.string.userbun_opengallery_reg_success).equals(Launcher.dialogText()), 30);
		Launcher.button(BUTTON_POSITIVE);
		// Coins fall from 500 by exactly the registration fee.
		until(() -> main.getCurrentUserCoin() == 500 - main.mZConf.getOpenGalleryRegFee(), 20);
		UserBunOpenGallery og = ParseQuery.getQuery(UserBunOpenGallery.class)
				.whereEqualTo(UserBunOpenGallery.F_UBUN, row(bun)).getFirst();
		assertEquals(name + ".bun", og.getFileName());
		assertEquals(ParseUser.getCurrentUser().getUsername(), og.getMakerID());
		// 20 pieces, as makeBun builds every bun.
		assertEquals(20, og.getPieceCount());
		assertEquals(bytes.length, og.getFileSize());
		assertTrue(Arrays.equals(bytes, og.getParseFile(UserBunOpenGallery.F_UBUN_FILE_BUN).getData()));
		assertTrue(og.getParseFile(UserBunOpenGallery.F_UBUN_FILE_THUMB).getData().length > 0);

		// the gallery's buns tab lists it first; downloading it asks, then saves beside the first
		main.toGallery();
		until(() -> scene() instanceof SceneGallery2, 20);
		Launcher.waitFor(1);
		tap(470, 87);
		// The first row is tapped again on each round until the question appears, because the
		// tab's list may still be empty on the first tap.
		until(() -> {
			tap(140, 240);
			return s(R.string.alert_download_question).equals(Launcher.dialogText());
		}, 20);
		Launcher.button(BUTTON_POSITIVE);
		// A file of the same name already exists, so the download is saved beside it with "(1)"
		// added.
		File copy = new File(bun.getParentFile(), name + "(1).bun");
		until(() -> s(R.string.userbun_opengallery_download_success).replace("xxx", copy.getAbsolutePath())
				.equals(Launcher.dialogText()), 30);
		assertTrue(Arrays.equals(bytes, Files.readAllBytes(copy.toPath())));
		Launcher.button(BUTTON_POSITIVE);
		// The copy and the original are both listed.
		until(() -> list() != null && entry(list(), copy) != null && entry(list(), bun) != null, 20);
	}

	@Test
	public void billsShowWhoBoughtMyBunsAndWhatTheyPaid() throws Exception {
		ParseUser maker = signUp(false);
		File bun = makeBun("sold" + System.nanoTime());
		// The row is read while the maker is still logged in.
		UserBun sold = row(bun);
		ParseUser.logOut();
		ParseUser buyer = signUp(true);
		// the buyer plays it (the app's own purchase, with the thumbnail for the maker's bills)
		UserBunWork[] bought = new UserBunWork[1];
		// The buyer pays through UserBunWork.GET_WORKING_DATA directly, with a generated 200x160
		// thumbnail. disabledBun does nothing, so a refusal would leave bought empty and the wait
		// would run out.
		UserBunWork.GET_WORKING_DATA(buyer, sold, BitmapFactory.decodeFile(picture(200, 160).getPath()),
				new UserBunWork.GET_WORKING_DATA_Callback() {
					@Override public void returnValue(UserBunWork work) { bought[0] = work; }
					@Override public void disabledBun() { }
				}, true);
		until(() -> bought[0] != null, 20);
		ParseUser.logOut();
		// Logs back in as the maker with signUp's fixed password.
		ParseUser.logIn(maker.getUsername(), "pw1");

		Launcher.start(null);
		until(() -> scene() instanceof SceneMain, 30);
		Launcher.main.toDIY(false);
		until(() -> list() != null, 20);
		Launcher.waitFor(1);
		tap(35, 90);
		// Waits until the pane's current component is a Bills and returns it.
		Bills bills = await(() -> get(get(scene(), SceneDIY.class, "mPane"), DIYPane.class, "mCompCurrent") instanceof Bills
				? (Bills) get(get(scene(), SceneDIY.class, "mPane"), DIYPane.class, "mCompCurrent") : null);
		@SuppressWarnings("unchecked")
		List<BillEntry> rows = (List<BillEntry>) get(bills, Bills.class, "mEntries");
		until(() -> rows.size() == 1, 20);
		assertEquals(buyer.getUsername(), get(rows.get(0), BillEntry.class, "mBuyer"));
		// 2 coins, the same fee the play test asserts for a bun made by makeBun.
		assertEquals(2, get(rows.get(0), BillEntry.class, "mCoin"));
		// The entry's id is "bt_" followed by the bun's row id.
		assertEquals("bt_" + sold.getObjectId(), rows.get(0).getID());
	}

	@Test
	public void pullingTheListDownMovesBunsFoundElsewhereIntoItsFolder() throws Exception {
		signUp(false);
		File bun = makeBun("found" + System.nanoTime());
		// Copies with the same file name are placed in Download and in Documents under external
		// storage.
		File elsewhere = new File(Environment.getExternalStorageDirectory(), "Download/" + bun.getName());
		File elsewhere2 = new File(Environment.getExternalStorageDirectory(), "Documents/" + bun.getName());
		for (File f : new File[] {elsewhere, elsewhere2}) {
			f.getParentFile().mkdirs();
			Files.copy(bun.toPath(), f.toPath());
		}
		Launcher.start(null);
		until(() -> scene() instanceof SceneMain, 30);
		Launcher.main.toDIY(false);
		// The list instance is kept, so the reloaded one can be recognised.
		UBList before = await(DIYJobsTest::list);
		await(() -> entry(before, bun));
		Launcher.waitFor(1);
		// Dragging from y 200 to y 700 pulls the list down.
		Launcher.drag(270, 200, 270, 700);
		until(() -> s(R.string.diy_list_has_other_buns).equals(Launcher.dialogText()), 20);
		// Answering no leaves the found files where they are.
		Launcher.button(BUTTON_NEGATIVE);
		assertTrue(elsewhere.exists());
		Launcher.drag(270, 200, 270, 700);
		until(() -> s(R.string.diy_list_has_other_buns).equals(Launcher.dialogText()), 20);
		Launcher.button(BUTTON_POSITIVE);
		// both moved in beside the one of the same name, neither over the other, and listed
		File moved = new File(bun.getParentFile(), bun.getName().replace(".bun", "(1).bun"));
		assertFalse(elsewhere.exists());
		assertFalse(elsewhere2.exists());
		assertTrue(moved.exists());
		assertTrue(new File(bun.getParentFile(), bun.getName().replace(".bun", "(2).bun")).exists());
		until(() -> list() != null && list() != before && entry(list(), moved) != null, 20);
		Launcher.waitFor(1);
		Launcher.drag(270, 200, 270, 700);
		// A third pull finds nothing left and says so in a toast.
		until(() -> s(R.string.diy_list_no_other_buns).equals(ShadowToast.getTextOfLatestToast()), 20);
	}

	@Test
	public void aBunWhoseMapCannotBeReadSaysSoAndLeavesTheListUsable() throws Exception {
		signUp(false);
		File bun = makeBun("broken" + System.nanoTime());
		UserBunV1Header header = UserBunV1Saver.GetHeader(bun);
		// The map's bytes start after the header and the thumbnail, at HEADER_LEN +
		// THUMB_BYTE_LEN, and are overwritten with MAP_BYTE_LEN zeros in place, so the file length
		// stays the same.
		try (RandomAccessFile f = new RandomAccessFile(bun, "rw")) { // the map's bytes, after the thumbnail's
			f.seek(header.HEADER_LEN + header.THUMB_BYTE_LEN);
			f.write(new byte[(int) header.MAP_BYTE_LEN]);
		}
		Launcher.start(null);
		until(() -> scene() instanceof SceneMain, 30);
		Launcher.main.toDIY(false);
		menu(bun, PLAY);
		// Playing the broken bun ends in an "Error" toast.
		until(() -> "Error".equals(ShadowToast.getTextOfLatestToast()), 20);
		// The loading layer is reached through the ZFW's mSceneRenderer and then its mLoading
		// field.
		ZFWSceneLoading loading = (ZFWSceneLoading) get(get(Launcher.main, ZFW.class, "mSceneRenderer"), ZFWSceneRenderer.class, "mLoading");
		until(() -> !loading.isEnable(), 5);
		assertTrue(scene() instanceof SceneDIY);
	}

	/**
	 * Solves the puzzle: every piece but the tray's first is put in its place on the board (the
	 * local map, as a long game would leave it), then the player drags that last 2x2 piece into its
	 * place. The piece is drawn a cell plus 50 dp above the finger, centred on it.
	 */
	private static void solve(ScenePlay play) throws Exception {
		Launcher.waitFor(1);
		// Closes the dialog that is showing once the play scene has opened.
		ShadowDialog.getLatestDialog().dismiss();
		// The piece left for the drag is the first block id in tray list 1.
		int last = play.mData.getBlockInfos4List(1).getBlockIDAtList(0);
		TreeSet<Integer> blocks = new TreeSet<>();
		// A TreeSet collects each block id once from the cells returned for -1.
		for (SpecCellSimple cell : play.mData.getSimpleCellsInTheBlock(-1)) blocks.add(cell.blockID);
		for (int block : blocks) if (block != last) play.mData.setBlock2Drawer(block, 0);
		// The minimum realX and realY over the piece's cells give its top-left cell.
		int col = 99, row = 99;
		for (SpecCellSimple cell : play.mData.getSimpleCellsInTheBlock(last)) {
			col = Math.min(col, cell.realX);
			row = Math.min(row, cell.realY);
		}
		JPuzzle p = ((ShotGame) play.getShot()).mJigsawPuzzle;
		float cs = p.mPan.getCellSize();
		// the board is larger than the screen: the player first moves it so the place is in view,
		// clear of the edges where a moving piece scrolls the board
		Method move = JPPan.class.getDeclaredMethod("movePanTo", float.class, float.class);
		move.setAccessible(true);
		// The pan's x is set to 270 - cs*(col+1), which puts the left edge of cell col at 270 -
		// cs. The two-cell piece therefore spans 270 - cs to 270 + cs, centred on x 270, and
		// likewise centred on half the pan's height.
		move.invoke(p.mPan, 270 - cs * (col + 1), p.mPan.getHeight() / 2f - cs * (row + 1));
		touch(MotionEvent.ACTION_DOWN, 60, 805);
		// Ten steps lead from the tray press at (60, 805) to (270, 400), that is 60 + 210 and 805
		// - 405.
		for (int i = 1; i <= 10; i++) touch(MotionEvent.ACTION_MOVE, 60 + 210 * i / 10, 805 - 405 * i / 10);
		// on its way out of the tray's left end the piece may have scrolled the board: the place is
		// taken where the board rests, with the piece held at the middle
		Launcher.waitFor(0.5f);
		// The left edge of column col plus one cell gives the piece's horizontal centre, measured
		// where the board now rests.
		float x = p.mPan.getX() + cs * col + cs;
		// The piece's centre (row*cs + cs) gets one more cell plus 50 dp (50 * SIZE_RATE) added,
		// because the piece is drawn that far above the finger. Adding p.getY() turns the pan's
		// offset into screen y.
		float y = p.getY() + p.mPan.getY() + cs * row + cs * 2 + 50 * ZFW.SIZE_RATE;
		// Ten steps lead from (270, 400) to the drop point, followed by the release.
		for (int i = 1; i <= 10; i++) touch(MotionEvent.ACTION_MOVE, 270 + (x - 270) * i / 10, 400 + (y - 400) * i / 10);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private static void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, and no meta keys are held.
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		Launcher.main.dispatchTouchEvent(ev);
		// The event is recycled after the activity has handled it.
		ev.recycle();
		// A short wait lets the app handle each event before the next one is sent.
		Launcher.waitFor(0.05f);
	}

	/** Signs a new player up (password "pw1"), with the sign-up coins if asked; returns the user. */
	private static ParseUser signUp(boolean coins) throws Exception {
		ParseUser user = new ParseUser();
		// nanoTime gives each player a unique name, and the email is built from it.
		String name = "diy" + System.nanoTime();
		user.setUsername(name);
		user.setPassword("pw1");
		user.setEmail(name + "@example.com");
		user.signUp();
		// Only asked-for players get the server's sign-up coins.
		if (coins) ParseCloud.callFunction("PaySignUpPoint", new HashMap<String, Object>());
		return user;
	}

	/**
	 * The current user's bun of 20 square pieces (2x2 cells) made by the app's saver from a
	 * generated 1000x800 picture, with its MD5 on the row, as the make wizard saves it.
	 */
	private static File makeBun(String name) throws Exception {
		File pic = picture(1000, 800);
		Bitmap map = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 10; x++) map.setPixel(x, y, 0xFF000000 + (y / 2) * 5 + x / 2 + 1);
		// The thumbnail is the picture scaled to 100x80.
		Bitmap thumb = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(pic.getPath()), 100, 80, true);
		ExternStorage storage = new ExternStorage(RuntimeEnvironment.getApplication());
		File[] made = new File[1];
		boolean[] done = new boolean[1];
		new UserBunV1Saver(storage, pic, thumb, map, ParseUser.getCurrentUser(), 1000, 800, 0, 0, 0, 0, 100, 20)
				.runIt(new UserBunV1Saver.PicSaverInterface() {
					@Override public void success(UserBun bun, File bunFile) {
						// On success the file's MD5 is saved on the row before the file is handed
						// back. Every failure only sets done, so the assertion below fails.
						bun.setMD5(MD5.calculateMD5(bunFile), new ActionSF() {
							@Override public void afterSuccess() { made[0] = bunFile; done[0] = true; }
							@Override public void afterFail(String message) { done[0] = true; }
						});
					}
					@Override public void fail(UserBun bun, File bunFile) { done[0] = true; }
				}, name);
		until(() -> done[0], 20);
		assertTrue(made[0] != null);
		return made[0];
	}

	/** A generated picture (coloured blocks) saved as a JPEG in a temp folder. */
	static File picture(int w, int h) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		Paint p = new Paint();
		for (int y = 0; y < h; y += 100)
			for (int x = 0; x < w; x += 100) {
				// Each 100-pixel block takes its red from x and its green from y. Blue is 200
				// where x + y is a multiple of 200 and 60 elsewhere. In a 1000x800 picture, block
				// (100, 100) gets 25, 31, 200.
				p.setColor(Color.rgb(x * 255 / w, y * 255 / h, (x + y) % 200 == 0 ? 200 : 60));
				c.drawRect(x, y, x + 100, y + 100, p);
			}
		// A new temp folder per call keeps each pic.jpg a separate file.
		File file = new File(Files.createTempDirectory("diy").toFile(), "pic.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** The UserBun row of this bun file. */
	private static UserBun row(File bun) throws Exception {
		// The header's BUN_KEY is the row's objectId.
		return ParseQuery.getQuery(UserBun.class).get(UserBunV1Saver.GetHeader(bun).BUN_KEY);
	}

	/** The current user's work on the bun of this file, or null. */
	private static UserBunWork work(File bun) {
		try {
			String key = UserBunV1Saver.GetHeader(bun).BUN_KEY;
			List<UserBunWork> works = ParseQuery.getQuery(UserBunWork.class)
					.whereEqualTo(UserBunWork.FIELD_USER, ParseUser.getCurrentUser())
					.whereEqualTo(UserBunWork.FIELD_BUN, UserBun.createWithoutData(UserBun.class, key)).find();
			return works.isEmpty() ? null : works.get(0);
		} catch (Exception e) {
			// Checked exceptions are wrapped, because work is called inside until lambdas.
			throw new RuntimeException(e);
		}
	}

	static MakeStep1Buttons buttons(MakeWizard wizard) {
		return (MakeStep1Buttons) get(get(wizard, MakeWizard.class, "mStep1"), MakeStep1.class, "mBtns");
	}

	/** Edit, Map and Next of the first step: which are on. */
	static void assertButtons(MakeWizard wizard, boolean... on) {
		// The whole array is compared in order: Edit, Map, Next.
		assertTrue(Arrays.equals(on, (boolean[]) get(buttons(wizard), MakeStep1Buttons.class, "mEnabled")));
	}

	/** The thumbnail the second step shows now. */
	static Bitmap thumb(MakeWizard wizard) {
		return ((MakeStep2) get(wizard, MakeWizard.class, "mStep2")).getThumbBitmap();
	}

	/** Taps the bun of this file in the DIY list, then the menu's button. */
	private static void menu(File bun, int button) throws Exception {
		UBList list = await(DIYJobsTest::list);
		UBListEntry entry = await(() -> entry(list, bun));
		Launcher.waitFor(1);
		// mScrollY is added to the entry's own y to find its row on screen.
		float scroll = (Float) get(list, ScrollPane.class, "mScrollY");
		tap(200, list.getYByScene() + scroll + entry.getY() + entry.getHeight() / 2);
		UBEntryMenu menu = list.mEntryMenu;
		ZFWResAbstract btn = ((ZFWResAbstract[]) get(menu, UBEntryMenu.class, "mBtnsAll"))[button];
		// Waits until the chosen menu button is enabled before tapping its centre.
		until(() -> (Boolean) get(btn, UBEntryMenuButton.class, "mIsEnable"), 20);
		// The button's position is taken relative to the list's scene position.
		tap(list.getXByScene() + btn.getX() + btn.getWidth() / 2, list.getYByScene() + btn.getY() + btn.getHeight() / 2);
	}

	private static UBList list() {
		if (!(scene() instanceof SceneDIY)) return null;
		Object inner = get(get(scene(), SceneDIY.class, "mPane"), DIYPane.class, "mCompCurrent");
		// Returns null while the pane shows anything else, such as Bills.
		return inner instanceof UBList ? (UBList) inner : null;
	}

	@SuppressWarnings("unchecked")
	private static UBListEntry entry(UBList list, File bun) {
		for (UBListEntry e : (List<UBListEntry>) get(list, UBList.class, "mEntries"))
			if (e.getUserBunFile().getName().equals(bun.getName())) return e;
		return null;
	}

	static Object scene() {
		return Launcher.main.getCurrentScene();
	}

	static String s(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static Object get(Object o, Class<?> c, String name) {
		try {
			// getDeclaredField finds only fields declared on c itself, so callers pass the
			// declaring class, such as ScrollPane for mScrollY. Reflection failures are rethrown
			// unchecked, so the method can be used inside lambdas.
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the app until the value is there. */
	static <T> T await(Supplier<T> value) {
		Object[] v = new Object[1];
		// The value is stored during the check, so the one returned is the one that passed the
		// non-null test, not a second read.
		until(() -> (v[0] = value.get()) != null, 20);
		@SuppressWarnings("unchecked") T t = (T) v[0];
		return t;
	}
}
