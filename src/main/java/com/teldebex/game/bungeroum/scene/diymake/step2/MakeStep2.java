/*
 * Builds the thumbnail step of the make wizard as a stack of three touchable parts: a header with
 * a help button, a row of buttons at the bottom, and a ThumbMaker editing area sized to fill the
 * space between them. Image input and thumbnail output both pass straight through to the
 * ThumbMaker. The help button opens a message dialog through the wizard's main activity.
 */
package com.teldebex.game.bungeroum.scene.diymake.step2;

import android.graphics.Bitmap;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.diymake.MakeWizard;
import com.teldebex.game.bungeroum.scene.diymake.header.MakePanDefaultTopHeader;
import com.teldebex.game.bungeroum.scene.diymake.header.MakePanHeaderButton;

import java.io.File;

//----------------------------------------------------------------------------------------------------
// 썸네일 만들기.

public class MakeStep2 extends ZFWResCompositeTouchable
{
    /**
     * Gives access to the main activity for strings, sound and dialogs, and supplies OUT_PAD for
     * layout.
     */
    public MakeWizard mWizard = null;

    //
    private MakePanDefaultTopHeader mHeader = null;

    //
    private ThumbMaker mMaker = null;

    //
    private MakeStep2Buttons mBtns = null;

    //
    private ActionRes BTN_HELP = new ActionRes()
    {
        // Runs when the header help icon is pressed.
        @Override
        public void doAction()
        {
            // 도움말 보여주기.
            showHelp();
        }
    };

    /**
     * Layout order matters: the buttons are placed before the editing area because its height is
     * read from the buttons' final y position.
     */
    public MakeStep2(MakeWizard wizard, int width, int height)
    {
        mWizard = wizard;
        mWidth = width;
        mHeight = height;

        // 도움말 아이콘 버튼.
        MakePanHeaderButton headerBtn = new MakePanHeaderButton
        (
            wizard.getMainActivity().mSound,
            SVG2PathMaker.makePath("M 3.34375 0 C 2.5766172 0.042591796 1.832 0.27462501 1.25 0.6875 C 0.62300001 1.1315 0.25625 1.81125 0.03125 2.53125 C -0.15475 3.12625 0.34725001 3.125 0.78125 3.125 L 2.25 3.125 C 2.946 3.125 2.857 2.0415 3.625 2.1875 C 3.996 2.2575 4.1655 2.76475 4.0625 3.09375 C 3.9745 3.37175 3.73925 3.6175 3.53125 3.8125 C 3.11725 4.2025 2.63825 4.54275 2.15625 4.84375 C 1.52025 5.24075 1.6895 6.106 1.6875 6.75 C 1.6865 7.227 2.12075 7.21875 2.46875 7.21875 C 2.77275 7.21875 3.33475 7.333 3.59375 7.125 C 3.98375 6.812 3.60075 6.1575 4.21875 5.9375 C 4.79375 5.6585 5.38525 5.48075 5.90625 5.09375 C 7.06825 4.23075 7.6135 2.633 6.6875 1.375 C 5.95875 0.37875001 4.6223047 -0.070986327 3.34375 0 z M 2.84375 7.625 C 2.41375 7.612125 1.98175 7.72875 1.65625 7.96875 C 0.94925001 8.49075 0.92475001 9.64675 1.59375 10.21875 C 2.24775 10.77975 3.34 10.76075 4 10.21875 C 4.652 9.68475 4.68725 8.6025 4.03125 8.0625 C 3.71975 7.805 3.27375 7.637875 2.84375 7.625 z "),
            BTN_HELP,
            MakePanDefaultTopHeader.HEIGHT
        );

        //------------------------------------------------------------
        // 헤더 덧붙이기.
        mHeader = new MakePanDefaultTopHeader
        (
            width,
            mWizard.getMainActivity().getString(R.string.diy_make_step2_make_thumbnail_tag),
            headerBtn
        );

        // Each part is added for drawing and also registered to receive touches; one without the
        // second call would be drawn but not respond.
        addResource(mHeader, false);
        addTouchableResource(mHeader);

        //------------------------------------------------------------
        // 하단 버튼들.
        int ww = (int)(mWidth * 0.8f);

        // Buttons are 80% of the step width and centered, OUT_PAD above the bottom edge.
        mBtns = new MakeStep2Buttons(this, ww);
        mBtns.offsetTo((mWidth - mBtns.getWidth()) / 2f, mHeight - mBtns.getHeight() - mWizard.OUT_PAD);

        addResource(mBtns, false);
        addTouchableResource(mBtns);

        //------------------------------------------------------------
        // 썸네일 편집 영역.
        int gap = mBtns.getHeight() / 2;
        // Example: buttons 100 px tall at y 880 with the header bottom at 120 give gap 50 and hh =
        // 880 - 120 - 100 = 660, leaving a 50 px margin above and below the editing area.
        int hh = (int) (mBtns.getY() - mHeader.getBottom() - gap * 2);

        // Given the full width; the offsetTo below centers it using the width it ends up with.
        mMaker = new ThumbMaker(this, mWidth, hh);

        addResource(mMaker, false);
        addTouchableResource(mMaker);

        // 위치 조정하기.
        mMaker.offsetTo((mWidth - mMaker.getWidth()) / 2, mHeader.getBottom() + gap);
    }

    //
    public void setImageFile(File imageFile)
    {
        // Loads the chosen image into the editing area.
        mMaker.set(imageFile);
    }

    //
    public Bitmap getThumbBitmap()
    {
        // Returns whatever thumbnail the editing area currently produces.
        return mMaker.getThumbBitmap();
    }

    /**
     * Shows the help text in a message dialog; its confirm action does nothing, so the dialog only
     * closes.
     */
    private void showHelp()
    {
        //
        String message = mWizard.getMainActivity().getString(R.string.diy_make_step2_make_thumbnail_help);

        //
        ActionRes actionYes = new ActionRes()
        {
            // Left empty on purpose of the dialog's single button, which only dismisses it.
            @Override
            public void doAction()
            {
            }
        };

        //
        mWizard.getMainActivity().showMessageDialog(message, actionYes);
    }
}
