/*
 * Renders a ranked list of users from RankingData. Each row has a coloured background, a rank
 * number box, a grade badge, a name squeezed to fit, a formatted piece score, a home icon, a
 * separator shadow, and an outline when the row is the current user's rank. The constructor
 * computes every rect, paint and bitmap once from the row size; renderARowCore only reads per-row
 * data and recolours shared paints. Releasing a touch on a row opens that user's member home
 * through actionUp, and recycle frees the prebuilt bitmaps and badges.
 */
package com.teldebex.game.bungeroum.scene.diy.bills;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.parse.ParseUser;
import com.teldebex.game.bungeroum.MyWorkDatas;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.UserTool;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.bungeroumparselib.MonthlyRankData;
import com.teldebex.game.bungeroum.bungeroumparselib.dtype.RankingData;
import com.teldebex.game.bungeroum.comps.badge.Badges;
import com.teldebex.game.bungeroum.comps.list.ZCompList;
import com.teldebex.game.bungeroum.comps.list.ZCompListRenderer;
import com.teldebex.game.bungeroum.comps.nav.CompNav;
import com.teldebex.game.bungeroum.comps.top.CompCoinView;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.res.path.ZFWPathRenderer;
import com.teldebex.game.bungeroum.framework.res.path.ZFWResAPath;
import com.teldebex.game.bungeroum.scene.rank.SceneRank;

public class BillListRenderer extends ZCompListRenderer implements ZCompList.ZCompListHandler {

    /**
     * Background colours indexed by row; any row at or past the table's length uses mColorExtra.
     */
    public static final int[] mColors = {-4306341, -1464510, -1328850, -9389153, -9658215, -11636370, -7506279};
    public static final int mColorExtra = -11184811;

    private SceneRank mScene = null;

    private RankingData mData = null;
    /**
     * Scratch reference reused for each row while rendering and handling taps.
     */
    private MonthlyRankData _data = null;

    protected final int ROW_WIDTH;
    protected final int ROW_HEIGHT;
    protected Rect mRect;
    protected Rect mRectRank;
    protected Rect mRectBadge;
    protected Rect mRectUser;
    protected Rect mRectScore;
    private final String mAnonymousTag;

    private Badges mBages = null;

    public Paint pName = null;
    public float pNameY = 0;
    public float pNameX = 0;

    public Paint pRankBox = null;
    public Paint pRank = null;
    public float pRankY = 0;
    public float pRankX = 0;
    private Paint pMyRankOutBox = null;

    public Paint pScore = null;
    public float pScoreY = 0;
    public float pScoreX = 0;

    private Paint pDefault = null;
    private Paint pMy = null;
    private Paint pDown = null;

    private Bitmap mMsgIcon = null;
    private float mMsgIconX = 0;
    private float mMsgIconY = 0;

