/*
 * Draws a touchable menu row with an icon square at the left, a text label after it, and a tinted
 * background while it is pressed. The constructor lays out the icon and the label once, and it
 * squeezes the label horizontally if the label would not fit. Rendering then only swaps colours
 * according to the pressed and enabled flags. A press inside the bounds plays a click sound, and a
 * later release inside runs the action. The pressed state in mIsDown is shared by onTouch,
 * rendering and setEnable.
 */
package com.teldebex.game.bungeroum.scene.diy.list.menu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;
import com.teldebex.game.bungeroum.framework.res.path.ZFWPathRenderer;
import com.teldebex.game.bungeroum.framework.res.path.ZFWResAPath;

public class UBEntryMenuButton
extends ZFWResAbstract
implements ZFWResTouchableInterface {

    private final ZFWResAPath mIcon;
    private float pTextX;
    private float pTextY;
    private final Paint pText;

    private final Paint pDown;

    private final ActionRes mAction;

    private final String mTag;

    private final SoundFXManager mSound;

    private boolean mIsEnable = true;
    /**
     * Clearing mIsDown here cancels any press in progress, so toggling the button never lets the
     * next release fire the action or leave the highlight showing.
     */
    public void setEnable(boolean b) {
        mIsEnable = b;
        mIsDown = false;
    }

    public UBEntryMenuButton(SoundFXManager sound, Path iconPath, String tag, ActionRes action, int width, int height) {
        super(width, height);
        mTag = tag;
        mSound = sound;
        mAction = action;

        pDown = new Paint();
        pDown.setColor(0xFFBE4A5B);
        pDown.setAlpha(0x33);

        pText = new Paint(Paint.ANTI_ALIAS_FLAG);
        pText.setTextSize(height * 0.40f);
        pText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        Paint.FontMetrics mFontMetrics = pText.getFontMetrics();
        // The baseline is set so the glyphs are centred vertically, because ascent is negative.
        // For example, with height 100, ascent -37 and descent 10, the baseline is 50 - (-27 / 2)
        // = 63.5.
        pTextY = (height / 2.0f) - (mFontMetrics.ascent + mFontMetrics.descent) / 2;


        // The icon is filled with pText, so it takes the same colour and alpha as the label in
        // every frame.
        final ZFWPathRenderer iconRenderer = new ZFWPathRenderer() {
            @Override public void renderering(Canvas canvas, Path path) {
                canvas.drawPath(path, pText);
            }
        };
        mIcon = new ZFWResAPath(iconPath, iconRenderer, (int)(height * 0.50f), 3, false);

        // pad is the vertical margin around the icon, and it also sets the gap before the label
        // and the margin at the right end.
        final int pad = (height - mIcon.getHeight()) / 2;
        // The icon is centred inside a height-by-height square at the left end of the button.
        mIcon.offsetTo((height - mIcon.getWidth()) / 2.0f, (mHeight - mIcon.getHeight()) / 2.0f);

        // The label starts half a pad past that square. For example, height 100 with a 50-pixel
        // icon gives pad 25 and pTextX 100 + 12 = 112.
        pTextX = mHeight + (pad / 2);

        // If the label is wider than the space left, only its horizontal scale shrinks, by the
        // ratio of the two widths. For example, 300 available against 400 measured gives a scale
        // of 0.75.
        final float ww = (mWidth - pad) - pTextX;
        final float tagW = pText.measureText(mTag); 
        if (tagW > ww) {
            pText.setTextScaleX(ww / tagW);
        }
    }

    @Override public void recycle() {
        mIcon.recycle();
    }

    @Override
    public void rendering(Canvas canvas) {
        canvas.translate(mX, mY);
        // The colour is reset on every frame because the icon and the label share pText.
        if (mIsDown) {
            pText.setColor(0xFFBE4A5B);
            canvas.drawRect(0, 0, mWidth, mHeight, pDown);
        } else {
            pText.setColor(0x99000000);
        }

        // This has to follow setColor, because setColor replaces the alpha; re-enabling the button
        // therefore restores full colour on the next frame.
        if (!mIsEnable) {
            pText.setAlpha(0x22);
        }

        mIcon.rendering(canvas);
        canvas.drawText(mTag, pTextX, pTextY, pText);
        canvas.translate(-mX, -mY);
    }

    @Override
    public boolean isIn(float x, float y) {
        return contains(x, y);
    }

    private boolean mIsDown = false;
    @Override
    public boolean onTouch(View view, MotionEvent event, int pars, float evx, float evy) {
        // A touch outside the bounds clears the press and returns false, so the touch is not
        // claimed. Events inside the bounds other than down and up change nothing but are still
        // consumed.
        if (mIsEnable) {
            if (contains(evx, evy)) {
                switch (pars) {
                    case MotionEvent.ACTION_DOWN:
                        mIsDown = true;
                        mSound.click();
                        break;
                    case MotionEvent.ACTION_UP:
                        // The action runs only if the matching down landed on this button, so a
                        // drag that starts elsewhere and lifts here does nothing.
                        if (mIsDown && mAction != null) {
                            mAction.doAction();
                        }
                        mIsDown = false;
                        break;
                }
            } else {
                mIsDown = false;
                return false;
            }
            return true;
        } else {
            // a disabled button still consumes the touch
            return true;
        }
    }
}
