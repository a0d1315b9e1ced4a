package com.teldebex.game.bungeroum.scene.gallery2;

import android.view.KeyEvent;

import com.teldebex.game.bungeroum.MainActivity;
import com.teldebex.game.bungeroum.R;
import com.teldebex.game.bungeroum.bungeroumparselib.BunExhi;
import com.teldebex.game.bungeroum.bungeroumparselib.BunPicAuthor;
import com.teldebex.game.bungeroum.framework.ZFW;
import com.teldebex.game.bungeroum.framework.anim.ActionRes;
import com.teldebex.game.bungeroum.framework.anim.ResMotionMove;
import com.teldebex.game.bungeroum.scene.FramedScene;
import com.teldebex.game.bungeroum.scene.gallery2.menu.arts.GMenuForArts;
import com.teldebex.game.bungeroum.scene.gallery2.menu.buns.GMenuForBuns;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.GalleryPaneBeginner;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.GalleryPaneGrade;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.GalleryPaneNew;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.GalleryPaneUnTouched;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.artists.CompArtists;
import com.teldebex.game.bungeroum.scene.gallery2.panes.arts.exhibition.CompExhibition;
import com.teldebex.game.bungeroum.scene.gallery2.panes.buns.opengallery.GalleryBunsOpenGallery;
import com.teldebex.game.bungeroum.scene.gallery2.panes.main.GalleryMain;
import com.teldebex.game.bungeroum.scene.gallery2.tab.GTab;

/**
 * Gallery scene: a tab bar on top and one pane below it. Two side menus slide in over the pane
 * from the left and right edges.
 */
public class SceneGallery2 extends FramedScene {

	/**
	 * 네모난 window (title, log 부분 제외)에 위치할 tab
	 */
	private GTab mTab;

	/**
	 * 네모난 window (title, log 부분 제외)에 위치할 pane (메인 화면)
	 */
	private GPane mPane;

	/**
	 * 미술 관련(전시/작가별)에 대한 menu
	 */
	private GMenuForArts mMenuArts;

	/**
	 * 문화 관련(오픈갤러리)에 대한 menu
	 */
	private GMenuForBuns mMenuBuns;

	private final int COMP_HEIGHT;

	/**
	 * this(main) first builds the main view. The exhibition view then replaces it.
	 */
	public SceneGallery2(MainActivity main, BunExhi bunExhi) {
		/** 초기 화면은 갤러리 화면으로 하고,
		 * 미술 전시회 상세화면으로 넘어 일을 처리한다 */
		this(main);
		changeArtsExhibitions(bunExhi);
	}

	public SceneGallery2(MainActivity main, BunPicAuthor bunPicAuthor) {
		/** 초기 화면은 갤러리 화면으로 하고,
		 * 미술 작가 상세화면으로 넘어 일을 처리한다 */
		this(main);
		changeArtsArtists(bunPicAuthor);
	}

	public SceneGallery2(MainActivity main) {
		super(2, main);

		mTab = new GTab(this, ZFW.PANE_WIDTH);
		mTab.offsetTo(0, TOP);

		// The pane and both menus share the area left under the tab. For example, an area of 1000
		// with a 120 tab gives 880.
		COMP_HEIGHT = AREA_HEIGHT - mTab.getHeight();

		mPane = new GPane(this, ZFW.PANE_WIDTH, COMP_HEIGHT);
		mPane.offsetTo(0, mTab.getBottom());

		/** 미술관련 왼쪽 panel */
		mMenuArts = new GMenuForArts(this, COMP_HEIGHT);
		/** panel 이 화면 왼쪽으로 사라지게 설정. ( 왼쪽에서 날라오게 하기 위해 )*/
		mMenuArts.offsetTo(- mMenuArts.getWidth(), mPane.getY());

		/** 문화관련 오른쪽 panel */
		mMenuBuns = new GMenuForBuns(this, COMP_HEIGHT);
		/** panel 이 화면 오른쪽으로 사라지게 설정. */
		mMenuBuns.offsetTo(ZFW.PANE_WIDTH, mPane.getY());

		// The drawing order and the touch order differ: the pane is added first for drawing but
		// last for touch.
		addResource(mPane);
		addResource(mMenuArts);
		addResource(mMenuBuns);
		addResource(mTab);

		addTouchableResource(mTab);
		addTouchableResource(mMenuArts);
		addTouchableResource(mMenuBuns);
		addTouchableResource(mPane);

		// Every constructor starts on the main view, so callers can replace it straight away.
		changeToMain();
	}

