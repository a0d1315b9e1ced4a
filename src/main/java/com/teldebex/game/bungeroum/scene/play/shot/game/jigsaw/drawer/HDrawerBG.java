/*
 * Prebuilds the drawer panel's background once, in the constructor, into an RGB_565 bitmap. It has
 * wood bands at top and bottom, a darkened centre with shaded inner strips, the picture name on
 * the left and the author on the right of the bottom band, and a sunken track in the top band.
 * set() maps a scroll state onto a slider thumb inside that track. rendering() draws a thin shadow
 * strip above the panel, then the cached bitmap, then the thumb, all offset by mX, mY. recycle()
 * frees both bitmaps.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.JPuzzle;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.pan.JPPanEdge;

public class HDrawerBG extends ZFWResAbstract {
	/**
	 * Band heights are multiples of WoodFrame.TH: the top band is 1.5 TH, the bottom band 2.5 TH,
	 * and the inner shaded strips are 0.5 TH below the top band and 1 TH above the bottom band.
	 */
	public static final int TH_TOP = (int)(WoodFrame.TH*1.5f);
	public static final int TH_BOTTOM = (int)(WoodFrame.TH*2.5f);
	public static final int INNER_TOP = (int)(WoodFrame.TH*0.5f);
	public static final int INNER_BOTTOM = WoodFrame.TH;
	
	private JPuzzle mPuzzle;
	private Bitmap mBmp ;
	private Rect mSliderAreaRect;
	private Rect mSliderRect;
	private Paint pSlider;
	private Bitmap mTopShadow;
	private Rect mTopShadowRect;
	private HDrawer mDrawer;
	public HDrawerBG(JPuzzle _puzzle,HDrawer drawer, int w, int h) {
		super(w, h);
		mDrawer = drawer;
		mPuzzle = _puzzle;
		WoodFrame wf = mPuzzle.mShot.mScene.mMain.mWoodFrame;
		String picName = mPuzzle.mShot.mScene.getPlayData().getPicName();
		String authorName = mPuzzle.mShot.mScene.getPlayData().getAuthorName();
		mBmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(mBmp);
		Rect rWhole = new Rect(0,0,w,h);
		Rect rTopTH = new Rect(rWhole);
		Rect rBottomTH = new Rect(rWhole);
		Rect rCenter = new Rect(rWhole);
		// Splits the height into top band, centre and bottom band; with TH=20 and h=200 the top
		// band is 0..30, the bottom band 150..200 and the centre 30..150.
		rTopTH.bottom = rTopTH.top + TH_TOP;
		rBottomTH.top = rBottomTH.bottom - TH_BOTTOM;
		rCenter.top = rTopTH.bottom;
		rCenter.bottom = rBottomTH.top;
		// rTopDown is the strip just under the top band and rBottomUp the strip just over the
		// bottom band, both inside the centre; with TH=20 they are 30..40 and 130..150.
		Rect rBottomUp = new Rect(rBottomTH);
		Rect rTopDown = new Rect(rTopTH);
		rTopDown.top = rTopTH.bottom;
		rTopDown.bottom = rTopDown.top + INNER_TOP;
		rBottomUp.bottom = rBottomTH.top;
		rBottomUp.top = rBottomUp.bottom - INNER_BOTTOM;
		
		// Alpha-only black (alpha 119, 85, 51), so drawn over wood each one darkens it by a
		// different amount.
		int cDarkDark = 0 | (119 << 24);
		int cDark = 0 | (85 << 24);
		int cLightDark = 0 | (51 << 24);

		// Order matters: wood everywhere, then the whole canvas darkened, then wood repainted on
		// the bands so only the centre stays dark; the inner strips are rewooded and then graded
		// between the two shades.
		wf.drawWood(c, rWhole);
		c.drawColor(cDarkDark);
		wf.drawWood(c, rTopTH);
		wf.drawWood(c,rBottomTH);
		wf.drawWood(c,rTopDown);
		wf.drawGrad(c,rTopDown, cDark, cDarkDark);
		wf.drawWood(c,rBottomUp);
		wf.drawGrad(c,rBottomUp, cDarkDark, cDark);
		// Short fades, 5*SIZE_RATE tall, just inside the inner strips, going from the light shade
		// to transparent toward the centre.
		wf.drawGrad(c, new Rect(0,rTopDown.bottom,w,(int)(rTopDown.bottom+5*ZFW.SIZE_RATE)),cLightDark,0);
		wf.drawGrad(c, new Rect(0,(int)(rBottomUp.top-5*ZFW.SIZE_RATE),w,rBottomUp.top),0,cLightDark);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Colour 0 is fully transparent, so only the white shadow layer of the stroke shows as a
		// highlight line; the 100-pixel overhang pushes the side edges off the bitmap so just the
		// top and bottom edges appear.
		p.setColor(0 );
		p.setShadowLayer(1.0f, 0.0f, 0.0f, 0x55FFFFFF);
		p.setStrokeWidth(ZFW.SIZE_RATE);
		p.setStyle(Paint.Style.STROKE);
		c.drawRect(rTopTH.left-100, rTopTH.top, rTopTH.right+100, rTopTH.bottom, p);
		c.drawRect(rBottomTH.left-100, rBottomTH.top, rBottomTH.right+100, rBottomTH.bottom, p);
		
		Paint pText = new Paint(Paint.ANTI_ALIAS_FLAG);
		pText.setTextSize(rBottomTH.height()*0.5f);
		pText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		float pad = JPPanEdge.EDGE_LEFT;
		float maxW = mWidth-pad*3;
		float picNameW = pText.measureText(picName);
		float authorNameW = pText.measureText(authorName);
		float wTotal = picNameW+authorNameW;
		// Squeezes both strings by one common ratio when together they exceed the width less three
		// pads; a total of 600 against maxW 450 gives scaleX 0.75.
		if(wTotal>maxW)
		{
			pText.setTextScaleX(maxW/wTotal);
		}
		
			picNameW= pText.measureText(picName);
			authorNameW = pText.measureText(authorName);
		
		Paint.FontMetrics mFontMetrics = pText.getFontMetrics();
		pText.setTextAlign(Paint.Align.LEFT);
		pText.setColor(0 |(170 << 24));
		pText.setShadowLayer(2.0f, 1.0f, 1.0f, 0x99FFFFFF);
		// Ascent is negative, so subtracting half of ascent+descent from the band's centre puts
		// the baseline where the text box is vertically centred.
		c.drawText(picName, pad, rBottomTH.centerY() 
				- (mFontMetrics.ascent + mFontMetrics.descent) / 2, pText);
		
		pText.setTextAlign(Paint.Align.RIGHT);
		pText.setColor(0 | (119 << 24));
		pText.setShadowLayer(2.0f, 1.0f, 1.0f, 0x77FFFFFF);
		c.drawText(authorName, mWidth-pad, rBottomTH.centerY() -
				(mFontMetrics.ascent + mFontMetrics.descent) / 2, pText);
		
		mSliderAreaRect=new Rect(rTopTH);
		
		 // The track is inset vertically by a fifth of the top band's height and horizontally by
		 // the pan edge margins.
		 int rPad = rTopTH.height()/5;
		mSliderAreaRect = new Rect(rTopTH.left+JPPanEdge.EDGE_LEFT, rTopTH.top+rPad, 
				rTopTH.right-JPPanEdge.EDGE_RIGHT, rTopTH.bottom-rPad);
		
		Paint pRect = new Paint(Paint.ANTI_ALIAS_FLAG);
		pRect.setColor(0 | (119 << 24));
		pRect.setShadowLayer(2.0f, 1.0f, 1.0f, 0x77FFFFFF);
		// Drawn one pixel larger on each side than the track, as a dark bed under the thumb.
		c.drawRect(mSliderAreaRect.left-1, mSliderAreaRect.top-1, 
				mSliderAreaRect.right+1, mSliderAreaRect.bottom + 1, pRect);
		
		// The thumb covers the whole track until set() is first called.
		mSliderRect = new Rect(mSliderAreaRect);
		
		pSlider = new Paint();
		pSlider.setColor(0xFFCCCCCC);
		
		// Only 3 pixels wide because it is stretched to the full width when drawn; the gradient
		// goes from transparent to alpha 85 downward.
		mTopShadow = Bitmap.createBitmap(3, (int)(3*ZFW.SIZE_RATE), Bitmap.Config.ARGB_8888);
		Canvas c1 =new Canvas(mTopShadow);
		mTopShadowRect = new Rect(0,0,mTopShadow.getWidth(),mTopShadow.getHeight());
		wf.drawGrad(c1, mTopShadowRect, 0, 0 | (85<<24) );
		// Moves the shadow rect entirely above y=0 of the panel so it shades what lies above it,
		// then widens it to w.
		mTopShadowRect.offsetTo(0, -mTopShadowRect.height());
		mTopShadowRect.right = mTopShadowRect.left + w; 
	}

	/**
	 * Thumb left is area.left + area.width*(-scroll/wholeWidth), and its width is
	 * viewWidth/wholeWidth of the track. With the track at 0..300, wholeWidth 1000, viewWidth 250
	 * and scroll -400, this gives left 120 and right 195; each end is then clamped to the track on
	 * its own.
	 */
	public void set(float wholeWidth, float viewWidth,float scroll)
	{
		mSliderRect.left = (int)(mSliderAreaRect.left+mSliderAreaRect.width()*(-scroll/wholeWidth));
		mSliderRect.right = (int)(mSliderRect.left+mSliderAreaRect.width()*(viewWidth/wholeWidth));

		if(mSliderRect.left < mSliderAreaRect.left )
		{
			mSliderRect.left = mSliderAreaRect.left;
		}
		if(mSliderRect.right > mSliderAreaRect.right)
		{
			mSliderRect.right = mSliderAreaRect.right;
		}
	}

	@Override
	public void recycle() {
		mBmp.recycle();
		mTopShadow.recycle();
	}

	@Override
	public void rendering(Canvas c) {
		// The translation is undone at the end so later drawing on the same canvas is not shifted.
		c.translate(mX, mY);
		c.drawBitmap(mTopShadow, null, mTopShadowRect, null);
		c.drawBitmap(mBmp, 0,0, null);
		c.drawRect(mSliderRect, pSlider);
		c.translate(-mX, -mY);
	}
}
