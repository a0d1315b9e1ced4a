/*
 * Wraps a scrolling list component over a translucent dark background and passes one renderer
 * object both to draw rows and to handle row taps. Touches are handed on in the list's own
 * coordinates and are always reported as consumed.
 */
package com.teldebex.game.bungeroum.scene.rank;

import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.comps.list.ZCompList;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorRect;

public class ResRankingList extends ZFWResComposite implements ZFWResTouchableInterface {
	protected ZCompList mList;
	private ZFWResOneColorRect mBG;
	public ResRankingListRenderer mListRenderer;

	public ResRankingList(ZFWScene scene, ResRankingListRenderer listRenderer, int width, int height) {
		mListRenderer = listRenderer;
		mList = new ZCompList(scene, SoundFXManager.getInstance(scene.getContext()), mListRenderer, width, height, mListRenderer, true);
		mBG = new ZFWResOneColorRect(width, height, 0x33000000);
		this.addResource(mBG);
		this.addResource(mList, false);

		mWidth = width;
		mHeight = height;

		mList.scroll(mList.getHeight());
		mList.wheeling(-mList.getHeight());
	}

	public void setHeight(int value) {
		mBG.setHeight(value);
		mList.setHeight(value);
	}

	public void refresh() {
		// Scroll bounds are recomputed first, so jumping to the top uses the row count of the
		// newly loaded data.
		mList.refreshScrollBound();
		mList.scrollTop();
	}

	@Override
	public boolean isIn(float x, float y) {
		return this.contains(x, y);
	}

	@Override
	public boolean onTouch(View v, MotionEvent motionEvent, int actionIndex, float evx, float evy) {
		// Event coordinates arrive in the parent's space. Subtracting this resource's position
		// makes them relative to the list.
		mList.onTouch(v, motionEvent, actionIndex, evx - mX, evy - mY);
		return true;
	}

}
