/*
 * Shows a preview of how a source image is cut into pieces. The constructor shrinks the grid of
 * CELL_SIZE cells until the block total divides evenly by the blocks per piece, and splits the
 * leftover pixels into paddings. It then builds a MapMaker over that grid and, if any pieces
 * exist, paints one colored rectangle per block into an offscreen bitmap. rendering draws that
 * bitmap semi-transparently at the pane position; refresh and stop are handed to the MapMaker, and
 * recycle stops it and frees the bitmap.
 */
package com.teldebex.game.bungeroum.scene.diymake.step1.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.scene.diymake.step1.MakeStep1;

//====================================================================================================
// Map 보기.

public class MapMakerPane extends ZFWResAbstract
{
    //------------------------------------------------------------
    private Paint	pBmp		= null;
    /**
     * Owning wizard step, used only to reach the main activity for UI refresh.
     */
    private MakeStep1 mStep1 = null;

    //------------------------------------------------------------
    // 생성할 블록 사이즈. (px)
    public final int CELL_SIZE;
    //------------------------------------------------------------
    // 원본의 사이즈.(px)
    private int iWidth;
    /**
     * Source size in pixels, not screen size; the cell grid and leftover paddings are computed
     * from it.
     */
    private int iHeight;
    //------------------------------------------------------------
    // 블록 개수.
    protected int iBlockCols;
    protected int iBlockRows;
    /**
     * Each piece must hold exactly this many blocks, so the block total has to be a multiple of
     * it.
     */
    private int iBlockCountByPiece;
    //------------------------------------------------------------
    public MapMaker mMapMaker;

    //------------------------------------------------------------
    protected ActionRes mMappingCompleteAction = null;
    //------------------------------------------------------------
    // 전체 화면시 적용되는 너비.
    private final int __WIDTH;

    //------------------------------------------------------------
    //
    public final int PAD_TOP;
    public final int PAD_BOTTOM;
    public final int PAD_LEFT;
    public final int PAD_RIGHT;
    public final int PIECE_COUNT;
    /**
     * Source pixels left uncovered by the grid; split into the four PAD_ values.
     */
    private int mRemainW = 0;
    private int mRemainH = 0;

    //------------------------------------------------------------
    public final static int CELLS_BY_ONE_BLOCK = 1;

    //------------------------------------------------------------
    //
    private Bitmap mBmp = null;
    private float mDX = 0;
    /**
     * Screen-space offset of the bitmap inside the pane: the left and top pads scaled by __WIDTH /
     * iWidth.
     */
    private float mDY = 0;

    //------------------------------------------------------------
    // 조각 번호별 색상.
    private static int[] mColors =
    {
        -1328850,
        -10208216,
        -9658215,
        -2173793,
        -9389153,
        -730455,
        -11636370,
        -1464510,
        -4306341,
        -7506279,
        -4306341,
        -5066860,
    };

    //------------------------------------------------------------
    // blockCountByPiece : 한 조각에 들어가는 블록의 수.
    // 전체 블록 수가 blockCountByPiece로 나누어떨어지도록 블록 행, 열 수를 정한다.
    //
    public MapMakerPane
    (
        MakeStep1 step1,
        int targetWidth,

        // 생성할 블록 사이즈. (px)
        int cellSize,

        // 원본의 사이즈.(px)
        int originTargetWidth,
        int originTargetHeight,

        // 한 조각의 블록 개수.
        int blockCountByPiece,
        ActionRes onComplete
    )
    {
        //
        super(1, 1);

        //
        mStep1 = step1;

        //
        mMappingCompleteAction = onComplete;

        //
        CELL_SIZE = cellSize;
        // Screen width that the source width is scaled to in makeBitmap.
        __WIDTH = targetWidth;

        pBmp = new Paint();
        // 119 of 255, so the map is drawn partly see-through over whatever lies beneath it.
        pBmp.setAlpha(119);

        // 원본의 사이즈.(px)
        iWidth		= originTargetWidth;
        iHeight		= originTargetHeight;

        // 한 조각의 블록 개수.
        iBlockCountByPiece = blockCountByPiece;

        // Integer division drops partial cells; e.g. 470 px with 50 px cells gives 9 columns.
        int cols = iWidth / CELL_SIZE;
        int rows = iHeight / CELL_SIZE;

        //
        int pc = 0;
        // Reset so that a loop that never runs leaves a 0 x 0 grid.
        iBlockCols = iBlockRows = 0;

        // 전체 블록 수가 조각당 블록 수로 나누어떨어질 때까지 행, 열을 번갈아 줄인다.
        for (int i = 0; rows > 0; i++)
        {
            iBlockCols = cols / CELLS_BY_ONE_BLOCK;
            iBlockRows = rows / CELLS_BY_ONE_BLOCK;

            int pieceTotal = iBlockCols * iBlockRows;

            // Example with 4 blocks per piece: 9 x 5 = 45 fails, rows drops to 4, 9 x 4 = 36
            // passes, so pc = 9. A product of 0 also passes, leaving pc at 0.
            if (pieceTotal % iBlockCountByPiece == 0)
            {
                pc = pieceTotal / iBlockCountByPiece;
                break;
            }
            else
            {
                // Even passes cut a row and odd passes a column, so the grid shrinks on both axes
                // in turn rather than losing one side completely.
                if (i % 2 == 0)
                {
                    rows--;
                }
                else
                {
                    cols--;
                }
            }
        }

        //
        mMapMaker = new MapMaker(this, iBlockCols, iBlockRows, iBlockCountByPiece);

        //
        if (pc > 0)
        {
            // Continuing the 470 x 270 source example with a 9 x 4 grid of 50 px cells: 470 - 450
            // = 20 and 270 - 200 = 70 pixels left over.
            mRemainW = iWidth - iBlockCols * CELLS_BY_ONE_BLOCK * CELL_SIZE;
            mRemainH = iHeight - iBlockRows * CELLS_BY_ONE_BLOCK * CELL_SIZE;
        }
        else
        {
            // No valid split: a small bitmap filled with a single palette color is shown instead,
            // and the pads stay 0.
            mBmp = Bitmap.createBitmap(10, 10, Bitmap.Config.RGB_565);

            Canvas c = new Canvas(mBmp);
            c.drawColor(-4306341);
        }

        //
        PAD_TOP = (int) (mRemainH / 2);
        // Odd remainders put the extra pixel at the bottom and right; 70 gives top 35 and bottom
        // 35, 21 would give 10 and 11.
        PAD_BOTTOM = mRemainH - PAD_TOP;
        PAD_LEFT = (int) (mRemainW / 2);
        PAD_RIGHT = mRemainW - PAD_LEFT;

        //
        PIECE_COUNT = pc;

        // The pads must be set before the bitmap is drawn, since makeBitmap reads them.
        if (pc > 0)
        {
            makeBitmap();
        }
    }

