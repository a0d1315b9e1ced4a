/*
 * Holds one user bun file for the list, together with a thumbnail source built at construction
 * from the file and a maximum thumbnail width.
 */
package com.teldebex.game.bungeroum.scene.diy.list.data;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.data.imgcache.ImageSourceFromUserBun;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;

import java.io.File;

public class UBListAData
{
	public ImageSourceFromUserBun mThumbSrc = null;
	public final String FILE_NAME;
	private File mFile;

	public UBListAData(final MainActivity main, File file, int maxListThumbWidth)
	{
		mFile = file;
		FILE_NAME = file.getName();
		// The callback only calls main.applyUIChanged; the thumbnail source decides when it runs.
		ActionRes ifLoadedAfter = new ActionRes()
		{
			@Override
			public void doAction()
			{
				main.applyUIChanged();
			}
		};
		mThumbSrc = new ImageSourceFromUserBun(main, mFile, maxListThumbWidth, ifLoadedAfter);
	}

	public boolean ownerCheck(String userID)
	{
		// Compares, case-sensitively, the user ID in the bun header held by the thumbnail source.
		return mThumbSrc.mBunHeader.USER_ID.equals(userID);
	}

	public File getUserBunFile()
	{
		return mFile;
	}
}
