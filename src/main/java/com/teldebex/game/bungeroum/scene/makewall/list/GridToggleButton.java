/*
 * Provides a wood-textured push button whose width follows its label. The face is painted once
 * into a bitmap, and a shadow overlay is drawn over it while the button is pressed. ACTION_DOWN
 * inside the bounds marks the button pressed and plays a click. ACTION_UP inside the bounds fires
 * the action only if it was pressed. Any event outside the bounds clears the pressed state, so
 * dragging off the button cancels the tap.
 */
package com.teldebex.game.bungeroum.scene.makewall.list;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.SoundFXManager;
import com.teldebex.game.bungeroum.framework.libs.WoodFrame;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorRect;

public class GridToggleButton extends ZFWResAbstract implements ZFWResTouchableInterface  {
	
	private SoundFXManager mSound;
	private Bitmap mBmp;
	private ActionRes mClickAction;
	private ZFWResOneColorRect mShadowOver;
	private boolean mIsDown;
	
	public GridToggleButton( SoundFXManager sound, WoodFrame wf, String huText, int height, ActionRes action ){
		// The width is set to 1 for now; the real width is measured from the text below and then
		// assigned to mWidth.
		super( 1, height );
		
		mSound = sound;
		mClickAction = action;
		
		float textSize = 0;
		float textHeight = mHeight;
		float textPadding = mHeight * 0.3f;
		// textSize is 40% of the height. For example, a height of 45 gives a padding of 13.5 and a
		// text size of 18.
		textSize = textHeight - ( 2 * textPadding );
		
		
		Paint textPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
		textPaint.setColor( 0x77000000 );
		textPaint.setTextAlign( Paint.Align.CENTER );
		textPaint.setTextSize( textSize );
		textPaint.setTypeface( Typeface.defaultFromStyle( Typeface.BOLD ));
		
		// texture size
		int bmpW = (int)textPaint.measureText( huText );
		
		// Adds two paddings on each side of the centred text. For example, a 60 px label plus 4 ×
		// 13.5 gives 114; the float result is truncated back into the int.
		bmpW += textPadding * 4f;
		int bmpH = mHeight;
		
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float textBMPDY = -( fm.ascent + fm.descent ) / 2f;
		
		mWidth = bmpW;
		int u = (int) ZFW.SIZE_RATE;
		// The overlay is one unit larger in both directions than the face.
		mShadowOver = new ZFWResOneColorRect( mWidth + u, height + u, 0x77000000 );
		mShadowOver.offsetTo( 0, 0 );
		
		mBmp = Bitmap.createBitmap( mWidth, height, Bitmap.Config.RGB_565 );
		Canvas c = new Canvas( mBmp );
		wf.drawWood( c, new Rect( 0, 0, mWidth, mHeight ));
		c.drawColor( 0x22FFFFFF );
		// The text is centred with Align.CENTER, so x is the middle of the bitmap.
		c.drawText( huText, bmpW / 2f, textBMPDY + ( bmpH / 2f ), textPaint );
		
		Paint bp = new Paint( Paint.ANTI_ALIAS_FLAG );
		bp.setStyle( Paint.Style.STROKE );
		// The rect's top and right edges lie outside the bitmap. Only its left edge at x 0 and
		// bottom edge at y mHeight land on it, and only half of each stroke shows.
		Rect re = new Rect( 0, -mHeight, mWidth * 2, mHeight );
		bp.setColor(0x55FFFFFF);
		// A wide light stroke is drawn first and a narrower dark one over it, giving a two-tone
		// bevel on the left and bottom edges.
		bp.setStrokeWidth( ZFW.SIZE_RATE * 2f * 2f );
		c.drawRect( re, bp );
		bp.setColor(0x55000000);
		bp.setStrokeWidth( ZFW.SIZE_RATE * 2f );
		c.drawRect( re, bp );
	}

	@Override
	public void recycle() {
		// After this the bitmap can no longer be drawn, so rendering must not follow recycle.
		mBmp.recycle();
		mShadowOver.recycle();
	}

	@Override
	public void rendering( Canvas c ) {
		c.translate( mX, mY );
		c.drawBitmap( mBmp, 0, 0, null );
		if( mIsDown )
			mShadowOver.rendering( c );
		c.translate( -mX, -mY );
	}
	
	
	
	@Override
	public boolean isIn( float evx, float evy ){
		return contains( evx, evy );
	}

	@Override
	public boolean onTouch( View viw, MotionEvent evt, int action, float evx, float evy ) {
		// The test uses the raw event coordinates, so they must already be in the same space as mX
		// and mY.
		if( contains( evx, evy ) ){
			float rx = evx - mX;
			float ry = evy - mY;
			switch( action ){
				case MotionEvent.ACTION_DOWN:
					mIsDown = true;
					mSound.click();
					
					
					break;
				case MotionEvent.ACTION_UP:
					// A release with no earlier press inside the button, such as a finger that
					// slid in, does not fire the action.
					if(mIsDown && mClickAction != null )
						mClickAction.doAction();
					mIsDown = false;
					
					break;
				case MotionEvent.ACTION_MOVE:
					
					break;
			}
		}
		else{
			mIsDown = false;
		}
		// The event counts as handled even when it falls outside the bounds.
		return true;
	}
}
