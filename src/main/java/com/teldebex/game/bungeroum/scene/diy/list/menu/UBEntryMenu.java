/*
 * Shows a context menu of up to six buttons under a tapped entry in a list of user-made items, and
 * runs each button's action. entrySelect clears the per-entry state and reads the entry file's
 * header. It then fetches the remote record by the header's key, and only the success callback
 * calls showMenus. showMenus enables buttons to suit the entry, lays them out in a two-column grid
 * below the entry and scrolls the list when the grid would fall outside the view. The button
 * actions read the shared fields _bunFile, _userBun, _bunFileHeader and _userBunWork filled during
 * that selection. rendering(Canvas, float) dims the area around the selected entry, and isIn
 * reports hits only on buttons while an entry is selected.
 */
package com.teldebex.game.bungeroum.scene.diy.list.menu;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;

import com.parse.ParseUser;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBun;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBunWork;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.libs.SVG2PathMaker;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.diy.SceneDIY;
import com.teldebex.game.bungeroum.scene.diy.ShareToCloud;
import com.teldebex.game.bungeroum.scene.diy.list.UBList;
import com.teldebex.game.bungeroum.scene.diy.list.UBListEntry;
import com.teldebex.game.bungeroum.scene.diymake.UserBunV1Header;
import com.teldebex.game.bungeroum.scene.diymake.UserBunV1Saver;

import java.io.File;

public class UBEntryMenu extends ZFWResCompositeTouchable {

	/**
	 * Scaled margin, used as the outer margin, the gap between the two columns and the gap above
	 * the grid.
	 */
	private static final int PAD = (int)(10*ZFW.SIZE_RATE);
	public static final int BTN_HEIGHT = (int)(60*ZFW.SIZE_RATE);
	/**
	 * Set in the constructor so that two buttons and three pads fill the menu width.
	 */
	public final int BTN_WIDTH;
	
	private Paint pDark;
	private Paint pWhite;
	
	//===================================== 내용 초기화
	protected UBListEntry mSelectedEntry = null;
	/**
	 * Per-selection state: entrySelect resets all four fields to null, and initSelectedEntryData
	 * fills them again for the new entry.
	 */
	private File _bunFile = null;
	/**
	 * Assigned only in the afterSuccess callback of UserBun.GET_DATA, so it stays null until that
	 * fetch reports success.
	 */
	private UserBun _userBun = null;
	/**
	 * Supplied by the caller of entrySelect; when it is null, Play goes through the fee and
	 * purchase path instead of starting play directly.
	 */
	private UserBunWork _userBunWork = null;
	private UserBunV1Header _bunFileHeader = null;
	
	/**
	 * Owning list; its mScene is cast to SceneDIY throughout to reach mMain for dialogs, loading
	 * and scene changes.
	 */
	private UBList mPane;
	
	//===================================== buttons
	private UBEntryMenuButton mBtnPlay;		//work	PLAY
	private UBEntryMenuButton mBtnCloud;	//upload DIY	클라우드
	private UBEntryMenuButton mBtnView;		//play
	private UBEntryMenuButton mBtnShare;	//send to mail, t...
	private UBEntryMenuButton mBtnDelete;	//remove DIY
	private UBEntryMenuButton mBtnExport;	//export	풀스크린 pic출력
	
	
	
	
	
