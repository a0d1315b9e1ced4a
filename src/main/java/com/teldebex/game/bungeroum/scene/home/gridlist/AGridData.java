/*
 * Pairs a picture with a flag that records whether its image files were in external storage when
 * the entry was made; AGridView can refresh that flag later.
 */
package com.teldebex.game.bungeroum.scene.home.gridlist;

import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.data.BungeroumData;
import com.teldebex.game.bungeroum.scene.play.data.ImageResInfo;

public class AGridData {
	public BunPic mPic;
	
	protected boolean mHasImage;
	
	public AGridData(BungeroumData bData, BunPic pic) {
		mPic = pic;
		
		mHasImage = ImageResInfo.HAS_IMAGES(bData.mExternStorage, mPic);
	}
}
