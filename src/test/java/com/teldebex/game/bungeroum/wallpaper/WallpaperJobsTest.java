/*
 * The tests cover the wallpaper feature from the settings scene through BungeroumWallpaperSetting
 * to the live wallpaper engine and its rub gesture. Before each test, external storage is mounted
 * and a fresh user is signed up, which logs them in; picture then writes plain-colour sources
 * under a folder named by that user's objectId and the picture id. shown renders frames of a
 * BWPane and samples the centre pixel, while touch and rub send synthetic MotionEvents at y 480 to
 * the engine or to the shake checker. Changes happen at most once a second, so the tests sleep a
 * second between expected changes.
 */
package com.teldebex.game.bungeroum.wallpaper;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.parse.ParseCloud;
import com.parse.ParseUser;
import com.teldebex.game.bungeroum.Launcher;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.data.ExternStorage;
import com.teldebex.game.bungeroum.scene.main.SceneMain;
import com.teldebex.game.bungeroum.scene.makewall.SceneMakeWall;
import com.teldebex.game.bungeroum.wallpaper.view.BWPane;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperJobsTest {
	/**
	 * The application context, used for preferences, storage paths and the package manager.
	 */
	private final Context mApp = RuntimeEnvironment.getApplication();

	@Before
	public void signUp() throws Exception {
		// a phone's storage is mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ParseUser user = new ParseUser();
		user.setUsername("wall" + System.nanoTime());
		user.setPassword("pw");
		user.signUp();
	}

	@Test
	public void settingsChooseACompletedPictureAndApply() throws Exception {
		// The free picture is bought and completed on the server, with the work id from the
		// purchase passed on, so the wallpaper list has one completed picture to offer.
		String picId = (String) ParseCloud.callFunction("GetFreeForToday", new HashMap<String, Object>());
		HashMap<String, Object> params = new HashMap<>();
		params.put("picID", picId);
		params.put("workID", ParseCloud.callFunction("BuyPuzzleFreeForToday", params));
		ParseCloud.callFunction("CompletePuzzle", params);

		Launcher.start(null);
		Launcher.until(() -> Launcher.main.getCurrentScene() instanceof SceneMain, 30);
		Launcher.main.toMakeWallpaper();
		Launcher.until(() -> Launcher.main.getCurrentScene() instanceof SceneMakeWall
				&& ((SceneMakeWall) Launcher.main.getCurrentScene()).mEditor != null, 20);
		SceneMakeWall scene = (SceneMakeWall) Launcher.main.getCurrentScene();
		// The editor starts with no pictures; its list is a string of ids each followed by a
		// comma.
		assertEquals("", scene.mEditor.getPicsString());

		Launcher.tap(463, 778); // Edit list
		Launcher.tap(93, 443); // the completed picture: its source is not here yet
		Launcher.button(DialogInterface.BUTTON_POSITIVE);
		// Confirming the download adds the picture once its source arrives, giving "id,".
		Launcher.until(() -> scene.mEditor.getPicsString().equals(picId + ","), 20);
		Launcher.tap(463, 778);
		// Random order is chosen and applied; Apply's confirmation stores the list and the order
		// in the wallpaper preferences.
		Launcher.tap(400, 629); // Random
		Launcher.tap(214, 778); // Apply, then yes
		Launcher.button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(mApp.getString(R.string.makewall_apply_after_message), ShadowToast.getTextOfLatestToast());
		SharedPreferences pref = mApp.getSharedPreferences(BungeroumWallpaperSetting.GET_PREF_NAME(), Context.MODE_PRIVATE);
		assertEquals(picId + ",", pref.getString(BungeroumWallpaperSetting.PREF_KEY_PICS, null));
		assertEquals(BungeroumWallpaperSetting.VALUE_PIC_CHANGE_ORDER_RANDOM, pref.getInt(BungeroumWallpaperSetting.PREF_KEY_CHANGE_ORDER_TYPE, 0));

		// leaving with a change asks; "no" leaves it unsaved
		Launcher.tap(50, 406); // "on show" off
		Launcher.key(KeyEvent.KEYCODE_BACK);
		assertEquals(mApp.getString(R.string.makewall_apply_question_message),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		Launcher.button(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(Launcher.main.getCurrentScene() instanceof SceneMain);
		// The stored flag is still true, the value saved by Apply.
		assertTrue(pref.getBoolean(BungeroumWallpaperSetting.PREF_KEY_CHANGE_WHEN_SHOW, false));
	}

	@Test
	public void liveWallpaperShowsTheChosenPicturesAndChangesOnShowAndRub() throws Exception {
		picture("red", Color.RED);
		picture("blue", Color.BLUE);
		// Both flags on and in-order change, with two local pictures in the list.
		new BungeroumWallpaperSetting(mApp).PREF_SAVE("red,blue,", true, true, BungeroumWallpaperSetting.VALUE_PIC_CHANGE_ORDER_INORDER);

		// the picker finds it as Android does
		ResolveInfo found = mApp.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
		assertEquals(Manifest.permission.BIND_WALLPAPER, found.serviceInfo.permission);
		assertEquals(BungeroumWallpaperService.class.getName(), new WallpaperInfo(mApp, found).getServiceName());

		// The engine's lifecycle is driven by hand: create, a 540 by 960 surface, then visible.
		WallpaperService service = Robolectric.buildService(BungeroumWallpaperService.class).create().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 540, 960);
		engine.onVisibilityChanged(true);
		BWPane pane = ReflectionHelpers.getField(engine, "mPane");
		assertEquals(Color.RED, shown(pane));

		// After a second, hiding and showing again moves to the next picture, blue.
		Thread.sleep(1000);
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		assertEquals(Color.BLUE, shown(pane));

		Thread.sleep(1000);
		// Nine reversals between down and up change the picture again; with two pictures in order
		// it wraps back to red.
		touch(engine::onTouchEvent, MotionEvent.ACTION_DOWN, 200);
		rub(engine::onTouchEvent, 9);
		touch(engine::onTouchEvent, MotionEvent.ACTION_UP, 200);
		assertEquals(Color.RED, shown(pane));
		engine.onDestroy();
	}

	@Test
	public void picturesComeInOrderOrAtRandomAndMissingOnesAreDropped() throws Exception {
		picture("a", Color.RED);
		picture("b", Color.GREEN);
		picture("c", Color.BLUE);
		picture("gone", 0);
		BungeroumWallpaperSetting setting = new BungeroumWallpaperSetting(mApp);
		setting.PREF_SAVE("a,gone,b,", true, true, BungeroumWallpaperSetting.VALUE_PIC_CHANGE_ORDER_INORDER);
		// The list starts with index -1, so red comes first; "gone" has no source and is dropped,
		// leaving two pictures, so after index 0 comes green and after index 1 it wraps to red.
		assertEquals(Color.RED, setting.getNextImage(540, 960, -1).getPixel(0, 0));
		assertEquals(Color.GREEN, setting.getNextImage(540, 960, 0).getPixel(0, 0));
		assertEquals(2, setting.picCount());
		assertEquals(Color.RED, setting.getNextImage(540, 960, 1).getPixel(0, 0));

		setting.PREF_SAVE("a,b,c,", true, true, BungeroumWallpaperSetting.VALUE_PIC_CHANGE_ORDER_RANDOM);
		// Over 20 random draws the chosen index never repeats the previous one.
		int before = -1;
		for (int i = 0; i < 20; i++) {
			setting.getNextImage(540, 960, before);
			assertNotEquals(before, setting.getLastWallIndex());
			before = setting.getLastWallIndex();
		}

		// no source left: the paper placeholder
		setting.PREF_SAVE("gone,", true, true, BungeroumWallpaperSetting.VALUE_PIC_CHANGE_ORDER_INORDER);
		// When no listed picture has a source, a 240-pixel-wide placeholder is returned.
		assertEquals(240, setting.getNextImage(540, 960, -1).getWidth());
	}

	@Test
	public void nineQuickReversalsRubThePictureAwayAndTheSettingsGateEachChange() throws Exception {
		picture("red", Color.RED);
		picture("blue", Color.BLUE);
		new BungeroumWallpaperSetting(mApp).PREF_SAVE("red,blue,", true, true, BungeroumWallpaperSetting.VALUE_PIC_CHANGE_ORDER_INORDER);
		// The pane is used without the engine; resetSize gives it the screen size before the first
		// image.
		BWPane pane = new BWPane(mApp);
		pane.resetSize(540, 960);
		pane.imageChangeForce(); // at most one change a second
		assertEquals(Color.RED, shown(pane));

		Thread.sleep(1000);
		// Eight reversals are not enough, a 350 ms pause resets the count, and only the ninth
		// reversal without a pause starts the change.
		BungeroumWallpaperManageTouchEventShakeChecker shake = new BungeroumWallpaperManageTouchEventShakeChecker(pane);
		touch(shake::onTouchEvent, MotionEvent.ACTION_DOWN, 200);
		rub(shake::onTouchEvent, 8);
		assertFalse(pane.isChanging());
		Thread.sleep(350); // a pause drops the count
		touch(shake::onTouchEvent, MotionEvent.ACTION_MOVE, 100);
		rub(shake::onTouchEvent, 8);
		assertFalse(pane.isChanging());
		rub(shake::onTouchEvent, 1);
		assertTrue(pane.isChanging());
		assertEquals(Color.BLUE, shown(pane));

		// With both flags now off, readSetting reloads them and neither showing nor rubbing
		// changes the picture, even after a second.
		new BungeroumWallpaperSetting(mApp).PREF_SAVE("red,blue,", false, false, BungeroumWallpaperSetting.VALUE_PIC_CHANGE_ORDER_INORDER);
		pane.readSetting();
		Thread.sleep(1000);
		pane.imageChangeByShow();
		pane.imageChangeByRub();
		assertEquals(Color.BLUE, shown(pane));
	}

	/** A completed picture's local source, a plain colour (none for 0: its folder without src). */
	private void picture(String picId, int color) throws Exception {
		// Path is runData/ under the storage base, then userObjectId_picId; colour 0 makes the
		// folder with no src file.
		File dir = new File(new ExternStorage(mApp).mBaseDir, "runData/" + ParseUser.getCurrentUser().getObjectId() + "_" + picId);
		dir.mkdirs();
		if (color == 0) return;
		Bitmap bmp = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(new File(dir, "src"))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Draws frames as the engine does until any fade has ended; the colour on screen. */
	private static int shown(BWPane pane) {
		// Thirty frames are drawn on one bitmap so any fade has ended; the centre pixel then gives
		// the colour shown.
		Bitmap screen = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 30; i++) pane.draw(new Canvas(screen));
		return screen.getPixel(270, 480);
	}

	/**
	 * Lets the engine's and the shake checker's onTouchEvent both be passed as method references.
	 */
	private interface Touchable {
		void onTouchEvent(MotionEvent event);
	}

	private static void rub(Touchable t, int reversals) {
		// Moves alternate between x 260 and 140, so each one reverses the direction of the one
		// before.
		for (int i = 0; i < reversals; i++) touch(t, MotionEvent.ACTION_MOVE, i % 2 == 0 ? 260 : 140);
	}

	private static void touch(Touchable t, int action, float x) {
		// Each event is stamped with the current uptime, so the real time between calls is what
		// the checker measures; it is recycled after delivery.
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, 480, 0);
		t.onTouchEvent(ev);
		ev.recycle();
	}
}
