/*
 * Builds the settings page: a centered title, a scrolling list pane under it, and shadow lines
 * along the top and bottom edges of the pane. The list holds two check rows for sound and
 * vibration and five action rows for how-to, terms, privacy, contact and log out. The list pane
 * gets the touches and calls back selectAction with the chosen row. Rows must be added before
 * refreshHeight, and the lines are placed after that because they read the pane's position and
 * bottom.
 */
package com.teldebex.game.bungeroum.scene.main.pages.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.comps.ResHLineShadow;
import com.teldebex.game.bungeroum.comps.morelistpane.MoreLIst;
import com.teldebex.game.bungeroum.comps.pagingview.PagingViewPageInterface;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.ZFWResAbstract;
import com.teldebex.game.bungeroum.framework.ZFWScene;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.res.ZFWResCompositeTouchable;
import com.teldebex.game.bungeroum.scene.main.MainPageTitle;

public class MainCompSetting extends ZFWResCompositeTouchable implements
		MoreLIst.MoreListPaneInterface, PagingViewPageInterface {

	public MainActivity mMain;
	private MainPageTitle mTitle;
	private MoreLIst mListPane;
	private ResHLineShadow mLineTop;
	private ResHLineShadow mLineBottom;
	private CompCheckBox mCheckSound;
	private CompCheckBox mCheckVibe;

	public MainCompSetting(MainActivity main, ZFWScene scene, int width,
			int height) {

		this.mMain = main;
		this.mWidth = width;
		this.mHeight = height;

		mTitle = new MainPageTitle("Setting");
		addResource(mTitle, false);
		// Centered using the title's measured width, pinned to the top.
		mTitle.offsetTo((mWidth - mTitle.getWidth()) / 2, 0);

		// actions
		ActionRes actionHowto = new ActionRes() {
			@Override
			public void doAction() {
				// Opens the how-to page, with the app's current language added as a query
				// parameter.
				mMain.OPEN_URL("http://game-docs.example/docs/howto.htm?lang=" + mMain.LANG);
			}
		};
		ActionRes actionTerms = new ActionRes() {
			@Override
			public void doAction() {
				mMain.showTerms();
			}
		};
		ActionRes actionPrivacy = new ActionRes() {
			@Override
			public void doAction() {
				mMain.showPrivacy();
			}
		};
		ActionRes actionLogout = new ActionRes() {
			@Override
			public void doAction() {
				mMain.logout();
			}
		};
		ActionRes actionContacts = new ActionRes() {
			@Override
			public void doAction() {
				Uri uri = Uri.parse("mailto:support@contact.example");
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				// startActivity throws ActivityNotFoundException when no app can handle the mail
				// intent; a message is shown instead.
				try {
					mMain.startActivity(it);
				} catch (ActivityNotFoundException e) {
					// No mail app on the device
					mMain.showMsg("Error");
				}
			}
		};

		// row
		int paneW = mWidth;
		// The pane fills all of the page height below the title.
		int paneH = mHeight - mTitle.getHeight();
		mListPane = new MoreLIst(mMain, scene, this, paneW, paneH,
				false);
		mListPane.offsetTo(0, mTitle.getBottom());
		addResource(mListPane, false);
		// Registering the pane as touchable is what routes touches to it; adding it as a resource
		// only draws it.
		addTouchableResource(mListPane);

		int ww = paneW;
		// Row height is 60 units scaled by the screen size factor.
		int hh = (int) (60 * ZFW.SIZE_RATE);

		mListPane.addPadding(hh/3);
		
		// The check rows start from the stored preferences, so they show the saved state when the
		// page opens.
		mCheckSound = new CompCheckBox(mMain.getString(R.string.setting_tag_sound), ww, hh, mMain.mLocalPref.isUseSound());
		// ww equals paneW, so the x offset works out to 0 and each row spans the full pane width.
		mListPane.add((paneW - ww) / 2f, mCheckSound);
		mCheckVibe = new CompCheckBox(mMain.getString(R.string.setting_tag_vibe), ww, hh, mMain.mLocalPref.isUseVibe());
		mListPane.add((paneW - ww) / 2f, mCheckVibe);

		mListPane.addPadding(hh/2);
		
		// Gap below each action row, also scaled by the screen size factor.
		int rowGap = (int) (5 * ZFW.SIZE_RATE);

		CompInfoRow iRow = new CompInfoRow(ww, hh, mMain.getString(R.string.tag_howto),
				actionHowto);
		mListPane.add((paneW - ww) / 2f, iRow);
		mListPane.addPadding(rowGap);

		iRow = new CompInfoRow(ww, hh, mMain.getString(R.string.tag_terms),
				actionTerms);
		mListPane.add((paneW - ww) / 2f, iRow);
		mListPane.addPadding(rowGap);

		iRow = new CompInfoRow(ww, hh, mMain.getString(R.string.tag_privacy),
				actionPrivacy);
		mListPane.add((paneW - ww) / 2f, iRow);
		mListPane.addPadding(rowGap);
		
		iRow = new CompInfoRow(ww, hh, mMain.getString(R.string.tag_contacts),
				actionContacts);
		mListPane.add((paneW - ww) / 2f, iRow);
		mListPane.addPadding(rowGap);

		
		iRow = new CompInfoRow(ww, hh, mMain.getString(R.string.session_tag_log_out),
				actionLogout);
		mListPane.add((paneW - ww) / 2f, iRow);
		mListPane.addPadding(rowGap);

		mListPane.addPadding(hh/3);
		// Called after every row and padding has been added, so the pane's scroll height covers
		// all of them.
		mListPane.refreshHeight();

		// lines
		mLineTop = new ResHLineShadow(ZFW.PANE_WIDTH, false);
		mLineBottom = new ResHLineShadow(ZFW.PANE_WIDTH, true);
		// The top line sits on the pane's top edge; the bottom line is raised by its own height so
		// its lower edge meets the pane's bottom.
		mLineTop.offsetTo((mWidth - mLineTop.getWidth()) / 2f, mListPane.getY());
		mLineBottom.offsetTo((mWidth - mLineBottom.getWidth()) / 2f,
				mListPane.getBottom() - mLineBottom.getHeight());

		addResource(mLineTop, false);
		addResource(mLineBottom, false);
	}

	@Override
	public void selectAction(ZFWResAbstract selRes) {

		// Action rows are matched by type and run their own action; the two check rows are matched
		// by identity.
		if (selRes instanceof CompInfoRow) {
			((CompInfoRow) selRes).doAction();
		}else if(selRes == mCheckSound){
			// Flips the stored flag, then reads it back, so the check box always shows the value
			// that was saved.
			mMain.mLocalPref.saveUseSound(mMain.mLocalPref.isUseSound() ? false : true);
			mCheckSound.setChecked(mMain.mLocalPref.isUseSound());
		}else if(selRes == mCheckVibe){
			mMain.mLocalPref.saveUseVibe(mMain.mLocalPref.isUseVibe() ? false : true);
			mCheckVibe.setChecked(mMain.mLocalPref.isUseVibe());
		}

	}

	@Override
	public void selectMoreAction() {
	}

	@Override
	public void touchCancel() {
		// Passes the cancel on to the list pane, which handles all the touches on this page.
		mListPane.touchCancel();
	}
}