	public UBEntryMenu(UBList pane, int width, int height) {
		// Example: width 400 and PAD 10 give (400 - 30) / 2 = 185.
		BTN_WIDTH = (width - PAD * 3) / 2;
		
		mPane = pane;
		
		this.mWidth = width;
		this.mHeight = height;
		
		// Added as a drawable before the buttons, but it is registered as touchable only at the
		// end of the constructor, after the buttons.
		UBEntryMenuEmptyTouchBG bg = new UBEntryMenuEmptyTouchBG(this, width, height);
		this.addResource(bg, false);
		
		pDark = new Paint();
		// Alpha 0xCC gives a mostly opaque black, used to dim the areas above and below the
		// selected entry.
		pDark.setColor(0xCC000000);
		
		pWhite = new Paint();
		pWhite.setColor(0xFFFFFFFF);
		
		//Play(work)
		ActionRes actionPlay = new ActionRes() {
			@Override
			public void doAction() {
				// All three pieces of loaded data must be present; playIt is wrapped in an action
				// and handed to showLoading instead of being called directly.
				if (_bunFile != null && _userBun != null && _bunFileHeader != null) {
					ActionRes action = new ActionRes() {
						@Override
						public void doAction() {
							playIt();
						}
					};
					((SceneDIY)mPane.mScene).mMain.showLoading(action);
				}
			}
		};
		// Each button gets its icon by parsing an SVG path string into a Path. The other five
		// buttons follow the same pattern of action, icon, localized tag and shared sound.
		Path pathPlay = SVG2PathMaker.makePath("M 56.125 475.40625 C 54.825125 475.40625 53.52375 475.883 52.53125 476.875 C 51.12325 478.283 50.69025 480.32475 51.28125 482.09375 L 37.8125 495.59375 C 37.5035 495.53475 37.16975 495.5 36.84375 495.5 C 34.03875 495.5 31.78125 497.7565 31.78125 500.5625 C 31.78125 503.3685 34.03875 505.65625 36.84375 505.65625 C 37.01975 505.65625 37.203 505.642 37.375 505.625 L 49.59375 517.875 C 45.67375 519.22 42.5175 522.196 40.9375 526 L 34.21875 526 C 31.66175 526 29.31475 526.334 25.84375 530.625 L 2.6875 553.75 C -4.5415 558.618 4.7575 558.375 7.3125 558.375 L 7.46875 600 C 7.46875 600 8.88725 604.605 13.65625 604.75 C 13.65625 604.75 20.88425 604.61275 21.03125 599.84375 L 21.21875 558.375 L 30.46875 558.375 L 30.46875 581.5 C 30.46875 584.056 34.85225 586.125 37.40625 586.125 C 39.96025 586.125 44.34375 584.056 44.34375 581.5 L 44.34375 558.375 L 99.84375 558.375 L 99.84375 581.5 C 99.84375 584.056 104.22725 586.125 106.78125 586.125 C 109.33525 586.125 113.71875 584.056 113.71875 581.5 L 113.71875 558.375 L 122.6875 558.375 L 122.96875 600.59375 C 122.96875 600.59375 125.06825 604.9755 129.40625 604.6875 C 129.40625 604.6875 136.36725 604.3595 136.65625 600.3125 L 136.875 558.375 L 141.5 558.375 C 148.106 557.795 146.125 556.305 146.125 553.75 L 127.625 530.625 C 125.023 526.624 122.64875 526 120.09375 526 L 67.625 526 C 65.449 520.773 60.29725 517.09375 54.28125 517.09375 C 53.80825 517.09375 53.338 517.11125 52.875 517.15625 L 40.15625 504.4375 C 41.24025 503.5035 41.9375 502.1035 41.9375 500.5625 C 41.9375 498.8935 41.117 497.427 39.875 496.5 L 52.40625 483.96875 C 52.43925 484.00375 52.49525 484.0285 52.53125 484.0625 C 52.75425 484.2855 52.96875 484.48325 53.21875 484.65625 C 50.92975 489.78825 51.914 496.00875 56.125 500.21875 C 56.428 500.52075 56.7405 500.82475 57.0625 501.09375 L 76.71875 481.40625 C 76.44875 481.08325 76.177 480.77075 75.875 480.46875 C 71.667 476.25875 65.41425 475.30475 60.28125 477.59375 C 60.10925 477.34475 59.9105 477.096 59.6875 476.875 C 58.6955 475.883 57.424875 475.40625 56.125 475.40625 z");
		String tagPlay = ((SceneDIY)mPane.mScene).mMain.getString(R.string.userbun_menu_tag_work);
		mBtnPlay = new UBEntryMenuButton(((SceneDIY)mPane.mScene).mMain.mSound, pathPlay, tagPlay, actionPlay, BTN_WIDTH, BTN_HEIGHT);

		//Upload to Cloud
		ActionRes actionCloud = new ActionRes() {
			@Override
			public void doAction() {
				// Constructing ShareToCloud with the current selection is the whole action; the
				// instance is not kept.
				new ShareToCloud(mPane.mScene, _userBun, _bunFile, _bunFileHeader);
			}
		};
		Path pathCloud = SVG2PathMaker.makePath("M 537.5625 9 C 515.9235 9 498.1045 16.34375 483.4375 45.34375 C 483.4375 45.34375 479.4455 52.368 475.6875 66.875 C 475.5695 42.916 479.09375 38.5 479.09375 38.5 C 450.95175 38.5 432 60.63525 432 88.78125 C 432 116.92625 454.82475 140.1875 482.96875 140.1875 C 482.96875 140.1875 510.35025 142.00675 528.15625 133.34375 C 565.90025 130.56675 569.8745 141.16925 586.9375 140.03125 C 630.6865 140.03125 651.09375 109.85675 651.09375 82.71875 C 651.09475 55.57875 630.23575 30.84375 603.09375 30.84375 C 598.61875 30.84375 593.21925 32.181 589.78125 35.125 C 589.78125 35.125 596.26475 58.2895 585.34375 69.4375 C 585.34375 69.4375 588.09675 56.7005 585.59375 44.1875 C 583.13075 21.9455 558.9125 9 537.5625 9 z ");
		String tagCloud = ((SceneDIY)mPane.mScene).mMain.getString(R.string.userbun_menu_tag_opengallery);
		mBtnCloud = new UBEntryMenuButton(((SceneDIY)mPane.mScene).mMain.mSound, pathCloud, tagCloud, actionCloud, BTN_WIDTH, BTN_HEIGHT);

		//View
		ActionRes actionView = new ActionRes() {
			@Override
			public void doAction() {
				// A disabled record hides the loading overlay and shows a message instead of
				// opening the picture.
				if (_userBun.isEnable()) {
					// Builds the thumbnail rectangle in scene coordinates. For example, a thumb at
					// (5,5) inside an entry at (0,120), in a pane at scene (0,200), gives a
					// rectangle starting at (5,325).
					RectF fromRect = new RectF(mSelectedEntry.getThumbRect());
					fromRect.offset(mSelectedEntry.getX(), mSelectedEntry.getY());									//entry의 위치로 이동
					fromRect.offset(mPane.getXByScene(), mPane.getYByScene());										//list의 위치로 이동
					mPane.mScene.viewPic(_userBun, _bunFile, _bunFileHeader, fromRect);
				} else {
					((SceneDIY)mPane.mScene).mMain.hideLoading(null);
					((SceneDIY)mPane.mScene).mMain.showMessageDialog(((SceneDIY)mPane.mScene).mMain.getString(R.string.userbun_disabled_bun), null);
				}
			}
		};
		Path pathView = SVG2PathMaker.makePath("M 9.09375 0 C 4.1687502 0 1.53125 4.40625 1.53125 4.40625 C 0.99725002 4.99925 0 5.34375 0 5.34375 C 0 5.34375 0.99725002 5.7185 1.53125 6.3125 C 1.53125 6.3125 4.1687502 10.71875 9.09375 10.71875 C 14.01875 10.71875 16.625 6.3125 16.625 6.3125 C 17.159 5.7195 18.25 5.34375 18.25 5.34375 C 18.25 5.34375 17.159 4.99925 16.625 4.40625 C 16.625 4.40625 14.01875 0 9.09375 0 z M 9.09375 2.96875 C 10.42375 2.96875 11.5 4.0460001 11.5 5.375 C 11.5 6.7049999 10.42375 7.78125 9.09375 7.78125 C 7.7637501 7.78125 6.6875 6.7049999 6.6875 5.375 C 6.6875 4.0460001 7.7637501 2.96875 9.09375 2.96875 z M 9.15625 4.125 C 8.48325 4.125 7.9375 4.67075 7.9375 5.34375 C 7.9375 6.01675 8.48325 6.5625 9.15625 6.5625 C 9.83025 6.5625 10.375 6.01675 10.375 5.34375 C 10.374 4.67075 9.82925 4.125 9.15625 4.125 z ");
		String tagView = ((SceneDIY)mPane.mScene).mMain.getString(R.string.userbun_menu_tag_view);
		mBtnView = new UBEntryMenuButton(((SceneDIY)mPane.mScene).mMain.mSound, pathView, tagView, actionView, BTN_WIDTH, BTN_HEIGHT);


		//Share
		ActionRes actionShare = new ActionRes() {
			@Override
			public void doAction() {
				if (_bunFile != null) {
					// A file URI placed in EXTRA_STREAM of an ACTION_SEND intent lets the
					// receiving app read the file; the MIME type is the app's own custom type.
					Uri uri = Uri.fromFile(_bunFile);
					if (uri != null) {

						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("application/bungeroum");
		                intent.putExtra(Intent.EXTRA_STREAM, uri);
				        ((SceneDIY)mPane.mScene).mMain.startActivity(intent);
					}
				}
			}
		};
		Path pathShare = SVG2PathMaker.makePath("M 20.8125 0 C 18.5135 0 16.65625 1.8572501 16.65625 4.15625 C 16.65625 4.51725 16.69525 4.88475 16.78125 5.21875 L 7.40625 9.90625 C 6.64325 8.95225 5.47325 8.3125 4.15625 8.3125 C 1.8572501 8.3125 0 10.201 0 12.5 C 0 14.798 1.8572501 16.65625 4.15625 16.65625 C 5.38125 16.65625 6.489 16.12325 7.25 15.28125 L 19.96875 22.65625 C 19.83675 23.06225 19.78125 23.4875 19.78125 23.9375 C 19.78125 26.2365 21.6385 28.09375 23.9375 28.09375 C 26.2365 28.09375 28.09375 26.2365 28.09375 23.9375 C 28.09375 21.6385 26.2355 19.78125 23.9375 19.78125 C 22.7125 19.78125 21.60475 20.31325 20.84375 21.15625 L 8.125 13.78125 C 8.257 13.37525 8.3125 12.95 8.3125 12.5 C 8.3125 12.139 8.2735 11.7725 8.1875 11.4375 L 17.5625 6.75 C 18.3255 7.705 19.4965 8.3125 20.8125 8.3125 C 23.1105 8.3125 24.96875 6.4552499 24.96875 4.15625 C 24.96875 1.8572501 23.1105 0 20.8125 0 z ");
		String tagShare = ((SceneDIY)mPane.mScene).mMain.getString(R.string.userbun_menu_tag_share);
		mBtnShare = new UBEntryMenuButton(((SceneDIY)mPane.mScene).mMain.mSound, pathShare, tagShare, actionShare, BTN_WIDTH, BTN_HEIGHT);

		
		//Delete
		ActionRes actionDelete = new ActionRes() {
			@Override
			public void doAction() {
				// Deletion happens only after the user answers yes; the null no-action leaves
				// everything unchanged.
				if (_bunFile != null) {
					((SceneDIY)mPane.mScene).mMain.showYesNoAlert(((SceneDIY)mPane.mScene).mMain.getString(R.string.alert_delete), new ActionRes() {
						@Override
						public void doAction() {
							// After the file is removed, toDIY(false) is called.
							_bunFile.delete();
							((SceneDIY)mPane.mScene).mMain.toDIY(false);
						}
					}, null);
				}
			}
		};
		Path pathDelete = SVG2PathMaker.makePath("M 46.75 0 C 44.186625 0 41.6325 0.96175005 39.6875 2.90625 L 2.90625 39.6875 C -0.9827499 43.5765 -0.9827499 49.95475 2.90625 53.84375 L 39.6875 90.59375 C 43.5765 94.48275 43.5765 100.86 39.6875 104.75 L 2.90625 141.5 C -0.9827499 145.389 -0.9827499 151.76725 2.90625 155.65625 L 39.6875 192.4375 C 43.5765 196.3265 49.95375 196.3265 53.84375 192.4375 L 90.59375 155.65625 C 94.48275 151.76725 100.86 151.76725 104.75 155.65625 L 141.5 192.4375 C 145.389 196.3265 151.76625 196.3265 155.65625 192.4375 L 192.4375 155.65625 C 196.3265 151.76725 196.3265 145.389 192.4375 141.5 L 155.65625 104.75 C 151.76725 100.861 151.76725 94.48375 155.65625 90.59375 L 192.40625 53.8125 C 196.29525 49.9235 196.29525 43.5765 192.40625 39.6875 L 155.65625 2.90625 C 151.76725 -0.9827499 145.39 -0.9827499 141.5 2.90625 L 104.75 39.6875 C 100.861 43.5765 94.48375 43.5765 90.59375 39.6875 L 53.84375 2.90625 C 51.89925 0.96175005 49.313375 0 46.75 0 z ");
		String tagDelete = ((SceneDIY)mPane.mScene).mMain.getString(R.string.userbun_menu_tag_delete);
		mBtnDelete = new UBEntryMenuButton(((SceneDIY)mPane.mScene).mMain.mSound, pathDelete, tagDelete, actionDelete, BTN_WIDTH, BTN_HEIGHT);
		
		
		//Export　= 전체보기
		ActionRes actionExport = new ActionRes() {
			@Override
			public void doAction() {
				// Export needs both an enabled record and an entry marked as the user's own;
				// otherwise the disabled-record message is shown.
				if (_userBun.isEnable() && mSelectedEntry.mIsMyBun) {
					mPane.mScene.promotePic(_userBun, _bunFile, _bunFileHeader);
				} else {
					((SceneDIY)mPane.mScene).mMain.hideLoading(null);
					((SceneDIY)mPane.mScene).mMain.showMessageDialog(((SceneDIY)mPane.mScene).mMain.getString(R.string.userbun_disabled_bun), null);
				}
			}
		};
		Path pathExport = SVG2PathMaker.makePath("M 5 0 C 2.25 0 0 2.25 0 5 L 0 49 C 0 51.75 2.25 54 5 54 L 67 54 C 69.75 54 72 56.25 72 59 L 72 121 C 72 123.75 74.25 126 77 126 L 193 126 C 195.75 126 198 123.75 198 121 L 198 77 C 198 74.25 195.75 72 193 72 L 131 72 C 128.25 72 126 69.75 126 67 L 126 5 C 126 2.25 123.75 0 121 0 L 5 0 z M 149 0 C 146.25 0 144 2.25 144 5 L 144 49 C 144 51.75 146.25 54 149 54 L 211 54 C 213.75 54 216 56.25 216 59 L 216 193 C 216 195.75 218.25 198 221 198 L 265 198 C 267.75 198 270 195.75 270 193 L 270 5 C 270 2.25 267.75 0 265 0 L 149 0 z M 293 0 C 290.25 0 288 2.25 288 5 L 288 121 C 288 123.75 290.25 126 293 126 L 409 126 C 411.75 126 414 123.75 414 121 L 414 5 C 414 2.25 411.75 0 409 0 L 293 0 z M 5 72 C 2.25 72 0 74.25 0 77 L 0 193 C 0 195.75 2.25 198 5 198 L 67 198 C 69.75 198 72 200.25 72 203 L 72 265 C 72 267.75 74.25 270 77 270 L 121 270 C 123.75 270 126 267.75 126 265 L 126 149 C 126 146.25 123.75 144 121 144 L 59 144 C 56.25 144 54 141.75 54 139 L 54 77 C 54 74.25 51.75 72 49 72 L 5 72 z M 149 144 C 146.25 144 144 146.25 144 149 L 144 265 C 144 267.75 146.25 270 149 270 L 337 270 C 339.75 270 342 267.75 342 265 L 342 221 C 342 218.25 339.75 216 337 216 L 203 216 C 200.25 216 198 213.75 198 211 L 198 149 C 198 146.25 195.75 144 193 144 L 149 144 z M 293 144 C 290.25 144 288 146.25 288 149 L 288 193 C 288 195.75 290.25 198 293 198 L 355 198 C 357.75 198 360 200.25 360 203 L 360 337 C 360 339.75 362.25 342 365 342 L 409 342 C 411.75 342 414 339.75 414 337 L 414 149 C 414 146.25 411.75 144 409 144 L 293 144 z M 5 216 C 2.25 216 0 218.25 0 221 L 0 409 C 0 411.75 2.25 414 5 414 L 121 414 C 123.75 414 126 411.75 126 409 L 126 365 C 126 362.25 123.75 360 121 360 L 59 360 C 56.25 360 54 357.75 54 355 L 54 221 C 54 218.25 51.75 216 49 216 L 5 216 z M 77 288 C 74.25 288 72 290.25 72 293 L 72 337 C 72 339.75 74.25 342 77 342 L 139 342 C 141.75 342 144 344.25 144 347 L 144 409 C 144 411.75 146.25 414 149 414 L 265 414 C 267.75 414 270 411.75 270 409 L 270 365 C 270 362.25 267.75 360 265 360 L 203 360 C 200.25 360 198 357.75 198 355 L 198 293 C 198 290.25 195.75 288 193 288 L 77 288 z M 221 288 C 218.25 288 216 290.25 216 293 L 216 337 C 216 339.75 218.25 342 221 342 L 283 342 C 285.75 342 288 344.25 288 347 L 288 409 C 288 411.75 290.25 414 293 414 L 409 414 C 411.75 414 414 411.75 414 409 L 414 365 C 414 362.25 411.75 360 409 360 L 347 360 C 344.25 360 342 357.75 342 355 L 342 293 C 342 290.25 339.75 288 337 288 L 221 288 z ");
		String tagExport = ((SceneDIY)mPane.mScene).mMain.getString(R.string.userbun_menu_tag_export);
		mBtnExport = new UBEntryMenuButton(((SceneDIY)mPane.mScene).mMain.mSound, pathExport, tagExport, actionExport, BTN_WIDTH, BTN_HEIGHT);
		
		
		// The array order fixes the grid: indexes pair into rows, so Delete|Export, then
		// Share|Cloud, then View|Play. All six start disabled until showMenus enables some of
		// them.
		mBtnsAll = new UBEntryMenuButton[]{ mBtnDelete, mBtnExport, mBtnShare, mBtnCloud, mBtnView, mBtnPlay };
		for (int i=0 ; i<mBtnsAll.length ; i++) {
			UBEntryMenuButton btn = mBtnsAll[i];
			this.addResource(btn, false);
			this.addTouchableResource(btn);
			btn.setEnable(false);
		}
		
		this.addTouchableResource(bg);
	}
	
	
	public boolean isEnable() {
		// True as soon as an entry is selected, even while its data is still loading.
		return (mSelectedEntry != null);
	}
	public UBListEntry getSelectedEntry() {
		return mSelectedEntry;
	}
	
	
	//=====================================================
	//Play
	private void playIt() {
		if (_bunFile != null && _userBun != null && _bunFileHeader != null) {
			// With no working data, the loading overlay is hidden first, because the purchase path
			// may open a confirmation or message dialog.
			if (_userBunWork == null) {
				((SceneDIY)mPane.mScene).mMain.hideLoading(null);
				
				buyBunAndPlay();
			} else {
				((SceneDIY)mPane.mScene).mMain.toPlay(_userBunWork, _bunFile, _userBun, _bunFileHeader);
			}
		}
	}
	
