/*
 * Holds one month of ranking entries plus the current user's rank, and steps between months.
 * initData starts from the current GMT month, and moveMonth moves relative to the month already
 * loaded. Both ask MonthlyRankData.getRankings for a year and month, passing this object, so
 * setDatas is expected to fill in the entries before the caller's callback runs.
 */
package com.teldebex.game.bungeroum.bungeroumparselib.dtype;

import com.teldebex.game.bungeroum.bungeroumparselib.ActionSF;
import com.teldebex.game.bungeroum.bungeroumparselib.MonthlyRankData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class RankingData {
	private ArrayList<MonthlyRankData> mDatas;
	/**
	 * -1 means the current user's rank is unknown; setDatas resets it to -1.
	 */
	private int mMyRanking = -1;

	private int mYear = 0;
	/**
	 * Month is 1-based (1 to 12), unlike Calendar.MONTH.
	 */
	private int mMonth = 1;

	private boolean mIsRealUser;

	public void setMyRanking(int i) {
		mMyRanking = i;
	}
	public int getMyRanking() {
		return mMyRanking;
	}

	public RankingData() {
		mMyRanking = -1;
		mDatas = new ArrayList<MonthlyRankData>();
	}
	
	public int getYear() {
		return mYear;
	}
	
	public int getMonth() {
		return mMonth;
	}
	
	public void moveMonth(int dm, final ActionSF asf) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		cal.set(Calendar.YEAR, mYear);
		// Day 1 keeps a current day such as the 31st from spilling into the next month when the
		// target month is shorter.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Calendar is lenient, so going out of range rolls the year: mMonth 1 with dm -1 sets
		// MONTH to -1, which becomes December of the previous year.
		cal.set(Calendar.MONTH, (mMonth - 1) + dm);
		initDataCore(cal, asf);
	}
	
	public void initData(final ActionSF asf, boolean isRealUser) {
		mIsRealUser = isRealUser;
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		initDataCore(cal, asf);
	}

	private void initDataCore(final Calendar cal, final ActionSF asf) {
		ActionSF actionSF = new ActionSF() {
			
			@Override
			public void afterSuccess() {
				asf.afterSuccess();
			}
			
			@Override
			public void afterFail(String errorMessage) {
				asf.afterFail(errorMessage);
			}
		};
		
		// Calendar months are 0-based, so 1 is added to match the 1-based month passed to
		// getRankings and stored in mMonth.
		int month = cal.get(Calendar.MONTH) + 1;
		int year = cal.get(Calendar.YEAR);
		MonthlyRankData.getRankings(year, month, this, actionSF, mIsRealUser);
	}

	public void setDatas(int year, int month, List<MonthlyRankData> list) {
		mYear = year;
		mMonth = month;
		mMyRanking = -1;
		mDatas.clear();
		mDatas.addAll(list);
	}
	
	public int count() {
		return mDatas.size();
	}
	
	public MonthlyRankData getData(int idx) {
		return mDatas.get(idx);
	}
}
