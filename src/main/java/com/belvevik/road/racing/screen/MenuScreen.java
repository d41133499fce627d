/*
 * Runs the game's main menu as one scene2d stage. The stage swaps page groups (cover, level
 * select, car select, shop) behind a transition actor, and routes the Android back key to
 * whichever overlay or page is active. Each page change disables input and puts menuChange on top
 * to play forward. One action time later the page groups are swapped beneath it and it plays back;
 * after a second action time it is removed and input returns. currentPage records the visible page
 * and decides where the back key and the shop return to. startPlay and startTeach hand control to
 * the load screen.
 */
package com.belvevik.road.racing.screen;

import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.gamecenter.Platform;
import com.flurry.android.FlurryAgent;
import com.zentelio.dragon.sound.AudioController;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;

public class MenuScreen extends ScreenDelegate {

	/**
	 * Starts at COVER because cover is the only page the constructor adds to the stage; each
	 * transition updates it halfway through, when the groups are swapped.
	 */
	Var.MenuPage currentPage = Var.MenuPage.COVER;
	/**
	 * Holds the stage picked on the level page. startPlay copies it into Var.currentStage, and its
	 * index chooses the load task.
	 */
	Var.Stages currentStage = Var.Stages.FOREST;

	/**
	 * keyDown checks these overlay flags in a fixed order: shop, dialog, daily bonus, exit dialog,
	 * limited offer. The first one set takes the back press. This class sets only isShopOn and
	 * isDialogOn.
	 */
	boolean isDailyBonusOn = false;
	boolean isExitDialogOn = false;
	boolean isLimitOfferOn = false;
	boolean isShopOn = false;
	boolean isDialogOn = false;

	OrthographicCamera camera;
	Stage menuStage;

	/**
	 * An empty actor, used here only to run the timed action sequences of page transitions.
	 */
	Actor rootHolder;
	Cover cover;
	Common common;
	Level level;
	Shop shop;
	SelectCar selectCar;
	MenuChange menuChange;
	DailyBonus dailyBonus;
	ExitDialog exitDialog;
	LimitTimeOffer limitDialog;

	public MenuScreen(HillClimbGame game) {
		super(game);
		Gdx.app.log(this.getClass().getName(), "new");

		camera = new OrthographicCamera(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		camera.position.set(400, 240, 0);
		camera.update();

		// keyDown always calls the default handling first and always returns false, whatever
		// branch runs.
		menuStage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true, game.getSpriteBatch()) {

			public boolean keyDown(int keyCode) {
				super.keyDown(keyCode);
				if (keyCode == Keys.BACK) {
					// A showing small fullscreen window beats every page and overlay. Message 16
					// goes to the activity's handler and the press ends there.
					if (Platform.isFullScreenSmallShowing() && Platform.getActivity() != null) {
						Platform.getHandler((MainActivity) Gdx.app).sendEmptyMessage(16);
						return false;
					}
					if (isShopOn) {
						Gdx.app.log(this.getClass().getName(), "keyDown1");
						backFromShop();
						return false;
					}
					if (isDialogOn) {
						Gdx.app.log(this.getClass().getName(), "keyDown2");
						backFromDialog();
						return false;
					}
					if (isDailyBonusOn) {
						Gdx.app.log(this.getClass().getName(), "keyDown3");
						dailyBonus.dismiss();
						return false;
					}
					if (isExitDialogOn) {
						Gdx.app.log(this.getClass().getName(), "keyDown4");
						if (Platform.getActivity() != null) {// 隐藏迷你窗口
							Platform.getHandler((MainActivity) Gdx.app).sendEmptyMessage(16);
						}
						exitDialog.dismiss();
						return false;
					}
					if (isLimitOfferOn) {
						Gdx.app.log(this.getClass().getName(), "keyDown5");
						limitDialog.dismiss();
						return false;
					}
					// With no overlay open, the page decides. The cover opens the exit dialog, the
					// level page returns to the cover, and the car page returns to the level page.
					// The shop is handled above through isShopOn.
					switch (currentPage) {
					case COVER:
						Gdx.app.log(this.getClass().getName(), "keyDown6");
						cover.addActor(exitDialog);
						// The feature exit dialog is used only when the small fullscreen window is
						// ready, the game is not ads-free and an activity exists. Message 17
						// carries true as its object.
						if (Platform.isFullScreenSmallIsReady() && !PreferenceSettings.isAdsFree()
								&& Platform.getActivity() != null) {// 全屏小窗口是否准备好
							Message message = Platform.getHandler((MainActivity) Gdx.app).obtainMessage(17, true);
							Platform.getHandler((MainActivity) Gdx.app).sendMessage(message);
							exitDialog.showFeatureExit();
						} else {// 显示传统的退出界面
							exitDialog.show();
						}
						break;
					case LEVEL:
						Gdx.app.log(this.getClass().getName(), "keyDown7");
						setLevel2Cover();
						break;
					case CAR:
						Gdx.app.log(this.getClass().getName(), "keyDown8");
						setSelectCar2Level();
						break;
					}
				}
				Gdx.app.log(this.getClass().getName(), "keyDown9");
				return false;
			}

		};

		menuStage.setCamera(camera);
		rootHolder = new Actor();
		cover = new Cover(this);
		common = new Common(this);
		level = new Level(this);
		shop = new Shop(this);
		selectCar = new SelectCar(this);
		menuChange = new MenuChange(this);
		dailyBonus = new DailyBonus(this);
		exitDialog = new ExitDialog(this);
		limitDialog = new LimitTimeOffer(this);

		// Only rootHolder and cover start on the stage. The other groups are built now and
		// attached later by transitions.
		menuStage.addActor(rootHolder);
		menuStage.addActor(cover);
		if (Var.teachFinished) {// 已经学习过了，可以显示（全屏）窗口管理了
			HillClimbGame.showPopFeatureView();
		}
	}