	private void buyBunAndPlay() {
		// The user's own entries skip the coin check and go straight to fetching working data.
		if (mSelectedEntry.mIsMyBun) {
			buyBunAndPlayProc();
		} else {
			//coin 충분한가?	//됨 / 안됨
			int useFee = ((SceneDIY)mPane.mScene).mMain.mZConf.computeUserBunUseFee(_userBun);
			// The coins must strictly exceed the fee. For example, 100 coins against a fee of 100
			// lead to the shortage message, not the yes/no prompt.
			if (((SceneDIY)mPane.mScene).mMain.getCurrentUserCoin() > useFee) {
				ActionRes actionYes = new ActionRes() {
					@Override
					public void doAction() {
						buyBunAndPlayProc();
					}
				};
				String message = ((SceneDIY)mPane.mScene).mMain.getString(R.string.userbun_question_play) + "\n\n" + ((SceneDIY)mPane.mScene).mMain.mZConf.getUserBunPlayCoinExplainComment(((SceneDIY)mPane.mScene).mMain, _userBun);
				((SceneDIY)mPane.mScene).mMain.showYesNoAlert(message, actionYes, null);
			} else {
				String message = ((SceneDIY)mPane.mScene).mMain.getString(R.string.userbun_alert_coin_leak) + "\n\n" + ((SceneDIY)mPane.mScene).mMain.mZConf.getUserBunPlayCoinExplainComment(((SceneDIY)mPane.mScene).mMain, _userBun);
				((SceneDIY)mPane.mScene).mMain.showMessageDialog(message, null);
			}
		}
	}

