/*
 * Draws each row of a scrolling list of users as a tinted bar with the user's grade badge and
 * name, and opens that user's member home on tap. The constructor does all layout once: it renders
 * a white, shadowed pioneer icon into a bitmap, computes the row, badge and name rectangles and
 * the name baseline, and stores the users list. getCount, renderARowCore and actionUp all read
 * that list. renderARowCore only combines these precomputed values with the row's data, and it
 * marks the row whose user is the stored pioneer with a tinted background and the icon. recycle
 * releases the icon bitmap.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.curtain.list;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.parse.ParseUser;
import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.comps.badge.Badges;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;
import com.teldebex.game.bungeroum.framework.res.path.ZFWPathRenderer;
import com.teldebex.game.bungeroum.framework.res.path.ZFWResAPath;

import java.util.ArrayList;

/**
 * 사용자 리스트
 */
public class CurtainListRendererUser extends CurtainListRendererAbstract
{
	/**
	 * The caller's list is assigned directly, not copied; its size bounds the valid rows for
	 * getCount and both row methods.
	 */
	protected ArrayList<CurtainListUserData> mDatas;

	/**
	 * Opaque color for the pioneer row background; renderARowCore replaces its alpha with 0x77, so
	 * it shows as a translucent tint.
	 */
	private static final int		PIONEER_BG_COLOR	= 0xFF6CA099;

	/**
	 * Owned by this renderer: created once in the constructor and released in recycle.
	 */
	private Bitmap		mPioneerIcon ;		// 개척자 아이콘 비트맵
	/**
	 * Right-aligned with a gap of half the icon's height from the right edge, and vertically
	 * centered; see the constructor for a worked example.
	 */
	private float		mPioneerIconX ;		// 개척자 아이콘 위치 x
	private float		mPioneerIconY ;		// 개척자 아이콘 위치 y

	/**
	 * Read once from the picture in the constructor; a row counts as the pioneer's only when its
	 * user is this same object.
	 */
	private ParseUser						mPioneer ;				// 이 곡의 개척자

	// 사용자 배지 레이아웃 produce..
	protected Rect mRect ;
	/**
	 * Area for the name: starts to the right of the badge and ends a fifth of the bar's height
	 * short of the right edge; its width caps how wide the name is drawn.
	 */
	protected Rect mRectUser ;
	/**
	 * A square of side mBadges.mSize, centered vertically within the row height.
	 */
	protected Rect mRectBadge ;
	public Paint pName ;
	/**
	 * Baseline that vertically centers the name text in mRect, shared by every row.
	 */
	public float pNameY ;
	/**
	 * Reused for every row's background; its color is set again on each draw.
	 */
	protected Paint pBG ;

	// 현재 작업 데이터
	private CurtainListUserData _user = null ;
	