	public Common getCommon() {
		return common;
	}

	public ExitDialog getExitDialog() {
		return exitDialog;
	}

	public boolean isDialogOn() {
		return isDialogOn;
	}

	public void setDialogOn(boolean isDialogOn) {
		this.isDialogOn = isDialogOn;
	}

	public SelectCar getSelectCarGroup() {
		return selectCar;
	}

	public boolean isExitDialogOn() {
		return isExitDialogOn;
	}

	/**
	 * nowDate counts whole UTC days since the epoch. Example: last login on day 19000. A visit on
	 * day 19001 continues the streak: the stored count goes up by one, and 6 wraps to 1, so the
	 * streak cycles 1 to 5. A visit on day 19003 logs the lost count and restarts at 1. A visit on
	 * the same day, or an earlier one, shows nothing.
	 */
	public void showDailyBonus() {

		int oldBonusDate = PreferenceSettings.getLastLoginDate();
		// days since epoch
		int nowDate = (int) (System.currentTimeMillis() / 86400000L);

		if (nowDate == oldBonusDate + 1) {

			int loginDays = PreferenceSettings.getLoginDays() + 1;
			if (loginDays > 5)
				loginDays = 1;
			this.dailyBonus.setLoginDays(loginDays, nowDate);
			cover.addActor(this.dailyBonus);
			this.dailyBonus.show();

		} else if (nowDate > oldBonusDate + 1) {
			int loginDays = PreferenceSettings.getLoginDays();
			FlurryAgent.logEvent("daily_bonus_lost_" + loginDays);
			loginDays = 1;
			this.dailyBonus.setLoginDays(loginDays, nowDate);
			cover.addActor(this.dailyBonus);
			this.dailyBonus.show();
		}
	}

	/**
	 * The dialog is added as a child of cover, so it leaves the stage whenever cover is removed.
	 */
	public void showLimitTimeOffer() {
		cover.addActor(limitDialog);
		limitDialog.show();
	}

	/**
	 * Runs each time the menu becomes the active screen. It restores input, restarts the looping
	 * menu music and refreshes the score displays.
	 */
	public void show() {
		Gdx.app.log(this.getClass().getName(), "show");
		Gdx.input.setInputProcessor(menuStage);

		cover.show();

		AudioController.getInstance().playMusic("sound/music-menu.ogg", true);
		common.updateScore();
		level.updateBestScore();

		if (HillClimbGame.isShowingFeatureView) {
			HillClimbGame.showMenuFeatureView();
		}
	}

	public void hide() {
		Gdx.app.log(this.getClass().getName(), "hide");
		AudioController.getInstance().stopMusic();
	}

