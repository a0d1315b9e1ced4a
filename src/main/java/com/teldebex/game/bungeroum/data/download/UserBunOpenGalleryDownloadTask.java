/*
 * Downloads one open-gallery file on a background thread into the folder the caller supplies, and
 * reports byte progress through the callback interface while copying. The file keeps its
 * server-given name, with a counter added before the extension when that name is taken. A name
 * that would resolve outside the folder fails the download. onPostExecute passes the file to
 * completeFileDownload on success, or calls failDownload when the connection, the name check or
 * the write failed.
 */
package com.teldebex.game.bungeroum.data.download;

import android.os.AsyncTask;

import com.teldebex.game.bungeroum.bungeroumparselib.UserBunOpenGallery;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class UserBunOpenGalleryDownloadTask extends AsyncTask<UserBunOpenGallery, Void, File> {
	private UserBunOpenGallery mOGData;
	private UserBunOpenGalleryDownloadTaskInterface mIFace;

	public UserBunOpenGalleryDownloadTask(UserBunOpenGalleryDownloadTaskInterface iFace) {
		mOGData = null;
		mIFace = iFace;
	}
	
	
	@Override
	protected File doInBackground(UserBunOpenGallery... og) {
		mOGData = og[0];
		boolean result = true;
    	int count;
    	File downFile = null;
    	// Links are tried in order until one succeeds; with a single link, any failure ends the
    	// task.
    	String[] links = {
    												mOGData.getDownloadUrl()
    											};
		for( int i = 0 ; i < links.length ;i++ )	{
				result = true;
			try {
		        Thread.sleep(100);
		        URL url = new URL(links[i]);
		        URLConnection conexion = url.openConnection();
		        conexion.connect();
		        // this will be useful so that you can show a typical 0-100% progress bar
		        int lenghtOfFile = conexion.getContentLength();

		        InputStream input = new BufferedInputStream(url.openStream());
		        
		        String fileName = mOGData.getFileName();
		        int fileExtIndex = fileName.lastIndexOf(".");
		        // With no dot the extension is empty and the whole name is the base, so "pic"
		        // becomes "pic(1)" when taken; "pic.png" becomes "pic(1).png", then "pic(2).png".
		        if( fileExtIndex < 0 ) {
		        	fileExtIndex = fileName.length();
		        }
		        String fExt = fileName.substring(fileExtIndex);
		        String fName = fileName.substring(0, fileExtIndex);
		        downFile = new File(mIFace.getFileBaseDir(), fileName);
		        int n = 1;
		        while( downFile.exists() ) {
			        downFile = new File(mIFace.getFileBaseDir(), fName + "(" + n + ")" + fExt);
			        n++;
		        }
		        // Checked after the collision loop, so the name that will actually be written is
		        // the one tested; a name containing "../" resolves to a parent folder and is
		        // refused.
		        if( !isInsideDir(mIFace.getFileBaseDir(), downFile) ) {
		        	input.close();
		        	throw new IOException("File name leaves the download directory: " + fileName);
		        }

		        try {
		        OutputStream output = new FileOutputStream(downFile);
		        try {
		        byte data[] = new byte[1024];

		        long total = 0;
		        
		        while ((count = input.read(data)) != -1) {
		            total += count;
		            mIFace.reportFileDownload(lenghtOfFile, total);
		            output.write(data, 0, count);
		        }
		        
		        output.flush();
		        } finally {
		        output.close();
		        }
		        } finally {
		        input.close();
		        }
		        // Success leaves result true and stops trying further links.
		        break;
		    } catch (InterruptedException e) {
				result = false;
			} catch (IOException e) {
				result = false;
			}
		}
		
		// A failed attempt may already have set downFile, so it is cleared here to make
		// onPostExecute report failure.
		if( result == false ) {
			downFile = null;
		}
    	return downFile;
	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The separator is appended
	 * so that a sibling such as "dl2" does not pass as inside "dl".
	 */
	private static boolean isInsideDir(File baseDir, File file) throws IOException {
		String base = (baseDir == null ? new File("") : baseDir).getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}

	@Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

	@Override
	protected void onPostExecute(File downFile) {
    	if( downFile != null ) {
    		mIFace.completeFileDownload(downFile);
    	}
    	else {
    		mIFace.failDownload();
    	}
	}
	
	
	public static interface UserBunOpenGalleryDownloadTaskInterface {
		void reportFileDownload(long lengthOfFile, long totalLength);
		void completeFileDownload(File file);
		void failDownload();
		File getFileBaseDir();
	}


}
