/*
 * Calls framework helpers as the program calls them and checks their results: random ranges and
 * rank suffixes from ZFWFunc, a nine-slice box and text scaling drawn onto real bitmaps, and a
 * file's MD5. Each method stands alone, and native graphics let pixels and path bounds be read
 * back.
 */
package com.teldebex.game.bungeroum;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.bungeroumparselib.MD5;
import com.teldebex.game.bungeroum.framework.ZFWFunc;
import com.teldebex.game.bungeroum.framework.libs.font.BBText;
import com.teldebex.game.bungeroum.framework.res.bitmap.ZFWResBMPBoxExtends;
import com.teldebex.game.bungeroum.framework.res.bitmap.ZFWResBMPFullAlpha;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The framework rules the jobs rest on, used as the program uses them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameworkRulesTest {

	@Test
	public void randomRangesIncludeBothEndsAndRankTailsFollowTheLanguage() {
		Set<Integer> seen = new HashSet<>();
		// 1000 draws from 0..2 must show all three values, so both ends are inclusive.
		for (int i = 0; i < 1000; i++) seen.add(ZFWFunc.MAKE_RANDOM_INT(0, 2));
		assertEquals(Set.of(0, 1, 2), seen);
		// MapToDB's first insert into its empty list: (0, size-1) must give index 0
		assertEquals(0, ZFWFunc.MAKE_RANDOM_INT(0, -1));

		String[] tails = new String[6];
		int[] ranks = {1, 2, 3, 11, 22, 113};
		// 1, 2 and 3 take st, nd and rd; 11 and 113 take th, yet 22 takes nd.
		for (int i = 0; i < ranks.length; i++) tails[i] = ZFWFunc.MAKE_RANK_TAIL(ranks[i], "en");
		assertEquals("st nd rd th nd th", String.join(" ", tails));
		// For "ko", 2 takes the Korean tail, not an English one.
		assertEquals("위", ZFWFunc.MAKE_RANK_TAIL(2, "ko"));
	}

	@Test
	public void theNineSliceBoxStretchesItsMiddleAndKeepsItsCornersAndTextScalesToTheAskedHeight() {
		// a 10x10 source: red 2-px corners, green edges, a blue middle; drawn as ResListBG does
		Bitmap src = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Canvas sc = new Canvas(src);
		sc.drawColor(Color.GREEN);
		// The clip limits the blue fill to the middle 6x6, leaving a 2-px green frame.
		sc.clipRect(2, 2, 8, 8);
		sc.drawColor(Color.BLUE);
		for (int x : new int[] {0, 8}) for (int y : new int[] {0, 8}) src.setPixels(new int[] {Color.RED, Color.RED, Color.RED, Color.RED}, 0, 2, x, y, 2, 2);
		ZFWResBMPBoxExtends box = new ZFWResBMPBoxExtends(new ZFWResBMPFullAlpha(src), 2);
		// The bound is 100x60 at (10, 20), so a whole scale would be 10 times across and 6 down,
		// making a corner 20x12 that covers (20, 30); with the border kept at 2 px, that point is
		// in the blue middle.
		box.setBound(new Rect(10, 20, 110, 80));
		Bitmap out = Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888);
		box.rendering(new Canvas(out));
		assertEquals(Color.RED, out.getPixel(11, 21));
		assertEquals(Color.RED, out.getPixel(108, 78));
		// a box scaled whole would have its corner reach here
		assertEquals(Color.BLUE, out.getPixel(20, 30));
		assertEquals(Color.BLUE, out.getPixel(60, 50));
		assertEquals(Color.GREEN, out.getPixel(60, 21));
		// Outside the bound, the bitmap stays transparent.
		assertEquals(0, out.getPixel(111, 50));

		// as CompCoinView sizes its "O": computeScale(h) makes a capital h tall
		BBText text = BBText.makeBBText();
		for (float h : new float[] {12, 40}) {
			RectF r = new RectF();
			// The same scale serves both axes; the H's bounds must come within 5 % of h.
			text.makePath("H", text.computeScale(h), text.computeScale(h)).computeBounds(r, true);
			assertEquals(h, r.height(), h * 0.05f);
		}
	}

	@Test
	public void md5IsTheFilesHexDigest() throws Exception {
		File file = File.createTempFile("bun", ".bun");
		Files.write(file.toPath(), "The quick brown fox jumps over the lazy dog".getBytes(StandardCharsets.US_ASCII));
		// The expected hex digest of those ASCII bytes.
		assertEquals("9e107d9d372bb6826bd81d3542a419d6", MD5.calculateMD5(file));
		file.delete();
		// Once the file is gone, the result is null.
		assertNull(MD5.calculateMD5(file));
	}
}
