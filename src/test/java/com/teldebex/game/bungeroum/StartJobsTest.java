/*
 * Three tests drive the app from launch through sign-up, log-in, log-out, password reset,
 * settings, notices, the update alert and the navigation bar, and check the outcome on the local
 * Parse server. Each test works by tapping fixed screen coordinates through Launcher, then
 * checking the latest toast, dialog text, current scene or the server's rows. Each account comes
 * from newUser with a nanoTime-based name, so repeated runs never collide with names already
 * stored. The helpers scene, s, field and assertView all read Launcher.main or the Robolectric
 * application, so they are valid only after Launcher.start.
 */
package com.teldebex.game.bungeroum;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.parse.ParseAnonymousUtils;
import com.parse.ParseCloud;
import com.parse.ParseInstallation;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teldebex.game.bungeroum.bungeroumparselib.ZConf;
import com.teldebex.game.bungeroum.scene.diy.SceneDIY;
import com.teldebex.game.bungeroum.scene.gallery2.SceneGallery2;
import com.teldebex.game.bungeroum.scene.home.SceneHomeMy;
import com.teldebex.game.bungeroum.scene.main.SceneMain;
import com.teldebex.game.bungeroum.scene.main.pages.setting.LocalPref;
import com.teldebex.game.bungeroum.scene.potal.ScenePotal;
import com.teldebex.game.bungeroum.scene.rank.SceneRank;
import com.teldebex.game.bungeroum.scene.workbench.SceneWorkbench;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.teldebex.game.bungeroum.Launcher.drag;
import static com.teldebex.game.bungeroum.Launcher.tap;
import static com.teldebex.game.bungeroum.Launcher.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs from the app's start to the main pages, driven from the start
 * with taps where the screen shows the controls (README, "Jobs: start and main pages").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobsTest {

	@Test
	public void signUpPaysTheBonusThenTheReturningUserIsPreparedLogsOutAndResetsThePassword() throws Exception {
		// The account is created and logged out first, so its name can be typed below as an
		// already-taken id.
		String taken = newUser();
		Launcher.start(null);
		assertTrue(scene() instanceof ScenePotal);
		// The form is submitted empty and the missing-id toast is checked at once, without
		// waiting, so it is answered before anything reaches the server.
		tap(150, 477);
		tap(270, 745);
		assertEquals(s(R.string.session_err_msg_input_id), ShadowToast.getTextOfLatestToast());
		// The nanoTime suffix makes the new name differ from every earlier run's account.
		String name = "su" + System.nanoTime();
		String email = name + "@example.com";
		field(270, 305, taken);
		// The two passwords differ, which the form reports immediately, before the taken id is
		// ever sent.
		field(270, 405, "pw1");
		field(270, 505, "pw2");
		field(270, 605, email);
		tap(270, 745);
		assertEquals(s(R.string.session_err_msg_pw_match_err), ShadowToast.getTextOfLatestToast());
		field(270, 505, "pw1");
		tap(270, 745);
		// The used-id answer comes back from the server, so it is polled for up to 20 rather than
		// read at once.
		until(() -> s(R.string.session_err_msg_used_id).equals(ShadowToast.getTextOfLatestToast()), 20);
		// the form answers again after a failed sign-up
		field(270, 305, name);
		tap(270, 745);
		until(() -> scene() instanceof SceneMain, 30);
		// The bonus is read back from the server, and the toast must be that number followed by
		// the paid message, e.g. 100 gives "100" plus msg_coin_paid.
		int coin = (Integer) ParseCloud.callFunction("GetUserPoint", new HashMap<String, Object>());
		assertTrue(coin > 0);
		assertEquals(coin + s(R.string.msg_coin_paid), ShadowToast.getTextOfLatestToast());
		// The activity's own coin count is updated later than the toast, so it is polled.
		until(() -> Launcher.main.getCurrentUserCoin() == coin, 10);

		// the process starts again: the installation carries the user, and Prepare leads to Main
		String userId = ParseUser.getCurrentUser().getObjectId();
		// Running onCreate again imitates a fresh process; the loop then polls the installation
		// row up to 40 times at 0.5 s, about 20 s, until it carries userRef.
		RuntimeEnvironment.getApplication().onCreate();
		JSONObject inst = null;
		for (int i = 0; i < 40 && (inst == null || !inst.has("userRef")); i++) {
			Launcher.waitFor(0.5f);
			inst = installation(ParseInstallation.getCurrentInstallation().getInstallationId());
		}
		assertEquals(userId, inst.getJSONObject("userRef").getString("objectId"));
		assertEquals(RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage(),
				inst.getString("lang"));
		Launcher.start(null);
		until(() -> scene() instanceof SceneMain, 30);

		// log out from the settings page, asked first
		drag(100, 500, 500, 500);
		drag(100, 500, 500, 500);
		tap(270, 719);
		assertEquals(s(R.string.session_msg_logout_question), Launcher.dialogText());
		// Declining the logout question must leave the main scene in place; only the second,
		// confirmed tap logs out.
		Launcher.button(BUTTON_NEGATIVE);
		assertTrue(scene() instanceof SceneMain);
		tap(270, 719);
		Launcher.button(BUTTON_POSITIVE);
		until(() -> scene() instanceof ScenePotal, 10);
		assertNull(ParseUser.getCurrentUser());

		// reset the password: the mail reaches the stand-in's mail file
		tap(270, 627);
		tap(270, 543);
		assertEquals(s(R.string.session_err_msg_input_email), ShadowToast.getTextOfLatestToast());
		field(270, 404, email);
		tap(270, 543);
		until(() -> s(R.string.find_password_mail_send_success).equals(Launcher.dialogText()), 20);
		// The server appends each sent mail to this file as JSON, so a quoted "to" field with the
		// email shows the reset mail went to this user.
		String mail = new String(Files.readAllBytes(Paths.get("stubs/parse-server/data/mail.log")),
				StandardCharsets.UTF_8);
		assertTrue(mail.contains("\"to\":\"" + email + "\""));
		// The form is itself the current scene, so the wait below compares identity: a new
		// ScenePotal object must replace it after OK.
		Object form = scene();
		Launcher.button(BUTTON_POSITIVE);
		until(() -> scene() instanceof ScenePotal && scene() != form, 10);
	}

	@Test
	public void aPlayerLogsInAndUsesTheMainPages() throws Exception {
		String name = newUser();
		// LocalPref keeps the context it was first given, an earlier test's application
		Field pref0 = LocalPref.class.getDeclaredField("me");
		pref0.setAccessible(true);
		pref0.set(null, null);
		Launcher.start(null);
		field(270, 271, name);
		// A wrong password is rejected by the server, hence the polled error toast.
		field(270, 371, "wrong");
		tap(400, 477);
		until(() -> s(R.string.session_login_idpw_error).equals(ShadowToast.getTextOfLatestToast()), 20);
		field(270, 371, "pw1");
		tap(400, 477);
		until(() -> scene() instanceof SceneMain, 30);
		MainActivity main = Launcher.main;

		// settings page (two pages back from the free picture, the config's first page)
		drag(100, 500, 500, 500);
		drag(100, 500, 500, 500);
		SharedPreferences pref = main.getSharedPreferences("mainPref", Context.MODE_PRIVATE);
		Vibrator vibe = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
		// The two rows toggle sound and vibration; the defaults passed to getBoolean are the
		// opposite of the expected value, so each assert proves a value was written.
		tap(270, 264);
		tap(270, 331);
		assertFalse(pref.getBoolean("useSound", true));
		assertFalse(pref.getBoolean("useVibe", true));
		// With vibration off vibe30 must not vibrate at all (0 ms); after turning it back on it
		// vibrates for 30 ms.
		main.vibe30();
		assertEquals(0, shadowOf(vibe).getMilliseconds());
		tap(270, 264);
		tap(270, 331);
		assertTrue(pref.getBoolean("useSound", false));
		assertTrue(pref.getBoolean("useVibe", false));
		main.vibe30();
		assertEquals(30, shadowOf(vibe).getMilliseconds());

		// The terms and privacy rows each start a VIEW intent whose lang parameter is main.LANG.
		tap(270, 503);
		assertView("http://app-site.example/docs/terms.htm?lang=" + main.LANG);
		tap(270, 575);
		assertView("http://app-site.example/docs/privacy.htm?lang=" + main.LANG);
		// the contact row on a phone with no mail app says so
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(270, 647);
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		// notice page: the seeded notice is listed, a row opens its URL
		drag(500, 500, 100, 500);
		boolean seeded = false;
		// Every notice is scanned because the seeded one's position is not fixed; the tapped row
		// below is the list's first entry, index 0.
		for (int i = 0; i < main.mDataNotice.count(); i++)
			seeded |= "Welcome to the stand-in server".equals(main.mDataNotice.get(i).getTitle(main.LANG));
		assertTrue(seeded);
		tap(270, 287);
		assertView(main.mDataNotice.get(0).getUrl(main.LANG));

		// Back asks the exit question; the negative button keeps the activity, the positive one
		// finishes it.
		Launcher.key(KeyEvent.KEYCODE_BACK);
		assertEquals(s(R.string.question_exit), Launcher.dialogText());
		Launcher.button(BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		Launcher.key(KeyEvent.KEYCODE_BACK);
		Launcher.button(BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void anOlderAppIsOfferedAnUpdateAndTheBarOpensEachScene() throws Exception {
		// the installed app is older than the config's versionCode
		Application app = RuntimeEnvironment.getApplication();
		// A versionCode of -1 is below any non-negative versionCode in the config, so the app
		// always finds itself outdated.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = -1;
		Launcher.start(null);
		// Declining the sign-up offer continues as an anonymous user, which is checked once the
		// update alert shows.
		tap(270, 797);
		assertEquals(s(R.string.introduce_sign_up), Launcher.dialogText());
		Launcher.button(BUTTON_NEGATIVE);
		until(() -> s(R.string.bungeroum_update_msg).equals(Launcher.dialogText()), 30);
		assertTrue(ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser()));

		// the newest config and today's free picture, as ZConf.GET_ZCONF read them
		ZConf conf = ParseQuery.getQuery(ZConf.class).orderByDescending("createdAt").getFirst();
		BungeroumZConf z = Launcher.main.mZConf;
		assertEquals(conf.getInt("versionCode"), z.getCurrentLastesVersionCode());
		assertEquals(conf.getMainFirstPage(), z.getMainFirstPage());
		assertEquals(conf.getArtistOfTheWeek().getObjectId(), z.getArtistOfTheWeek().getObjectId());
		assertEquals(conf.getOpenGalleryListCount(), z.getOpenGalleryListCount());
		assertEquals(ParseCloud.callFunction("GetFreeForToday", new HashMap<String, Object>()),
				z.getTodayFreePic().getObjectId());
		assertTrue(z.getTodayFreePic().getPicAuthor().getAuthorName().length() > 0);

		// The negative button dismisses the update alert and lets the start continue to the main
		// scene.
		Launcher.button(BUTTON_NEGATIVE);
		until(() -> scene() instanceof SceneMain, 30);

		// the bar: five buttons show; from my home on it slides to show DIY and wallpaper
		navTo(162, SceneGallery2.class);
		navTo(270, SceneRank.class);
		navTo(378, SceneWorkbench.class);
		navTo(486, SceneHomeMy.class);
		navTo(378, SceneDIY.class);
		tap(486, 842);
		assertEquals(s(R.string.makewall_empty_list_error_msg), ShadowToast.getTextOfLatestToast());
		assertTrue(scene() instanceof SceneDIY);
		navTo(54, SceneRank.class);
		navTo(54, SceneMain.class);

		// the update button of the alert goes to the store
		AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
		Launcher.main.toPrepare();
		until(() -> ShadowDialog.getLatestDialog() != first && s(R.string.bungeroum_update_msg).equals(Launcher.dialogText()), 30);
		// Choosing update finishes the activity and opens the store page for this package.
		Launcher.button(BUTTON_POSITIVE);
		assertTrue(Launcher.main.isFinishing());
		assertView("market://details?id=" + app.getPackageName());
	}

	/**
	 * Taps the bar's row at y 842 and waits up to 20 for a scene of the given class.
	 */
	private static void navTo(float x, Class<?> sceneClass) {
		tap(x, 842);
		until(() -> sceneClass.isInstance(scene()), 20);
	}

	private static Object scene() {
		return Launcher.main.getCurrentScene();
	}

	private static String s(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * The tap focuses the field at that point; the text is then typed into it.
	 */
	private static void field(float x, float y, String text) {
		tap(x, y);
		Launcher.type(text);
	}

	/**
	 * getNextStartedActivity removes the intent from Robolectric's queue, so successive calls
	 * check the started activities in order.
	 */
	private static void assertView(String url) {
		Intent it = shadowOf(Launcher.main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals(url, it.getDataString());
	}

	/** A player who signed up elsewhere (password "pw1"), logged out again. */
	private static String newUser() throws Exception {
		// signUp also logs the new user in, so logOut makes each test start with no current user;
		// the returned name pairs with password "pw1".
		ParseUser user = new ParseUser();
		String name = "st" + System.nanoTime();
		user.setUsername(name);
		user.setPassword("pw1");
		user.setEmail(name + "@example.com");
		user.signUp();
		ParseUser.logOut();
		return name;
	}

	/** The server's _Installation row of this installation id (master key), or null. */
	private static JSONObject installation(String installationId) throws Exception {
		// The where clause is URL-encoded JSON matching one installation id; the master key header
		// lets the query read the installations class.
		String where = URLEncoder.encode("{\"installationId\":\"" + installationId + "\"}", "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/installations?where=" + where)
				.openConnection();
		c.setRequestProperty("X-Parse-Application-Id", "YOUR_PARSE_APPLICATION_ID");
		c.setRequestProperty("X-Parse-Master-Key", "bungeroum-master-key");
		try (InputStream in = c.getInputStream()) {
			JSONObject body = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			// optJSONObject(0) gives null when results is empty, which the polling loop in the
			// first test treats as not yet written.
			return body.getJSONArray("results").optJSONObject(0);
		}
	}
}
