/*
 * Draws one notice row: a flat light-grey background, or a red one while the row is pressed, with
 * the notice title on top of it, left-aligned and centred vertically. The caller chooses the
 * pressed look through the two-argument rendering. The one-argument form always draws the row
 * unpressed.
 */
package com.teldebex.game.bungeroum.scene.main.pages.notice;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.bungeroumparselib.BunNotice;
import com.teldebex.game.bungeroum.comps.JustCommentOneLine;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorRect;

public class ANotice extends ZFWResAbstract {
	private MainActivity mMain;
	protected BunNotice mNotice;

	private ZFWResOneColorRect mBGDown, mBG;
	private JustCommentOneLine mText;

	public ANotice(MainActivity main, BunNotice notice, int width, int height) {
		super(width, height);
		mMain = main;
		mNotice = notice;

		// The title is inset on each side by 30% of the row height. For example, a 55-pixel row
		// gives a pad of 16 (16.5 truncated), so the text gets width minus 32.
		int pad = (int) (height * 0.3f);
		int ww = width - pad * 2;
		mBGDown = new ZFWResOneColorRect(width, height, 0xffbe4a5b);
		mBG = new ZFWResOneColorRect(width, height, 0xffdddddd);
		mText = new JustCommentOneLine(ww, 0x99000000, height * 0.4f, mNotice.getTitle(main.LANG));
		mText.setAlign(Paint.Align.LEFT);
		// The text position is relative to the row, because rendering translates the canvas to the
		// row's position before drawing.
		mText.offsetTo(pad, (mHeight - mText.getHeight()) / 2.0f);
	}


	@Override
	public void recycle() {
		mText.recycle();
		mBGDown.recycle();
		mBG.recycle();
	}

	@Override
	public void rendering(Canvas c) {
		rendering(c, false);
	}

	@Override
	public void rendering(Canvas c, boolean isDown) {
		c.translate(mX, mY);
		if (isDown) {
			mBGDown.rendering(c);
		} else {
			mBG.rendering(c);
		}
		mText.rendering(c);
		// This undoes the translation so the caller's canvas is left as it was found.
		c.translate(-mX, -mY);
	}
}
