/*
 * Holds a picture's cell size and its column and row counts, read from a PicInterface item, and
 * converts between 1-based cell indices and zero-based column/row pairs. It can also build the
 * picture's ImageResInfo, which keeps a reference to this object and uses these conversions to
 * find cells in the source image.
 */
package com.teldebex.game.bungeroum.scene.play.data;

import com.teldebex.game.bungeroum.bungeroumparselib.PicInterface;
import com.teldebex.game.bungeroum.data.ExternStorage;

import java.io.File;

public final class BPDefaultSetting {
    
    
    /** 엑스트라 데이터 */
    public final ImageResInfo IMAGE_INFO;
    /** 상수 값 */
    public final int CELLSIZE;
    public final int COLS;
    public final int ROWS;
    
    
    
    
	/**
	 * 기본 선언자 
	 * @param cd
	 * @param item
	 * @param file
	 */
	public BPDefaultSetting(ExternStorage cd, PicInterface item, File file) {
	    this(cd, item, file, true);
	}
	
	
	/**
	 * When _mustLoadImage is false, IMAGE_INFO is null and no decoder is opened. ImageResInfo
	 * receives this object before CELLSIZE, COLS and ROWS are assigned, so its constructor must
	 * not read them.
	 */
	public BPDefaultSetting(ExternStorage cd, PicInterface item, File file, boolean _mustLoadImage) {
	    super();
	    // 그림파일 경로 만들기
	    if(_mustLoadImage)
	        IMAGE_INFO = new ImageResInfo(this, cd , item, file);
	        else
	            IMAGE_INFO = null;
	        
	        
	        /** 셀사이즈 상수 값 */
	        CELLSIZE = item.getCellSize();
	        /** 상수연산 값 */
	        COLS = item.getCols();
	        ROWS = item.getRows();
	        
	}
	
	
	
	// 블럭갯수 알아냄
	public int getBlockCount() {
		// Integer division at each step: COLS 10 and ROWS 8 give 5 * 4 / 5 = 4.
		return COLS / 2 * (ROWS / 2) / 5;
	}
	
	
	
    public int computeColRow2Index(int c, int r) {
		// Indices start at 1: with COLS 10, column 3 and row 2 give 24, and the two methods below
		// map 24 back to 3 and 2.
		return c + COLS * r + 1;
	}
    
	public int computeIndex2Col(int ii) {
		return (ii - 1) % COLS;
	}
	public int computeIndex2Row(int ii) {
		return (ii - 1) / COLS;
	}
	
	    
}