	/**
	 * Shows loading and requests working data. A non-null result refreshes the coin count and
	 * switches to play. A null result shows an error, and a disabled record shows the disabled
	 * message; both of these hide the loading overlay.
	 */
	private void buyBunAndPlayProc() {
		UserBunWork.GET_WORKING_DATA_Callback callback = new UserBunWork.GET_WORKING_DATA_Callback() {
			@Override
			public void returnValue(UserBunWork ubw) {
				if (ubw != null) {
					((SceneDIY)mPane.mScene).mMain.resetCurrentCoin();
					((SceneDIY)mPane.mScene).mMain.toPlay(ubw, _bunFile, _userBun, _bunFileHeader);
				} else  {
		    		((SceneDIY)mPane.mScene).mMain.hideLoading(null);
		    		((SceneDIY)mPane.mScene).mMain.showMsg("Error !!");
				}
			}
			@Override
			public void disabledBun() {
	    		((SceneDIY)mPane.mScene).mMain.hideLoading(null);
	    		((SceneDIY)mPane.mScene).mMain.showMessageDialog(((SceneDIY)mPane.mScene).mMain.getString(R.string.userbun_disabled_bun), null);
			}
		};
		
		((SceneDIY)mPane.mScene).mMain.showLoading(null);
		// Sends the current Parse user, the loaded record and the entry's thumbnail bitmap with
		// the callback.
		UserBunWork.GET_WORKING_DATA(ParseUser.getCurrentUser(), _userBun, mSelectedEntry.getThumbBitmap(), callback, true);
	}
	//=====================================================
	
	

	

	
	//===================================== x.Slide Menu
	private UBEntryMenuButton[] mBtnsAll;
	/**
	 * Only disables the buttons; their positions stay as showMenus left them.
	 */
	public void hideAllMenus() {
		for (int i=0 ; i<mBtnsAll.length ; i++) {
			mBtnsAll[i].setEnable(false);
		}
	}
	