	/**
	 * Hides both menus and clears both tab tags, unlike the arts or buns changes, which touch only
	 * their own side.
	 */
	public void changeToMain() {

		/** 혹시나해서 해제 해준다. */
		mPane.setEmpty();
		/** 메뉴 숨기기 */
		hideArtsMenu();
		hideBunsMenu();

		GalleryMain gm = new GalleryMain(mMain, this, ZFW.PANE_WIDTH,
				COMP_HEIGHT);
		mPane.set(gm);

		mTab.changeArtsTabTag(null);
		mTab.changeBunsTabTag(null);
	}

	public void changeArtsExhibitions(BunExhi exhibition) {
		/** 혹시나해서 해제 해준다. */
		mPane.setEmpty();
		/** 메뉴 숨기기 */
		hideArtsMenu();

		mMain.showLoading(null);

		CompExhibition e = new CompExhibition(this, ZFW.PANE_WIDTH,
				COMP_HEIGHT, exhibition);
		mPane.set(e);

		mTab.changeArtsTabTag(mMain
				.getString(R.string.gallery_menu_arts_tag_exhibition));
	}

	public void changeArtsArtists(BunPicAuthor author) {
		/** 혹시나해서 해제 해준다. */
		mPane.setEmpty();
		/** 메뉴 숨기기 */
		hideArtsMenu();

		mMain.showLoading(null);

		CompArtists a = new CompArtists(this, ZFW.PANE_WIDTH, COMP_HEIGHT, author);
		mPane.set(a);

		mTab.changeArtsTabTag(mMain.getString(R.string.gallery_menu_arts_tag_artists));
	}

	/**
	 * new data
	 */
	public void changeArtsData4New() {
		/** 혹시나해서 해제 해준다. */
		mPane.setEmpty();
		/** 메뉴 숨기기 */
		hideArtsMenu();

		mMain.showLoading(null);

		GalleryPaneNew g = new GalleryPaneNew(mMain, this, ZFW.PANE_WIDTH,
				COMP_HEIGHT);
		mPane.set(g);
		// initData runs after set. The component is then already in the pane and the old image
		// buffer already emptied when loading starts.
		g.initData();

		mTab.changeArtsTabTag(mMain
				.getString(R.string.gallery_menu_arts_tag_new));
	}

	/**
	 * untouched
	 */
	public void changeArtsData4Untouched() {
		/** 혹시나해서 해제 해준다. */
		mPane.setEmpty();
		/** 메뉴 숨기기 */
		hideArtsMenu();

		mMain.showLoading(null);

		GalleryPaneUnTouched g = new GalleryPaneUnTouched(mMain, this,
				ZFW.PANE_WIDTH, COMP_HEIGHT);

		mPane.set(g);
		g.initData();

		mTab.changeArtsTabTag(mMain
				.getString(R.string.gallery_menu_arts_tag_untouched));
	}

	/**
	 * beginner
	 */
	public void changeArtsData4Beginner() {
		/** 혹시나해서 해제 해준다. */
		mPane.setEmpty();
		/** 메뉴 숨기기 */
		hideArtsMenu();

		mMain.showLoading(null);

		GalleryPaneBeginner g = new GalleryPaneBeginner(mMain, this,
				ZFW.PANE_WIDTH, COMP_HEIGHT);

		mPane.set(g);
		g.initData();

		mTab.changeArtsTabTag(mMain
				.getString(R.string.gallery_menu_arts_tag_beginner));
	}

