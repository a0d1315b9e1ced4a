/*
 * Manages one single-line EditText floated over the game inside a pane that fills the root. show()
 * first runs any pending handler, then installs the new one, places the editor by padding the
 * pane, sets the text, input type and selection, takes focus and optionally forces the soft
 * keyboard. An IME action or actionAndHide runs the handler, and hide() clears it, hides the
 * keyboard and restores the ad strip. The handler's result is inverted before it goes back to the
 * platform.
 */
package com.teldebex.game.bungeroum.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZFWEditor {

    public static final int EDITOR_BG = 0xFFEEEEEE;

    public interface ZFWEditorActionHandler {
        boolean action();
    }

    private LinearLayout mPane;
    private EditText mEditor;
    private ZFWActivity mZFWActivity;

    /**
     * This is set by show() and cleared by hide(). While it is null, an IME action only hides the
     * editor.
     */
    private ZFWEditorActionHandler mActionHandler = null;

    protected ZFWEditor(final ZFWActivity zfwActy, LinearLayout pane) {
        this.mZFWActivity = zfwActy;
        this.mPane = pane;

        this.mEditor = new EditText(pane.getContext());
        this.mPane.addView(mEditor);

        // BitmapDrawable stretches this 1x1 bitmap over the whole view, which gives a flat
        // single-color background.
        Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bmp);
        c.drawColor(0xFFEEEEEE);

        BitmapDrawable bg = new BitmapDrawable(bmp);

        this.mEditor.setBackgroundDrawable(bg);
        this.mEditor.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.BOLD);
        // With a single line, Enter raises an editor action instead of inserting a newline, so the
        // listener below fires.
        this.mEditor.setSingleLine();

        this.mEditor.setGravity(Gravity.TOP);

        this.mEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The handler must run before hide(), because hide() sets mActionHandler to null.
                boolean result = editorAction();
                hide();

                // Returning false lets the platform apply its own handling for the action, and
                // returning true consumes it.
                return result;
            }
        });

        hide();
    }

    public void removeBackground() {
        this.mEditor.setBackgroundDrawable(null);
    }

    private boolean editorAction() {
        // A handler that returns true makes this method return false. No handler, or a handler
        // that returns false, makes it return true.
        return !(this.mActionHandler != null && this.mActionHandler.action());
    }


    public String getText() {
        // Returns the text with surrounding whitespace trimmed, or an empty string when the text
        // is null.
        return this.mEditor.getText() != null ? this.mEditor.getText().toString().trim() : "";
    }

    public void setText(final String text) {
        this.mEditor.setText(text);
    }


    public int getHeight() {
        return this.mEditor.getHeight();
    }

    public float getTextSize() {
        return this.mEditor.getTextSize();
    }

    public void setEditable(final boolean editable) {
        this.mEditor.setEnabled(editable);
    }


    public void show(final ZFWEditorActionHandler handler, final String initText, final boolean selectText, final int x, final int y, final int width, final int height) {
    		// Defaults to a plain text class with the short-message variation.
    		show(handler, initText, selectText, x, y, width, height, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
    }
    
    public void show(final ZFWEditorActionHandler handler, final String initText, final boolean selectText, final int x, final int y, final int width, final int height, int inputType) {
    	// Defaults to hiding the ad strip and showing the soft keyboard.
    	show(handler, initText, selectText, x, y, width, height, inputType, false, true);
    }

    public void show(final ZFWEditorActionHandler handler, final String initText, final boolean selectText, final int x, final int y, final int width, final int height, final int inputType, final boolean adVisible, final boolean showSoftKey) {
        // A call while the editor is already showing commits the previous handler before it is
        // replaced. After hide(), the handler is null, so this does nothing.
        editorAction();

        // A height of 0 means the editor keeps the height from its last measure.
        final int h = (height == 0) ? this.mEditor.getMeasuredHeight() : height;
        setEditable(true);

        this.mZFWActivity.setADPaneVisible(adVisible);
        this.mActionHandler = handler;

        if (initText != null) {
            this.mEditor.setText(initText);
        }

        this.mEditor.setHeight(h);

        this.mEditor.setInputType(inputType);
        // The pane fills the root, so this padding leaves a box exactly width by h at (x, y). For
        // example, with PANE_WIDTH 720, x 40 and width 640, the right padding is 40.
        this.mPane.setPadding(x, y, ZFW.PANE_WIDTH - width - x, ZFW.PANE_HEIGHT - h - y);
        this.mPane.setVisibility(View.VISIBLE);

        if (selectText) {
            // selectText selects everything so typing replaces it. Otherwise the caret goes to the
            // end.
            this.mEditor.setSelection(0, this.mEditor.length());
        } else {
            this.mEditor.setSelection(this.mEditor.length());
        }

        this.mEditor.requestFocus();

        if (showSoftKey) {
            InputMethodManager imm = (InputMethodManager) this.mPane.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard up until it is closed explicitly, which hideSoftKeys
            // does.
            imm.showSoftInput(this.mEditor, InputMethodManager.SHOW_FORCED);
            imm.showSoftInputFromInputMethod(this.mEditor.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED);
        }
    }

    public boolean isVisible() {
        return this.mPane.getVisibility() == View.VISIBLE;
    }

    public void actionAndHide() {
        // The handler's result is ignored here, and the editor is hidden either way.
        editorAction();
        hide();
    }

    public void hide() {
        // The ad strip is restored whatever adVisible value show() was given.
        this.mZFWActivity.setADPaneVisible(true);
        this.mActionHandler = null;
        hideSoftKeys();
        // An invisible pane gets no touches, so touches pass to the game view underneath.
        this.mPane.setVisibility(View.INVISIBLE);
    }

    public void hideSoftKeys() {
        InputMethodManager imm = (InputMethodManager) this.mPane.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.mEditor.getWindowToken(), 0);
    }
}
