/*
 * Splits an author's full name at its last space into first and last names, keeps the picture
 * count as text, and takes an uppercase A–Z initial from the last name, with ETC_INITIAL for an
 * empty or non-letter last name.
 */
package com.teldebex.game.bungeroum.scene.gallery2.panes.arts.artists;

import com.teldebex.game.bungeroum.bungeroumparselib.BunPicAuthor;

public class BunPicAuthorNameInfo {

	public static final char ETC_INITIAL = 0;

	public BunPicAuthor mAuthor;
	public String mLastName;
	public String mFirstName;
	public String mPicCountStr;
	public final char mInitial;

	public BunPicAuthorNameInfo(BunPicAuthor author) {
		mAuthor = author;
		mPicCountStr = "" + mAuthor.getPicCount();

		// 이름 분석하기 - 성(뒷이름)을 공백단위로
		String fullName = author.getAuthorName();
		fullName = fullName.trim();
		int idx = fullName.lastIndexOf(' ');
		// After trim no space is at index 0, so idx > 0 means a real split; "Jean Paul Sartre"
		// gives first "Jean Paul" and last "Sartre".
		if(idx > 0) {
			mFirstName = fullName.substring(0, idx).trim();
			mLastName = fullName.substring(idx).trim();
		} else {
			mFirstName = "";
			mLastName = fullName;
		}

		char initial = mLastName.length() > 0 ? mLastName.substring(0, 1).toUpperCase().charAt(0) : ETC_INITIAL;
		// Only ASCII letters count, so a name starting with a digit or a Hangul syllable falls
		// into ETC_INITIAL.
		if(initial>='A' && initial<='Z') {
			mInitial = initial;
		} else {
			mInitial = ETC_INITIAL;
		}
	}
}
