/*
 * Composes the wallpaper-setup panel for the make-wall scene: a header, then a drawer of chosen
 * pictures, then a grid of completed works that slides out below the drawer. editToggle flips the
 * editing flag and animates the grid between its hidden and shown positions. Tapping a thumbnail
 * adds its picture to the drawer when its images exist on external storage. Otherwise the user is
 * asked whether to re-download; after a successful download the grid thumbnail is refreshed and
 * the selection is retried. Hit testing includes the grid only while editing.
 */
package com.teldebex.game.bungeroum.scene.makewall.list;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.data.gallery.PicThumb;
import com.teldebex.game.bungeroum.data.pic.loader.PicLoaderTaskSourceFile;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.anim.ResMotionMove;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.home.gridlist.AGridData;
import com.teldebex.game.bungeroum.scene.home.gridlist.CompGridList;
import com.teldebex.game.bungeroum.scene.makewall.SceneMakeWall;
import com.teldebex.game.bungeroum.scene.play.data.ImageResInfo;

import java.io.File;
import java.util.ArrayList;

public class SettingList extends ZFWResCompositeTouchable {
	
	private boolean mIsEditing = false;
	public SceneMakeWall mScene;
	private CompWallPicsDrawerHeader mHeader;
	private CompWallPicsDrawer mDrawer;
	private CompWallGridList mGrid;
	/**
	 * The hidden y tucks the grid behind the drawer, with its bottom level with the drawer's
	 * bottom; the shown y puts the grid's top at the drawer's bottom. For example, with the header
	 * at y 0, a header of 45, a height of 300 and a grid of 200, hidden is 100 and shown is 300.
	 */
	private final float GRID_HIDE_Y, GRID_SHOW_Y;
	
	public SettingList( SceneMakeWall scn, int width, int height, int gridHeight ){
		this.mScene = scn;
		this.mWidth = width;
		this.mHeight = height;
		
		
		// The header is 45 base units tall, scaled by SIZE_RATE.
		int headerH = (int) ( 45f * ZFW.SIZE_RATE );
		
		mHeader = new CompWallPicsDrawerHeader( this, width, headerH );
		
		// The drawer takes all the height left under the header.
		int drawerH = height - headerH;
		mDrawer = new CompWallPicsDrawer( this, width, drawerH );
		
		mDrawer.offsetTo( 0, mHeader.getBottom() );
		
		
		SettingList settingList = this;
		
		CompGridList.GridListSelectAction sleAct = new CompGridList.GridListSelectAction(){
			@Override
			public void select( final PicThumb thumb, RectF rect ) {
				settingList.picSelect( thumb );
			}
			
		};
		
		mGrid = new CompWallGridList( mScene, mDrawer, sleAct, ((SceneMakeWall)mScene).mMain.mWoodFrame, ((SceneMakeWall)mScene).mMain.mThumbDB, width, gridHeight );
		// This must run after mGrid exists, and the grid's height must be known before the Y
		// limits below are computed.
		this.setGridData();
		
		GRID_HIDE_Y = mDrawer.getBottom() - mGrid.getHeight();
		GRID_SHOW_Y = mDrawer.getBottom();
		
		// mIsEditing starts false, so the grid always starts hidden.
		mGrid.offsetTo( 0, ( this.mIsEditing ? GRID_SHOW_Y : GRID_HIDE_Y ));
		
		this.addTouchableResource( mGrid );
		this.addTouchableResource( mHeader );
		this.addTouchableResource( mDrawer );
	}
	
	public boolean isEditing(){
		return this.mIsEditing;
	}
	
	public String getPicsString(){
		return mDrawer.getPicsString();
	}
	
	/**
	 * The flag changes at once, while the grid moves by animation from wherever it currently is.
	 * Because of that, isIn drops the grid as soon as hiding begins.
	 */
	public void editToggle(){
		if( this.mIsEditing ){
			this.mIsEditing = false;
			ResMotionMove rmm = new ResMotionMove( mGrid, mGrid.getX(), mGrid.getY(), mGrid.getX(), GRID_HIDE_Y );
			
			mScene.motionAdd( rmm );
		}
		else{
			this.mIsEditing = true;
			ResMotionMove rmm = new ResMotionMove( mGrid, mGrid.getX(), mGrid.getY(), mGrid.getX(), GRID_SHOW_Y );
			
			mScene.motionAdd( rmm );
		}
	}
	
	public void removeAllWallpaperEntry(){
		mDrawer.removeAllWallpaperEntry();
	}
	
