/*
 * Game screen that layers a background colour, the puzzle area below a header, the header and a
 * share panel, draws them in that order and routes input to them. CHECK_COMPLETE asks
 * BPCompleteChecker whether the board is solved; if so it saves completion data, and on success
 * renders the screen into LAST_SCREEN_SHOT. From then on rendering draws only that bitmap and
 * passes it to the scene's COMPLETE once, guarded by __complete__ed__. A touch goes to the part
 * found on ACTION_DOWN until ACTION_UP; back and menu keys are handled here.
 */
package com.teldebex.game.bungeroum.scene.play.shot.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResTouchableInterface;
import com.teldebex.game.bungeroum.framework.res.ZFWResOneColorAlphaBG;
import com.teldebex.game.bungeroum.scene.play.ScenePlay;
import com.teldebex.game.bungeroum.scene.play.ShotAbstract;
import com.teldebex.game.bungeroum.scene.play.data.spec.SpecCellSimple;
import com.teldebex.game.bungeroum.scene.play.shot.game.block.JPABlock;
import com.teldebex.game.bungeroum.scene.play.shot.game.header.JPHeader;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.JPuzzle;
import com.teldebex.game.bungeroum.scene.play.shot.game.jigsaw.mover.JPMoverBitmapDataForEnding;
import com.teldebex.game.bungeroum.scene.play.shot.game.share.CompShare;

import java.util.ArrayList;

public class ShotGame extends ShotAbstract
{
	public static final int PAN_BG	= 0xFF4E716E;
	
	public ScenePlay mScene;
	
	private ZFWResTouchableInterface mTouchRes			= null;
	
    public JPHeader mHeader;
	public JPuzzle	mJigsawPuzzle;
	private CompShare mShare;
	private BPCompleteChecker mChecker;
	
	private ZFWResTouchableInterface[] mTouchableReses	= new ZFWResTouchableInterface[0];
	private ZFWResOneColorAlphaBG     mBG;
	
	private Rect mClipRect			= null;
	
	public ArrayList<SpecCellSimple>	mFalseCells	= null;
	
	public ShotGame( ScenePlay scene )
	{
		this.mScene		= scene;
		this.mChecker	= new BPCompleteChecker( this );
		
		mBG	= new ZFWResOneColorAlphaBG( PAN_BG );
		this.addResource( mBG );
		
		this.mHeader		= new JPHeader( this, ZFW.PANE_WIDTH );
		// The puzzle fills the pane width and the height left under the header, then is shifted
		// down by the header height.
		this.mJigsawPuzzle	= new JPuzzle( this, this.mScene.mSetting, ZFW.PANE_WIDTH,
		                                   ZFW.PANE_HEIGHT - this.mHeader.getHeight(),
		                                   this.mHeader.isUseMap(),
		                                   this.mHeader.isUseCreeper() );
		this.mJigsawPuzzle.offsetTo( 0, this.mHeader.getHeight() );
		
		// Spans the full width from the top of the pane down to the top of the puzzle's drawer.
		mClipRect	= new Rect( 0, 0, ZFW.PANE_WIDTH, (int)(this.mJigsawPuzzle.getY() + this.mJigsawPuzzle.mDrawer.getY()) );
		this.addResource( this.mJigsawPuzzle );
		this.addResource( this.mHeader );
		mShare	= new CompShare( this );
		this.addResource( mShare, false );
		
		// find returns the first hit in this order, so the share panel wins over the header, and
		// the header over the puzzle, where they overlap.
		mTouchableReses	= new ZFWResTouchableInterface[]{ mShare, 
		                                                  this.mHeader,  
		                                                  this.mJigsawPuzzle };
		
		
	}
	
	public void shareShow()
	{
		this.mShare.show();
	}
	
	public void showFirstAboutComment()
	{
	}
	
	public void startImageLoaderAtPan()
	{
		this.mJigsawPuzzle.startImageLoaderAtPan();
	}
	
	private Bitmap LAST_SCREEN_SHOT	= null;
	private JPMoverBitmapDataForEnding LAST_MOVER_DATA	= null;
	
	private boolean __complete__ed__	= false;
	
