/*
 * Startup scene that loads the remote configuration, checks the app version and then routes to the
 * first real screen. After the scene change it shows loading and fetches the configuration along
 * with the day's free picture. A loaded configuration fills mZConf, and checkVersion then either
 * shows an update dialog or calls initDatas. initDatas refreshes my-works, then the notice data.
 * Once all three sources report ready, the launch intent decides whether the app opens DIY making
 * with a shared image, a screen named by a "func" extra, or the main screen.
 */
package com.teldebex.game.bungeroum.scene.prepare;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.KeyEvent;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.MemoryStatus;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.ActionSFWithObject;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.bungeroumparselib.ZConf;
import com.teldebex.game.bungeroum.comps.CompBungeroumTitle;
import com.teldebex.game.bungeroum.comps.CompWallpaper;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWScene;

public class ScenePrepare extends ZFWScene {

	private MainActivity mMain;

	private CompWallpaper mWallpaper;
	private CompBungeroumTitle mTitle;
	/**
	 * The back key does nothing until config has loaded and checkVersion has run, or config
	 * loading has failed.
	 */
	private boolean mBackKeyEnable = false;

	public ScenePrepare(MainActivity main) {
		super(main);
		mMain = main;

		mWallpaper = main.getBungeroumWallpaper();

		// The title is 70% of the pane width, centred horizontally, with its top a quarter of the
		// way down the pane.
		mTitle = new CompBungeroumTitle((int) (ZFW.PANE_WIDTH * 0.7f), true);
		addResource(mTitle);
		mTitle.offsetTo((ZFW.PANE_WIDTH - mTitle.getWidth()) / 2.0f,
				ZFW.PANE_HEIGHT / 4.0f);

		mMain.resetCurrentCoin();
	}

	/**
	 * The wallpaper is drawn first so that the scene's resources, such as the title, are painted
	 * over it.
	 */
	@Override
	public void rendering(Canvas c) {
		mWallpaper.renderingAt(c, 0, 0);
		super.rendering(c);
	}

	/**
	 * True only when my-works, notice data and configuration all report ready; initDatas routes
	 * onward only in that case.
	 */
	public boolean isReadyDatas() {
		return mMain.mMyWorks.isReady() && mMain.mDataNotice.isReady()
				&& mMain.mZConf.isReady();
	}

	@Override
	protected void activate() {

	}

	@Override
	protected void recycleMore() {
	}

	@Override
	protected void afterSceneChanged() {
		MemoryStatus.checkAndAlert(mMain);

		ActionSFWithObject<ZConf> asfConf = new ActionSFWithObject<ZConf>() {
			@Override
			public void afterSuccess(ZConf z) {
				mMain.mZConf.init(z.getInt("versionCode"),
						z.getString("versionString"),
						z.getBoolean("versionIsMust"),
						z.getMainFirstPage(), z.getArtistOfTheWeek(),
						z.getMainExhibition(), z.getOpenGalleryRegFee(),
						z.getOpenGalleryListCount(), z.getUserBunUseFee(),
						z.getUserBunCompleteReward(), z.getUserBunMakerIncome());

				// The version check runs only after config loads; if config fails, loading is
				// hidden, an error is shown and back is enabled.
				checkVersion();
			}

			@Override
			public void afterFail(String errorMessage) {
				mBackKeyEnable = true;
				mMain.hideLoading(null);
				mMain.showMsg("Network Error !!");
			}
		};

		// A failure loading the free picture is ignored, so only the configuration result controls
		// what happens next.
		ActionSFWithObject<BunPic> asfPic = new ActionSFWithObject<BunPic>() {
			@Override
			public void afterSuccess(BunPic pic) {
				mMain.mZConf.setTodayFreePic(pic);
			}

			@Override
			public void afterFail(String errorMessage) {
			}
		};

		// The two callbacks are separate: asfConf drives the startup flow, and asfPic only stores
		// the picture.
		mMain.showLoading(null);
		ZConf.GET_ZCONF(asfConf, asfPic);
	}

	private void checkVersion() {
		mBackKeyEnable = true;

		// Only a strictly newer remote version triggers a dialog. With 5 installed and 7
		// published, the must flag picks MUST_UPDATE_ALERT or UPDATE_ALERT; with 7 or 5 published
		// and 5 installed, loading goes on directly.
		if (mMain.VERSION_CODE < mMain.mZConf.getCurrentLastesVersionCode()) {
			if (mMain.mZConf.getCurrentLastesVersionIsMust()) {
				MUST_UPDATE_ALERT();
			} else {
				UPDATE_ALERT();
			}
		} else {
			initDatas();
		}
	}

