package com.teldebex.game.bungeroum;

import android.content.DialogInterface;

import com.parse.ParseCloud;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.bungeroumparselib.BunWork;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.framework.loading.ZFWSceneLoading;
import com.teldebex.game.bungeroum.scene.play.ScenePlay;
import com.teldebex.game.bungeroum.scene.workbench.SceneWorkbench;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The workbench lists the puzzles in progress; one opens, the list refreshes, one is given up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkbenchJobsTest {

	@Test
	public void aWorkOpensAndIsGivenUpFromTheWorkbench() throws Exception {
		MainActivity main = Launcher.start(null);
		Launcher.justStart();
		BunPic pic = main.mZConf.getTodayFreePic();
		main.downloadPuzzle(new PicThumb(main.mThumbDB, pic), true);
		Launcher.button(DialogInterface.BUTTON_POSITIVE);
		Launcher.until(() -> main.getString(R.string.alert_download_success).equals(Launcher.dialogText()), 30);
		Launcher.button(DialogInterface.BUTTON_POSITIVE); // "Open list"
		assertTrue(main.getCurrentScene() instanceof SceneWorkbench);

		Launcher.tap(270, 280); // the first work
		assertTrue(main.getCurrentScene() instanceof ScenePlay);
		main.toWorkbench(); // what the navigation bar's workbench button does
		Launcher.waitFor(1);
		// the bench has taken the play's change to the completion rates, so it stops rebuilding its rows
		assertFalse(main.mLocalCompleteRateCache.isDataChanged());

		ZFWScene bench = main.getCurrentScene();
		Launcher.tap(512, 28); // refresh: the works are loaded again and the bench rebuilt
		Launcher.until(() -> main.getCurrentScene() != bench && main.getCurrentScene() instanceof SceneWorkbench, 20);

		Launcher.hold(270, 280, 1.2f); // a long press gives the work up
		assertEquals("<" + pic.getPicName() + ">\n\n" + main.getString(R.string.question_giveup_puzzle), Launcher.dialogText());
		ZFWScene before = main.getCurrentScene();
		Launcher.button(DialogInterface.BUTTON_POSITIVE);
		Launcher.until(() -> main.getCurrentScene() != before, 20);
		assertTrue(main.getCurrentScene() instanceof SceneWorkbench);
		assertEquals(0, main.mMyWorks.countWorking());
		assertEquals(0, ParseQuery.getQuery(BunWork.class).whereEqualTo("user", ParseUser.getCurrentUser()).count());
	}

	@Test
	public void aWorkTheServerNoLongerHasCannotBeGivenUp() throws Exception {
		MainActivity main = Launcher.start(null);
		Launcher.justStart();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("picID", main.mZConf.getTodayFreePic().getObjectId());
		ParseCloud.callFunction("BuyPuzzleFreeForToday", params);
		final boolean[] done = {false};
		// a refresh with the loading screen, asked while one without it runs: the screen goes when it ends
		main.mMyWorks.refresh(null, true, false);
		main.mMyWorks.refresh(new ActionSF() {
			public void afterSuccess() { done[0] = true; }
			public void afterFail(String errorMessage) { throw new AssertionError(errorMessage); }
		}, true, true);
		Launcher.until(() -> done[0], 20);
		ZFWSceneLoading loading = ReflectionHelpers.getField(ReflectionHelpers.getField(main, "mSceneRenderer"), "mLoading");
		Launcher.until(() -> !loading.isEnable(), 5);
		Launcher.tap(378, 842); // nav: workbench
		assertTrue(main.getCurrentScene() instanceof SceneWorkbench);

		params.clear();
		params.put("workID", main.mMyWorks.getWorking(0).getObjectId());
		ParseCloud.callFunction("DeletePuzzle", params); // given up elsewhere
		ZFWScene bench = main.getCurrentScene();
		Launcher.hold(270, 280, 1.2f);
		Launcher.button(DialogInterface.BUTTON_POSITIVE);
		Launcher.until(() -> "Delete Error !!".equals(ShadowToast.getTextOfLatestToast()), 20);
		assertEquals(1, main.mMyWorks.countWorking());
		assertEquals(bench, main.getCurrentScene());
	}
}
