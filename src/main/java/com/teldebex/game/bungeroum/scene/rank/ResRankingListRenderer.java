/*
 * Draws each ranking row, with its rank number, grade badge, user name, score and home icon, and
 * turns a tap on a row into opening that user's home. The constructor builds all layout
 * rectangles, paints, the icon bitmap and a shadow strip once from the row size. Each row draw
 * then changes only colours, text scale and the current record. getCount, getARowHeight and
 * renderARow serve drawing, actionUp handles taps, and recycle frees the bitmaps and badges.
 */
package com.teldebex.game.bungeroum.scene.rank;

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

public class ResRankingListRenderer extends ZCompListRenderer implements ZCompList.ZCompListHandler {
	private SceneRank mScene;
	private RankingData mData;
	/**
	 * Holds the record of the row drawn or tapped last; it is reused rather than kept per row.
	 */
	private MonthlyRankData _data = null;
	private final String mAnonymousTag;

	// 기본 레이아웃 사이즈

	protected final int ROW_WIDTH;
	protected final int ROW_HEIGHT;
	protected Rect mRect;
	protected Rect mRectRank;
	protected Rect mRectBadge;
	protected Rect mRectUser;
	protected Rect mRectScore;

	public ResRankingListRenderer(SceneRank scene, RankingData data, int width, int height) {
		mScene = scene;
		mData = data;

		mAnonymousTag = mScene.mMain.getString(R.string.anonymous_user_tag);

		ROW_WIDTH = width;
		ROW_HEIGHT = height;

		mRect = new Rect(0, 0, width, height);

		// Rows are split left to right: a square rank cell, a square badge cell, the name up to
		// three quarters of the width, then the score up to one row height from the right edge,
		// where the icon sits. With width 720 and height 60 this gives rank 0-60, badge 60-120,
		// name 120-540, score 540-660 and icon 660-720.
		mRectRank = new Rect(0, 0, height, height);
		mRectBadge = new Rect(mRectRank.right, 0, mRectRank.right + height, height);
		mRectUser = new Rect(mRectBadge.right, 0, width * 3 / 4, height);
		mRectScore = new Rect(mRectUser.right, 0, width - height, height);

		// The badge shrinks to 60% of the row height and is centred in its cell. At height 60 it
		// is 36 px square with a 12 px offset, so it covers x 72-108 and y 12-48, and the name
		// then starts 7 px after it, at 115.
		int by = (int) (height * .6f);
		mBages = new Badges(by);
		int fy = (mRectBadge.width() - by) / 2;
		mRectBadge.right = mRectBadge.left + by;
		mRectBadge.bottom = mRectBadge.top + by;
		mRectBadge.offset(fy, fy);

		mRectUser.left = mRectBadge.right + by / 5;

		// 유저이름
		{
			pName = new Paint(Paint.ANTI_ALIAS_FLAG);
			pName.setColor(0xDDFFFFFF);
			pName.setTextSize(mRectUser.height() * .4f);
			pName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			Paint.FontMetrics m = pName.getFontMetrics();
			// Subtracting half of ascent plus descent puts the middle of the glyphs on the cell's
			// vertical centre; the rank and score text use the same step.
			pNameY = mRectUser.centerY() - (m.ascent + m.descent) / 2f;
			pNameX = mRectUser.left;
		}

		// 순위
		{
			pRankBox = new Paint(Paint.ANTI_ALIAS_FLAG);
			pRankBox.setColor(0x11FFFFFF);

			pRank = new Paint(Paint.ANTI_ALIAS_FLAG);
			pRank.setTextAlign(Paint.Align.CENTER);
			pRank.setColor(0x99FFFFFF);
			pRank.setTextSize(mRectRank.height() * .5f);
			pRank.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			Paint.FontMetrics m = pRank.getFontMetrics();
			pRankY = mRectRank.centerY() - (m.ascent + m.descent) / 2f;
			pRankX = mRectRank.centerX();

			pMyRankOutBox = new Paint(Paint.ANTI_ALIAS_FLAG);
			pMyRankOutBox.setStyle(Paint.Style.STROKE);
			pMyRankOutBox.setStrokeWidth(10 * ZFW.SIZE_RATE);
			pMyRankOutBox.setColor(0xFFFFFFFF);
		}

		// 총점
		{
			pScore = new Paint(Paint.ANTI_ALIAS_FLAG);
			pScore.setTextAlign(Paint.Align.RIGHT);
			pScore.setColor(0x77000000);
			pScore.setTextSize(mRectScore.height() * .5f);
			pScore.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			Paint.FontMetrics m = pScore.getFontMetrics();
			pScoreY = mRectScore.centerY() - (m.ascent + m.descent) / 2f;
			pScoreX = mRectScore.right;
		}

		pDefault = new Paint();
		pDefault.setColor(0x33000000);

		pMy = new Paint();
		pMy.setColor(0xFFDED49F);

		pDown = new Paint();
		pDown.setColor(0x55FFFFFF);

		mMsgIcon = makeIcon(CompNav.makeHomeIconPath(), height, .6f, 0xFFEEEEEE);
		mMsgIconX = width - mMsgIcon.getWidth();
		mMsgIconY = 0;

		// 쉐도우
		{
			// The rectangle ends at y 0, above the bitmap, so only its blurred shadow falls
			// inside. That leaves a dark strip fading downward, which is drawn at the top of every
			// row but the first.
			int ss = (int) (3 * ZFW.SIZE_RATE);
			mRowShadow = Bitmap.createBitmap(width, ss, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mRowShadow);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(0xFF000000);
			p.setShadowLayer(ss, 0, 0, 0x99000000);
			canvas.drawRect(-100, -100, 100 + width, 0, p);
		}
	}

