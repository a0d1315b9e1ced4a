/*
 * Base activity that builds its view tree only after the root layout has a real size. onCreate
 * installs a FrameLayout root and sets provisional sizes from the display. A Handler then polls
 * every 25 ms until the root has a width, records the width and height in static fields and calls
 * init. init stacks two panes in the root. The lower one holds the drawing view above an ad strip,
 * and the upper one holds the floating text editor. INIT_AFTER runs last. The drawing view renders
 * by calling the subclass's rendering method.
 */
package com.teldebex.game.bungeroum.framework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class ZFWActivity extends Activity implements View.OnTouchListener {
    /**
     * These static fields are shared by every instance in the process. Both are 0 until onCreate
     * runs, and PANE_HEIGHT stays 0 until the layout poll succeeds.
     */
    public static int PANE_WIDTH = 0;
    public static int PANE_HEIGHT = 0;

    /**
     * This is the scale factor against a 480-pixel-wide design. For example, a root 1080 pixels
     * wide gives 1080 / 480 = 2.25.
     */
    public static float SIZE_RATE = 0;
    /**
     * Stays null until init runs after layout.
     */
    public ZFWEditor mEditor;

    private LinearLayout mPane;
    private LinearLayout mPaneUI;
    private LinearLayout mPaneInput;
    private FrameLayout mRoot;
    private ZView mView;
    private Handler mInitHandler;
    /**
     * Stays null until init runs, which is why setADPaneVisible checks it first.
     */
    protected LinearLayout mADPane;

    public class ZView extends View {
        public ZView(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas c) {
            rendering(c);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The parent's measure specs are ignored. The view always asks for the root size
            // recorded by the layout poll.
            setMeasuredDimension(PANE_WIDTH, PANE_HEIGHT);
        }
    }

    public ZFWActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mRoot = new FrameLayout(this);
        this.setContentView(this.mRoot);

        Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // This is a provisional width from the display, and it is replaced by the root's width
        // once layout completes.
        PANE_WIDTH = d.getWidth();
        SIZE_RATE = ((float) PANE_WIDTH) / 480;

        // Wait until the root layout has its final width before building the panes
        this.mInitHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Retries every 25 ms until the root has been laid out, then takes its width.
                if (mRoot.getWidth() == 0) {
                    mInitHandler.sendEmptyMessageDelayed(0, 25);
                } else {
                    PANE_WIDTH = mRoot.getWidth();
                    SIZE_RATE = ((float) PANE_WIDTH) / 480;
                    PANE_HEIGHT = mRoot.getHeight();
                    init();
                }

                return true;
            }
        });

        // Starts the poll at once. The Handler is bound to the thread running onCreate, which is
        // the UI thread, so init runs there.
        this.mInitHandler.sendEmptyMessage(0);
    }

    private void init() {
        mPaneUI = new LinearLayout(this);
        // FILL_PARENT is the older name for MATCH_PARENT.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        mPaneUI.setLayoutParams(lp);
        mPaneUI.setOrientation(LinearLayout.VERTICAL);
        mRoot.addView(mPaneUI);

        mPaneInput = new LinearLayout(this);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        mPaneInput.setLayoutParams(lp2);
        mPaneInput.setOrientation(LinearLayout.VERTICAL);
        // A FrameLayout draws later children on top, so adding the input pane second floats the
        // editor above the game view.
        mRoot.addView(mPaneInput);
        // The ZFWEditor constructor hides itself, which leaves the input pane invisible at
        // startup.
        mEditor = new ZFWEditor(this, mPaneInput);

        mPane = new LinearLayout(this);
        // With weight 1 beside a wrap-content sibling in a vertical layout, this pane gets the
        // root height minus the ad strip's height.
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
        mPane.setLayoutParams(lp3);
        mPaneUI.addView(mPane);

        mADPane = new LinearLayout(this);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mADPane.setLayoutParams(lp4);
        mADPane.setGravity(Gravity.CENTER);
        mPaneUI.addView(mADPane);

        this.mView = new ZView(this);
        this.mPane.addView(this.mView);
        // Touches on the drawing view go to this activity's onTouch, which a subclass supplies.
        this.mView.setOnTouchListener(this);

        // By this point every pane, mEditor and mView exist, so subclasses may use them.
        INIT_AFTER();
    }

    public void setADPaneVisible(boolean visible) {
        if (mADPane != null) {
            if (visible) {
                mADPane.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the strip's space, so hiding the ads does not resize the game
                // pane.
                mADPane.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void applyUIChanged() {
        // invalidate schedules onDraw, which calls rendering. It must be called on the UI thread,
        // and only after init has created mView.
        this.mView.invalidate();
    }

    public abstract void INIT_AFTER();

    protected abstract void rendering(Canvas c);
}