	public void CHECK_COMPLETE()
	{
		// Once a screenshot exists the game is finished, so no further checks or saves run.
		if( LAST_SCREEN_SHOT != null )
		{
			return;
		}		
		
		if( mChecker.checkComplete() )
		{
			ActionSF callback	= new ActionSF()
			{
				@Override
				public void afterSuccess()
				{
					Bitmap bmp	= Bitmap.createBitmap( ZFW.PANE_WIDTH,
					                                     ZFW.PANE_HEIGHT, Bitmap.Config.RGB_565 );
					Canvas c	= new Canvas( bmp );
					// Rendered while LAST_SCREEN_SHOT is still null so the live scene is drawn
					// rather than the screenshot branch.
					ShotGame.this.rendering( c );
					ShotGame.this.LAST_SCREEN_SHOT	= bmp;
					ShotGame.this.LAST_MOVER_DATA	= ShotGame.this.mJigsawPuzzle.mMover.getBitmapInfoForEnding(); 
					ShotGame.this.mFalseCells		= null;
					ShotGame.this.mScene.mMain.hideLoading( null );
				}
				@Override
				public void afterFail( String errorMessage )
				{
					// A failed save undoes the last block move to the pan and reports the network
					// error.
					ShotGame.this.mJigsawPuzzle.mMover.CANCEL_LAST_BLOCK_MOVE_TO_PAN();
					ShotGame.this.mScene.mMain.showMsg( R.string.err_msg_network_fail );
					ShotGame.this.mScene.mMain.hideLoading( null );
				}
			};
			
			// Loading stays visible until one of the callbacks hides it.
			mScene.mMain.showLoading( null );
			mScene.getPlayData().saveCompleteData( callback );
			
		}
		else if( this.mChecker.isAlmostPieceOnPan() )
		{
			// With four or fewer cells left in the drawer the misplaced cells are recorded in
			// mFalseCells; otherwise it is cleared.
			mFalseCells	= this.mChecker.getFalsePlaces();
			Log.i( "XXXXXXXXXXXXX", mFalseCells.size() + " <<<<<<<<<< False " );
		}
		else
		{
			mFalseCells	= null;
		}
	}

	public void selectBlockAtDrawer( JPABlock block )
	{
	}
	
	@Override
	public void recycle()
	{
		super.recycle();
	}
	
	@Override
	public void rendering( Canvas c )
	{
		if( LAST_SCREEN_SHOT != null )
		{
			
			c.drawBitmap( LAST_SCREEN_SHOT, 0, 0, null );
			
			if( !__complete__ed__ )
			{
				// The flag is set before COMPLETE, so later frames only redraw the screenshot
				// without completing again.
				__complete__ed__	= true;
				this.mScene.COMPLETE( LAST_SCREEN_SHOT, LAST_MOVER_DATA );
			}
			
			return;
		}
		
		
		// Children draw in shot coordinates; the translation is undone at the end.
		c.translate( mX, mY );
		
        mBG.rendering( c );
		this.mJigsawPuzzle.rendering( c );
        this.mHeader.rendering( c );
        mShare.rendering( c );
        

        c.translate( -mX, -mY );
	}
	
	private ZFWResTouchableInterface find( float x, float y )
	{
		ZFWResTouchableInterface ret	= null;
		
		int i = 0;
		// Returns the first part whose isIn accepts the point, or null if none does.
		for( i = 0; i < this.mTouchableReses.length; i++ )
		{
			if( mTouchableReses[i].isIn( x, y ) )
			{
				ret	= mTouchableReses[i];
				break;
			}
		}
		
		return ret;
	}

	@Override
	public boolean onTouch( View v, MotionEvent event, int action, float evx, float evy )
	{
		if( action == MotionEvent.ACTION_DOWN )
		{
			mTouchRes	= this.find( evx, evy );
		}
		
		if( mTouchRes != null )
		{
			mTouchRes.onTouch( v, event, action, evx, evy );
		}
		
		// The target is cleared on ACTION_UP; every event is reported as consumed.
		if( action == MotionEvent.ACTION_UP )
		{
			mTouchRes	= null;
		}
		
		return true;
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean ret = false;
		
		switch( keyCode )
		{
		// Back closes the share panel first, then cancels an active alert, and only otherwise
		// toggles the hint.
		case KeyEvent.KEYCODE_BACK:
			{
				ret	= true;
				if( this.mShare.isVisible() )
				{
					this.mShare.hide();
				}
				else
				if( this.mScene.mAlert.isActive() )
				{
					this.mScene.mAlert.cancel();
					this.mScene.applyUIChanged();
				}
				else
				{
					this.mJigsawPuzzle.hintToggle();
				}
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			{
				ret	= true;
				this.mJigsawPuzzle.creeperToggle();
			}
			break;
		}
		return ret;
	}
}
