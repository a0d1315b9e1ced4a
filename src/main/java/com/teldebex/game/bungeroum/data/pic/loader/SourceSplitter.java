/*
 * Writes a preview of a downloaded source image as a JPEG file named thumb. The constructor does
 * the work at once and then runs the success or failure action. The image is decoded with
 * power-of-two subsampling to limit memory, then scaled so its longer side is PREVIEW_REP_SIZE
 * pixels. The size comes from the dimensions the picture reports, not from the file.
 */
package com.teldebex.game.bungeroum.data.pic.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.teldebex.game.bungeroum.bungeroumparselib.PicInterface;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SourceSplitter {
	final public static int PREVIEW_REP_SIZE = 1000;
	private File mSrcFile;
	private PicInterface mPicInterface;
	public SourceSplitter(File atDir, PicInterface pi, File srcFile, ActionRes actionSuccess, ActionRes actionFail) {
		this.mPicInterface = pi;
		this.mSrcFile = srcFile;
		if (outputPreview(mPicInterface, atDir, mSrcFile)) {
			if (actionSuccess != null) actionSuccess.doAction();
		} else {
			if (actionFail != null) actionFail.doAction();
		}
	}

	public boolean outputPreview(PicInterface pi, File atDir, File srcFile) {
		final File file = new File(atDir, "thumb");
		Bitmap bmpPv = SourceSplitter.MAKE_PREVIEW_IMAGE(pi, srcFile);
		if (bmpPv == null) return false;
		boolean bool = SourceSplitter.SAVE_IMAGE(bmpPv, file, false);
		bmpPv.recycle();
		return bool;
	}
	
	
	public static Bitmap MAKE_PREVIEW_IMAGE(PicInterface pi, File srcFile) {
		int iWidth = pi.getImageWidth();
		int iHeight = pi.getImageHeight();
		int repSize, ww, hh;
		// The longer side becomes 1000 and the other keeps the aspect ratio, so 3000x2000 gives
		// 1000x666; a square image takes the else branch.
		if (iWidth > iHeight) {
			repSize = iWidth;
			ww = PREVIEW_REP_SIZE;
			hh = (int) (iHeight * ((float)PREVIEW_REP_SIZE/repSize));
		} else {
			repSize = iHeight;
			hh = PREVIEW_REP_SIZE;
			ww = (int) (iWidth * ((float)PREVIEW_REP_SIZE/repSize));
		}
		
		// 큰이미지를 로드하면 오류를 발생할수 있으므로 resizing options를 조정한다.
		int dDiv = 1;
		int size = repSize;
		// Doubles dDiv until repSize/dDiv is at most 1000, then doubles once more. For 3000, dDiv
		// goes 2, then 4 (750), then 8, so the file decodes near 375x250 and is scaled up to
		// 1000x666.
		while (size > PREVIEW_REP_SIZE) {
			dDiv *= 2;
			size = repSize / dDiv;
		}
		dDiv *= 2;
		size = repSize / dDiv;
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inSampleSize = dDiv;
		Bitmap src = BitmapFactory.decodeFile(srcFile.getAbsolutePath(), option);
		// A file BitmapFactory cannot decode yields null, which outputPreview turns into false.
		if (src == null) return null;
		Bitmap out = Bitmap.createScaledBitmap(src, ww, hh, true);
		src.recycle();

	    return out;
	}
	
	public static boolean SAVE_IMAGE(Bitmap bmp, File file, boolean isPNG) {
		boolean isSuccess = false;

		OutputStream out = null;
		try {
			// Any existing file is replaced. The result is true only when compress succeeds;
			// exceptions are logged and give false, and the stream is closed in finally.
			if (file.exists()) { file.delete(); }
			file.createNewFile();
			out = new FileOutputStream(file);
			if (isPNG) {
				if (bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
					isSuccess = true;
				} 
			} else {
				if (bmp.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
					isSuccess = true;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			Log.i("XXXXXXXXX", "Error ------------");
		} finally {
			try {
				if (out != null) out.close();
			} catch(IOException ioe) { ioe.printStackTrace();  Log.i("XXXXXXXXX", "Error ============");}
		}
		
		return isSuccess;
	}
}