	private void initDatas() {
		// Final step of the chain. If any of the three sources is not ready, this success does
		// nothing further.
		ActionSF asf = new ActionSF() {

			@Override
			public void afterSuccess() {
				if (isReadyDatas()) {
					Intent intent = mMain.getIntent();
					String action = intent.getAction();
					String type = intent.getType();

					String imagePath = null;
					// A shared image is resolved to a file path by reading the "_data" column from
					// the first row of the content query. A missing column, an empty cursor or a
					// null URI leaves the path null, and routing then falls back to the extras.
					if (Intent.ACTION_SEND.equals(action) && type != null) {
						if (type.startsWith("image/")) {
							Uri imageUri = (Uri) intent
									.getParcelableExtra(Intent.EXTRA_STREAM);
							if (imageUri != null) {
								Cursor cursor = mMain.getContentResolver()
										.query(imageUri, null, null, null, null);
								if (cursor != null) {
									if (cursor.moveToNext()) {
										int dataIndex = cursor.getColumnIndex("_data");
										if (dataIndex >= 0) {
											imagePath = cursor.getString(dataIndex);
										}
									}
									cursor.close();
								}
							}
						}
					}
					
					if (imagePath != null) {
						mMain.toDIYMake(imagePath);
					} else if (intent.hasExtra("func")) {
						// A missing "func" value reads as 0 and goes to the default main screen;
						// funcVal is null when that extra is absent.
						int func = intent.getIntExtra("func", 0);
						String funcVal = intent.getStringExtra("funcVal");

						switch (func) {
						case 10:
							mMain.toDIY(true);
							break;
						case 20:
							mMain.toGalleryExhibition(funcVal);
							break;
						case 30:
							mMain.toGalleryArtist(funcVal);
							break;
						default:
							mMain.toMain();
							break;
						}
						
					} else {
						mMain.toMain();
					}
				}
			}

			@Override
			public void afterFail(String errorMessage) {
				mMain.hideLoading(null);
				mMain.showMsg("Network Error !!");
			}
		};

		ActionSF asfWorks = new ActionSF() {

			@Override
			public void afterSuccess() {
				// Loading is shown again before the notice refresh, and the final callback asf
				// receives the result.
				mMain.showLoading(null);
				mMain.mDataNotice.refresh(asf);
			}

			@Override
			public void afterFail(String errorMessage) {
				mMain.hideLoading(null);
				mMain.showMsg("Network Error !!");
			}
		};

		mMain.showLoading(null);
		mMain.mMyWorks.refresh(asfWorks, true, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed by returning true; only back acts, and then only once
		// mBackKeyEnable is set.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mBackKeyEnable)
				mMain.finish();
			break;
		}
		return true;
	}

	public void UPDATE_ALERT() {
		AlertDialog.Builder alert = new AlertDialog.Builder(mMain);
		alert.setTitle("New Update");
		alert.setMessage(R.string.bungeroum_update_msg);
		alert.setIcon(R.mipmap.ic_launcher);

		alert.setPositiveButton(R.string.bungeroum_update_btn_update,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						UPDATE_BUNGEROUM();
					}
				});

		alert.setNegativeButton(R.string.bungeroum_update_btn_later,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						initDatas();
					}
				});

		alert.show();
	}

	/**
	 * With no negative button, the only choice offered leads to the store; declining is not a way
	 * to continue into the app.
	 */
	public void MUST_UPDATE_ALERT() {
		AlertDialog.Builder alert = new AlertDialog.Builder(mMain);
		alert.setTitle("Must Update");
		alert.setMessage(R.string.bungeroum_must_update_msg);
		alert.setIcon(R.mipmap.ic_launcher);

		alert.setPositiveButton(R.string.bungeroum_update_btn_update,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						UPDATE_BUNGEROUM();
					}
				});

		alert.show();
	}

	/**
	 * The activity is finished first, and then the store page is opened with a market URI built
	 * from this app's package name.
	 */
	public void UPDATE_BUNGEROUM() {
		mMain.finish();
		Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
		marketLaunch.setData(Uri.parse("market://details?id="
				+ mMain.getPackageName()));
		mMain.startActivity(marketLaunch);
	}
}
