/*
 * Drives the DIY maker's thumbnail generator directly, then the maker's wizard and picture editor
 * through taps, keys and album picks, checking each rule against what the app exposes, often read
 * from private fields by reflection. The first method works on a ThumbGenerator alone. The second
 * starts the app, enters the maker from the main pages and walks its steps in order. Each tap is a
 * fixed point on the phone-sized screen the Launcher sets up, and every wait runs the main looper
 * so the app's timers and backend calls advance.
 */
package com.teldebex.game.bungeroum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;

import com.teldebex.game.bungeroum.scene.diy.SceneDIY;
import com.teldebex.game.bungeroum.scene.diymake.MakeWizard;
import com.teldebex.game.bungeroum.scene.diymake.SceneDIYMake;
import com.teldebex.game.bungeroum.scene.diymake.piceditor.PicEditor;
import com.teldebex.game.bungeroum.scene.diymake.piceditor.ScenePicEditor;
import com.teldebex.game.bungeroum.scene.diymake.piceditor.image.PEImage;
import com.teldebex.game.bungeroum.scene.diymake.piceditor.image.PEPane;
import com.teldebex.game.bungeroum.scene.diymake.step1.MakeStep1;
import com.teldebex.game.bungeroum.scene.diymake.step1.MakeStep1Buttons;
import com.teldebex.game.bungeroum.scene.diymake.step2.MakeStep2;
import com.teldebex.game.bungeroum.scene.diymake.step2.ThumbEffectGage;
import com.teldebex.game.bungeroum.scene.diymake.step2.ThumbEffectList;
import com.teldebex.game.bungeroum.scene.diymake.step2.ThumbGenerator;
import com.teldebex.game.bungeroum.scene.diymake.step2.ThumbMaker;
import com.teldebex.game.bungeroum.scene.main.SceneMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.teldebex.game.bungeroum.DIYJobsTest.assertButtons;
import static com.teldebex.game.bungeroum.DIYJobsTest.get;
import static com.teldebex.game.bungeroum.DIYJobsTest.picture;
import static com.teldebex.game.bungeroum.DIYJobsTest.s;
import static com.teldebex.game.bungeroum.DIYJobsTest.scene;
import static com.teldebex.game.bungeroum.DIYJobsTest.thumb;
import static com.teldebex.game.bungeroum.Launcher.tap;
import static com.teldebex.game.bungeroum.Launcher.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the DIY maker rests on: the thumbnail effects, the wizard's steps and buttons, the
 * picture editor's turn, size and cancel, and what the wizard refuses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DIYRulesTest {

	@Test
	public void eachThumbnailEffectChangesThePictureAsNamedByItsStrength() throws Exception {
		// A 400x300 picture fitted into a 300x300 box keeps its 4:3 shape: 400 scales by 0.75 to
		// 300, so 300 scales to 225.
		ThumbGenerator thumb = new ThumbGenerator(300, 300);
		thumb.set(picture(400, 300));
		assertEquals(300, thumb.getWidth());
		assertEquals(225, thumb.getHeight());
		// The unaltered preview, kept as the reference; the later checks hold only if each effect
		// starts again from this picture rather than from the last result, as the invert check
		// after gray shows.
		Bitmap src = thumb.getBitmap();
		int w = src.getWidth(), h = src.getHeight();

		// Strength 0 must leave the preview identical, pixel for pixel.
		thumb.applyEffect(ThumbEffectList.EFFECT_GRAY, 0);
		assertTrue(src.sameAs(thumb.getBitmap()));
		thumb.applyEffect(ThumbEffectList.EFFECT_GRAY, 1);
		// A pixel near the top-right corner whose source red and blue differ by more than 100, so
		// red and blue within 10 of each other shows the gray took hold.
		int gray = thumb.getBitmap().getPixel(w - 10, 10);
		assertTrue(Math.abs(Color.red(gray) - Color.blue(gray)) < 10);
		assertTrue(Math.abs(Color.red(src.getPixel(w - 10, 10)) - Color.blue(src.getPixel(w - 10, 10))) > 100);

		thumb.applyEffect(ThumbEffectList.EFFECT_INVERT, 1);
		// Inverted against the source pixel rather than the gray one, with a tolerance of 8 on the
		// red channel.
		assertEquals(255 - Color.red(src.getPixel(w - 10, 10)), Color.red(thumb.getBitmap().getPixel(w - 10, 10)), 8);

		thumb.applyEffect(ThumbEffectList.EFFECT_BLUR, 0);
		assertTrue(src.sameAs(thumb.getBitmap()));
		thumb.applyEffect(ThumbEffectList.EFFECT_BLUR, 1);
		assertFalse(src.sameAs(thumb.getBitmap()));

		// a mosaic box is one colour throughout; balls leave the corners black
		int cell = 1 + (int) (0.5f * Math.max(w, h) / 10);
		// With w = 300 and h = 225, cell is 1 + (int)(0.5 * 300 / 10) = 16, so (16, 16) and (31,
		// 31) lie in the same second box and must match, and (16, 16) is that box's corner,
		// outside its ball.
		thumb.applyEffect(ThumbEffectList.EFFECT_MOSAIC_BOX, 0.5f);
		Bitmap box = thumb.getBitmap();
		assertEquals(box.getPixel(cell, cell), box.getPixel(2 * cell - 1, 2 * cell - 1));
		thumb.applyEffect(ThumbEffectList.EFFECT_MOSAIC_BALL, 0.5f);
		assertEquals(Color.BLACK, thumb.getBitmap().getPixel(cell, cell));

		// at full strength every scrap is there, whatever the strength beyond it
		int side = Math.max(w, h) / 20;
		// side is 300 / 20 = 15, so (7, 7) lies in the top-left scrap; strength 1 covers it white,
		// and strength 5 on the black tatter acts as full strength.
		thumb.applyEffect(ThumbEffectList.EFFECT_TATTER_WHITE, 1);
		assertEquals(Color.WHITE, thumb.getBitmap().getPixel(side / 2, side / 2));
		thumb.applyEffect(ThumbEffectList.EFFECT_TATTER_BLACK, 5);
		assertEquals(Color.BLACK, thumb.getBitmap().getPixel(side / 2, side / 2));

		// the saver recycles what it gets: the preview stays
		thumb.getBitmap().recycle();
		// getBitmap must hand out a bitmap the caller may recycle while the generator's own
		// preview stays usable.
		assertFalse(thumb.getBitmap().isRecycled());
		// set(null) clears the generator: no bitmap and a width of 0.
		thumb.set(null);
		assertNull(thumb.getBitmap());
		assertEquals(0, thumb.getWidth());
	}

	@Test
	public void theMakerAndItsEditorKeepToTheirRules() throws Exception {
		// 900x800 is too small for the 20-piece minimum while 1200x900 is accepted; both files are
		// made before the app starts.
		File small = picture(900, 800);
		File pic = picture(1200, 900);
		// The same steps as Launcher.justStart: Just start at (270, 797), no to signing up, then
		// the main pages.
		Launcher.start(null);
		tap(270, 797);
		Launcher.button(BUTTON_NEGATIVE);
		until(() -> scene() instanceof SceneMain, 30);
		MainActivity main = Launcher.main;
		main.toDIYMake(null);
		until(() -> scene() instanceof SceneDIYMake, 10);
		// The wizard is a private field of the scene; it is read again after each return from the
		// editor so the checks use the wizard of the scene then current.
		MakeWizard wizard = (MakeWizard) get(scene(), SceneDIYMake.class, "mWizard");

		// a picture too small for 20 pieces is refused
		tap(270, 400);
		Launcher.pick(small);
		// The expected message is the resource string with xxx set to the minimum of 20 pieces and
		// yyy to a new line and 5MB.
		assertEquals(s(R.string.diy_make_sel_image_error_image_size).replace("xxx", "20").replace("yyy", "\n5MB"),
				ShadowToast.getTextOfLatestToast());
		assertNull(wizard.getSelectedImageFile());
		// With no picture chosen, all three wizard buttons are off.
		assertButtons(wizard, false, false, false);
		tap(270, 400);
		Launcher.pick(pic);

		// the editor: turns add up and reset; a size under 20 pieces is refused; cancel asks first
		tap(122, 782);
		until(() -> scene() instanceof ScenePicEditor, 10);
		PicEditor editor = (PicEditor) get(scene(), ScenePicEditor.class, "mEditor");
		// The image is reached through two private fields: the editor's pane, then the pane's
		// image.
		PEImage image = (PEImage) get(get(editor, PicEditor.class, "mPane"), PEPane.class, "mImage");
		// Each tap on the turn button adds 90 degrees, so two give 180; the button at (490, 832)
		// sets the turn back to 0.
		tap(403, 832);
		tap(403, 832);
		assertEquals(180, image.getRotation());
		tap(490, 832);
		assertEquals(0, image.getRotation());
		// 27 pieces at the picture's full size; the size at (100, 831) would give fewer than 20,
		// so the count must stay 27.
		assertEquals(27, editor.mHeader.mInfo.getPieceCount());
		tap(100, 831);
		assertEquals(27, editor.mHeader.mInfo.getPieceCount());
		// Cancel at the top left and the Back key ask the same question; no keeps the editor, yes
		// returns to the maker.
		tap(70, 39);
		assertEquals(s(R.string.question_cancel), Launcher.dialogText());
		Launcher.button(BUTTON_NEGATIVE);
		assertTrue(scene() instanceof ScenePicEditor);
		Launcher.key(KeyEvent.KEYCODE_BACK);
		assertEquals(s(R.string.question_cancel), Launcher.dialogText());
		Launcher.button(BUTTON_POSITIVE);
		until(() -> scene() instanceof SceneDIYMake, 10);
		wizard = (MakeWizard) get(scene(), SceneDIYMake.class, "mWizard");
		// Cancelling the editor leaves the original picture selected.
		assertEquals(pic, wizard.getSelectedImageFile());

		// a smaller size is saved as that size
		tap(122, 782);
		until(() -> scene() instanceof ScenePicEditor, 10);
		PicEditor editor2 = (PicEditor) get(scene(), ScenePicEditor.class, "mEditor");
		// The size at (323, 831) gives 22 pieces; the area it reports is what the saved file must
		// measure after the confirm at (482, 39).
		tap(323, 831);
		assertEquals(22, editor2.mHeader.mInfo.getPieceCount());
		int sizeW = editor2.mHeader.mInfo.getAreaWidth(), sizeH = editor2.mHeader.mInfo.getAreaHeight();
		tap(482, 39);
		until(() -> scene() instanceof SceneDIYMake, 10);
		wizard = (MakeWizard) get(scene(), SceneDIYMake.class, "mWizard");
		// The wizard now holds the file the editor wrote, decoded to compare its size.
		Bitmap sized = BitmapFactory.decodeFile(wizard.getSelectedImageFile().getPath());
		assertEquals(sizeW, sized.getWidth());
		assertEquals(sizeH, sized.getHeight());
		// Step 1's info must carry the editor's 22 pieces.
		assertEquals(22, ((MakeStep1) get(wizard, MakeWizard.class, "mStep1")).mInfo.getPieceCount());

		// the buttons while the map is made and after; a new picture drops the map
		MakeStep1 step1 = (MakeStep1) get(wizard, MakeWizard.class, "mStep1");
		// While the map is being made, every button is off.
		step1.mapMaking();
		assertButtons(wizard, false, false, false);
		// An effectively final copy for the lambda, since wizard is reassigned above.
		MakeWizard w = wizard;
		// Waits on the third enabled flag, read from the buttons' private array, as the sign that
		// the map is done.
		until(() -> ((boolean[]) get(DIYJobsTest.buttons(w), MakeStep1Buttons.class, "mEnabled"))[2], 20);
		assertButtons(wizard, true, false, true);
		tap(270, 400);
		Launcher.pick(pic);
		// A new picture drops the finished map, and the buttons read true, true, false.
		assertFalse(step1.isMapMaked());
		assertButtons(wizard, true, true, false);
		tap(270, 782);
		// The tap at (270, 782) makes the map again before step 2 is opened.
		until(step1::isMapMaked, 20);
		Launcher.waitFor(2);

		// the strength gauge: each effect starts at its own strength, a touch sets it, clamped
		tap(416, 782);
		Launcher.waitFor(1);
		// Step 2's thumb maker and its strength gauge, read by reflection; mRect is the bar's
		// bounds, and mValue is compared with the bar's edges, so it holds an x position.
		ThumbMaker maker = (ThumbMaker) get(get(wizard, MakeWizard.class, "mStep2"), MakeStep2.class, "mMaker");
		ThumbEffectGage gage = (ThumbEffectGage) get(maker, ThumbMaker.class, "mGage");
		Rect bar = (Rect) get(gage, ThumbEffectGage.class, "mRect");
		// This effect starts at full strength, the bar's right end.
		assertEquals(bar.right, get(gage, ThumbEffectGage.class, "mValue"));
		tap(190, 637);
		// A touch at (190, 637) sets the value to the bar's middle.
		assertEquals(bar.left + bar.width() / 2, get(gage, ThumbEffectGage.class, "mValue"));
		// Dragging to x = 5, left of the bar, clamps to its left end; the thumbnail at that
		// strength is kept as none.
		Launcher.drag(270, 525, 5, 525);
		assertEquals(bar.left, get(gage, ThumbEffectGage.class, "mValue"));
		Bitmap none = thumb(wizard);
		// Dragging to the screen's right edge clamps to the bar's right end, and the thumbnail
		// must then differ from the zero-strength one.
		Launcher.drag(270, 525, 539, 525);
		assertEquals(bar.right, get(gage, ThumbEffectGage.class, "mValue"));
		assertFalse(none.sameAs(thumb(wizard)));

		// no name saves nothing; a taken name is refused
		tap(412, 782);
		Launcher.waitFor(1);
		// The folder a saved file would go to; it starts empty here.
		File dir = main.mBData.mExternStorage.getMyBungeroumBaseDir();
		// Saving with no name writes nothing and opens no dialog.
		tap(410, 782);
		assertEquals(0, dir.list().length);
		assertNull(Launcher.dialogText());
		// An empty file named taken.bun makes the name taken; a refused save must leave it at zero
		// length, so it is not overwritten.
		File taken = new File(dir, "taken.bun");
		assertTrue(taken.createNewFile());
		tap(270, 178);
		Launcher.type("taken");
		tap(410, 782);
		assertEquals(s(R.string.diy_make_input_filename_error_same_filename), ShadowToast.getTextOfLatestToast());
		assertEquals(0, taken.length());
		assertNull(Launcher.dialogText());
		// Removed so the folder is back as it was.
		assertTrue(taken.delete());

		// Back asks before the maker is left
		Launcher.key(KeyEvent.KEYCODE_BACK);
		// Back first asks; no keeps the maker, and yes after a second Back leaves for the DIY
		// scene.
		assertEquals(s(R.string.diy_make_cancel_question), Launcher.dialogText());
		Launcher.button(BUTTON_NEGATIVE);
		assertTrue(scene() instanceof SceneDIYMake);
		Launcher.key(KeyEvent.KEYCODE_BACK);
		Launcher.button(BUTTON_POSITIVE);
		until(() -> scene() instanceof SceneDIY, 10);
	}
}
