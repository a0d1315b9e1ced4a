/*
 * Drives the gallery as a player would, from the main pages and the bottom bar, and checks what
 * its panes list against the same queries run directly on the Parse backend. The first method
 * follows the exhibition and artist-of-the-week pages, the exhibition's link, the Back path, and
 * opening a gallery by id. The second pages through the lists by kind and the artists list. The
 * third completes a picture as a signed-up player and works a row's curtain. Pane contents are
 * read through private fields by the field helper, which walks superclasses.
 */
package com.teldebex.game.bungeroum;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.BunExhi;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPicAuthor;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWork;
import com.teldebex.game.bungeroum.comps.morelistpane.MoreLIst;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.scene.gallery2.SceneGallery2;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.GalleryPaneAbstract;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.artists.CompArtistsList;
import com.teldebex.game.bungeroum.scene.gallery2.panes.main.GalleryMain;
import com.teldebex.game.bungeroum.scene.home.SceneHomeMy;
import com.teldebex.game.bungeroum.scene.main.SceneMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exhibition and the artist from the main pages, the gallery's lists and the curtain. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryJobsTest {

	@Test
	public void theMainPagesOpenTheExhibitionWithItsLinkAndTheArtistOfTheWeek() throws Exception {
		// justStart makes an anonymous player; the config gives the exhibition and artist the main
		// pages show.
		MainActivity main = Launcher.start(null);
		Launcher.justStart();
		BunExhi exhi = main.mZConf.getMainExhibition();
		BunPicAuthor artist = main.mZConf.getArtistOfTheWeek();

		Launcher.drag(450, 400, 90, 400); // from the free picture to the exhibition page
		Launcher.tap(270, 400);
		ZFWScene gallery = main.getCurrentScene();
		// The list loads from the backend, so the wait ends once any picture shows.
		Launcher.until(() -> pictures(gallery) > 0, 20);
		// The pane must list exactly the exhibition's related pictures that are enabled and have a
		// source file size above 0.
		assertEquals(exhi.getRelation("relationPics").getQuery().whereEqualTo("isEnable", true)
				.whereGreaterThan("fileSourceSize", 0).count(), pictures(gallery));
		Launcher.tap(515, 270); // "more" under the banner
		// The banner's more tap starts a VIEW intent for the exhibition's link in the app's
		// language, read as the next started activity.
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(exhi.getMoreInfoUrl(main.LANG), browser.getDataString());

		// back: the exhibition list, then the gallery's home, then Main
		Launcher.key(KeyEvent.KEYCODE_BACK);
		// The first Back keeps the same scene, changing only its pane.
		assertSame(gallery, main.getCurrentScene());
		Launcher.key(KeyEvent.KEYCODE_BACK);
		assertTrue(field(field(main.getCurrentScene(), "mPane"), "mCurrentGCI") instanceof GalleryMain);
		Launcher.key(KeyEvent.KEYCODE_BACK);
		assertTrue(main.getCurrentScene() instanceof SceneMain);

		Launcher.waitFor(1);
		Launcher.drag(450, 400, 90, 400);
		// Two drags pass the exhibition page to reach the artist's.
		Launcher.drag(450, 400, 90, 400); // the artist of the week
		Launcher.tap(270, 400);
		ZFWScene artistGallery = main.getCurrentScene();
		assertTrue(artistGallery instanceof SceneGallery2);
		Launcher.until(() -> pictures(artistGallery) > 0, 20);
		// The same rule as for the exhibition, applied to the artist's pictures.
		assertEquals(ParseQuery.getQuery(BunPic.class).whereEqualTo("picAuthor", artist).whereEqualTo("isEnable", true)
				.whereGreaterThan("fileSourceSize", 0).count(), pictures(artistGallery));

		// a push's id: a known one opens its gallery, an unknown one falls back to Main
		main.toGalleryArtist("noSuchId");
		Launcher.until(() -> main.getCurrentScene() instanceof SceneMain, 20);
		// A known exhibition id must open a gallery with pictures.
		main.toGalleryExhibition(exhi.getObjectId());
		Launcher.until(() -> main.getCurrentScene() instanceof SceneGallery2 && pictures(main.getCurrentScene()) > 0, 20);
		main.toGalleryExhibition("noSuchId");
		Launcher.until(() -> main.getCurrentScene() instanceof SceneMain, 20);
	}

	@Test
	public void theListsByKindShowTheirPicturesAndPageOnWithoutRepeating() throws Exception {
		MainActivity main = Launcher.start(null);
		Launcher.justStart();
		Launcher.tap(162, 842); // nav: gallery
		// The tap's one-second wait leaves the gallery as the current scene, so it is cast at
		// once.
		SceneGallery2 gallery = (SceneGallery2) main.getCurrentScene();

		// Each kind is switched to by calling the scene's method, and its pane is then read from
		// the scene.
		Runnable[] kinds = {gallery::changeArtsData4New, gallery::changeArtsData4Untouched, gallery::changeArtsData4Beginner,
				() -> gallery.changeArtsDataByGrade(BunPic.GET_GRADE(1))};
		for (Runnable kind : kinds) {
			kind.run();
			GalleryPaneAbstract list = (GalleryPaneAbstract) field(field(gallery, "mPane"), "mCurrentGCI");
			if (kind == kinds[1]) Launcher.waitFor(3); // all pictures may have been completed by now
			else Launcher.until(() -> list.getListCount() > 0, 20);
			// A list with rows gets one more page; its count must stay the same, so no row already
			// shown is added again.
			int rows = list.getListCount();
			if (rows > 0) {
				list.moreData(); // what the "more" button does
				Launcher.waitFor(2);
				assertEquals(rows, list.getListCount());
			}
		}
		// the artists, a page's worth of them: "more" lists none twice and keeps one A-Z column of every initial
		List<ParseObject> added = new ArrayList<>();
		// Thirty authors named by initial, A to Z and then A to D again, so 26 initials with four
		// repeated; each has one picture.
		for (int i = 0; i < 30; i++) {
			BunPicAuthor author = new BunPicAuthor();
			author.put(BunPicAuthor.AUTHOR_NAME, "Painter " + (char) ('A' + i % 26) + i);
			author.put(BunPicAuthor.PIC_COUNT, 1);
			added.add(author);
		}
		// Saved to the backend, and removed in the finally block even when a check fails.
		ParseObject.saveAll(added);
		try {
			gallery.changeArtsArtists(null);
			Object artists = field(field(field(gallery, "mPane"), "mCurrentGCI"), "mArtistList");
			MoreLIst rows = (MoreLIst) field(artists, "mList");
			// The A-Z column is null until the artists have loaded.
			Launcher.until(() -> azColumn(artists) != null, 20);
			int count = rows.getListCount();
			Object az = azColumn(artists);
			int initials = ((MoreLIst) field(az, "mMoreList")).getListCount();
			((CompArtistsList) artists).readData(); // what the "more" button does
			Launcher.until(() -> azColumn(artists) != az, 20);
			// After the load the row count is unchanged, the old column is gone from mRes rather
			// than kept beside its replacement, and the new column lists as many initials.
			assertEquals(count, rows.getListCount());
			assertFalse(((List<?>) field(artists, "mRes")).contains(az));
			assertEquals(initials, ((MoreLIst) field(azColumn(artists), "mMoreList")).getListCount());
		} finally {
			ParseObject.deleteAll(added);
		}

		// back leaves a list for the gallery's home, then the gallery for Main
		Launcher.key(KeyEvent.KEYCODE_BACK);
		assertTrue(field(field(main.getCurrentScene(), "mPane"), "mCurrentGCI") instanceof GalleryMain);
		Launcher.key(KeyEvent.KEYCODE_BACK);
		assertTrue(main.getCurrentScene() instanceof SceneMain);
	}

	@Test
	public void aRowsCurtainOpensAndClosesAndShowsWhoCompletedThePicture() throws Exception {
		MainActivity main = Launcher.start(null);
		// Signed up, this player can download and complete a picture.
		Launcher.signUp();
		// this player completes the newest picture, the first row of New
		BunPic pic = ParseQuery.getQuery(BunPic.class).whereEqualTo("isEnable", true).whereGreaterThan("fileSourceSize", 0)
				.orderByDescending("orderDate").getFirst();
		// Downloads the newest enabled picture, the first row of New, confirms, and answers Later
		// to the success dialog.
		main.downloadPuzzle(new PicThumb(main.mThumbDB, pic), false);
		Launcher.button(DialogInterface.BUTTON_POSITIVE);
		Launcher.until(() -> main.getString(R.string.alert_download_success).equals(Launcher.dialogText()), 30);
		Launcher.button(DialogInterface.BUTTON_NEGATIVE); // "Later"
		// The download is this player's only work, at index 0.
		BunWork work = main.mMyWorks.getWorking(0);
		// A one-element array lets the anonymous callbacks set the flag; the failure callback
		// fails at once with the backend's message.
		final boolean[] done = {false};
		BunWork.COMPLETE(work, new ActionSF() {
			public void afterSuccess() { done[0] = true; }
			public void afterFail(String errorMessage) { throw new AssertionError(errorMessage); }
		});
		Launcher.until(() -> done[0], 20);
		done[0] = false;
		// The player's works are refreshed so the completion is known before the gallery opens.
		main.mMyWorks.refresh(new ActionSF() {
			public void afterSuccess() { done[0] = true; }
			public void afterFail(String errorMessage) { throw new AssertionError(errorMessage); }
		}, true, false);
		Launcher.until(() -> done[0], 20);

		Launcher.tap(162, 842); // nav: gallery
		Launcher.tap(60, 90); // Arts menu
		Launcher.tap(60, 162); // New
		Launcher.waitFor(2);
		ZFWScene gallery = main.getCurrentScene();

		// the row's curtain opens: its Download bar answers; the same row closes it, and so does back
		Launcher.tap(120, 300);
		Launcher.tap(236, 440);
		assertEquals(main.getString(R.string.err_msg_complete_pic), ShadowToast.getTextOfLatestToast());
		// The toast count marks the point after which the next taps must add none.
		int toasts = ShadowToast.shownToastCount();
		// A second tap on the same row closes the curtain, so the bar's spot answers nothing.
		Launcher.tap(120, 300);
		Launcher.tap(236, 440);
		assertEquals(toasts, ShadowToast.shownToastCount());
		// Reopened, the curtain closes on Back, and the scene stays the same.
		Launcher.tap(120, 300);
		Launcher.key(KeyEvent.KEYCODE_BACK);
		assertSame(gallery, main.getCurrentScene());
		Launcher.tap(236, 440);
		assertEquals(toasts, ShadowToast.shownToastCount());

		// "Complete" lists the pioneer, then the newest completion first: this player, whose row opens their home
		pic.fetch();
		// When this player is the pioneer, their row is the first, at y 398; otherwise it is the
		// row below the pioneer's, at 466.
		boolean pioneer = pic.getParseUser("pioneer").getObjectId().equals(ParseUser.getCurrentUser().getObjectId());
		Launcher.tap(120, 300);
		// The curtain's Complete tab.
		Launcher.tap(124, 362);
		Launcher.waitFor(2);
		Launcher.tap(200, pioneer ? 398 : 466);
		Launcher.until(() -> main.getCurrentScene() instanceof SceneHomeMy, 20);
		// The tapped row opens the player's home, a new scene.
		assertNotSame(gallery, main.getCurrentScene());
	}

	/** The pictures the gallery's exhibition or artist pane lists. */
	private static int pictures(ZFWScene gallery) {
		// Exceptions become AssertionError so lambdas given to until can call this.
		try {
			return ((GalleryPaneAbstract) field(field(field(gallery, "mPane"), "mCurrentGCI"), "mPicList")).getListCount();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The same wrapping for the artists' A-Z column.
	 */
	private static Object azColumn(Object artists) {
		try {
			return field(artists, "mAZ");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * getDeclaredField sees only one class's own fields, so the search climbs superclasses until
	 * one declares the name; setAccessible reaches private fields.
	 */
	private static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		// No class in the chain declares the name.
		throw new NoSuchFieldException(name);
	}
}