	/**
	 * 사용자리스트 (닉네임 @ 배지) 를 그린다. 개척자 처리
	 * 
	 * @param main 
	 * @param badges
	 * @param users 유저리스트
	 * @param rowWidth
	 * @param rowHeight
	 */
	public CurtainListRendererUser(MainActivity main, Badges badges, ArrayList<CurtainListUserData> users, BunPic pic, int rowWidth, int rowHeight)
	{
		super(main, badges, rowWidth, rowHeight);
		
		// 개척자 아이콘 만들기
		mPioneer = pic.getPioneer() ;
		// Must be assigned before the getCount call near the end of the constructor, which reads
		// its size.
		mDatas = users ;
		
		// Margin on each side of the icon bitmap, leaving room for the drop shadow (radius 2,
		// offset 1,1) so it is not clipped at the edges.
		int pad = 3;
		// Vector outline of the pioneer icon, parsed from SVG path data.
		Path path = SVG2PathMaker.makePath("M 12.4375 0 C 11.956125 -0.001875 11.50475 0.141 11.15625 0.4375 C 10.47525 1.0175 10.47925 2.20325 11.15625 2.78125 C 11.86125 3.38325 13.04 3.36225 13.75 2.78125 C 14.451 2.20725 14.48425 1.0175 13.78125 0.4375 C 13.43125 0.1485 12.918875 0.001875 12.4375 0 z M 0.0625 0.0625 C 0.0405 0.0625 0.0625 0.5225 0.0625 0.5625 L 0.0625 1.65625 C 0.0625 1.75825 -0.0094999992 2.26775 0.0625 2.34375 C 0.1445 2.42975 0.748 2.34375 0.875 2.34375 C 1.052 2.34375 1.03125 2.336 1.03125 2.5 L 1.03125 8.0625 C 1.03125 8.5085 0.26425 8.01175 0.03125 8.21875 C -0.025749999 8.26975 0.03125 8.70725 0.03125 8.78125 L 0.03125 9.96875 C 0.03125 10.04375 -0.026749999 10.47925 0.03125 10.53125 C 0.07125 10.56725 0.29375 10.53125 0.34375 10.53125 L 4.5 10.53125 C 4.67 10.53125 5.46075 10.65025 5.59375 10.53125 C 5.70575 10.43025 5.59375 9.55825 5.59375 9.40625 C 5.59375 9.23925 5.71675 8.33075 5.59375 8.21875 C 5.45875 8.09475 4.625 8.38625 4.625 8.15625 L 4.625 6.875 C 5.967 7.045 7.5445 6.96025 8.6875 6.15625 C 9.8455 5.34125 10.034 3.69425 9.75 2.40625 C 9.203 -0.057749973 6.47275 0.0625 4.46875 0.0625 L 0.0625 0.0625 z M 4.78125 2.3125 C 5.0104219 2.305 5.4265 2.36 5.5 2.375 C 5.997 2.475 6.335 2.8075 6.375 3.3125 C 6.449 4.2595 5.80525 4.75 4.90625 4.75 C 4.73325 4.75 4.625 4.83525 4.625 4.65625 L 4.625 2.8125 C 4.625 2.7365 4.572 2.40175 4.625 2.34375 C 4.64325 2.32375 4.7048594 2.315 4.78125 2.3125 z M 18.78125 3.46875 C 18.044229 3.5458887 17.33625 3.8035 16.78125 4.1875 C 15.13825 5.3255 15.01425 7.9695 16.28125 9.4375 C 17.62625 10.9945 20.5405 11.087 22.0625 9.75 C 23.5245 8.466 23.64625 5.72025 22.15625 4.40625 C 21.303125 3.653125 20.009619 3.3401855 18.78125 3.46875 z M 30.03125 3.46875 C 29.116625 3.4410938 28.17575 3.8705 27.6875 4.625 L 27.6875 3.78125 C 27.6875 3.57125 27.6385 3.625 27.4375 3.625 L 25.40625 3.625 C 25.31925 3.625 24.0625 3.614 24.0625 3.625 L 24.0625 5.4375 C 24.0625 5.7215 24.19175 5.625 24.46875 5.625 C 24.61775 5.625 24.53125 5.90725 24.53125 6.03125 L 24.53125 8.15625 C 24.53125 8.20025 24.57125 8.5625 24.53125 8.5625 C 24.31525 8.5625 24 8.4335 24 8.6875 L 24 10.53125 C 24 10.54325 27.224 10.53125 27.5 10.53125 L 28.15625 10.53125 C 28.31525 10.53125 28.25 10.43325 28.25 10.28125 C 28.25 10.12125 28.25975 8.5625 28.21875 8.5625 C 28.07175 8.5625 27.6875 8.64675 27.6875 8.46875 L 27.6875 7.5 C 27.6875 6.966 27.51575 5.56225 28.46875 5.78125 C 29.07275 5.92025 28.9375 6.82225 28.9375 7.28125 L 28.9375 10.53125 C 28.9375 10.55625 29.69 10.53125 29.75 10.53125 L 32.625 10.53125 C 32.631 10.53125 32.625 9.3975 32.625 9.3125 L 32.625 8.625 C 32.625 8.51 32.2845 8.5625 32.1875 8.5625 C 32.0465 8.5625 32.125 7.5865 32.125 7.4375 L 32.125 6.15625 C 32.125 5.20525 31.9165 4.06425 30.9375 3.65625 C 30.66125 3.54125 30.336125 3.4779687 30.03125 3.46875 z M 37.1875 3.46875 C 35.398281 3.386625 33.5815 4.4895 33.25 6.375 C 33.038 7.58 33.36525 8.8455 34.28125 9.6875 C 35.30825 10.6315 36.671 10.7435 38 10.5625 C 38.62 10.4775 39.21625 10.30125 39.78125 10.03125 C 39.88625 9.98125 40.40625 9.8015 40.40625 9.6875 L 40.40625 8.34375 C 40.40625 8.20275 40.0515 8.28125 39.9375 8.28125 L 38.5 8.28125 C 38.339 8.28125 38.416 8.4215 38.375 8.5625 C 38.224 9.0815 37.62425 9.20025 37.15625 9.03125 C 36.58025 8.82325 36.375 8.14675 36.375 7.59375 L 40.21875 7.59375 C 40.27975 7.59375 40.36225 7.66 40.40625 7.625 C 40.55725 7.508 40.53125 7.0995 40.53125 6.9375 C 40.53025 5.7075 39.98725 4.59475 38.90625 3.96875 C 38.36725 3.65675 37.783906 3.496125 37.1875 3.46875 z M 45.09375 3.46875 C 43.304531 3.386625 41.48775 4.4895 41.15625 6.375 C 40.94425 7.58 41.2715 8.8455 42.1875 9.6875 C 43.2145 10.6315 44.57625 10.7435 45.90625 10.5625 C 46.52525 10.4775 47.1225 10.30125 47.6875 10.03125 C 47.7925 9.98125 48.3125 9.8015 48.3125 9.6875 L 48.3125 8.34375 C 48.3125 8.20275 47.95675 8.28125 47.84375 8.28125 L 46.40625 8.28125 C 46.24525 8.28125 46.32225 8.4215 46.28125 8.5625 C 46.13025 9.0815 45.5305 9.20025 45.0625 9.03125 C 44.4865 8.82325 44.28125 8.14675 44.28125 7.59375 L 48.125 7.59375 C 48.187 7.59375 48.2675 7.66 48.3125 7.625 C 48.4625 7.508 48.4375 7.0995 48.4375 6.9375 C 48.4355 5.7075 47.8935 4.59475 46.8125 3.96875 C 46.2735 3.65675 45.690156 3.496125 45.09375 3.46875 z M 55 3.53125 C 54.571 3.53125 54.16325 3.64875 53.78125 3.84375 C 53.40525 4.03575 53.088 4.3205 52.875 4.6875 C 52.76 4.4575 53.02175 3.625 52.71875 3.625 L 50.75 3.625 C 50.658 3.625 49.34375 3.614 49.34375 3.625 L 49.34375 5.4375 C 49.34375 5.7115 49.44675 5.625 49.71875 5.625 C 49.93075 5.625 49.84375 5.77275 49.84375 5.96875 L 49.84375 8.09375 C 49.84375 8.16275 49.89475 8.5095 49.84375 8.5625 C 49.72475 8.6855 49.34375 8.40425 49.34375 8.65625 L 49.34375 10.5 C 49.34375 10.549 51.566 10.53125 51.75 10.53125 L 53.34375 10.53125 C 53.70875 10.53125 53.6875 10.59575 53.6875 10.21875 L 53.6875 8.625 C 53.6875 8.407 52.8125 8.77975 52.8125 8.46875 C 52.8125 7.83475 52.73175 7.08475 53.21875 6.59375 C 53.71075 6.09775 54.37 6.17675 55 6.21875 L 55 3.53125 z M 10.625 3.59375 C 10.593125 3.59875 10.5625 3.6215 10.5625 3.6875 L 10.5625 5.5625 C 10.5625 5.7285 11.037 5.536 11.125 5.625 C 11.175 5.676 11.125 6.02475 11.125 6.09375 L 11.125 8.21875 C 11.125 8.42075 11.217 8.5625 11 8.5625 C 10.717 8.5625 10.625 8.466 10.625 8.75 L 10.625 9.875 C 10.625 9.971 10.556 10.46125 10.625 10.53125 C 10.669 10.57525 10.97225 10.53125 11.03125 10.53125 L 14.46875 10.53125 C 14.87975 10.53125 14.78125 10.4865 14.78125 10.0625 C 14.78025 9.9305 14.81925 8.5625 14.78125 8.5625 C 14.72425 8.5625 14.25 8.5835 14.25 8.5625 L 14.25 3.625 L 10.75 3.625 C 10.6865 3.625 10.656875 3.58875 10.625 3.59375 z M 37.09375 5.28125 C 37.74475 5.28125 37.79525 6.002 37.78125 6.5 C 37.59825 6.5 36.40625 6.5375 36.40625 6.4375 C 36.40625 5.9815 36.50075 5.28125 37.09375 5.28125 z M 45 5.28125 C 45.65 5.28125 45.7015 6.002 45.6875 6.5 C 45.5045 6.5 44.28125 6.5375 44.28125 6.4375 C 44.28125 5.9815 44.407 5.28125 45 5.28125 z M 19.3125 5.5 C 20.2365 5.499 20.2285 6.6375 20.1875 7.3125 C 20.1545 7.8555 19.9965 8.625 19.3125 8.625 C 18.6865 8.625 18.51875 7.98275 18.46875 7.46875 C 18.40275 6.77875 18.3435 5.5 19.3125 5.5 z ");
		ZFWPathRenderer renderer = new ZFWPathRenderer()
		{
			@Override
			public void renderering(Canvas c, Path path)
			{
				// Fills the path in opaque white with a soft, translucent dark shadow shifted one
				// pixel right and down.
				Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
				p.setColor(0xffffffff);
				p.setShadowLayer(2, 1, 1, 0x77000000);
				c.drawPath(path, p);
			}
		};
		ZFWResAPath pioneerIcon = new ZFWResAPath(path, renderer, rowHeight / 3, pad, false);

		// The bitmap is the icon's size plus pad on every side; drawing starts at (pad, pad) so
		// the shadow stays inside it.
		mPioneerIcon = Bitmap.createBitmap(pioneerIcon.getWidth()+pad*2, pioneerIcon.getHeight()+pad*2, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(mPioneerIcon);
		pioneerIcon.offsetTo(pad, pad);
		pioneerIcon.rendering(c);
		// Only the rendered bitmap is kept; the path resource is released once it has been drawn
		// into the bitmap.
		pioneerIcon.recycle();
		// Example: with ROW_WIDTH 600, ROW_HEIGHT 60 and a 40 by 20 bitmap, x = 600 - 40 - 10 =
		// 550 and y = (60 - 20) / 2 = 20.
		mPioneerIconX = ROW_WIDTH-mPioneerIcon.getWidth()-mPioneerIcon.getHeight()/2 ;
		mPioneerIconY = (ROW_HEIGHT-mPioneerIcon.getHeight()) / 2f ;
		
		// 열 레이아웃 produce..
		mRect = new Rect(0, 0, rowWidth, rowHeight - (int)ZFW.SIZE_RATE);
		mRectUser = new Rect(mRect);
		// pad is reused here as a fifth of the bar height, the inset on both sides of the name
		// area.
		pad = mRect.height() / 5;
		mRectUser.left += pad;
		mRectUser.right -= pad;

		mRectBadge = new Rect(mRectUser);
		mRectBadge.right = mRectBadge.left + mBadges.mSize;
		mRectBadge.bottom = mRectBadge.top + mBadges.mSize;
		// The vertical offset uses rowHeight, not the bar height. Example with rowHeight 60,
		// SIZE_RATE 2 and badge size 40: mRect is 0,0,600,58 and pad is 11. The badge starts at
		// 11,0,51,40, and d = 10 moves it to 21,10,61,50. The name area then starts at 61 + 40 / 5
		// = 69.
		int d = (rowHeight - mBadges.mSize) / 2;
		mRectBadge.offset(d, d);
		mRectUser.left = mRectBadge.right + mBadges.mSize / 5;

		// 이름
		pName = new Paint(Paint.ANTI_ALIAS_FLAG);
		pName.setColor(0xDDFFFFFF);
		pName.setTextSize(mRect.height() * 0.4f);
		pName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		// 가운데/중심 정렬
		Paint.FontMetrics mFontMetrics = pName.getFontMetrics();
		// ascent is negative, so this moves the baseline down by half the text's visual height;
		// for example, centerY 29, ascent -20 and descent 6 give 29 + 7 = 36.
		pNameY = mRect.centerY() - (mFontMetrics.ascent + mFontMetrics.descent) / 2;
		pBG = new Paint();
		
		/*
		 * 개척자 처리 따로 해야 함 왜냐면 현재 페이지 데이타에 개척자가 들어있을수도 있지만 아닐수도있자나
		 */
		if(getCount() > 0)		// 사용자리스트 갯수가 있는데..
		{
			if(mPioneer == null)	// 개척자가 아직 채워지지 않았다면 맨 처음 페이지인 경우
			{
				BunPic.countAll(pic) ;
				BunPic.checkPioneer(pic) ;
			}
		}
	}
	
	@Override
	public void recycle()
	{
		// Frees the icon bitmap this renderer created before the base class releases its own
		// resources.
		mPioneerIcon.recycle();
		super.recycle();
	}
      
	@Override
	public int getCount()
	{
		// Zero when the list is empty, which makes the constructor skip its pioneer lookup.
		return mDatas.size() ;
	}
	
	@Override
	public void renderARowCore(Canvas c, int row, float x, float y, boolean isDown, float atX, float atY)
	{
		// 범위 밖이면 그만
		if (row < 0 || row >= getCount()) return ;
				
		// 작업 데이터 처리 (기본 변수 초기화)
		boolean isPioneer = false ;
		// Shifts the canvas to the row's origin so all rects are row-local. The translate at the
		// end undoes it, which is why the range check returns before this line.
		c.translate(x, y);
		_user = mDatas.get(row) ;
		// Identity comparison: the row is the pioneer's only if it holds the very ParseUser object
		// read from the picture.
		isPioneer = (_user.mUser == mPioneer);
		
		// 그리기.
		pName.setColor(0x77000000);
		// The pressed state takes priority over the pioneer state, which takes priority over the
		// default faint white.
		if(isDown)			pBG.setColor(0xFFE9A742);
		else if(isPioneer)	{
			pBG.setColor(PIONEER_BG_COLOR) ;
			// setAlpha must follow setColor, which resets alpha; the resulting color is
			// 0x776CA099.
			pBG.setAlpha(0x77) ;
		}else				pBG.setColor(0x33FFFFFF) ;
		
		c.drawRect(mRect, pBG) ;
		
		mBadges.drawAt(c, _user.mGrade, mRectBadge.left, mRectBadge.top);
		// The paint is shared by all rows, so the previous row's squeeze is undone before
		// measuring. For example, a 650-pixel name in a 520-pixel area is drawn at scale 520 / 650
		// = 0.8.
		pName.setTextScaleX(1f);
		float ww = pName.measureText(_user.mUserName);
		if (mRectUser.width() < ww) pName.setTextScaleX(mRectUser.width() / ww);
		c.drawText(_user.mUserName, mRectUser.left, pNameY, pName);
		// The bitmap is drawn with no paint, at the precomputed right-hand position.
		if (isPioneer) c.drawBitmap(mPioneerIcon, mPioneerIconX, mPioneerIconY, null);

		c.translate(-x, -y);
	}
	
	@Override
	public void actionUp(final int row, float atX)
	{
		 // Stores the tapped row's data in the same field the draw method uses, then opens that
		 // user's member home.
		 _user = mDatas.get(row) ;
		
		if (_user != null) mMain.showMemberHome(_user.mUser);	// 멤버홈으로 이동
	}

}
