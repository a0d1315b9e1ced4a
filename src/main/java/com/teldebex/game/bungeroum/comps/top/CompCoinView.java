/*
 * Draws the user's coin count as right-aligned bold text with a painted coin bitmap to its left.
 * The count is read from MainActivity on every rendering call, but the formatted string and its
 * width are rebuilt only when the value changes. MAKE_COIN_BITMAP paints the coin once into a
 * square bitmap in the constructor, and recycle releases that bitmap.
 */
package com.teldebex.game.bungeroum.comps.top;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.libs.font.BBText;

import java.text.NumberFormat;

public class CompCoinView extends ZFWResAbstract {
	public static NumberFormat SCORE_FORMAT = NumberFormat.getInstance();
	private MainActivity mMain;
	private int _coin;
	
	private Bitmap mBmpCoin;
	
	private Paint pCoin;
	private float pCoinY;
	private String mCoinStr;
	private float mCoinStrWidth = 0 ;
	
	/**
	 * Starts at 0, so nothing is drawn and mCoinStr stays null until a nonzero count is read.
	 */
	private int mCoinValue = 0;

	public CompCoinView(MainActivity main, int width, int height) {
		super(width, height);
		
		mMain = main;
		
		mBmpCoin = MAKE_COIN_BITMAP(height, 0);
		
		pCoin = new Paint(Paint.ANTI_ALIAS_FLAG);
		pCoin.setColor(0x99000000);
		pCoin.setTextSize(height * 0.85f);
		pCoin.setTextAlign(Align.RIGHT);
		pCoin.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		FontMetrics mFontMetrics = pCoin.getFontMetrics();
		// Places the baseline so the glyphs' vertical middle sits at height/2; ascent is negative,
		// so (ascent+descent)/2 is the offset from the baseline to the glyph centre.
		pCoinY = height/2.0f - (mFontMetrics.ascent+ mFontMetrics.descent)/2.0f;
	}
	
	@Override
	public void recycle() {
		mBmpCoin.recycle();
	}
	
	@Override
	public void rendering(Canvas c) {
		
		_coin = mMain.getCurrentUserCoin();
		if(mCoinValue != _coin) { 
			mCoinValue = _coin ; 
			mCoinStr = SCORE_FORMAT.format(mCoinValue) ; 
			mCoinStrWidth = pCoin.measureText(mCoinStr);
		}

		// A count of zero or less draws neither the text nor the coin.
		if(mCoinValue > 0) {
			c.translate(mX, mY);
			c.drawText(mCoinStr, mWidth, pCoinY, pCoin);
			// The text is right-aligned at mWidth, so its left edge is at mWidth - mCoinStrWidth;
			// the coin sits a further bitmap width plus a 10% gap to the left.
			c.drawBitmap(mBmpCoin, mWidth - mCoinStrWidth - mBmpCoin.getWidth()*1.1f, 0, null);
			c.translate(-mX, -mY);
		}

	}
	
	
	/**
	 * spinRate narrows the face to (1-spinRate) of its width and adds a rim (size/5)*spinRate
	 * pixels thick; at 0 the coin is drawn flat-on with no rim.
	 */
	public static Bitmap MAKE_COIN_BITMAP(int size, float spinRate) {
		Bitmap bmp = Bitmap.createBitmap(size, size, Config.ARGB_8888);
		Paint p;
		Canvas c = new Canvas(bmp);
		
		float outStroke = 6.0f;
		
		float pad = 2 + outStroke;
		
		RectF oval = new RectF(pad, pad, size-pad, size-pad);
		
		float w = (oval.width() * (1-spinRate) );
		float cx = oval.centerX(); 
		oval.left = cx - w/2.0f;
		oval.right = cx+ w/2.0f;
				
		Paint outP = new Paint(Paint.ANTI_ALIAS_FLAG);
		outP.setStyle(Paint.Style.FILL_AND_STROKE);
		outP.setStrokeWidth(outStroke);
		outP.setColor(0x77000000);
		outP.setShadowLayer(2, 1, 1, 0x77ffffff);
		c.drawOval(oval, outP);

		int color = 0xffd4a457;
		
		// Example: size 40 gives pad 8 and a 24-wide oval, and spinRate 0.5 narrows it to 12 wide
		// (14..26) with thick = 8*0.5 = 4. The face is drawn 4 px to the left, then stepped right
		// 1 px at a time back to its place, which smears a 4 px edge.
		int thick = (int) ((size / 5f)*spinRate) ;
		
		p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
		oval.offset(-thick, 0); 
		p.setShadowLayer(2.0f, 0, 0, 0x99000000);
		c.drawOval(oval, p);
		p.setShadowLayer(1.0f, 0, 0, 0x22000000);
		for(int dx=0; dx<thick; dx++) {
			oval.offset(1, 0); 
			c.drawOval(oval, p);
		}
		p.setShadowLayer(2.0f, 0, 0, 0x99000000);
		c.drawOval(oval, p);

		Paint pLight = new Paint(Paint.ANTI_ALIAS_FLAG);
		pLight.setColor(0x33ffffff);
		pLight.setStyle(Style.STROKE);
		pLight.setStrokeWidth(2.0f);
		c.drawOval(oval, pLight);
		
		// Shrinks the oval by a fifth of its size, a tenth on each side, to get the inner ring.
		float inH = oval.height()/5.0f;
		float inW = oval.width()/5.0f;

		oval.top += inH/2.0f;
		oval.bottom -= inH/2.0f;
		oval.left += inW/2.0f;
		oval.right -= inW/2.0f;
		
		pLight.setColor(0x55000000);
		c.drawOval(oval, pLight);

		p.setShadowLayer(2.0f, 1, 1, 0xffffffff);
		c.drawOval(oval, p);
		
		// "O" letter centered on the coin face
		BBText bText = BBText.makeBBText();
		float scale = bText.computeScale(oval.height()/2.0f); 
		
		Path path = bText.makePath("O",scale,scale);
		RectF pathR = new RectF();
		path.computeBounds(pathR, true);
		// Scales the glyph horizontally so its width is half the inner oval's width; its height
		// stays as computeScale set it.
		float xRate = oval.width()/2.0f / pathR.width();
		
		Matrix m = new Matrix();
		m.postScale(xRate, 1);
		path.transform(m);
		
		path.computeBounds(pathR, true);
		// Moves the path's bounding box so it is centred on the inner oval.
		path.offset(
				-pathR.left + oval.centerX()-pathR.width()/2.0f, 
				-pathR.top +  oval.centerY()-pathR.height()/2.0f  
				);
		
		
		c.drawPath(path, pLight);
		c.drawPath(path, p);		
		
		return bmp;
	}
}
