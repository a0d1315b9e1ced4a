/*
 * Searches a root directory and all its subdirectories on a background thread for files whose
 * extension is .bun in any letter case, skipping one excluded directory. The collected list is
 * then passed to UBListData.setOuterFiles on the UI thread. AsyncTask runs doInBackground before
 * onPostExecute, so the list is complete before it is handed over.
 */
package com.teldebex.game.bungeroum.scene.diy.list.data;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

public class UBDataTaskDirAllLoading extends AsyncTask<Void, Void, Void>
{
	private UBListData mList;
	private ArrayList<File> mFiles;
	private File mRootDir, mWithoutDir;

	public UBDataTaskDirAllLoading(UBListData list, File rootDir, File withoutDir)
	{
		super();
		mList = list;
		mFiles = new ArrayList<File>();
		mRootDir = rootDir;
		mWithoutDir = withoutDir;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		findBunFile(mRootDir);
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
		mList.setOuterFiles(mFiles);
	}

	private void findBunFile(File baseDir)
	{
		// the root is null when external storage is not mounted
		if (baseDir == null)
		{
			return;
		}
		File[] files = baseDir.listFiles();
		// unreadable directories return null
		if (files == null)
		{
			return;
		}
		for (File file : files)
		{
			// File.equals compares paths, so the excluded subtree is skipped only when the child's
			// path is spelled the same way as mWithoutDir.
			if (file.isDirectory() && !file.equals(mWithoutDir))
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
		// The extension starts at the last dot and keeps it. For example, "a.b.BUN" gives ".BUN",
		// which the case-insensitive check accepts, and a name with no dot gives "".
		int idx = fileName.lastIndexOf(".");
		if (idx >= 0)
		{
			ext = fileName.substring(idx);
		}
		return ext;
	}
}
