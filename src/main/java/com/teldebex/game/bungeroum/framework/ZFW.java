/*
 * Abstract game activity built on ZFWActivity. It owns a ZFWSceneRenderer and forwards drawing,
 * touches, non-volume keys, pause and stop, the loading overlay and scene changes to it. The
 * renderer is only created in INIT_AFTER, which ZFWActivity calls once the panes exist, so none of
 * those calls may run before then. SET_FRAMEWORK runs right after the renderer is built and is
 * where a subclass sets up its first scene. The class also keeps the animators registered by the
 * ZFWAnimator constructor so recycle can force-stop them, and offers toast and dialog helpers
 * whose button actions may be null.
 */
package com.teldebex.game.bungeroum.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;

import java.util.ArrayList;

public abstract class ZFW extends ZFWActivity implements ZFWAnimatorHasInterface, View.OnTouchListener {

    /**
     * Stays null until INIT_AFTER runs, and every forwarding method below dereferences it.
     */
    private ZFWSceneRenderer mSceneRenderer = null;
    /**
     * A ZFWAnimator built with this activity as its owner adds itself here. Entries are only ever
     * added, and removeAllAnimators force-stops them rather than removing them.
     */
    private ArrayList<ZFWAnimator> mAnimators = new ArrayList<ZFWAnimator>();

    public abstract void SET_FRAMEWORK();

    @Override
    public void addAnimator(ZFWAnimator animator) {
        mAnimators.add(animator);
    }

    @Override
    public void removeAllAnimators() {
        // forceStop sets a flag that run() never clears, so stopped animators stay in the list but
        // can never be restarted.
        for (int i = 0; i < mAnimators.size(); i++) {
            ZFWAnimator anim = mAnimators.get(i);
            anim.forceStop();
        }
    }

    public void showLoading(final ActionRes showAfter) {
        mSceneRenderer.showLoading(showAfter);
    }

    public void hideLoading(final ActionRes hideAfter) {
        mSceneRenderer.hideLoading(hideAfter);
    }

    public void showMsg(final String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showMsg(final int stringID) {
        Toast.makeText(this, getString(stringID), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display from sleeping while this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void INIT_AFTER() {
        // The renderer is built here and not in onCreate because INIT_AFTER only fires after the
        // root is laid out and PANE_WIDTH and PANE_HEIGHT hold real values.
        this.mSceneRenderer = new ZFWSceneRenderer(this);

        SET_FRAMEWORK();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        // The volume keys change the music stream and show the system volume bar, and they never
        // reach the scene renderer.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;

            default:
                // The renderer sees each other key first. If it returns false, the key counts as
                // unhandled and goes to the subclass hook.
                if (!mSceneRenderer.onKeyDown(keyCode, event)) {
                    UNPROCESSED_KEY_EVENT(keyCode);
                }

                break;
        }

        // Every key is reported as consumed, and the superclass onKeyDown is never called, so
        // Activity's default key handling does not run.
        return true;
    }

    public void recycle() {
        this.removeAllAnimators();
        // Animators are stopped before the renderer is recycled, so no animation step runs against
        // a recycled renderer.
        this.mSceneRenderer.recycle();
    }

    @Override
    protected void rendering(Canvas c) {
        this.mSceneRenderer.rendering(c);
    }

    public void changeDirectScene(ZFWScene scene) {
        // hide() drops the editor's pending action handler without running it, unlike
        // actionAndHide.
        mEditor.hide();
        mSceneRenderer.changeSceneWithoutMotion(scene);
    }

    public void changeScene(ZFWScene scene, final int type) {
        mEditor.hide();
        // Passing null clears any loading overlay with no follow-up action.
        hideLoading(null);

        mSceneRenderer.changeScene(scene, type);
    }

    /**
     * An empty hook that subclasses can override.
     */
    public void afterSceneChanged() {
    }

    public ZFWScene getCurrentScene() {
        return mSceneRenderer.mActiveScene;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.mSceneRenderer.onTouch(v, event);

        // Returning true for the down event keeps the view receiving the rest of the gesture, such
        // as move and up events.
        return true;
    }

    @Override
    protected void onPause() {
        // The renderer is notified before the superclass method runs.
        this.mSceneRenderer.onPauseByActivity();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // A normal stop follows a pause, so the renderer usually receives onPauseByActivity twice
        // in a row.
        this.mSceneRenderer.onPauseByActivity();
        super.onStop();
    }

    public void showYesNoAlert(final String message, final ActionRes actionYes, final ActionRes actionNo) {
        // The button labels are fixed to the English "YES" and "NO".
        showYesNoAlert(message, "YES", actionYes, "NO", actionNo);
    }

    public void showYesNoAlert(final String message, final  String tagYes, final ActionRes actionYes, final  String tagNo, final ActionRes actionNo) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.app_name);
        alert.setMessage(message);
        alert.setIcon(R.mipmap.ic_launcher);

        // The negative button runs actionNo and the positive button runs actionYes. A null action
        // just dismisses. If the dialog is cancelled with Back, neither action runs, because no
        // cancel listener is set.
        alert.setNegativeButton(tagNo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                if (actionNo != null) {
                    actionNo.doAction();
                }
            }
        });

        alert.setPositiveButton(tagYes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                if (actionYes != null) {
                    actionYes.doAction();
                }
            }
        });

        alert.show();
    }

    public void showMessageDialog(final String message, final ActionRes actionYes) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.app_name);
        alert.setMessage(message);
        alert.setIcon(R.mipmap.ic_launcher);

        // A single confirm button. A null actionYes only closes the dialog.
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                if (actionYes != null) {
                    actionYes.doAction();
                }
            }
        });

        alert.show();
    }

    public abstract void DRAW_BG(Canvas c);

    /**
     * Receives only the keys the scene renderer did not handle, never the volume keys.
     */
    protected abstract void UNPROCESSED_KEY_EVENT(int keyCode);
}
