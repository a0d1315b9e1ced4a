/*
 * Opens a BitmapRegionDecoder on a picture's source image so that grid cells, padding strips and
 * view-clipped regions can be decoded without loading the whole image. Cell size, padding and real
 * width and height come from the PicInterface item, and cell positions come from the owning
 * BPDefaultSetting's index conversion. Most decodes choose a power-of-two inSampleSize by halving
 * the real size until it fits the requested size. Static helpers check that the source file is
 * present with the expected size, and load bitmaps from disk, optionally copied into a mutable
 * bitmap.
 */
package com.teldebex.game.bungeroum.scene.play.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.bungeroumparselib.PicInterface;
import com.teldebex.game.bungeroum.data.ExternStorage;
import com.teldebex.game.bungeroum.data.pic.loader.SourceSplitter;
import com.teldebex.game.bungeroum.scene.play.PlayData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class ImageResInfo {
	
	
	
    /**
     * 도미노 조각들의 이미지 정보
     */
    
    
	
	public static final String IMAGE_SRC 		= "src";
	public static final String IMAGE_MAP 		= "map";
	/**
	 * File names inside the picture's base directory: HAS_IMAGES looks for IMAGE_SRC, and the
	 * constructor resolves IMAGE_THUMB.
	 */
	public static final String IMAGE_THUMB 		= "thumb";
	  
	  
    // 실제 이미지 데이터 가져오기 위한 변수들
    private static final Paint _p 				= new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
    
    // 파일 인풋
    public final File IMG_FILE_SRC;
    public final File IMG_FILE_THUMB;
    // 폴더 정보
    public final File IMG_BASE_DIR;
    // 셀
    public final int INT_CELL_SIZE;
    /**
     * Float copy of INT_CELL_SIZE, so that getPad divides in floating point instead of truncating
     * the ratio to an integer.
     */
    public final float CELL_SIZE;
    /**
     * Shared by every getCellBitmap call. Its size stays INT_CELL_SIZE by INT_CELL_SIZE, and only
     * its offset is moved.
     */
    private Rect mCellRect;
    
    
    // 디코더
    private BitmapRegionDecoder mImgDecoder = null;
    /**
     * regionOption, _rectF, _rect and _m are scratch objects that getRegion reuses. Each call
     * overwrites them, so overlapping calls would corrupt each other.
     */
    private BitmapFactory.Options regionOption 	= new BitmapFactory.Options();
    private RectF _rectF 								= new RectF();
    private Rect _rect			= new Rect();
    private Matrix _m					= new Matrix();
    
    // 디코더
    private BitmapFactory.Options mImgDecoderOptions = new BitmapFactory.Options();
    /**
     * Owning setting, used only for its index-to-column/row conversion in getCellBitmap.
     */
    private BPDefaultSetting mSet;
    
    
    // 이미지 적용 사항.
    // 패딩
    private final int PADDING_LEFT, PADDING_TOP, PADDING_RIGHT, PADDING_BOTTOM;
    
    
    /**
     * These four getters scale padding measured in source pixels to a cell drawn at cellSize
     * pixels.
     */
    public int GET_PAD_LEFT(int cellSize) {
    	return getPad(cellSize, PADDING_LEFT);
    }
    
    public int GET_PAD_RIGHT(int cellSize) {
    	return getPad(cellSize, PADDING_RIGHT);
    }
    
    public int GET_PAD_TOP(int cellSize) {
    	return getPad(cellSize, PADDING_TOP);
    }
   
    public int GET_PAD_BOTTOM(int cellSize) {
    	return getPad(cellSize, PADDING_BOTTOM);
    }
    
    private int getPad(int cellSize, int pad) {
		// Padding grows or shrinks in proportion to the cell, then truncates. With CELL_SIZE 100
		// and cellSize 50, a pad of 12 becomes 6 and a pad of 7 becomes 3.
		return (int) (pad * (cellSize / CELL_SIZE));
    }
    
    
    // 이미지 스테이터스
    public final int IMAGE_REAL_WIDTH;
    public final int IMAGE_REAL_HEIGHT;
    /**
     * Float division: 800 wide by 600 high gives 0.75. A width of zero yields Infinity, or NaN
     * when the height is also zero, rather than an exception.
     */
    public final float IMAGE_H_by_W;
    
    
    /**
     * 생성자. 
     * @param set 
     */
	public ImageResInfo(BPDefaultSetting set, ExternStorage cd, PicInterface item, File file) {
    	mSet = set;
    	File baseDir = cd.getBaseDirByPic(item);
    	
        
        
        
        /**
    	 * 주요 이미지 데이터
    	 */
		IMG_FILE_SRC = file;
		IMG_FILE_THUMB = new File(baseDir, IMAGE_THUMB);
		IMG_BASE_DIR = baseDir;
		
    	// 문제되는 것은 이미지..
        try {
            // If opening fails, mImgDecoder stays null. The region methods then return a 1x1
            // bitmap, a blank cell or null instead of throwing.
            mImgDecoder 	= BitmapRegionDecoder.newInstance(IMG_FILE_SRC.getAbsolutePath(), false);
        } catch (IOException e) {
        	e.printStackTrace();
        }
        
        
        
        // 셀 사이즈
        INT_CELL_SIZE = item.getCellSize();
    	CELL_SIZE = (float) INT_CELL_SIZE;
    	// Starts at the origin. getCellBitmap moves it to the requested cell before each decode.
    	mCellRect = new Rect(0, 0, INT_CELL_SIZE, INT_CELL_SIZE);
    	
    	
    	
        PADDING_LEFT = item.getImagePadLeft();
        PADDING_TOP = item.getImagePadTop();
        PADDING_RIGHT = item.getImagePadRight();
        PADDING_BOTTOM = item.getImagePadBottom();
		
        
        // 크기
        IMAGE_REAL_WIDTH = item.getImageWidth();
        IMAGE_REAL_HEIGHT = item.getImageHeight();
        // Cast before dividing so the ratio keeps its fraction.
        IMAGE_H_by_W = (float) IMAGE_REAL_HEIGHT / (float) IMAGE_REAL_WIDTH;
    	
	}
	
	
	
	
    
	
    /**
     * 원본 이미지 파일이 있는지 확인한다.
     * @param cd
     * @param item
     * @return
     */
	public static boolean HAS_IMAGES(ExternStorage cd, PicInterface item) {
	    boolean bHasImages = true;
	    
	    File baseDir = cd.getBaseDirByPic(item);
	    File fileSrc = new File(baseDir, ImageResInfo.IMAGE_SRC);
	    
	    
	    // 파일크기가 예상한 크기와 일치하지 않는다면.
	    // 크기만 간단히 체크한다.
	    bHasImages = (fileSrc.exists() && fileSrc.length() == item.getFileSourceSize());
	    
	    // A missing file, or one whose length differs from getFileSourceSize, counts as absent.
	    // deleteOnExit only schedules the file for deletion when the JVM exits, so it stays on
	    // disk for now.
	    if(!bHasImages) {
	        bHasImages = false;
	        fileSrc.deleteOnExit();
	    }
	    
		return bHasImages;
	}

	
	
    
    
    /**
     * 패딩 영역 이미지를 뽑아낸다.
     */
    public Bitmap getEdgeLeftBitmap(ExternStorage es, int honeyImageWidth, int honeyImageHeight) {
    	// Left strip: x from 0 to PADDING_LEFT, y between the top and bottom padding. When there
    	// is no left padding, an empty 1x1 ARGB bitmap is returned instead of a decode.
    	return
    	(PADDING_LEFT > 0) ? getEdgeBitmap(
				es,
                new Rect(									0,															PADDING_TOP, 
                			PADDING_LEFT,	IMAGE_REAL_HEIGHT - PADDING_BOTTOM),
                honeyImageWidth, honeyImageHeight): Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);				
    }
    public Bitmap getEdgeRightBitmap(ExternStorage es, int honeyImageWidth, int honeyImageHeight) {
    							// Right strip: the last PADDING_RIGHT columns, between the top and
    							// bottom padding.
    							return (PADDING_RIGHT > 0) ? getEdgeBitmap(
    			es,
                new Rect(							IMAGE_REAL_WIDTH - PADDING_RIGHT,								PADDING_TOP, 
                			IMAGE_REAL_WIDTH,	IMAGE_REAL_HEIGHT - PADDING_BOTTOM),
                honeyImageWidth, honeyImageHeight): Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);			
    }
    public Bitmap getEdgeTopBitmap(ExternStorage es, int honeyImageWidth, int honeyImageHeight) {
    							// Top strip spans the full image width, so it includes the corners
    							// that the side strips leave out.
    							return (PADDING_TOP > 0) ? getEdgeBitmap(
		es,
        new Rect(							0,						0, 
    			IMAGE_REAL_WIDTH,				PADDING_TOP),
        honeyImageWidth, honeyImageHeight): Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);			
    }
    public Bitmap getEdgeBottomBitmap(ExternStorage es, int honeyImageWidth, int honeyImageHeight) {
    							// Bottom strip: the last PADDING_BOTTOM rows across the full
    							// width.
    							return (PADDING_BOTTOM > 0) ? getEdgeBitmap(
		es,
        new Rect(							0,					IMAGE_REAL_HEIGHT - PADDING_BOTTOM, 
        			IMAGE_REAL_WIDTH,								IMAGE_REAL_HEIGHT),
        honeyImageWidth, honeyImageHeight): Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);  			
    }
    
    private Bitmap getEdgeBitmap(ExternStorage es, Rect f, int honeyImageWidth, int honeyImageHeight) {
    	// A zero target size cannot back a bitmap, so a 1x1 placeholder is returned instead.
    	if(honeyImageWidth == 0 || honeyImageHeight == 0) {
    		return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    	}
    	
		int sizeW = IMAGE_REAL_WIDTH;
    	int sizeH = IMAGE_REAL_HEIGHT;
        int ratioN = 1;
        
        // 가로, 세로 ... 사이즈를 구한다.
        while(sizeW > honeyImageWidth || sizeH > honeyImageHeight) {
            sizeW /= 2;
            sizeH /= 2;
            ratioN *= 2;// 반으로 나눈다.
        }
    	
        BitmapFactory.Options regionOption = new BitmapFactory.Options();
        // The strip is decoded at full source resolution with fresh default options. A missing
        // decoder or a failed decode gives a 1x1 bitmap.
        Bitmap bmp = mImgDecoder != null ? mImgDecoder.decodeRegion(f, regionOption) : null;
        if(bmp == null) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        // Only a width mismatch triggers rescaling. The strip is then stretched to exactly
        // honeyImageWidth by honeyImageHeight in RGB_565 and the decoded copy is recycled. If the
        // width already matches, the decoded bitmap is returned even when its height differs.
        if(bmp.getWidth() != honeyImageWidth) {
            Bitmap tmpBmp = Bitmap.createBitmap(honeyImageWidth, honeyImageHeight, Bitmap.Config.RGB_565);
            Canvas c = new Canvas(tmpBmp);
            c.drawBitmap(bmp, null, new Rect(0, 0, honeyImageWidth, honeyImageHeight), null);
            bmp.recycle();
            bmp = tmpBmp;
        }
        return bmp;
    }
    
    // readOnly속성의 bitmap을 읽기 쉬리 따로 분리해냄
    private static Bitmap convertToMutable(ExternStorage es, Bitmap bitmap) {
        //this is the file going to use temporally to save the bytes.
        // This file will not be a image, it will store the raw image data.
        File file = new File(es.mBaseDir, "_bmp2Mutable");
        // Copies the pixels through a memory-mapped scratch file named _bmp2Mutable in
        // es.mBaseDir, then rebuilds them in a new ARGB_8888 bitmap from Bitmap.createBitmap,
        // which is mutable. The result is null if the file cannot be opened or mapped.
        Bitmap retBmp = null;
        
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        RandomAccessFile randomAccessFile = null;
        try {
            //Open an RandomAccessFile
            file.getParentFile().mkdirs();
            randomAccessFile = new RandomAccessFile(file, "rw");
            
            // calculate the size to store all pixels of this bitmap
            int size = width * height * 4;
            
            // Map from the file channel to the memory buffer
            java.nio.channels.FileChannel channel = randomAccessFile.getChannel();
            // The mapping holds 4 bytes per ARGB_8888 pixel, width * height * 4 in all: 100 by 50
            // pixels need 20000 bytes.
            MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, size);
            
            // Load all bytes to the memory buffer
            bitmap.copyPixelsToBuffer(map);
            //recycle the source bitmap, this will be no longer used.
            bitmap.recycle(); 
            // After a successful copy the caller's input bitmap is recycled and must not be drawn
            // again.
            bitmap = null; // prevent use again, DANGEROUS!!
            
            // Create a new bitmap to load the bitmap again.
            // Create with mutable
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // copyPixelsToBuffer advanced the buffer's position, so it is rewound for the read
            // back to start at the first pixel.
            map.position(0);
            bitmap.copyPixelsFromBuffer(map);
            retBmp = bitmap;
            
            // close the channel
            channel.close();
            // close the file
            randomAccessFile.close();

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            // Closes the file again if an exception skipped the close above. Closing an already
            // closed RandomAccessFile has no effect.
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                }
            }
        }
        
        //return bitmap object
        return retBmp;
    }
    
    /**
     * With approachSize > 0, the longer side is halved until it fits, and each halving doubles
     * inSampleSize. For example, 3000 with approachSize 1000 goes to 1500 and then 750, giving
     * inSampleSize 4. Otherwise the file is decoded at full size. A mutable copy is made only when
     * decoding produced a bitmap.
     */
    public static Bitmap LOAD_BITAMP_FROM_SDCARD(
    		ExternStorage es, File file, boolean isMutable, int approachSize) {
    	Bitmap bmp = null;
    	if(approachSize > 0) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            // Bounds-only decode: no pixels are allocated, only outWidth and outHeight are filled.
            option.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), option);
            
            int size = option.outWidth > option.outHeight ? option.outWidth : option.outHeight;
            int ratioN = 1;
            
            // 가로, 세로 ... 사이즈를 구한다.
            while(size > approachSize) {
                size /= 2;
                ratioN *= 2;// 반으로 나눈다.
            }
        	
    		// A fresh Options object, so inJustDecodeBounds from the bounds pass does not carry
    		// over into the real decode.
    		option = new BitmapFactory.Options();
            option.inSampleSize = ratioN;
    		bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), option);
    	}
    	else
    		bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
    	
    	
    	if(bmp != null && isMutable)
			return convertToMutable(es, bmp);
		else
			return bmp;
    }
    
    /**
     * 썸네일 가져온다. 
     * @param pd
     * @return
     */
    public Bitmap getImageThumb(PlayData pd, ExternStorage es) {
        // The stored thumbnail is loaded at full size and immutable. If it is missing, a preview
        // is built from the source file. If that also fails, a 1x1 white RGB_565 bitmap is
        // returned, so this method never returns null.
        Bitmap bmp = LOAD_BITAMP_FROM_SDCARD(es, IMG_FILE_THUMB, false, -1);
        if(bmp == null) {
            // 썸네일이 없으면 원본에서 만든다.

            File atDir = es.getBaseDirByPic(pd);
            new SourceSplitter(atDir, pd, IMG_FILE_SRC, null, null);
            bmp = SourceSplitter.MAKE_PREVIEW_IMAGE(pd, IMG_FILE_SRC);
            if(bmp == null) {
                bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
                bmp.eraseColor(0xffffffff);
            }
        }
        return bmp; 
    }
    
    
	/**
	 * 해당 영역만 떼낸다.
	 */
	public Bitmap getRegion(RectF viewRect, RectF viewClipRect) {
	    // viewRect is the whole image's rectangle on screen and viewClipRect is the visible part.
	    // The clip is mapped into source pixels, clamped to the image and decoded at a sample size
	    // that fits the view. For example, 2000x1500 shown at 500x375 halves to 1000x750 and then
	    // 500x375, giving inSampleSize 4.
	    int needW = (int) viewRect.width();
	    int needH = (int) viewRect.height();
	    int ratioN = 1;
        
        // 가로, 세로 ... 사이즈를 구한다.
		int sizeW = IMAGE_REAL_WIDTH;
		int sizeH = IMAGE_REAL_HEIGHT;
		
        while(sizeW > needW || sizeH > needH) {
            sizeW /= 2;
            sizeH /= 2;
            ratioN *= 2;// 반으로 나눈다.
        }
            
        // 비율을 구한다.
        float scale = IMAGE_REAL_WIDTH / viewRect.width();
        _rectF.set(viewClipRect);
        // offsetTo moves the clip's top-left to (-viewRect.left, -viewRect.top) and keeps its
        // size. That is its position relative to the image when viewClipRect starts at the origin:
        // an image scrolled to left -300 gives local x 300.
        _rectF.offsetTo(-viewRect.left, -viewRect.top);
             
        _m.reset();
        _m.setScale(scale, scale, 0, 0);
        _m.mapRect(_rectF);
        
        // Truncating toward zero can drop up to one source pixel at each edge.
        _rect.set((int) _rectF.left, (int) _rectF.top, (int) _rectF.right, (int) _rectF.bottom);
        
        // 이미지 범위 안으로 자른다.
        if(_rect.left < 0)
            _rect.left = 0;
        if(_rect.top < 0)
            _rect.top = 0;
        if(_rect.right > IMAGE_REAL_WIDTH)
            _rect.right = IMAGE_REAL_WIDTH;
        if(_rect.bottom > IMAGE_REAL_HEIGHT)
            _rect.bottom =IMAGE_REAL_HEIGHT;
        
        // The sample size reduces the decoded clip by the same factor that fits the whole image
        // into the view.
        regionOption.inSampleSize = ratioN;
		return mImgDecoder != null ? mImgDecoder.decodeRegion(_rect, regionOption) : null;
	}
	
	/**
	 * Decodes the whole file, not through the region decoder, halving until both sides fit:
	 * 1600x1200 into 500x500 goes to 800x600 and then 400x300, giving inSampleSize 4. width and
	 * height must not be negative, or the halving loop never ends.
	 */
	public Bitmap getImageAtSize(int width, int height) {
        int sizeW = IMAGE_REAL_WIDTH;
        int sizeH = IMAGE_REAL_HEIGHT;
        int ratioN = 1;
		
        while(sizeW > width || sizeH > height) {
            sizeW /= 2;
            sizeH /= 2;
            ratioN *= 2;// 반으로 나눈다.
        }
		
        // mImgDecoderOptions is shared with getCellBitmap, and each method sets inSampleSize just
        // before its decode.
        mImgDecoderOptions.inSampleSize = ratioN;
		return BitmapFactory.decodeFile(IMG_FILE_SRC.getAbsolutePath(), mImgDecoderOptions);
	}
	

	
	
	
 
        
    /**
     * fid is a 1-based cell index. With cell size 100, left padding 20, top padding 10 and COLS
     * 10, fid 24 is column 3, row 2, which gives the rect (320, 210) to (420, 310). Sampling
     * follows the width only: a 100-pixel cell at byWidth 30 goes to 50 and then 25, giving
     * inSampleSize 4.
     */
    public Bitmap getCellBitmap(Context context, int fid, int byWidth, int byHeight) {
        int col = mSet.computeIndex2Col(fid);
        int row = mSet.computeIndex2Row(fid);
        mCellRect.offsetTo(PADDING_LEFT + INT_CELL_SIZE * col, PADDING_TOP + INT_CELL_SIZE * row);
        
        int sizeW = INT_CELL_SIZE;
        int ratioN = 1;
        
        // 가로 사이즈를 구한다.
        while(sizeW > byWidth) {
            sizeW /= 2;
            ratioN *= 2;// 반으로 나눈다.
        }
        
        mImgDecoderOptions.inSampleSize = ratioN;
        Bitmap bmp = mImgDecoder != null ? mImgDecoder.decodeRegion(mCellRect, mImgDecoderOptions) : null;
        if (bmp == null) {
            // Callers draw and recycle the cell at once, so a blank cell stands in for a failed decode.
            bmp = Bitmap.createBitmap(Math.max(1, sizeW), Math.max(1, sizeW), Bitmap.Config.ARGB_8888);
        }
        return bmp;
    }
    
}
