/*
 * Searches the directory passed to execute and every subdirectory on a background thread for files
 * whose extension is .bun in any letter case. The list is then passed to UBListData.setFiles on
 * the UI thread.
 */
package com.teldebex.game.bungeroum.scene.diy.list.data;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

public class UBDataTaskDirBunsLoading extends AsyncTask<File, Void, Void>
{
	private UBListData mList;
	private ArrayList<File> mFiles;

	public UBDataTaskDirBunsLoading(UBListData list)
	{
		super();
		mList = list;
		mFiles = new ArrayList<File>();
	}

	@Override
	protected Void doInBackground(File... files)
	{
		// Only the first argument is searched, so execute must be given at least one directory.
		File dir = files[0];
		findBunFile(dir);
		return null;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void rlt)
	{
		mList.setFiles(mFiles);
	}

	private void findBunFile(File baseDir)
	{
		File[] files = baseDir.listFiles();
		// missing or unreadable directories return null
		if (files == null)
		{
			return;
		}
		for (File file : files)
		{
			// Every subdirectory is descended, with no excluded directory.
			if (file.isDirectory())
			{
				findBunFile(file);
			}
			else if (getFileExtension(file.getName()).equalsIgnoreCase(".bun"))
			{
				mFiles.add(file);
			}
		}
	}
	
	private String getFileExtension(String fileName)
	{
		String ext = "";
		int idx = fileName.lastIndexOf(".");
		if (idx >= 0)
		{
			ext = fileName.substring(idx);
		}
		return ext;
	}
}