	/**
	 * Toggles the selection: passing the selected entry again, or passing null, leaves nothing
	 * selected. All loaded fields are cleared first, so data from a previous entry never reaches
	 * the button actions.
	 */
	public void entrySelect(UBListEntry entry, UserBunWork ubw) {
		_bunFile = null;
		_userBun = null;
		_userBunWork = null;
		_bunFileHeader = null;
		
		
		if (mSelectedEntry == entry) {
			mSelectedEntry = null;
		} else {
			mSelectedEntry = entry;
		}
		hideAllMenus();
		
		
		if (mSelectedEntry != null) {
			_userBunWork = ubw;
			
			//==========
			selectedTop = (int)mSelectedEntry.getY();
			selectedBottom = selectedTop + mSelectedEntry.getHeight();
			selectedTop += mPane.getScrollY();
			selectedBottom += mPane.getScrollY();
			// Provisional value; showMenus replaces it with the bottom of the button grid.
			menuBottom = selectedBottom;
			//==========
			
			((SceneDIY)mPane.mScene).mMain.showLoading(null);
			// Every path in initSelectedEntryData hides the loading shown here: a missing header
			// hides it directly, a failed fetch hides it, and showMenus hides it on success.
			initSelectedEntryData();
		}
	}
	
	private void initSelectedEntryData() {
		_bunFile = mSelectedEntry.getUserBunFile();
		
		_bunFileHeader = null;
		// Any exception while reading the header counts as no header, so the menu stays without
		// enabled buttons.
		try {
			_bunFileHeader = UserBunV1Saver.GetHeader(_bunFile);	//throw Exception
		} catch (Exception e) {
			_bunFileHeader = null;
		}
		
		//_userBun
    	if (_bunFileHeader != null) {
			UserBun.ActionSF4UserBun action = new UserBun.ActionSF4UserBun() {
				@Override
				public void afterSuccess(UserBun bun) {
					_userBun = bun;
		    		showMenus();
				}
				@Override
				public void afterFail(String message) {
		    		((SceneDIY)mPane.mScene).mMain.showMsg("Error !!");
		    		((SceneDIY)mPane.mScene).mMain.hideLoading(null);
		    		
		    		// Passing null deselects, because null never equals the current non-null
		    		// selection.
		    		entrySelect(null, null);	//reset.
				}
			};
			// The header's BUN_KEY identifies the remote record; the result comes back through the
			// afterSuccess or afterFail callback.
			UserBun.GET_DATA(_bunFileHeader.BUN_KEY, action);
    	} else {
    		((SceneDIY)mPane.mScene).mMain.hideLoading(null);
    	}
	}
	