    private Bitmap mRowShadow = null;




/* ---------------------------------------------------------------------------------------------- Constructor */
    public BillListRenderer(SceneRank scene, RankingData data, int rowWidth, int rowHeight) {
        super();

        mScene = scene;
        mData = data;

        mAnonymousTag = mScene.mMain.getString(R.string.anonymous_user_tag);

// row			                                                                      rowHeight
        ROW_WIDTH = rowWidth;
        ROW_HEIGHT = rowHeight;
        // Columns from left to right. Example with rowWidth 400 and rowHeight 50: rank 0-50, badge
        // 50-100, user 100-300, score 300-350, and the last rowHeight square 350-400 is left for
        // the icon.
        mRect = new Rect(0, 0, rowWidth, rowHeight);
        mRectRank = new Rect(0, 0, rowHeight, rowHeight);
        mRectBadge = new Rect(mRectRank.right, 0, mRectRank.right + rowHeight, rowHeight);
        mRectUser = new Rect(mRectBadge.right, 0, rowWidth * 3 / 4, rowHeight);
        mRectScore = new Rect(mRectUser.right, 0, rowWidth - rowHeight, rowHeight);


// badge, rank                                                                               badge Size
        int badgeSize = (int) (rowHeight * 0.6f);
        mBages = new Badges(badgeSize);
        int pad = (mRectBadge.width() - badgeSize) / 2;
        mRectBadge.right = mRectBadge.left + badgeSize;
        mRectBadge.bottom = mRectBadge.top + badgeSize;
        mRectBadge.offset(pad, pad);
        mRectUser.left = mRectBadge.right + badgeSize / 5;

// Name							                                                          rowHeight * 0.4f
        pName = new Paint(Paint.ANTI_ALIAS_FLAG);
        pName.setColor(0xDDffffff);
        pName.setTextSize(mRectUser.height() * 0.4f);
        pName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        Paint.FontMetrics mFontMetrics = pName.getFontMetrics();
        // Centres text vertically. Ascent is negative, so subtracting half of (ascent + descent)
        // from the centre gives a baseline that puts the glyphs mid-row.
        pNameY = mRectUser.centerY() - (mFontMetrics.ascent + mFontMetrics.descent) / 2;
        pNameX = mRectUser.left;
// rank						                                                              rowHeight * 0.5f
        pRankBox = new Paint(Paint.ANTI_ALIAS_FLAG);
        pRankBox.setColor(0x11ffffff);

        pRank = new Paint(Paint.ANTI_ALIAS_FLAG);
        pRank.setTextAlign(Paint.Align.CENTER);
        pRank.setColor(0x99ffffff);
        pRank.setTextSize(mRectRank.height() * 0.5f);
        pRank.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mFontMetrics = pRank.getFontMetrics();
        pRankY = mRectRank.centerY() - (mFontMetrics.ascent + mFontMetrics.descent) / 2;
        pRankX = mRectRank.centerX();
// my rank
        pMyRankOutBox = new Paint(Paint.ANTI_ALIAS_FLAG);
        pMyRankOutBox.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the row edge; renderARowCore clips to the row, so only the
        // inner half shows.
        pMyRankOutBox.setStrokeWidth(10.0f * ZFW.SIZE_RATE);
        pMyRankOutBox.setColor(0xffffffff);
// score					                                                              rowHeight * 0.5f
        pScore = new Paint(Paint.ANTI_ALIAS_FLAG);
        pScore.setTextAlign(Paint.Align.RIGHT);
        pScore.setColor(0x77000000);
        pScore.setTextSize(mRectScore.height() * 0.5f);
        pScore.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mFontMetrics = pScore.getFontMetrics();
        pScoreY = mRectScore.centerY() - (mFontMetrics.ascent + mFontMetrics.descent) / 2;
        pScoreX = mRectScore.right;


/* ---------- */
        // etc
        pDefault = new Paint();
        pDefault.setColor(0x33000000);
        pMy = new Paint();
        pMy.setColor(0xffded49f);
        pDown = new Paint();
        pDown.setColor(0x55ffffff);

        // go home icon
        mMsgIcon = makeIcon(CompNav.makeHomeIconPath(), rowHeight, 0.6f, 0xffeeeeee);
        // makeIcon returns a rowHeight square, so the icon fills the last cell, flush right and at
        // the top.
        mMsgIconX = rowWidth - mMsgIcon.getWidth();
        mMsgIconY = 0;


        // 배경을 위해 준비된 shadow
        int sh = (int) (3 * ZFW.SIZE_RATE);
        mRowShadow = Bitmap.createBitmap(rowWidth, sh, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mRowShadow);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xff000000);
        p.setShadowLayer(sh, 0, 0, 0x99000000);
        c.drawRect(-100, -100, rowWidth + 100, 0, p);
    }