	/**
	 * 학년별 데이터 보여지는 페이지로 이동
	 *
	 * @param schoolGrade 학년 종류
	 */
	public void changeArtsDataByGrade(int schoolGrade) {
		/** 해제 */
		mPane.setEmpty();
		/** 메뉴 숨기기 */
		hideArtsMenu();

		mMain.showLoading(null);

		/** 컴포지트 생성시에 pannable area height 를 넘겨준다. */
		GalleryPaneGrade g = new GalleryPaneGrade(this, schoolGrade,
				ZFW.PANE_WIDTH, COMP_HEIGHT);

		mPane.set(g);
		/** 데이터 로딩 */
		g.initData();

		mTab.changeArtsTabTag(mMain
				.getString(R.string.gallery_menu_arts_tag_grade));
	}

	public void changeBunsOpenGallery() {

		/** 혹시나해서 해제 해준다. */
		mPane.setEmpty();
		/** 메뉴 숨기기 */
		hideBunsMenu();

		mMain.showLoading(null);

		GalleryBunsOpenGallery bog = new GalleryBunsOpenGallery(mMain, ZFW.PANE_WIDTH,
				COMP_HEIGHT);
		mPane.set(bog);

		mTab.changeBunsTabTag(mMain
				.getString(R.string.gallery_menu_buns_tag_opengallery));
	}

	public void toggleArtsMenu() {

		if(mMenuArts.isVisible()) {
			hideArtsMenu();
		} else {
			showArtsMenu();
		}
	}

	/**
	 * Visibility is set before the move starts, so the menu is drawn while it slides from its
	 * current X to 0.
	 */
	private void showArtsMenu() {

		hideBunsMenu();
		mMenuArts.setVisible(true);
		motionAdd(new ResMotionMove(mMenuArts,
				mMenuArts.getX(), mMenuArts.getY(),
				0, mMenuArts.getY()));
	}

	/**
	 * The menu stays visible until the slide ends, when afterAction hides it. This also runs when
	 * the menu is already hidden.
	 */
	private void hideArtsMenu() {

		ActionRes afterAction = new ActionRes() {
			@Override
			public void doAction() {
				mMenuArts.setVisible(false);
			}
		};

		motionAdd(new ResMotionMove(mMenuArts,
				afterAction, 0, mMenuArts.getX(), mMenuArts.getY(),
				- mMenuArts.getWidth(), mMenuArts.getY()));
	}

	public void toggleBunsMenu() {

		if(mMenuBuns.isVisible()) {
			hideBunsMenu();
		} else {
			showBunsMenu();
		}

	}

	/**
	 * This does not slide the buns menu in. It switches the pane to the open gallery, which calls
	 * hideBunsMenu.
	 */
	private void showBunsMenu() {
		/** 오픈 갤러리로 이동 */
		changeBunsOpenGallery();
		/** 메뉴 감추기 처리 */
		hideArtsMenu();
	}

	private void hideBunsMenu() {

		ActionRes afterAction = new ActionRes() {
			@Override
			public void doAction() {
				mMenuBuns.setVisible(false);
			}
		};

		// Slides the menu to PANE_WIDTH, just past the right edge where it started.
		motionAdd(new ResMotionMove(mMenuBuns,
				afterAction, 0, mMenuBuns.getX(), mMenuBuns.getY(),
				ZFW.PANE_WIDTH, mMenuBuns.getY()));
	}

	@Override
	protected void afterSceneChanged() {

	}

	@Override
	protected void activate() {

	}

	@Override
	protected void recycleMore() {

	}

	/**
	 * Back closes an open arts menu first, then the buns menu, and only then goes to the pane.
	 * True means the key was consumed. Other keys, and back on the main view, go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean supered = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// isVisible stays true during the hide slide, so pressing back again mid-slide starts
			// another hide.
			if (mMenuArts.isVisible()) {
				hideArtsMenu();
			} else if (mMenuBuns.isVisible()) {
				hideBunsMenu();
			} else {

				if (mPane.backKeyDown()){
					/** mPane 내부에서 처리 한 경우에는 아래
					 * 함수 들어가지 않도록 한다. */
					return true;
				} else {
					/** 아랫단 함수를 타도록 한다 */
					supered = false;
				}
			}

		} else {
			/** 아랫단 함수를 타도록 한다 */
			supered = false;
		}

		return (supered ? true : super.onKeyDown(keyCode, event));
	}

}
