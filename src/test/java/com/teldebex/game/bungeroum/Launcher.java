package com.teldebex.game.bungeroum;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.teldebex.game.bungeroum.scene.main.SceneMain;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android would play it: brings up the Application and MainActivity from the
 * manifest through their real lifecycle on a phone-sized screen with native graphics, then follows
 * the user's commands from standard input, one a line (see README). Tests drive the app through the
 * same methods. Run as a program (main), not by Surefire.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	public static MainActivity main;
	private static Dialog sLastDialog;
	private static int sToasts;
	private static Canvas sFrame;

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Request.method(Launcher.class, "run"));
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		start(null);
		report();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			try {
				command(line);
			} catch (RuntimeException e) {
				System.out.println("! " + e);
			}
			report();
		}
	}

	/** Starts MainActivity (with the given start Intent, or the launcher's) and waits for its first scene. */
	public static MainActivity start(Intent intent) {
		// a phone's heap class, as the device would report it
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(256);
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		until(() -> main.mWoodFrame != null && main.getCurrentScene() != null, 20);
		waitFor(2);
		return main;
	}

	public static void command(String line) {
		String[] w = line.split("\\s+", 2);
		String arg = w.length > 1 ? w[1] : "";
		String[] a = arg.split("\\s+");
		switch (w[0]) {
			case "tap": tap(f(a[0]), f(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1); break;
			case "pinch": pinch(f(a[0]), f(a[1]), f(a[2]), f(a[3])); break;
			case "drag": drag(fs(a)); break;
			case "hold": hold(f(a[0]), f(a[1]), f(a[2])); break;
			case "key": key(KeyEvent.KEYCODE_BACK); break;
			case "type": type(arg); break;
			case "yes": button(DialogInterface.BUTTON_POSITIVE); break;
			case "no": button(DialogInterface.BUTTON_NEGATIVE); break;
			case "wait": waitFor(f(a[0])); break;
			case "shot": shot(arg); break;
			case "push": push(arg); break;
			case "open": open(); break;
			case "pick": pick(new File(arg)); break;
			case "share": start(share(new File(arg))); break;
			default: throw new IllegalArgumentException("unknown command: " + w[0]);
		}
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}

	private static float[] fs(String[] a) {
		float[] p = new float[a.length];
		for (int i = 0; i < a.length; i++) p[i] = f(a[i]);
		return p;
	}

	public static void tap(float x, float y) {
		tap(x, y, 1);
	}

	/** Taps count times in quick succession (2: a double tap). */
	public static void tap(float x, float y, int count) {
		settle();
		for (int i = 0; i < count; i++) {
			if (i > 0) waitFor(0.15f);
			touch(MotionEvent.ACTION_DOWN, x, y);
			waitFor(0.1f);
			touch(MotionEvent.ACTION_UP, x, y);
		}
		waitFor(1);
	}

	/** Keeps a finger down at X, Y for this many seconds (a long press). */
	public static void hold(float x, float y, float seconds) {
		settle();
		touch(MotionEvent.ACTION_DOWN, x, y);
		waitFor(seconds);
		touch(MotionEvent.ACTION_UP, x, y);
		waitFor(1);
	}

	/** Two fingers side by side about x, y, moving from d1 apart to d2 apart (apart: zoom in). */
	public static void pinch(float x, float y, float d1, float d2) {
		settle();
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, 1, x, y, d1);
		touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, d1);
		for (int i = 1; i <= 10; i++) {
			waitFor(0.03f);
			touch(down, MotionEvent.ACTION_MOVE, 2, x, y, d1 + (d2 - d1) * i / 10);
		}
		touch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, d2);
		touch(down, MotionEvent.ACTION_UP, 1, x, y, d2);
		waitFor(1);
	}

	private static void touch(long down, int action, int fingers, float x, float y, float apart) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = x + (i == 0 ? -apart : apart) / 2;
			coords[i].y = y;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, fingers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		main.dispatchTouchEvent(ev);
		ev.recycle();
	}

	/** Drags a finger from x1, y1 through each further point in turn, 10 moves a leg. */
	public static void drag(float... p) {
		settle();
		touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		for (int k = 2; k + 1 < p.length; k += 2) {
			for (int i = 1; i <= 10; i++) {
				waitFor(0.03f);
				touch(MotionEvent.ACTION_MOVE, p[k - 2] + (p[k] - p[k - 2]) * i / 10, p[k - 1] + (p[k + 1] - p[k - 1]) * i / 10);
			}
		}
		waitFor(0.03f);
		touch(MotionEvent.ACTION_UP, p[p.length - 2], p[p.length - 1]);
		waitFor(1);
	}

	private static void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		main.dispatchTouchEvent(ev);
		ev.recycle();
	}

	public static void key(int keyCode) {
		settle();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		waitFor(1);
	}

	/** Types into the text box the game shows, then runs its done action. */
	public static void type(String text) {
		EditText editor = find(main.getWindow().getDecorView());
		editor.setText(text);
		editor.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitFor(1);
	}

	private static EditText find(View v) {
		if (v instanceof EditText && v.isShown()) return (EditText) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = find(((ViewGroup) v).getChildAt(i));
				if (e != null) return e;
			}
		}
		return null;
	}

	public static void button(int which) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) throw new IllegalStateException("no dialog is open");
		((AlertDialog) d).getButton(which).performClick();
		waitFor(1);
	}

	/** "Just start" on the portal, as an anonymous player (no to signing up), through to the main pages. */
	public static void justStart() {
		tap(270, 797);
		button(DialogInterface.BUTTON_NEGATIVE);
		until(() -> main.getCurrentScene() instanceof SceneMain, 30);
		waitFor(1);
	}

	/** Signs a new player up on the portal's form, as a user does; the sign-up coins are paid once. */
	public static void signUp() {
		String name = "player" + System.nanoTime();
		tap(150, 477); // "Sign up"
		tap(270, 305);
		type(name);
		tap(270, 405);
		type("pw1234");
		tap(270, 505);
		type("pw1234");
		tap(270, 605);
		type(name + "@example.com");
		tap(270, 745);
		until(() -> main.getCurrentScene() instanceof SceneMain, 30);
		until(() -> main.getCurrentUserCoin() > 0, 20);
	}

	/** The message of the dialog on screen, or null when none shows. */
	public static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : null;
	}

	/** Runs the main looper for this many seconds, while the backend answers. */
	public static void waitFor(float seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		// the app's clock runs at least as long, however slow the machine, so animations finish
		long appEnd = SystemClock.uptimeMillis() + (long) (seconds * 1000);
		do {
			tick();
		} while (System.currentTimeMillis() < end || SystemClock.uptimeMillis() < appEnd);
	}

	/**
	 * Runs the main looper until the game takes touches and keys, as a user waits for the screen to
	 * settle before a gesture: no scene change, scene animation or loading screen runs, and SceneMain's
	 * bar shows (SceneMain ignores touches until then). Goes on after 10 s, as the user would.
	 */
	private static void settle() {
		Object renderer = ReflectionHelpers.getField(main, "mSceneRenderer");
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && (busy(renderer, "mAnim3D") || busy(renderer, "mLoading")
				|| main.getCurrentScene().isAnimating()
				|| main.getCurrentScene() instanceof SceneMain && !main.mNavigation.isVisible())) {
			tick();
		}
	}

	private static boolean busy(Object renderer, String part) {
		return ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(renderer, part), "isEnable");
	}

	/** Runs the main looper until the condition holds; fails after this many seconds. */
	public static void until(BooleanSupplier condition, float seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			tick();
		}
	}

	/** Runs the main looper for 40 ms of the app's time, draws a frame if asked, and lets the backend answer. */
	private static void tick() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		frame();
		sleep();
	}

	/** Draws the window when a view asked for it (invalidate), as the device's display does on its next frame. */
	private static void frame() {
		// only this test's activity: one of an earlier test stays in the static field
		if (main == null || main.getApplication() != RuntimeEnvironment.getApplication()) return;
		View root = main.getWindow().getDecorView();
		if (root.getWidth() > 0 && dirty(root)) {
			if (sFrame == null) sFrame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
			root.draw(sFrame);
		}
	}

	private static boolean dirty(View v) {
		if (v.isDirty()) return true;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (dirty(((ViewGroup) v).getChildAt(i))) return true;
			}
		}
		return false;
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Answers the album picker the app opened (its last ACTION_PICK) with this picture. */
	public static void pick(File picture) {
		Intent request = null;
		for (ShadowActivity.IntentForResult i; (i = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
			if (Intent.ACTION_PICK.equals(i.intent.getAction())) request = i.intent;
		}
		if (request == null) throw new IllegalStateException("no album picker is open");
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(albumUri(picture)));
		waitFor(1);
	}

	/** The Intent another app's share sheet starts the app with: ACTION_SEND of this picture. */
	public static Intent share(File picture) {
		return new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, albumUri(picture));
	}

	/** The picture's content Uri in the phone's media store (the album). */
	private static Uri albumUri(File picture) {
		Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);
		Album.FILES.add(picture.getAbsolutePath());
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Album.FILES.size() - 1);
	}

	/** The media store as far as apps query it: a picture's row with its file path in the DATA column. */
	public static class Album extends ContentProvider {
		static final List<String> FILES = new ArrayList<>();

		@Override public boolean onCreate() { return true; }

		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
			int id = (int) ContentUris.parseId(uri);
			if (id >= 0 && id < FILES.size()) c.addRow(new Object[] { id, FILES.get(id) });
			return c;
		}

		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	public static File shot(String name) {
		View root = main.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		return file;
	}

	/** Delivers a push as the Parse SDK does (the RECEIVE broadcast with the payload's JSON), then prints the notification posted. */
	public static Notification push(String json) {
		Context app = RuntimeEnvironment.getApplication();
		Notification before = latestNotification();
		app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", json).setPackage(app.getPackageName()));
		waitFor(0.5f);
		Notification n = latestNotification();
		if (n == before) n = null;
		System.out.println(n == null ? "notification: none" : "notification: " + n.extras.getString(Notification.EXTRA_TITLE) + " / " + n.extras.getString(Notification.EXTRA_TEXT));
		return n;
	}

	/** Taps the latest notification: its content intent goes to MainActivity, afresh if the user has left the app (Back, exit), else as a new intent to the running one. */
	public static void open() {
		try {
			latestNotification().contentIntent.send();
		} catch (PendingIntent.CanceledException e) {
			throw new RuntimeException(e);
		}
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("intent: " + i + " " + i.getExtras());
		if (main.isFinishing()) start(i);
		else InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, i);
	}

	private static Notification latestNotification() {
		Notification latest = null;
		for (Notification n : shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			if (latest == null || n.when >= latest.when) latest = n;
		}
		return latest;
	}

	/** Prints the current scene and any new toast, dialog or started activity. */
	public static void report() {
		System.out.println("scene: " + main.getCurrentScene().getClass().getSimpleName());
		if (ShadowToast.shownToastCount() > sToasts) {
			sToasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d != sLastDialog && d.isShowing()) {
			sLastDialog = d;
			System.out.println("dialog: " + shadowOf((AlertDialog) d).getMessage());
		}
		for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
			System.out.println("intent: " + i + (i.getData() == null ? "" : " data=" + i.getDataString())
					+ (i.hasExtra(Intent.EXTRA_STREAM) ? " stream=" + i.getParcelableExtra(Intent.EXTRA_STREAM) : ""));
		}
		System.out.flush();
	}
}
