/*
 * Pre-renders a rounded button with a centred text label into two bitmaps, one for the released
 * state and one for the pressed state, so drawing is a single bitmap copy. Position lives in
 * mRect, which moveTo shifts and contains tests. Size comes from the bitmaps.
 */
package com.teldebex.game.bungeroum.scene.play.alert;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.libs.font.BBText;

public class BubbleButton {
	private RectF mRect;
	private Bitmap mBmpUP, mBmpDOWN;

	public BubbleButton(int width, int height, String tag, int tagColor) {
		mBmpUP = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mBmpDOWN = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mRect = new RectF(0,0,width,height);
		
		BBText bText = BBText.makeBBText();
		float s = bText.computeScale(height/2.5f);
		Path tagPath = bText.makePath(tag, s, s);
		makeBitmap(mBmpUP, tagPath, tagColor, false);
		makeBitmap(mBmpDOWN, tagPath, tagColor, true);
	}
	
	private void makeBitmap(Bitmap bmp, Path tagPath, int tagColor, boolean isDown) {
		Canvas canvas = new Canvas(bmp);
		RectF rect = new RectF();
		tagPath.computeBounds(rect, true);
		// Centres the path from its current bounds, so the second call on the same, already moved
		// path lands in the same place.
		tagPath.offset(-rect.left+(bmp.getWidth()-rect.width())/2.f, -rect.top+(bmp.getHeight()-rect.height())/2.f);

		float pad = 3;
		rect.set(pad, pad, bmp.getWidth()-pad, bmp.getHeight()-pad);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(tagColor);
		// Pressed uses an unshifted black shadow; released uses a lighter one shifted 1 px right
		// and down.
		if (isDown)
			paint.setShadowLayer(2, 0,0, Color.BLACK);
		else
			paint.setShadowLayer(2, 1,1, 0x99000000);
		canvas.drawRoundRect(rect, 10, 10, paint);
		
		// The label is drawn over the filled background in translucent black with a light shadow.
		paint.setColor(0x99000000);
		paint.setShadowLayer(2, 1,1, 0x99ffffff);
		canvas.drawPath(tagPath, paint);
	}

	public void moveTo(float x, float y) {
		mRect.offsetTo(x, y);
	}

	public int getHeight() {
		return mBmpUP.getHeight();
	}

	public int getWidth() {
		return mBmpUP.getWidth();
	}

	public boolean contains(float x, float y) {
		return mRect.contains(x, y);
	}
	
	public void draw(Canvas canvas, boolean isDown) {
		canvas.drawBitmap(isDown?mBmpDOWN:mBmpUP, mRect.left, mRect.top, null);
	}
}
