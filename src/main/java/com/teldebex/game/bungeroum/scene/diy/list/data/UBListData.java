/*
 * Loads user bun files into a list. A background task scans the app's base directory, and setFiles
 * orders the files it finds by touch time, newest first. A handler then turns them into list items
 * one at a time. searchAllDir scans all of external storage instead. If the user agrees,
 * moveInOuterBuns renames the files it finds into the base directory under unique names and
 * reloads the DIY scene. mFiles is a queue shared by setFiles and the handler.
 */
package com.teldebex.game.bungeroum.scene.diy.list.data;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.data.ExternStorage;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.scene.diy.SceneDIY;
import com.teldebex.game.bungeroum.scene.diy.list.UBList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

public class UBListData
{
	private ExternStorage mES;
	private UBList mList;
	private Handler addHandler;
	/**
	 * Holds the files still waiting to become list items; the handler takes them from the front.
	 */
	private ArrayList<File> mFiles;

	public UBListData(UBList list, ExternStorage es)
	{
		mES = es;
		mList = list;
		mFiles = new ArrayList<File>();

		// Thumbnails are limited to a third of the pane width.
		final int maxListThumbWidth = ZFW.PANE_WIDTH / 3;
		// adds one item per message so the list fills in gradually
		addHandler = new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message msg)
			{
				// Each message takes one file off the queue, even when the list has been recycled,
				// then schedules the next one.
				if (mFiles.size() > 0)
				{
					File file = mFiles.remove(0);
					UBListAData data = new UBListAData(((SceneDIY) mList.mScene).mMain, file, maxListThumbWidth);
					if (mList != null && !mList.isRecycled())
					{
						mList.add(data);
					}
					run();
				}
				return true;
			}
		});

		((SceneDIY) mList.mScene).mMain.showLoading(null);
		// The scan runs in the background, and its result comes back through setFiles on the UI
		// thread.
		new UBDataTaskDirBunsLoading(this).execute(mES.getMyBungeroumBaseDir());
	}
	
	private void run()
	{
		if (mFiles.size() > 0)
		{
			// Messages are spaced 10 ms apart, so 30 files take at least about 300 ms to appear.
			addHandler.sendEmptyMessageDelayed(0, 10);
		}
	}

	/**
	 * Counts the files still queued, not the items already in the list.
	 */
	public int count()
	{
		return mFiles.size();
	}

	public void searchAllDir()
	{
		((SceneDIY) mList.mScene).mMain.showLoading(null);
		File sdCard = null;
		String ess = Environment.getExternalStorageState();
		// When storage is not mounted the root stays null, so the task finds nothing and
		// setOuterFiles reports that there are no other buns.
		if (ess.equals(Environment.MEDIA_MOUNTED))
		{
			String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			sdCard = new File(sdCardPath);
		}
		new UBDataTaskDirAllLoading(this, sdCard, mES.getMyBungeroumBaseDir()).execute();
	}

	/**
	 * An empty result shows the empty message and never starts the queue.
	 */
	protected void setFiles(ArrayList<File> files)
	{
		if (files.size() == 0)
		{
			mList.showEmptyMessage();
		}
		else
		{
			ArrayList<TimingFile> tFiles = new ArrayList<TimingFile>();
			// initTimes on the activity's mUBTT must assign each TimingFile its time before the
			// sort reads lastModified.
			int N = files.size();
			for (int i=0; i<N; i++) tFiles.add(new TimingFile(files.get(i)));
			((SceneDIY) mList.mScene).mMain.mUBTT.initTimes(tFiles);
			// most recently touched first
			Collections.sort(tFiles, new Comparator<TimingFile>()
			{
				@Override
				public int compare(TimingFile f1, TimingFile f2)
				{
					// Sorts in descending order: times 300, 100, 200 become 300, 200, 100. Equal
					// times keep their order, because Collections.sort is stable.
					return f1.lastModified() > f2.lastModified() ? -1 : f1.lastModified() < f2.lastModified() ? 1 : 0;
				}
			});
			
			// Queues the files in sorted order, so the newest is added to the list first.
			while (tFiles.size() > 0)
			{
				mFiles.add(tFiles.remove(0).mFile);
			}
			
			run();
		}
		((SceneDIY) mList.mScene).mMain.hideLoading(null);
	}

	/**
	 * Hides loading, then asks whether to move the found files in, or reports that none were
	 * found.
	 */
	protected void setOuterFiles(final ArrayList<File> files)
	{
		((SceneDIY) mList.mScene).mMain.hideLoading(null);
		if (files.size() > 0)
		{
			ActionRes actionYes = new ActionRes()
			{
				@Override
				public void doAction()
				{
					moveInOuterBuns(files);
				}
			};
			ActionRes actionNo = new ActionRes()
			{
				@Override
				public void doAction()
				{
					// nothing
				}
			};

			((SceneDIY) mList.mScene).mMain.showYesNoAlert(
				((SceneDIY) mList.mScene).mMain.getString(R.string.diy_list_has_other_buns), actionYes, actionNo);
		}
		else
		{
			((SceneDIY) mList.mScene).mMain.showMsg(R.string.diy_list_no_other_buns);
		}
	}

	/**
	 * Every target name is chosen before any rename. Two same-named files from different folders
	 * therefore get distinct targets.
	 */
	private void moveInOuterBuns(ArrayList<File> files)
	{
		File theDir = mES.getMyBungeroumBaseDir();
		Hashtable<File, File> hash = new Hashtable<File, File>();
		for (int i = 0; i < files.size(); i++)
		{
			File beforeFile = files.get(i);
			File newFile = new File(theDir, beforeFile.getName());
			// A name counts as taken if a file already exists there or an earlier file in this
			// batch was given it.
			if (newFile.exists() || hash.containsValue(newFile))
			{
				// on a name clash, append "(n)" before the extension
				String fileName = beforeFile.getName();
				int fileExtIndex = fileName.lastIndexOf(".");
				String fExt = fileName.substring(fileExtIndex);
				String fName = fileName.substring(0, fileExtIndex);
				int n = 1;
				// For example, if a.bun and a(1).bun are taken, the loop tries a(1).bun and then
				// settles on a(2).bun.
				while (newFile.exists() || hash.containsValue(newFile))
				{
					newFile = new File(theDir, fName + "(" + n + ")" + fExt);
					n++;
				}
			}
			hash.put(beforeFile, newFile);
		}
		
		// Hashtable returns its keys in no fixed order, but the targets are already distinct, so
		// the order of renames does not change the outcome.
		Enumeration<File> beforeFiles = hash.keys();
		while (beforeFiles.hasMoreElements())
		{
			File beforeFile = beforeFiles.nextElement();
			beforeFile.renameTo(hash.get(beforeFile));
		}
		
		((SceneDIY) mList.mScene).mMain.toDIY(false);
	}
}