	/**
	 * Vertical bounds of the selected entry in menu coordinates; menuBottom is the lower edge of
	 * the white area under the grid.
	 */
	private int selectedTop;
	private int selectedBottom;
	private int menuBottom;

	private void showMenus() {
		((SceneDIY)mPane.mScene).mMain.hideLoading(null);
		
		// Delete and Share are always enabled, and Cloud and Export only for the user's own
		// entries. Exactly one of View or Play is enabled: View when complete working data exists,
		// otherwise Play.
		mBtnDelete.setEnable(true);
		mBtnShare.setEnable(true);
		
		if (mSelectedEntry.mIsMyBun) {
			mBtnCloud.setEnable(true);
			mBtnExport.setEnable(true);
			
			if (_userBunWork != null && _userBunWork.isComplete()) {
				mBtnView.setEnable(true);	//Play(=>view pic)
			} else {
				mBtnPlay.setEnable(true);	//Work(=>play)
			}
		} else {
			if (_userBunWork != null && _userBunWork.isComplete()) {
				mBtnView.setEnable(true);	//Play(=>view pic)
			} else {
				mBtnPlay.setEnable(true);	//Work(=>play)
			}
		}
		
		
		// Every button is placed, enabled or not. With PAD 10, BTN_WIDTH 185, BTN_HEIGHT 60 and
		// selectedBottom 300, the rows sit at y 310, 370 and 430, with x at 10 and 205.
		float x = PAD;
		float y = selectedBottom + PAD;
		float top = y;
		
		UBEntryMenuButton btn = null;
		for (int i=0 ; i<mBtnsAll.length ; i++) {
			if (i>0 && i%2 == 0) {
	    		x = PAD;
	    		y += BTN_HEIGHT;
	    	}
			btn = mBtnsAll[i];
			btn.offsetTo(x, y);
			x += BTN_WIDTH + PAD;
		}
		// Bottom of the last button, which is the grid bottom; in the example above, 430 + 60 =
		// 490.
		float bottom = (btn != null) ? btn.getBottom() : top;
		
		
		float dy = 0;
		// If the grid would pass the lower margin, shift up. With mHeight 450, dy = 450 - 10 - 490
		// = -50. Otherwise, if the grid top is above the menu, shift down by that amount.
		if (bottom > (mHeight-PAD)) {
			dy = mHeight - PAD - bottom;
		} else if (top < 0) {
			dy = -top;
		}

		//scroll UBList
		if (dy != 0) {
			// Scrolls the list by the same dy and moves the buttons and the entry bounds with it,
			// so the dimmed gap stays lined up with the entry.
			mPane.scrollStatic(dy);
			for (int i=0 ; i<mBtnsAll.length ; i++) {
				mBtnsAll[i].offset(0, dy);
			}
			selectedTop += dy;
			selectedBottom += dy;
		}
		
		// White area ends a pad below the grid. In the shifted example, 250 + (490 - 310) + 10 =
		// 440.
		menuBottom = selectedBottom + ((int)(bottom - top)) + PAD;
	}
	
	
	
	
	
	
	//===================================== rendering
	@Override
	public void rendering(Canvas c) {
	}
	
