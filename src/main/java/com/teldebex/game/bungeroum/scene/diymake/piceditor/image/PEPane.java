/*
 * Runs a photo crop editor: it centers the picked image in the pane, lays a crop rectangle over it
 * starting at the image's top-left corner, and dims everything outside the crop. Both rendering
 * and save read the image's on-screen position and size and the crop's inner edges. On save, the
 * source file is decoded at a sample size the texture limit allows, then shifted, rotated and
 * scaled so the crop area fills an output bitmap of the area size. That bitmap is written to a
 * file whose path goes to the DIY make screen.
 */
package com.teldebex.game.bungeroum.scene.diymake.piceditor.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.teldebex.game.bungeroum.data.pic.loader.SourceSplitter;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWFunc;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.diymake.piceditor.PicEditor;

import java.io.File;
import java.io.IOException;

public class PEPane extends ZFWResCompositeTouchable  {
	
	private PEImage mImage;
	private PECropRect mCrop;
	/**
	 * A fifth of the framework pane width; the constructor keeps PAD free on each side, so the
	 * image gets at most width minus 2*PAD.
	 */
	public static final int PAD = ZFW.PANE_WIDTH / 5;
	private Paint pBG, pOut;
		
	protected PicEditor mEditor;
	
	public PEPane(PicEditor editor, String picPath, int width, int height) {
		mEditor = editor;
		mWidth = width;
		mHeight = height;
		int maxSize = width - PAD*2;
		
		pBG = new Paint();
		pBG.setColor(0xFF000000); 
		pOut = new Paint();
		pOut.setColor(0x99000000); 
			
		mImage = new PEImage(this, maxSize);
		addResource(mImage, false);
		mCrop = new PECropRect(this, mWidth, mHeight);	
		addTouchableResource(mCrop);	
		addResource(mCrop, false);
			
		// The image must be loaded before centering, since its width and height come from the
		// loaded picture.
		mImage.setImageUri(picPath);		
		mImage.offsetTo((mWidth-mImage.getWidth())/2, (mHeight-mImage.getHeight())/2);
		
		// The crop starts at the image's top-left corner.
		mCrop.offsetTo(mImage.getX(), mImage.getY());
	}
	
	public void initCrop(int aspectX, int aspectY, float w, float h) {
		mCrop.init(aspectX, aspectY, w, h);
	}
	public void rotatePic(int degree) {
		mImage.rotatePic(degree);
	}
		
	public void rotatePicCancel() {
		mImage.rotatePicCancel();
	}
	
	/**
	 * @see com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable#rendering(android.graphics.Canvas)
	 */
	@Override
	public void rendering(Canvas c) {
		c.translate(mX, mY);

		c.drawRect(0, 0, mWidth, mHeight, pBG);	
		mImage.rendering(c);
		// The top and bottom bands span the full width, while the left and right strips run only
		// between the inner top and bottom, so no semi-transparent rectangles overlap and darken
		// twice.
		c.drawRect(0,0, mWidth, mCrop.innerTop(), pOut);
		c.drawRect(0,mCrop.innerBottom(), mWidth, mHeight, pOut);
		c.drawRect(0,mCrop.innerTop(), mCrop.innerLeft(), mCrop.innerBottom(), pOut);
		c.drawRect(mCrop.innerRight(), mCrop.innerTop(), mWidth, mCrop.innerBottom(), pOut);
			
		mCrop.rendering(c);
		c.translate(-mX, -mY);
	}
	
	
	/** 크롭한 이미지를 저장하고 DIY 제작 화면으로 넘어간다.
	 */
	public void save(){
		int outW, outH;
		
		BitmapRegionDecoder mImgDecoder = null;
		try {
			// The decoder reads the scene's original image file; if opening fails, save returns
			// without writing anything.
			mImgDecoder = BitmapRegionDecoder.newInstance(mEditor.mScene.getImagePath(), false);		
		} 
		catch (IOException e) {			e.printStackTrace();		return;	}
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		outW = mEditor.mHeader.mInfo.getAreaWidth();
		outH = mEditor.mHeader.mInfo.getAreaHeight();
		// RGB_565 keeps no alpha; the output size is the crop's use size at the size gauge's rate.
		Bitmap bmp = Bitmap.createBitmap(outW, outH, Bitmap.Config.RGB_565);		
		Canvas c = new Canvas(bmp);
		// Maps crop use size to output size; for example, use 400x300 and output 800x600 give a
		// scale of 2.
		c.scale(outW / (float)mCrop.getUseWidth(), outH / (float)mCrop.getUseHeight());
		
		int imgW, imgH, imgRealW, imgRealH;
			
		imgW = mImage.getImageMaxWidth();
		imgH = mImage.getImageMaxHeight();
		imgRealW = mImage.getImageRealWidth();
		imgRealH = mImage.getImageRealHeight();
	
		// Fraction of the shown image lying left of the crop; for example, crop left 150, image x
		// 100 and width 500 give 0.1.
		float xRate = (mCrop.innerLeft() - mImage.getX())/mImage.getWidth();
		float yRate = (mCrop.innerTop() - mImage.getY())/mImage.getHeight();
		
		RectF imgRect = new RectF(0,0,imgW, imgH);
		// Shifts the full image by the same fraction so the crop corner lands at the canvas
		// origin; for example, imgW 2000 at 0.1 gives -200.
		imgRect.offsetTo( -(imgW*xRate), -(imgH*yRate));
		
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
		// Uses the image's rotation around its own center so the output matches what was shown; it
		// has to come before drawBitmap.
		c.rotate(mImage.getRotation(), imgRect.centerX(), imgRect.centerY());
		int sample;
		int w = imgRealW;
		int h = imgRealH;
		int tmp = ZFWFunc.getMaxTextureSize();
		
		// 최대 텍스처 크기 안에 들어올 때까지 샘플 크기를 두 배씩 늘린다
		int ins = 1;
		// For example, 5000x3000 with a limit of 4096 halves once to 2500x1500, giving sample 2.
		while(w > tmp || h > tmp){
			w /= 2;
			h /= 2;
			ins *= 2;
		}
		
		sample = ins;
		
		options.inSampleSize = sample;
		// The whole image is decoded; drawing it into imgRect stretches it back to imgW x imgH
		// whatever the sample size.
		Bitmap src = mImgDecoder.decodeRegion(new Rect(0, 0,mImage.getImageRealWidth(), mImage.getImageRealHeight()), options);
		mImgDecoder.recycle();
		if (src == null) { bmp.recycle(); return; }
		c.drawBitmap(src, null, imgRect, p);
		src.recycle();
			
		File file = new File(mEditor.mMain.mBData.mExternStorage.mBaseDir, "tmp_pic");
		SourceSplitter.SAVE_IMAGE(bmp, file, false);
		bmp.recycle();
		mEditor.mMain.toDIYMake(file.getAbsolutePath());
	}
}
