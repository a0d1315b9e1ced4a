/*
 * Pairs a file with a separately assigned time, which lastModified returns instead of the file's
 * own timestamp.
 */
package com.teldebex.game.bungeroum.scene.diy.list.data;

import java.io.File;

public class TimingFile
{
	private long mTime = 0;
	public final File mFile;

	public TimingFile(File file)
	{
		mFile = file;
	}

	public void setTime(long time)
	{
		mTime = time;
	}

	public long lastModified()
	{
		return mTime;
	}
}
