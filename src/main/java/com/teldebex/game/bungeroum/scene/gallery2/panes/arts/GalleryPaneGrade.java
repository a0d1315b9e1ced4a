/*
 * Gallery pane for pictures whose piece count falls in the range tied to one grade, with a grade
 * tab of CompTop.HEIGHT above the list.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts;

import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.comps.top.CompTop;
import com.teldebex.game.bungeroum.scene.gallery2.SceneGallery2;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.tabgrade.GalleryTabGradePane;

public class GalleryPaneGrade extends GalleryPaneAbstract{

	private final int min;
	private final int max;
	private GalleryTabGradePane mGradeTab;

	public GalleryPaneGrade(SceneGallery2 scene, int grade, int w, int h) {
		super(scene.mMain, scene, DEFAULT_READ_COUNT, w, h, CompTop.HEIGHT);

		// The bounds are fixed at construction, so a pane serves one grade for its lifetime.
		min = BunPic.GET_MIN_PIECE_BY_GRADE(grade);
		max = BunPic.GET_MAX_PIECE_BY_GRADE(grade);

		mGradeTab = new GalleryTabGradePane(scene, grade, w, CompTop.HEIGHT);
		addResource(mGradeTab, false);
		addTouchableResource(mGradeTab);
	}

	@Override
	public void initData(){
		BunPic.getGalleryDataByGrade(mPics, min, max, initDataActionSF,
				ONE_TIME_READ_COUNT, null);
	}

	@Override
	public void moreData(){
		// Pages by cursor: the first fetch passes null, and later fetches pass the last picture
		// already drained.
		BunPic.getGalleryDataByGrade(mPics, min, max, initDataActionSF,
				ONE_TIME_READ_COUNT, mCurrentLastBunPic);
	}
}