    //
    public void applyUIChanged()
    {
        // Asks the main activity to refresh its UI, reaching it through the step's wizard.
        mStep1.mWizard.getMainActivity().applyUIChanged();
    }

    //
    public void refresh()
    {
        mMapMaker.refresh();
    }

    //
    public void stop()
    {
        mMapMaker.stop();
    }

    //
    public void makeBitmap()
    {
        // 한 블록에 들어가는 셀은 1개
        final int CELLS_BY_ONE_BLOCK = 1;

        // 셀 단위의 가로, 세로 개수.
        final int cols = iBlockCols * CELLS_BY_ONE_BLOCK;
        final int rows = iBlockRows * CELLS_BY_ONE_BLOCK;

        // 화면 너비에 맞춘 셀 크기.
        final float CELL = ((float) __WIDTH / iWidth) * CELL_SIZE;

        // Truncated to whole pixels; e.g. __WIDTH 940 over iWidth 470 makes CELL 100, so 9 columns
        // give 900 px.
        final int WIDTH = (int) (cols * CELL);
        final int HEIGHT = (int) (rows * CELL);

        // Pads are in source pixels, so they get the same scale as the cells; left pad 10 becomes
        // 20 on screen.
        mDX = PAD_LEFT * (((float) __WIDTH / iWidth));
        mDY = PAD_TOP * (((float) __WIDTH / iWidth));

        //
        if (mBmp == null)
        {
            // Reused if it already exists, so a repeat call repaints the same bitmap rather than
            // allocating a new one.
            mBmp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.RGB_565);
        }

        //
        Canvas c = new Canvas(mBmp);
        Paint p = new Paint();

        // Black fill shows through as the 1 px grid lines between unmerged blocks.
        c.drawColor(-16777216);

        //
        float line = 1.0f;
        float lineHalf = line / 2.0f;

        float d = CELL * CELLS_BY_ONE_BLOCK;
        // One line width smaller than a cell and offset by half a line, leaving a thin gap on
        // every side of each block.
        RectF rectBlock = new RectF(0, 0, (float)(d - line), (float)(d - line));
        //------------------------------------------------------------
        //
        p.setColor(-1464510);

        //------------------------------------------------------------
        for (int row = 0; row < iBlockCols; row++)
        {
            // The outer index runs over iBlockCols and sets x; this inner one runs over iBlockRows
            // and sets y, matching the order of arguments to mMapMaker.get.
            for (int col = 0; col < iBlockRows; col++)
            {
                rectBlock.offsetTo(row * d + lineHalf, col * d + lineHalf);

                int number = mMapMaker.get(row, col);
                // Zero or negative numbers are left black; positive piece numbers cycle through
                // the palette by remainder.
                if (number > 0)
                {
                    p.setColor(mColors[number % mColors.length]);
                    c.drawRect(rectBlock, p);
                    //============================================================
                    // 우측과 병합하기.
                    // 내 우측이 우측 끝이 아니여야 하고,
                    if
                    (
                        row + 1 < iBlockCols
                        &&
                        // 넘버가 나와 같아야 한다.
                        mMapMaker.get(row + 1, col) == number
                    )
                    {
                        // A copy shifted half a cell right covers the gap to a right neighbor in
                        // the same piece, so the two blocks read as one shape.
                        rectBlock.offsetTo(row * d + lineHalf + d / 2, col * d + lineHalf);
                        c.drawRect(rectBlock, p);
                    }
                    //============================================================
                    // 하단과 병합하기.
                    if
                    (
                        col + 1 < iBlockRows
                        &&
                        // 넘버가 나와 같아야 한다.
                        mMapMaker.get(row, col + 1) == number
                    )
                    {
                        // Same idea downward: a copy shifted half a cell down bridges the gap to a
                        // same-piece block below.
                        rectBlock.offsetTo(row * d + lineHalf, col * d + lineHalf + d / 2);
                        c.drawRect(rectBlock, p);
                    }
                }
            }
        }
    }

    //
    @Override
    public void recycle()
    {
        // Stops the MapMaker before the bitmap it feeds is freed.
        stop();
        mBmp.recycle();
        // Cleared so that rendering skips drawing after recycle.
        mBmp = null;
    }

    //
    @Override
    public void rendering(Canvas c)
    {
        // Moves the origin to the pane position; the matching translate below restores the canvas
        // for whatever draws next.
        c.translate(mX, mY);
        //---------------------------
        if (mBmp != null)
        {
            c.drawBitmap(mBmp, mDX, mDY, pBmp);
        }
        //---------------------------
        c.translate(-mX, -mY);
    }
}
