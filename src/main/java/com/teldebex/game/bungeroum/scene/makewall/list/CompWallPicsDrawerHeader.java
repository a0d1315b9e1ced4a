/*
 * Builds the header strip that sits above the wallpaper picture drawer. It stacks a shadow
 * rectangle, a pre-rendered bitmap with a wood background and a bold label, and a wood button at
 * the right edge. Pressing the button clears every wallpaper entry through the owning SettingList.
 * The label bitmap only fills the width left of the button, so the button has to be built before
 * makeHeaderText runs. Only the button is registered as touchable.
 */
package com.teldebex.game.bungeroum.scene.makewall.list;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.comps.button.WoodButton;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorRect;
import com.teldebex.game.bungeroum.framework.res.bitmap.ZFWResBMPDefault;
import com.teldebex.game.bungeroum.scene.makewall.SceneMakeWall;

public class CompWallPicsDrawerHeader extends ZFWResCompositeTouchable {
	
	private SettingList mSetList;
	
	private ZFWResBMPDefault mTextBmp;
	private WoodButton mButton;
	private ZFWResOneColorRect mShadow;
	
	public CompWallPicsDrawerHeader( SettingList setList, int width, int height ){
		mSetList = setList;
		mWidth = width;
		mHeight = height;
		
		int u = (int) ZFW.SIZE_RATE;
		
		// 속해 있는 Frame background shadow
		mShadow = new ZFWResOneColorRect( mWidth, height +u, 0x99000000 );
		mShadow.offsetTo( 0, 0 );
		
		
		addResource( mShadow, false );
		
		
		mButton = new WoodButton( ((SceneMakeWall)mSetList.mScene).mMain.mSound, ((SceneMakeWall)mSetList.mScene).mMain.mWoodFrame, mSetList.mScene.getContext().getString( R.string.remove_all ), height, new ActionRes(){
			@Override
			public void doAction() {
				mSetList.removeAllWallpaperEntry();
			}
			
		}, true );
		// Pins the button to the right edge; its width comes from its own label, so it is only
		// known after construction.
		mButton.offsetTo( width - mButton.getWidth(), 0 );
		
		makeHeaderText( width - mButton.getWidth() );
		
		addResource( mTextBmp, false );
		addResource( mButton, false );
		
		addTouchableResource( mButton );
	}
	
	private void makeHeaderText( int width ){
		// Padding is 30% of the height on top and bottom, leaving 40% for the text. For example, a
		// height of 45 gives a padding of 13.5 and a text size of 18.
		float textPadding = mHeight * .3f;
		String tagStr = mSetList.mScene.getContext().getString( R.string.wallpaper_pics_list );
		float textSize = mHeight - ( textPadding * 2f );
		Paint textPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
		textPaint.setColor( 0x99000000 );
		textPaint.setTextSize( textSize );
		textPaint.setTypeface( Typeface.defaultFromStyle( Typeface.BOLD ));
		
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Half of ascent plus descent, negated, is the baseline offset that centres the glyphs
		// vertically on a given y.
		float textBMPDY = -( fm.ascent + fm.descent ) / 2f;
		
		
		Bitmap bmp = Bitmap.createBitmap( width, mHeight, Bitmap.Config.RGB_565 );
		Canvas c = new Canvas( bmp );
		((SceneMakeWall)mSetList.mScene).mMain.mWoodFrame.drawWood( c, new Rect( 0, 0, mWidth, mHeight ) );
		c.drawColor( 0x22000000 );
		c.drawText( tagStr, textPadding, textBMPDY + ( mHeight / 2f ), textPaint );
		
		mTextBmp = new ZFWResBMPDefault( bmp );
	}
}
