/*
 * Downloads a picture's source image on a background thread into a file named src in the directory
 * the interface supplies. Candidate URLs are tried in order, the first built from the picture's
 * object id and the second taken from its stored source URL; the first complete copy wins.
 * Progress goes to the interface while copying, and onPostExecute reports either the finished file
 * or a failure.
 */
package com.teldebex.game.bungeroum.data.pic.loader;

import android.os.AsyncTask;

import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class PicLoaderTaskSourceFile extends AsyncTask<BunPic, Void, File>
{
	public interface PicLoaderTaskSourceFileInterface {
		public abstract void reportSourceImageDownload(long totalLen, long downLen); // * 퍼센트 리포팅
		public abstract void failDownload(); // 소스파일 다운로드에 실패한 경우
		public abstract File getSouceImageBaseDir(); // 저장할 디렉토리
		public abstract void completeSourceImageDownload(File srcFile); // 소스파일 다운로드가 완료된 경우
	}
	
    /**
     * Set from the first execute argument inside doInBackground.
     */
    private BunPic mPic = null;
    private PicLoaderTaskSourceFileInterface mIFace;
    public PicLoaderTaskSourceFile(PicLoaderTaskSourceFileInterface iface) {
    	this.mIFace = iface;
    }
    
	@Override
	protected File doInBackground(BunPic... picParam) {
		mPic = picParam[0];
		boolean result = true;
		File file = null;
		
		// 소스 다운로드 시도
		// * 서버에 소스 파일이 없는 경우 try1에서는 다운로드가 실패할 것이다.
		String urls[] = {
				"http://images.example/pic/src/"+mPic.getObjectId()+".jpg",
				mPic.getFileSourceUrl()
		};
		
		try0 : for (int i=0; i<urls.length; i++) {
			// Reset for each attempt, so after the loop it reflects only the last attempt made.
			result = true;
			URLConnection conexion = null;
			InputStream input = null;
			OutputStream output = null;
			
			try {
				Thread.sleep(100);

				int count;
                URL url = new URL(urls[i]);
                conexion = url.openConnection();
                conexion.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conexion.getContentLength();
                // download the file
                input = new BufferedInputStream(url.openStream());
                // Every attempt writes to the same src file, so a later attempt overwrites
                // whatever an earlier failed one left.
                file = new File(mIFace.getSouceImageBaseDir(), "src");
                output = new FileOutputStream(file);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    // Progress is reported on the background thread; the total is whatever
                    // getContentLength returned, which is -1 when the server sends no length.
                    total += count;
                    // publishing the progress....
                    mIFace.reportSourceImageDownload(lenghtOfFile, total);
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                // Once both streams close without an exception, the labelled break below ends the
                // loop with result still true and skips the remaining URLs.
                input.close();
                
                // 여기까지 왔으면 다운로드가 성공한 것이다. : break loop
                break try0;

				
			} catch(InterruptedException intEx) {
				result=false;
			} catch(IOException ioEx) {
				// An IOException from any step marks this attempt failed and the loop moves on to
				// the next URL.
				result=false;
			} finally {
				// Also runs after success; closing again is harmless because closeQuietly swallows
				// IOException, and HTTP connections are disconnected.
				closeQuietly(output);
				closeQuietly(input);
				if (conexion instanceof HttpURLConnection) {
					((HttpURLConnection) conexion).disconnect();
				}
			}
			
		}
		
		// If every URL failed, null is returned so onPostExecute reports failure.
		if (!result) file = null;
		
		return file;
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			// ignored
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(File downFile) {
		// Runs on the UI thread after doInBackground and picks the completion or failure callback
		// by whether a file came back.
		if (downFile != null) {
			mIFace.completeSourceImageDownload(downFile);
		} else {
			mIFace.failDownload(); // 다운로드 실패 리포트
		}
	}
}