	private void picSelect( final PicThumb thumb ){
		// The picture is added only if its image files are found on external storage.
		if( ImageResInfo.HAS_IMAGES( ((SceneMakeWall)mScene).mMain.mBData.mExternStorage, thumb.mPic ) ) this.addPic( thumb.mPic );
		else {
			ActionRes actionYes = new ActionRes(){
				@Override
				public void doAction() {
					loadImageAgain( thumb );
				}
				
			};
			// Choosing no leaves the drawer unchanged.
			ActionRes actionNo = new ActionRes(){
				@Override
				public void doAction() {
					
				}
				
			};
			
			((SceneMakeWall)mScene).mMain.showYesNoAlert( ((SceneMakeWall)mScene).mMain.getString( R.string.question_redownload ), actionYes, actionNo );
		}
	}
	
	/**
	 * The loading indicator shown here is hidden again on both failure and completion.
	 */
	private void loadImageAgain( final PicThumb thumb ){
		((SceneMakeWall)mScene).mMain.showLoading( null );
		
		PicLoaderTaskSourceFile.PicLoaderTaskSourceFileInterface taskCallBack = new PicLoaderTaskSourceFile.PicLoaderTaskSourceFileInterface(){
			@Override
			public void reportSourceImageDownload(long len, long dled) {}

			@Override
			public File getSouceImageBaseDir() {
				return ((SceneMakeWall)mScene).mMain.mBData.mExternStorage.getBaseDirByPic( thumb.mPic );
			}

			@Override
			public void failDownload() {
				((SceneMakeWall)mScene).mMain.showMsg( R.string.question_redownload_fail ); 
				((SceneMakeWall)mScene).mMain.hideLoading( null ); 
			}

			@Override
			public void completeSourceImageDownload(File imgFile) {
				((SceneMakeWall)mScene).mMain.hideLoading( null );
				// Refreshes the thumbnail's frame state before retrying. picSelect checks the
				// files again, so if they are still missing the prompt appears again.
				mGrid.checkFrame( ((SceneMakeWall)mScene).mMain.mBData.mExternStorage, thumb );
				picSelect( thumb );
			}
		};
		
		PicLoaderTaskSourceFile task = new PicLoaderTaskSourceFile( taskCallBack );
		task.execute( new BunPic[]{ thumb.mPic });
	}
	
	private void setGridData(){
		ArrayList<AGridData> datas = new ArrayList<AGridData>();
		
		// Each completed work becomes one grid entry, in the order of mMyCompletes.
		int cnt = ((SceneMakeWall)mScene).mMain.mMyWorks.countCompletes();
		for( int i = 0; i < cnt; ++i ) {
			BunPic pic = ((SceneMakeWall)mScene).mMain.mMyWorks.mMyCompletes.get( i ).getPic();
			datas.add( new AGridData( ((SceneMakeWall)mScene).mMain.mBData, pic ) );
		}
		
		this.mGrid.setDatas( datas );
	}
	
	private void addPic( BunPic piObj ){
		mDrawer.addPic( piObj);
	}
	
	@Override
	public void recycle() {
		mHeader.recycle();
		mDrawer.recycle();
		mGrid.recycle();
	}
	
	@Override
	public void rendering( Canvas c ) {
		// When hidden, the grid's bottom equals the drawer's bottom, so it is skipped. While it is
		// shown or moving, it is drawn first, and the drawer and header are painted over it.
		if( mGrid.getBottom() > mDrawer.getBottom() )
			mGrid.rendering( c );
		mDrawer.rendering( c );
		mHeader.rendering( c );
	}
	
	@Override
	public boolean isIn( float evx, float evy ){
		// The children are positioned relative to this panel, so the event is shifted into local
		// coordinates before testing them.
		float rx = evx - mX;
		float ry = evy - mY;

		boolean returnValue = false;
		if( mIsEditing ){
			if( mHeader.contains( rx, ry )
					|| mDrawer.contains( rx, ry )
					|| mGrid.contains( rx, ry )
					) returnValue = true;
		}
		else{
			if( mHeader.contains( rx, ry )
					|| mDrawer.contains( rx, ry )
					) returnValue = true;
		}
		return returnValue;
	}

	@Override
	public boolean onTouch( View viw, MotionEvent evt, int action, float evx, float evy ) {
		// The composite parent routes the event to the touchable children added in the
		// constructor.
		boolean returnValue = super.onTouch( viw, evt, action, evx, evy );
		
		
		return returnValue;
	}
}