/* ---------------------------------------------------------------------------------------------- Callbacks - ZCompListRenderer */
    public static Bitmap makeIcon(Path iconPath, int size, float iconSizeRate, final int color) {
        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        ZFWPathRenderer renderer = new ZFWPathRenderer() {
            @Override
            public void renderering(Canvas c, Path path) {
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setColor(color);
                p.setShadowLayer(2.0f, 1.0f, 1.0f, 0x99000000);

                c.drawPath(path, p);
            }
        };

        ZFWResAPath iconL = new ZFWResAPath(iconPath, renderer, (int) (size * iconSizeRate),3,true);
        iconL.offsetTo((size - iconL.getWidth()) / 2, (size - iconL.getHeight()) / 2);
        iconL.rendering(c);
        iconL.recycle();

        return bmp;
    }

    @Override
    public void renderARow(Canvas c, int row, final float startX, final float startY, boolean isDown, float atX, float atY) {
        // to override
        renderARowCore(c, row, startX, startY, isDown, atX, atY);
    }

    public void renderARowCore(Canvas c, int row, final float startX, final float startY, boolean isDown, float atX, float atY) {
        // Out-of-range rows draw nothing, and the canvas is left untranslated.
        if(row < 0 || row >= getCount()) {
            return;
        }

        // Matched by the reverse translate at the end, so every later coordinate is row-relative.
        c.translate(startX, startY);

        // pDefault is shared by all rows, so it is recoloured for every row.
        if(row < mColors.length)
            pDefault.setColor(mColors[row]);
        else
            pDefault.setColor(mColorExtra);
        c.drawRect(mRect, pDefault);

        // A press whose x lies past the icon's left edge highlights only the icon cell; any other
        // press highlights the whole row.
        if(isDown) {
            if (atX > mMsgIconX) {
                c.drawRect(mMsgIconX, 0, ROW_WIDTH, ROW_HEIGHT, pDown);
            } else {
                c.drawRect(mRect, pDown);
            }
        }


        _data = mData.getData(row);

/* ---------------------------------------------------------------------------------------------- User name */
        pName.setTextScaleX(1.0f);

        ParseUser user = _data.getUser();
        String userName = null;
        // Signed users show their username in light text; everyone else shows the anonymous tag in
        // dark text.
        if(UserTool.isSignedUser(user)) {
            userName = user.getUsername();
            pName.setColor(0xDDffffff);
        } else {
            userName = mAnonymousTag;
            pName.setColor(0x33000000);
        }

        // Long names are squeezed horizontally. Example: a 200-wide rect and a 250-wide name give
        // text scale 0.8.
        float ww = pName.measureText(userName);
        if(mRectUser.width() < ww)
            pName.setTextScaleX(mRectUser.width() / ww);

/* ---------------------------------------------------------------------------------------------- Draw Text */
        final int rank = row + 1; // 0번째 줄이 1등

        // The badge grade comes from the user's maximum piece count.
        mBages.drawAt(c, BunPic.GET_GRADE(MyWorkDatas.GET_MAX_PIECE(user)), mRectBadge.left, mRectBadge.top);
        c.drawRect(mRectRank, pRankBox);
        c.drawText(""+rank, pRankX, pRankY, pRank);
        c.drawText(userName, pNameX, pNameY, pName);
        c.drawText(CompCoinView.SCORE_FORMAT.format(_data.getUserPiece()), pScoreX, pScoreY, pScore);
        c.drawBitmap(mMsgIcon, mMsgIconX, mMsgIconY, null);

/* ---------------------------------------------------------------------------------------------------- 구분선, 내 순위 */
        if(row > 0) {
            c.drawBitmap(mRowShadow, 0, 0, null);
        }

        // getMyRanking is compared with the 1-based rank; the clip keeps the outline stroke inside
        // this row.
        if(rank == mData.getMyRanking()) {
            c.save();
            c.clipRect(mRect);
            c.drawRect(mRect, pMyRankOutBox);
            c.restore();
        }

/* ---------------------------------------------------------------------------------------------------- 끝 */
        c.translate(-startX, -startY);
    }

    @Override
    public void actionDown(int row, float atX) {
    }

    @Override
    public void actionUp(int row, float atX) {
        // Opens the tapped user's member home only when data exists for that row.
        _data = mData.getData(row);
        if(_data != null) {
            mScene.mMain.showMemberHome(_data.getUser());
        }
    }

    @Override
    public void actionLongClick(int row) {
    }

    @Override
    public void recycle() {
        mMsgIcon.recycle();
        mRowShadow.recycle();
        mBages.recycle();
    }

    @Override
    public int getCount() {
        return mData.count();
    }

    @Override
    public int getARowHeight() {
        return ROW_HEIGHT;
    }

    public int getRowWidth() {
        return ROW_WIDTH;
    }

}