	/**
	 * act advances every action, including rootHolder's transition sequences, so page swaps move
	 * forward only while this screen renders.
	 */
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		menuStage.act();
		menuStage.draw();
	}

	/**
	 * Input is cleared so no taps land mid-animation. menuChange is removed and re-added so it
	 * sits last among the root's children and draws above every page.
	 */
	public void setCover2Level() {
		Gdx.app.log(this.getClass().getName(), "setCover2Level");
		Gdx.input.setInputProcessor(null);

		menuChange.remove();
		menuStage.addActor(menuChange);
		menuChange.startGoForward();

		// Here each run is wrapped inside its delay rather than placed after it; the timing is the
		// same as in the other transitions.
		rootHolder.addAction(Actions.sequence(
				Actions.delay(menuChange.getActionTime(), Actions.run(new Runnable() {
					public void run() {
						Gdx.app.log(this.getClass().getName(), "setCover2Level1");
						cover.remove();

						currentPage = Var.MenuPage.LEVEL;
						// Both groups are inserted at menuChange's current index. common goes in
						// first and pushes menuChange up one place, so level lands between them
						// and draws above common, both beneath menuChange.
						menuStage.getRoot().addActorAt(getMenuChangeIndex(), common);
						menuStage.getRoot().addActorAt(getMenuChangeIndex(), level);

						menuChange.startGoBack();
					}
				})), Actions.delay(menuChange.getActionTime(), Actions.run(new Runnable() {
					public void run() {
						Gdx.app.log(this.getClass().getName(), "setCover2Level2");
						HillClimbGame.showMenuFeatureView();
						menuChange.remove();
						Gdx.input.setInputProcessor(menuStage);
					}
				}))));
	}

	/**
	 * Hides the feature view before animating. Once back on the cover, it checks the daily bonus
	 * if the tutorial is finished.
	 */
	public void setLevel2Cover() {
		Gdx.app.log(this.getClass().getName(), "setLevel2Cover");
		Gdx.input.setInputProcessor(null);
		HillClimbGame.hideFeatureView();

		menuChange.remove();
		menuStage.addActor(menuChange);
		menuChange.startGoForward();

		rootHolder.addAction(Actions.sequence(Actions.delay(menuChange.getActionTime()), Actions.run(new Runnable() {
			public void run() {
				Gdx.app.log(this.getClass().getName(), "setLevel2Cover1");
				common.remove();
				level.remove();

				currentPage = Var.MenuPage.COVER;
				menuStage.getRoot().addActorAt(getMenuChangeIndex(), cover);

				menuChange.startGoBack();
			}
		}), Actions.delay(menuChange.getActionTime()), Actions.run(new Runnable() {
			public void run() {
				Gdx.app.log(this.getClass().getName(), "setLevel2Cover2");
				menuChange.remove();
				Gdx.input.setInputProcessor(menuStage);
				if (Var.teachFinished)
					showDailyBonus();
			}
		})));
	}

	/**
	 * isShopOn is set at once, not after the swap, so the back key targets the shop as soon as
	 * input returns. Only the cover page lacks common, so only that branch adds it.
	 */
	public void toShop() {
		Gdx.app.log(this.getClass().getName(), "toShop");
		FlurryAgent.logEvent("go_to_shop");
		Gdx.input.setInputProcessor(null);
		HillClimbGame.hideFeatureView();
		isShopOn = true;

		menuChange.remove();
		menuStage.addActor(menuChange);
		menuChange.startGoForward();

		rootHolder.addAction(Actions.sequence(Actions.delay(menuChange.getActionTime()), Actions.run(new Runnable() {
			public void run() {
				Gdx.app.log(this.getClass().getName(), "toShop1");
				if (currentPage == Var.MenuPage.LEVEL) {
					level.remove();
				} else if (currentPage == Var.MenuPage.CAR) {
					selectCar.remove();
				} else if (currentPage == Var.MenuPage.COVER) {
					cover.remove();
					menuStage.getRoot().addActorAt(getMenuChangeIndex(), common);
				}
				menuStage.getRoot().addActorAt(getMenuChangeIndex(), shop);
				menuChange.startGoBack();
			}
		}), Actions.delay(menuChange.getActionTime()), Actions.run(new Runnable() {
			public void run() {
				Gdx.app.log(this.getClass().getName(), "toShop2");
				menuChange.remove();
				Gdx.input.setInputProcessor(menuStage);
			}
		})));
	}

	/**
	 * Reverses toShop using the unchanged currentPage. common is removed only when returning to
	 * the cover, and the feature view comes back only for the level page.
	 */
	public void backFromShop() {
		Gdx.app.log(this.getClass().getName(), "backFromShop");
		Gdx.input.setInputProcessor(null);
		isShopOn = false;

		menuChange.remove();
		menuStage.addActor(menuChange);
		menuChange.startGoForward();

		rootHolder.addAction(Actions.sequence(Actions.delay(menuChange.getActionTime()), Actions.run(new Runnable() {
			public void run() {
				Gdx.app.log(this.getClass().getName(), "backFromShop1");
				shop.remove();
				if (currentPage == Var.MenuPage.LEVEL) {
					menuStage.getRoot().addActorAt(getMenuChangeIndex(), level);
				} else if (currentPage == Var.MenuPage.CAR) {
					menuStage.getRoot().addActorAt(getMenuChangeIndex(), selectCar);
				} else if (currentPage == Var.MenuPage.COVER) {
					common.remove();
					menuStage.getRoot().addActorAt(getMenuChangeIndex(), cover);
				}
				menuChange.startGoBack();
			}
		}), Actions.delay(menuChange.getActionTime()), Actions.run(new Runnable() {
			public void run() {
				Gdx.app.log(this.getClass().getName(), "backFromShop2");
				if (currentPage == Var.MenuPage.LEVEL) {
					HillClimbGame.showMenuFeatureView();
				}
				menuChange.remove();
				Gdx.input.setInputProcessor(menuStage);
			}
		})));
	}

	/**
	 * Clears the flag and closes the dialogs of both the level and car pages, whichever one
	 * opened.
	 */
	public void backFromDialog() {
		isDialogOn = false;
		level.closeDialog();
		selectCar.closeAllDialog();
	}

	/**
	 * Finds menuChange among the root's children by identity. If it is absent, the size is
	 * returned, so addActorAt appends. Example: children [rootHolder, cover, menuChange] give 2,
	 * and a page inserted there pushes menuChange to 3.
	 */
	private int getMenuChangeIndex() {
		int index = menuStage.getRoot().getChildren().indexOf(menuChange, true);
		if (index < 0)
			index = menuStage.getRoot().getChildren().size;
		return index;
	}

	/**
	 * The stage choice is read from level at the moment of the swap. common is lit for the car
	 * page.
	 */
	public void setLevel2SelectCar() {
		Gdx.app.log(this.getClass().getName(), "setLevel2SelectCar");
		Gdx.input.setInputProcessor(null);
		HillClimbGame.hideFeatureView();
		menuChange.remove();

		menuStage.addActor(menuChange);
		menuChange.startGoForward();

		rootHolder.addAction(Actions.sequence(Actions.delay(menuChange.getActionTime()), Actions.run(new Runnable() {
			public void run() {
				Gdx.app.log(this.getClass().getName(), "setLevel2SelectCar1");
				level.remove();

				currentPage = Var.MenuPage.CAR;
				currentStage = level.getSelectStage();

				menuStage.getRoot().addActorAt(getMenuChangeIndex(), selectCar);
				common.setLight(true);
				menuChange.startGoBack();
			}
		}), Actions.delay(menuChange.getActionTime()), Actions.run(new Runnable() {
			public void run() {
				Gdx.app.log(this.getClass().getName(), "setLevel2SelectCar2");
				menuChange.remove();
				Gdx.input.setInputProcessor(menuStage);
			}
		})));
	}

	/**
	 * Mirrors setLevel2SelectCar, dimming common and showing the feature view once the animation
	 * ends.
	 */
	public void setSelectCar2Level() {
		Gdx.app.log(this.getClass().getName(), "setSelectCar2Level");
		Gdx.input.setInputProcessor(null);

		menuChange.remove();
		menuStage.addActor(menuChange);
		menuChange.startGoForward();

		rootHolder.addAction(Actions.sequence(Actions.delay(menuChange.getActionTime()), Actions.run(new Runnable() {
			public void run() {
				Gdx.app.log(this.getClass().getName(), "setSelectCar2Level1");
				selectCar.remove();
				currentPage = Var.MenuPage.LEVEL;

				menuStage.getRoot().addActorAt(getMenuChangeIndex(), level);

				common.setLight(false);
				menuChange.startGoBack();
			}
		}), Actions.delay(menuChange.getActionTime()), Actions.run(new Runnable() {
			public void run() {
				Gdx.app.log(this.getClass().getName(), "setSelectCar2Level2");
				HillClimbGame.showMenuFeatureView();
				menuChange.remove();
				Gdx.input.setInputProcessor(menuStage);
			}
		})));
	}

	/**
	 * Sets the global car and stage for the tutorial run. The load task is picked from this
	 * screen's currentStage index.
	 */
	public void startTeach() {
		Var.currentCar = Var.Cars.JEEP;
		Var.currentStage = Var.Stages.TEACH;
		game.getLoadScreen().setLoadTask(Var.LoadTask.getLoadTaskByIndex(currentStage.getIndex()));
		game.setScreen(game.getLoadScreen());
	}

	/**
	 * Per-game mission data is cleared before the current mission data is set, then the load
	 * screen takes the task for the chosen stage.
	 */
	public void startPlay() {
		Var.currentStage = currentStage;

		MissionData.clearSingleGameData();
		MissionData.setCurrMissionData();

		game.getLoadScreen().setLoadTask(Var.LoadTask.getLoadTaskByIndex(currentStage.getIndex()));
		game.setScreen(game.getLoadScreen());
	}

	/**
	 * Switches to the level page with no transition. level is appended to the end of the root's
	 * children instead of being placed below menuChange.
	 */
	public void setTeachFinished() {// 开始教程完毕后，调用！
		level.setTeachFinished();
		selectCar.setTeachFinished();

		selectCar.remove();
		currentPage = Var.MenuPage.LEVEL;
		menuStage.getRoot().addActor(level);
	}
}
