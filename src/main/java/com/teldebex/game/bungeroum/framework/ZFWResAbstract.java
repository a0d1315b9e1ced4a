/*
 * Base for drawable items with an integer size and a float top-left position that starts at the
 * origin. Subclasses supply drawing and release. The geometry helpers derive edges and centres
 * from these four fields, and the two-argument rendering ignores the pressed flag unless a
 * subclass overrides it.
 */
package com.teldebex.game.bungeroum.framework;

import android.graphics.Canvas;

public abstract class ZFWResAbstract {
    protected int mWidth;
    protected int mHeight;
    protected float mX;
    protected float mY;

    public abstract void rendering(Canvas c);

    public abstract void recycle();

    public ZFWResAbstract(final int width, final int height) {
        this.mWidth = width;
        this.mHeight = height;
        this.mX = 0;
        this.mY = 0;
    }

    public void offset(float x, float y) {
        this.mX += x;
        this.mY += y;
    }

    public void offsetTo(float x, float y) {
        this.mX = x;
        this.mY = y;
    }

    public boolean contains(float px, float py) {
        // The inequalities are strict, so edge points miss. For example, with mX 10 and mWidth 20,
        // px 10 and px 30 fall outside while px 10.5 falls inside.
        return px > this.mX &&
                px < this.mX + this.mWidth &&
                py > this.mY &&
                py < this.mY + this.mHeight;
    }

    public int getWidth() {
        return this.mWidth;
    }

    public int getHeight() {
        return this.mHeight;
    }

    public float getBottom() {
        return this.mY + this.mHeight;
    }

    public float getRight() {
        return this.mX + this.mWidth;
    }

    public float getX() {
        return this.mX;
    }

    public float getY() {
        return this.mY;
    }

    public void rendering(Canvas c, final boolean isDown) {
        rendering(c);
    }

    public float getCenterX() {
        // The division is in floats, so a width of 5 at mX 0 gives 2.5 and not 2.
        return this.mX + this.mWidth / 2.0f;
    }

    public float getCenterY() {
        return this.mY + this.mHeight / 2.0f;
    }
}