	/**
	 * Draws only while an entry is selected, translating to the menu origin so the rectangles use
	 * menu coordinates.
	 */
	public void rendering(Canvas c, float scrollY) {
		if (mSelectedEntry != null) {
			c.save();
			c.translate(mX, mY);
			//top
			c.drawRect(0, 0, mWidth, selectedTop, pDark);
			//bottom
			c.drawRect(0, selectedBottom, mWidth, mHeight, pDark);
			//center - white box
			c.drawRect(0, selectedTop, mWidth, selectedTop, pWhite);
			// The white backing runs from the entry's bottom edge to one pad below menuBottom.
			c.drawRect(0, selectedBottom, mWidth, menuBottom + PAD, pWhite);
			//shadow line
			mPane.mRes.drawShadowLine(c, 0, selectedBottom);
			
			c.restore();
			
			// Called after restore, so the translation above does not carry into drawing the child
			// resources.
			super.rendering(c);
		}
	}
	
	
	//===================================== touch: only the buttons respond
	@Override
	public boolean isIn(float x, float y) {
		// Converts to menu coordinates, where the button offsets set in showMenus apply.
		x -= mX;
		y -= mY;
		
		if (mSelectedEntry != null) {
			// Checks the buttons from last to first; any hit counts.
			for (int i=mBtnsAll.length-1 ; i>=0 ; i--) {
				if (mBtnsAll[i].isIn(x, y)) {
					return true;
				}
			}
		}
		// Returns false when no entry is selected or when no button contains the point.
		return false;
	}
}
