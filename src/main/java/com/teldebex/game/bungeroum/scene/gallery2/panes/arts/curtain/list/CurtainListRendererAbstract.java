/*
 * Base class for the curtain's user-list renderers, acting both as the ZCompList row renderer and
 * as its touch handler. It stores the main activity, the badges and a fixed row width and height.
 * The touch callbacks and recycle do nothing by default, and renderARow hands each row to the
 * subclass's renderARowCore.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.curtain.list;

import android.graphics.Canvas;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.comps.badge.Badges;
import com.teldebex.game.bungeroum.comps.list.ZCompList;
import com.teldebex.game.bungeroum.comps.list.ZCompListRenderer;

public abstract class CurtainListRendererAbstract extends ZCompListRenderer implements ZCompList.ZCompListHandler {
    protected final int ROW_WIDTH, ROW_HEIGHT;
    protected MainActivity mMain;
    protected Badges mBadges;

    public CurtainListRendererAbstract(MainActivity main, Badges badges, int rowWidth, int rowHeight) {
        mMain = main;
        mBadges = badges;
        ROW_WIDTH = rowWidth;
        ROW_HEIGHT = rowHeight;
    }

    @Override
    public void actionDown(int row, float atX) {
    }

    @Override
    public void actionUp(int row, float atX) {
        // row: 몇번 row 가 클릭됬는지
        // atX: x 좌표
    }

    @Override
    public void actionLongClick(int row) {
        // row: 몇번 row 가 클릭됬는지
    }

    @Override
    public int getARowHeight() {
        return ROW_HEIGHT;
    }

    @Override
    public void renderARow(Canvas c, int atRow, float bottom_y, float topDrawY, boolean isClickOK, float atActionX, float atActionY) {
        // Passes every argument through unchanged, so subclasses only implement renderARowCore.
        renderARowCore(c, atRow, bottom_y, topDrawY, isClickOK, atActionX, atActionY);
    }

    public abstract void renderARowCore(Canvas c, int atRow, float bottom_y, float topDrawY, boolean isClickOK, float atActionX, float atActionY);

    @Override
    public void recycle() {
    }

    public int getRowWidth() {
        return ROW_WIDTH;
    }
}
