/*
 * Checks that push payloads, delivered through Launcher.push, become notifications and that their
 * tap intents lead to the right place. The first test takes an exhibition push from its
 * notification through the started activity to the gallery's exhibition pane, and then again while
 * the app is already running. The second test posts several kinds of payload and reads each one
 * back by its own notification ID, checking the title or text and the function extras in its saved
 * intent.
 */
package com.teldebex.game.bungeroum;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teldebex.game.bungeroum.bungeroumparselib.BunExhi;
import com.teldebex.game.bungeroum.scene.gallery2.SceneGallery2;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.exhibition.CompExhibition;
import com.teldebex.game.bungeroum.scene.main.SceneMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushJobsTest {
	private final Context mApp = RuntimeEnvironment.getApplication();

	@Test
	public void anExhibitionPushOpensThatExhibition() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The username carries System.nanoTime() so that repeated runs against the same server
		// sign up distinct users.
		ParseUser user = new ParseUser();
		user.setUsername("push" + System.nanoTime());
		user.setPassword("pw");
		user.signUp();
		// The test needs at least one exhibition already stored on the server, and it uses the
		// first one returned.
		String exhiId = ParseQuery.getQuery(BunExhi.class).getFirst().getObjectId();

		Notification n = Launcher.push("{\"func\":\"GO_EXHIBITION\",\"funcVal\":\"" + exhiId + "\",\"title\":\"Now on\",\"alert\":\"A new exhibition\"}");
		assertEquals("Now on", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("A new exhibition", n.extras.getString(Notification.EXTRA_TEXT));

		// Sending the content intent makes Robolectric record the started activity, and the next
		// line hands that intent to Launcher.start.
		n.contentIntent.send();
		Launcher.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertExhibitionShows();

		// opened again while the app runs, from the main pages: the running activity routes it too
		Launcher.tap(54, 842); // the bar's Main
		Launcher.until(() -> Launcher.main.getCurrentScene() instanceof SceneMain, 30);
		Launcher.open();
		assertExhibitionShows();
	}

	/**
	 * Waits until the current scene is the gallery, then checks through reflection that its pane
	 * shows the exhibition component.
	 */
	private static void assertExhibitionShows() {
		Launcher.until(() -> Launcher.main.getCurrentScene() instanceof SceneGallery2, 30);
		Object pane = ReflectionHelpers.getField(Launcher.main.getCurrentScene(), "mPane");
		assertTrue(ReflectionHelpers.getField(pane, "mCurrentGCI") instanceof CompExhibition);
	}

	@Test
	public void eachKindOfPushKeepsItsOwnNotificationAndTarget() {
		Launcher.push("{\"alert\":\"Hello\"}");
		Launcher.push("{\"func\":\"BUN_SOLD\"}");
		Launcher.push("{\"func\":\"GO_ARTIST\",\"funcVal\":\"a1\",\"alert\":\"New works\"}");
		// An unknown func makes Launcher.push return null.
		assertNull(Launcher.push("{\"func\":\"SOMETHING_NEW\"}"));

		Notification plain = notification(BunParsePushBroadcastReceiver.NOTIFICATION_ID_PLAIN_NOTICE);
		assertEquals("Hello", plain.extras.getString(Notification.EXTRA_TITLE));
		assertFalse(target(plain).hasExtra(BunParsePushBroadcastReceiver.EXTRA_KEY_FUNC));

		Notification sold = notification(BunParsePushBroadcastReceiver.NOTIFICATION_ID_BUN_SOLD);
		// The push has no funcVal, and the expected text is the resource string with its "xxx"
		// replaced by "...".
		assertEquals(mApp.getString(R.string.push_msg_bun_sold_alert).replace("xxx", "..."), sold.extras.getString(Notification.EXTRA_TEXT));
		// The default of 0 makes a missing extra fail here; BUN_SOLD maps to 10 and GO_ARTIST to
		// 30.
		assertEquals(10, target(sold).getIntExtra(BunParsePushBroadcastReceiver.EXTRA_KEY_FUNC, 0));

		Intent artist = target(notification(BunParsePushBroadcastReceiver.NOTIFICATION_ID_GO_ARTIST));
		assertEquals(30, artist.getIntExtra(BunParsePushBroadcastReceiver.EXTRA_KEY_FUNC, 0));
		assertEquals("a1", artist.getStringExtra(BunParsePushBroadcastReceiver.EXTRA_KEY_FUNC_VAL));
	}

	/**
	 * Returns the notification that the shadow NotificationManager holds for this ID.
	 */
	private Notification notification(int id) {
		return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/**
	 * This is the Intent saved in the PendingIntent, the one a tap on the notification would
	 * deliver.
	 */
	private static Intent target(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}
}
