/*
 * Builds a screen's top bar: a wood frame with a shadow strip beneath it, a title on the left, an
 * optional refresh button at the right edge, and the coin view just left of that button. The
 * constructor lays the children out from right to left, pre-renders the frame bitmaps in
 * makeFrame, and registers the button as touchable. rendering draws everything translated to the
 * bar's position, and recycle frees the bitmaps and the children.
 */
package com.teldebex.game.bungeroum.comps.top;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.parse.ParseUser;
import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.UserTool;
import com.teldebex.game.bungeroum.comps.CompBungeroumTitle;
import com.teldebex.game.bungeroum.comps.CompBungeroumTitleHome;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;

public class CompTop extends ZFWResCompositeTouchable {

	private Bitmap mFrame;
	private Paint pBG;
	private ZFWResAbstract mTitle;

	public static final int HEIGHT = (int) (50 * ZFW.SIZE_RATE);

	private CompCoinView mCoin;
	private boolean mShowCoin = true;
	private TopButtonRefresh mBtnRefresh = null;
	private Bitmap mFrameBottom;

	public CompTop(MainActivity main, ParseUser user, ActionRes refreshAction) {
		mWidth = ZFW.PANE_WIDTH;
		mHeight = HEIGHT;

		makeFrame(main.mWoodFrame);

		if (user != null) {
			mTitle = new CompBungeroumTitleHome(
					UserTool.getViewName(main, user), (int) (mHeight * 0.5f),
					false);
			// The coin count is hidden when the shown user is not the logged-in user; when there
			// is no user it stays visible.
			mShowCoin = user.getObjectId().equals(
					ParseUser.getCurrentUser().getObjectId());
		} else {
			mTitle = new CompBungeroumTitle((int) (mHeight * 0.5f), false);
		}

		// The same pad centres the title vertically and indents it from the left edge.
		int pad = (mHeight - mTitle.getHeight()) / 2;
		mTitle.offsetTo(pad, pad);

		float right = mWidth;

		if (refreshAction != null) {
			mBtnRefresh = new TopButtonRefresh(main.mSound, refreshAction,
					HEIGHT);
			mBtnRefresh.offsetTo(right - mBtnRefresh.getWidth(), 0);
			// The coin view is then right-aligned against the button's left edge instead of the
			// bar's edge.
			right = mBtnRefresh.getX();
			addTouchableResource(mBtnRefresh);
		}

		// CompCoinView draws its text right-aligned, so its content hugs the right edge placed
		// here, one pad in from right.
		mCoin = new CompCoinView(main, mWidth-pad*2, (int) (mHeight * 0.7f));
		mCoin.offsetTo(right - mCoin.getWidth() - pad,
				(mHeight - mCoin.getHeight()) / 2.0f);

		pBG = new Paint();
		pBG.setColor(0x33ffffff);
	}

	private void makeFrame(WoodFrame wf) {
		// A gradient strip along the bottom, one twentieth of the bar's height.
		int th = mHeight / 20;
		mFrame = Bitmap.createBitmap(mWidth, mHeight, Config.RGB_565);
		Canvas c = new Canvas(mFrame);

		wf.drawWood(c, new Rect(0, 0, mWidth, mHeight));
		wf.drawGrad(c, new Rect(0, mHeight - th, mWidth, mHeight), 0x33000000,
				0x77000000);

		int sh = (int) (2 * ZFW.SIZE_RATE);
		mFrameBottom = Bitmap.createBitmap(mWidth, sh, Config.ARGB_8888);
		Canvas c1 = new Canvas(mFrameBottom);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(0xff000000);
		p.setShadowLayer(sh, 0, 0, 0x99000000);
		// The rectangle lies wholly above this bitmap, so only its blurred shadow lands in it;
		// rendering draws that strip just below the bar as a soft drop shadow.
		c1.drawRect(-100, -100, mWidth + 100, 0, p);

	}

	@Override
	public void recycle() {
		mTitle.recycle();
		mCoin.recycle();
		mFrame.recycle();
		mFrameBottom.recycle();
		if (mBtnRefresh != null)
			mBtnRefresh.recycle();
	}

	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);
		// The shadow strip is drawn at y = mHeight, under the bar, before the frame and the
		// children.
		c.drawBitmap(mFrameBottom, 0, mHeight, null);
		c.drawBitmap(mFrame, 0, 0, null);

		mTitle.rendering(c);

		if (mShowCoin) {
			mCoin.rendering(c);
		}
		if (mBtnRefresh != null)
			mBtnRefresh.rendering(c);

		c.translate(-mX, -mY);
	}

}
