/*
 * Wraps a ZCompList of the given size, using one renderer as both its row renderer and its
 * handler, starting scrolled to the top. Touches are forwarded in list-local coordinates and are
 * always consumed.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.curtain.list;

import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.comps.list.ZCompList;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;
import com.teldebex.game.bungeroum.framework.res.ZFWResComposite;

public class CurtainInfoList extends ZFWResComposite implements ZFWResTouchableInterface {
    protected ZCompList mList;
    public CurtainListRendererAbstract mListRenderer;

    public CurtainInfoList(ZFWScene scene, CurtainListRendererAbstract listRenderer, int width, int height) {
        mListRenderer = listRenderer;
        // The renderer is passed twice because it also implements ZCompList.ZCompListHandler and
        // so receives the row touch callbacks.
        mList = new ZCompList(scene, SoundFXManager.getInstance(scene.getContext()), mListRenderer, width, height, mListRenderer, false);
        mList.offsetTo(0, 0);
        addResource(mList, false);
        mWidth = width;
        mHeight = height;
        int n = mListRenderer.getCount() * mListRenderer.getARowHeight();
        mList.scrollTop();
    }

    public void setHeight(int h) {
        mList.setHeight(h);
    }

    public void refresh() {
        // Recomputes the scroll bounds, for example after the row count changes, and then returns
        // to the top.
        mList.refreshScrollBound();
        mList.scrollTop();
    }

    @Override
    public boolean isIn(float x, float y) {
        return contains(x, y);
    }

    @Override
    public boolean onTouch(View zview, MotionEvent ev, int action, float evx, float evy) {
        // Subtracts this composite's offset so the list sees its own coordinates; returning true
        // claims every touch forwarded here.
        mList.onTouch(zview, ev, action, evx - mX, evy - mY);
        return true;
    }
}