	public Paint pName;
	public Paint pRankBox;
	public Paint pRank;
	public float pRankY, pRankX;
	private Paint pMyRankOutBox;
	public Paint pScore;
	public float pScoreY, pScoreX;
	private Paint pDefault;
	private Paint pMy;
	private Paint pDown;
	private Bitmap mMsgIcon;
	private float mMsgIconX, mMsgIconY;
	private Badges mBages;
	public float pNameY, pNameX;
	private Bitmap mRowShadow;

	public static Bitmap makeIcon(Path path, final int width, float pathSizeRate, final int color) {
		Bitmap bmp = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);

		ZFWPathRenderer r = new ZFWPathRenderer() {

			@Override
			public void renderering(Canvas canvas, Path path) {
				Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
				p.setColor(color);
				p.setShadowLayer(2, 1, 1, 0x99000000);
				canvas.drawPath(path, p);
			}
		};

		ZFWResAPath res = new ZFWResAPath(path, r, (int) (width * pathSizeRate), 3, true);
		res.offsetTo((width - res.getWidth()) / 2, (width - res.getHeight()) / 2);
		res.rendering(canvas);

		res.recycle();

		return bmp;
	}

	public static final int[] mColors = new int[] { 0xFFBE4A5B, 0xFFE9A742, 0xFFEBB92E, 0xFF70BB9F, 0xFF6CA099, 0xFF4E716E, 0xFF8D7699 };
	public static final int mColorExtra = 0xFF555555;

	@Override
	public void renderARow(Canvas canvas, int rowIndex, float atX, float atY, boolean isDown, float actionDownIndexAtX, float actionDownIndexAtY) {
		renderARowCore(canvas, rowIndex, atX, atY, isDown, actionDownIndexAtX, actionDownIndexAtY);
	}

	public void renderARowCore(Canvas canvas, int rowIndex, float atX, float atY, boolean isDown, float actionDownIndexAtX, float actionDownIndexAtY) {
		// Indexes outside the data are ignored. The canvas is moved to the row origin here and
		// moved back at the end, so every draw below uses row-local coordinates.
		if (rowIndex < 0 || rowIndex >= getCount()) return;
		canvas.translate(atX, atY);

		// 배경색
		{
			// The first rows take the palette colour of their index; the eighth row onward uses
			// the grey extra colour.
			if (rowIndex < mColors.length) {
				pDefault.setColor(mColors[rowIndex]);
			} else {
				pDefault.setColor(mColorExtra);
			}
			canvas.drawRect(mRect, pDefault);
		}

		// Down
		if (isDown) {
			// A press to the right of the icon's left edge highlights only the icon area; any
			// other press highlights the whole row.
			if (actionDownIndexAtX > mMsgIconX) {
				canvas.drawRect(mMsgIconX, 0, ROW_WIDTH, ROW_HEIGHT, pDown);
			} else {
				canvas.drawRect(mRect, pDown);
			}
		}
		_data = mData.getData(rowIndex);

		// pName is shared across rows, so its scale and colour are reset before each name.
		pName.setTextScaleX(1);

		// 이름
		ParseUser user = _data.getUser();
		final String userName;
		if (UserTool.isSignedUser(user)) {
			userName = user.getUsername();
			pName.setColor(0xDDFFFFFF);
		} else {
			userName = mAnonymousTag;
			pName.setColor(0x33000000);
		}

		// xScale 적용
		{
			// A name wider than the name cell is squeezed horizontally to fit; a 500 px name in a
			// 425 px cell gets scale 0.85.
			float tw = pName.measureText(userName);
			if (mRectUser.width() < tw) {
				pName.setTextScaleX(mRectUser.width() / tw);
			}
		}

		final int rank = rowIndex + 1;

		int grade = BunPic.GET_GRADE(MyWorkDatas.GET_MAX_PIECE(user));
		mBages.drawAt(canvas, grade, mRectBadge.left, mRectBadge.top);

		canvas.drawRect(mRectRank, pRankBox);
		canvas.drawText(rank + "", pRankX, pRankY, pRank);
		canvas.drawText(userName, pNameX, pNameY, pName);

		// 총점 그리기
		canvas.drawText(CompCoinView.SCORE_FORMAT.format(_data.getUserPiece()), pScoreX, pScoreY, pScore);
		canvas.drawBitmap(mMsgIcon, mMsgIconX, mMsgIconY, null);

		if (rowIndex > 0) {
			canvas.drawBitmap(mRowShadow, 0, 0, null);
		}

		// The outline stroke is centred on the row's edges. Clipping to the row keeps only its
		// inner half, so it does not spill into neighbouring rows.
		if (rank == mData.getMyRanking()) {
			canvas.save();
			canvas.clipRect(mRect);
			canvas.drawRect(mRect, pMyRankOutBox);
			canvas.restore();
		}

		canvas.translate(-atX, -atY);
	}

	@Override
	public void actionDown(int index, float actionDownIndesAtX) {}

	@Override
	public void actionUp(int index, float actionUpIndesAtX) {
		// Opens the home of the tapped row's user; a missing record does nothing.
		_data = mData.getData(index);
		if (_data == null) return;
		mScene.mMain.showMemberHome(_data.getUser());
	}

	@Override
	public void actionLongClick(int index) {}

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
