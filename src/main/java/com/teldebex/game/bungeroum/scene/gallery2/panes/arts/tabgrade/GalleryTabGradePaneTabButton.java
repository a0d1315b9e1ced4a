/*
 * A wood tab button with a bitmap that also stores the grade it stands for. GalleryTabGradePane
 * reads it through getGrade to find the preselected tab and to request art for that grade.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.tabgrade;

import android.graphics.Bitmap;

import com.teldebex.game.bungeroum.comps.tab.CompWoodTabButtonBmp;
import com.teldebex.game.bungeroum.comps.tab.CompWoodTabFrame;

/** 
 * @see GalleryTabGradePane
 */
public class GalleryTabGradePaneTabButton extends CompWoodTabButtonBmp {
	/** BunPic grade */
	private int mGrade;
	public GalleryTabGradePaneTabButton(CompWoodTabFrame frame, Bitmap bmp, int width, int height, int grade) {
		super(frame, bmp, width, height);
		
		mGrade = grade;
	}
	public int getGrade(){
		return mGrade;
	}
	
}
