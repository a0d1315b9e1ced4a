/*
 * Holds configuration from the server as one shared instance: latest version info, main-screen
 * settings, the featured exhibition and artist, the open-gallery fee and list size, and the fee,
 * reward and maker-income rates for UserBun items. init stores all of these at once and then marks
 * the instance ready. The today's free picture is set separately and does not affect readiness.
 * Before init, getters return the field defaults (0, false, null or empty strings). The compute
 * methods and the explain comment turn the rates into whole-number amounts for a given UserBun.
 */
package com.teldebex.game.bungeroum;

import com.teldebex.game.bungeroum.bungeroumparselib.BunExhi;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPic;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPicAuthor;
import com.teldebex.game.bungeroum.bungeroumparselib.UserBun;

/**
 * ZConf 대신 Config임을 의미하는 Z를 붙임
 *
 */
public class BungeroumZConf {

	/**
	 * Created by the first getInstance call and reused after that.
	 */
	private static BungeroumZConf me = null;
	
	private boolean mIsSetted = false;
	private int mVersionCode;
	private String mVersionString;
	private boolean mVersionIsMust;
	private int mOpenGalleryRegFee = 0;
	private int mOpenGalleryListCount = 0;
	private float mUserBunUseFee = 0.0f;
	private float mUserBunCompleteReward = 0.0f;
	private float mUserBunMakerIncome = 0.0f;
	private String mUserBunUseFeePercentString = "";
	private String mUserBunCompleteRewardPercentString = "";
	private String mUserBunMakerIncomePercentString = "";
	
	private int mMainFirstPage = 0;
	
	private BunExhi mMainExhibition = null;
	// 오늘의 무료
	private BunPic mTodayFreePic = null;
	private BunPicAuthor mArtistOfTheWeek = null;
	// 설정값 세팅이 전부 끝나야 true가 된다.
	// 서버와 통신할때만 쓰자. 연습용으로만 쓸때는 false여도 쓸 수 있자.
	private boolean mIsReady = false;
	
	private BungeroumZConf() {
		
	}
	
	public boolean isReady() {
		return this.mIsReady;
	}
	
	public void init(int versionCode, String versionString, boolean versionIsMust, int mainFirstPage, BunPicAuthor artistOfTheWeek, BunExhi mainExhibition, int openGalleryRegFee, int openGalleryListCount,
			float userBunUseFee, float userBunCompleteReward, float userBunMakerIncome) {
		
		mVersionCode = versionCode;
		mVersionString = versionString;
		mVersionIsMust = versionIsMust;
		mMainFirstPage = mainFirstPage;
		mArtistOfTheWeek = artistOfTheWeek;
		mMainExhibition = mainExhibition;
		mOpenGalleryRegFee = openGalleryRegFee;
		mOpenGalleryListCount = openGalleryListCount;
		
		mUserBunUseFee = userBunUseFee;
		mUserBunCompleteReward = userBunCompleteReward;
		mUserBunMakerIncome = userBunMakerIncome;
		
		// Rates are fractions, and the percent text truncates the scaled value: a rate of 0.25
		// becomes 25 and the text "25%".
		mUserBunUseFeePercentString = (int) (mUserBunUseFee * 100.0f) + "%";
		mUserBunCompleteRewardPercentString = (int) (mUserBunCompleteReward * 100.0f) + "%";
		mUserBunMakerIncomePercentString = (int) (mUserBunMakerIncome * 100.0f) + "%";
		
		// Set last, so isReady turns true only once every value above is stored; nothing here
		// resets it to false.
		mIsReady = true;
	}
	
	public int getCurrentLastesVersionCode() {
		return mVersionCode;
	}
	
	public String getCurrentLastesVersionString() {
		return mVersionString;
	}

	public boolean getCurrentLastesVersionIsMust() {
		return mVersionIsMust;
	}
	
	
	public int getMainFirstPage() {
		return mMainFirstPage;
	}
	
	public void setTodayFreePic(BunPic pic) {
		this.mTodayFreePic = pic;
	}
	
	public BunPic getTodayFreePic() {
		return this.mTodayFreePic;
	}
	
	public BunPicAuthor getArtistOfTheWeek() {
		return mArtistOfTheWeek;
	}
	
	public BunExhi getMainExhibition() {
		return mMainExhibition;
	}
	
	public int getOpenGalleryRegFee() {
		return mOpenGalleryRegFee;
	}
	
	public int getOpenGalleryListCount() {
		return mOpenGalleryListCount;
	}
	
	public int computeUserBunUseFee(UserBun bun) {
		// The rate times the piece count, truncated toward zero: with a rate of 0.25 and 30
		// pieces, 7.5 becomes 7. bun must not be null.
		return (int) (mUserBunUseFee * bun.getPieceCount());
	}
	
	public int computeUserBunCompleteReawad(UserBun bun) {
		return (int) (mUserBunCompleteReward * bun.getPieceCount());
	}
	
	public String getUserBunUseFeePercentString() {
		return mUserBunUseFeePercentString;
	}
	
	public String getUserBunCompleteRewardPercentString() {
		return mUserBunCompleteRewardPercentString;
	}
	
	public String getUserBunMakerIncomePercentString() {
		return mUserBunMakerIncomePercentString;
		
	}
	
	// 나만의 분양물 구매시 알리는 메시지
	public String getUserBunPlayCoinExplainComment(MainActivity main, UserBun bun) {
		// Fills the message markers: xxx with the use amount, yyy with the completion reward, and
		// aaa and bbb with their percent texts. Without a prior init, the amounts are 0 and the
		// percent texts are empty.
		return main.getString(R.string.userbun_play_coin_explain__).replace("xxx", "" + computeUserBunUseFee(bun)).replace("yyy", "" + computeUserBunCompleteReawad(bun))
				.replace("aaa", mUserBunUseFeePercentString).replace("bbb", mUserBunCompleteRewardPercentString);
	}
	
	/**
	 * The first call creates the instance; every later call returns that same one.
	 */
	public static BungeroumZConf getInstance() {
		if (me == null) {
			me = new BungeroumZConf();
		}
		return me;
	}

}
