/*
 * Builds and runs the in-game heads-up display on a scene2d stage: the coin, distance, kill and
 * best-distance readouts, the fuel bar and low-fuel alert, the pause, gas and brake buttons, skill
 * and coin effects, and the pause, death and rating overlays. The gas and brake listeners only set
 * hold flags on press and release. Each frame, act reads those flags, refreshes the readouts from
 * MissionData and pushes brake, gas and fire state to the screen's car, but only while
 * GameScreen.paused is false. The overlays toggle that static pause flag, and isDieShowed and
 * isRateShowed decide what the back key does.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.gamecenter.Platform;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.Actor.BloodOnUI;
import com.belvevik.road.racing.Actor.CoinPackage;
import com.belvevik.road.racing.Actor.SkillNote;
import com.belvevik.road.racing.Actor.Skills;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.utils.MyLabel;
import com.belvevik.road.racing.utils.NumberLabel;

/**
 * Also serves as HelpMan's tap callback, so tapping the helper resumes the game through
 * onClickMan.
 */
public class GameUIStage extends Stage implements HelpMan.TappedMan {

	MyLabel distanceLabel;
	MyLabel zombieKilled;
	MyLabel bestReach;

	Image coin;
	Image distanceIcon;
	Image zombieIcon;
	Image bestIcon;
	Image fuel;
	Image alert;

	NumberLabel coinNum;
	Die dieScreen;
	Pause pauseScreen;
	RateDialog rateScreen;

	ImageButton pause;
	ImageButton brake;
	ImageButton gas;

	Words word;
	Skills skill;

	TextureAtlas atlas;

	GameScreen screen;
	OrthographicCamera mapManagerCamera;

	FuelBar fuelBar;

	Group inGameUI;
	Group gameFailed;

	SkillNote skillNote;

	int coinNumber = 0;

	int distanceNumber = 0;

	boolean isGameFailed = false;
	/**
	 * Each hold flag is true while its button is pressed, and act applies brake or gas on every
	 * unpaused frame while it stays true.
	 */
	boolean fireOnBrake = false;
	boolean fireOnGas = false;
	/**
	 * Set when the death sequence starts, before its overlay appears after the delay; it blocks
	 * pausing and a second death sequence, and sends the back key to the menu.
	 */
	boolean isDieShowed = false;
	/**
	 * Checked first by the back key; when true, back dismisses the rating dialog.
	 */
	boolean isRateShowed = false;

	float currentTime = 0;

	CoinPackage coinPkg;
	/**
	 * Static, so all instances of this stage share one 700 ms key debounce window.
	 */
	static long backLastTime = 0;
	
	public GameUIStage(int width, int height, boolean stretch, SpriteBatch batch,
			GameScreen screen) {
		super(width, height, stretch, batch);
		this.screen = screen;
		// Kept so closeDieScreen can reset the map view's zoom to 1.
		mapManagerCamera = (OrthographicCamera) screen.mapManager.getCamera();
		atlas = screen.game.getAssetManager().get("pic/gameUI.atlas",
				TextureAtlas.class);
		// Must run after the atlas is fetched, since every HUD region is looked up from it.
		initialUIActors();
	}

	public Image getCoin() {
		return coin;
	}
	
	public SkillNote getSkillNote(){
		return skillNote;
		
	}
	
	private void initialUIActors() {

		coin = new Image(atlas.findRegion("money2"));
		// The origin is centred so scale or rotation actions on the coin pivot around its middle.
		coin.setOrigin(coin.getWidth() / 2, coin.getHeight() / 2);

		coinNum = new NumberLabel();

		distanceIcon = new Image(atlas.findRegion("distance"));
		distanceLabel = new MyLabel();
		distanceLabel.setText("65334");

		zombieIcon = new Image(atlas.findRegion("kill"));
		zombieKilled = new MyLabel();
		zombieKilled.setText("129032");

		bestIcon = new Image(atlas.findRegion("zuigao"));
		bestReach = new MyLabel();

		fuel = new Image(atlas.findRegion("gasoline1"));

		fuelBar = new FuelBar(this);
		skillNote = new SkillNote(atlas);
		pause = new ImageButton(new TextureRegionDrawable(
				atlas.findRegion("timeout_off")), new TextureRegionDrawable(
				atlas.findRegion("timeout_on"))) {

			@Override
			public Actor hit(float x, float y, boolean touchable) {

				if (x >= -50 && x < pause.getWidth() + 50 && y >= -50
						&& y < pause.getHeight() + 50)
					return this;
				return null;
			}
		};
		TextureRegion brakeUp = atlas.findRegion("key_1_off");
		TextureRegion brakeDown = atlas.findRegion("key_1_on");
		brake = new ImageButton(new TextureRegionDrawable(brakeUp),
				new TextureRegionDrawable(brakeDown)) {
			// Accepts local x from -getX(), which is the stage's left edge, up to 100 units past
			// the right edge, and the same vertically; with the position 30,10 set below, a touch
			// at stage x 0 is local x -30 and still hits.
			public Actor hit(float x, float y, boolean touchable) {
				if (x >= -brake.getX()
						&& x < brake.getWidth() + 100
						&& y >= -brake.getY()
						&& y < brake.getHeight() + 100)
					return this;
				return null;
			}
		};
		// Press and release only toggle the hold flag that act turns into continuous braking; a
		// tap also applies one brake straight away.
		brake.addListener(new ActorGestureListener() {

			@Override
			public void touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				fireOnBrake = true;

			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {

				fireOnBrake = false;

			}

			@Override
			public void tap(InputEvent event, float x, float y, int count,
					int button) {
				screen.getCar().brake();
			}
		});
		word = new Words(this);

		// Copies the brake regions before flipping them, so the gas art is a horizontal mirror and
		// the brake button's own regions stay unflipped.
		TextureRegion gasUp = new TextureRegion(brakeUp);
		TextureRegion gasDown = new TextureRegion(brakeDown);
		gasUp.flip(true, false);
		gasDown.flip(true, false);
		gas = new ImageButton(new TextureRegionDrawable(gasUp),
				new TextureRegionDrawable(gasDown)) {
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				if (x >= -brake.getX()
						&& x < brake.getWidth() + 100
						&& y >= -brake.getY()
						&& y < brake.getHeight() + 100)
					return this;
				return null;
			}
		};

		// Works like the brake listener: a hold flag for act, plus one gas call on tap.
		gas.addListener(new ActorGestureListener() {

			@Override
			public void touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				fireOnGas = true;

			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {

				fireOnGas = false;

			}

			@Override
			public void tap(InputEvent event, float x, float y, int count,
					int button) {
				screen.getCar().gas();

			}
		});
		brake.setPosition(30, 10);
		gas.setPosition(650, 10);
		rateScreen = new RateDialog(screen);
		dieScreen = new Die(this);

		alert = new Image(atlas.findRegion("fuellow")) {
			// Shows and pulses the alert when fuel progress is at or below 0.2, and hides it above
			// that; the visibility checks add the endless fade once per crossing rather than every
			// frame, and clearActions stops it on hide.
			@Override
			public void act(float delta) {
				super.act(delta);
				if (fuelBar.getOilProgress() > 0.2f)
					if (alert.isVisible()) {
						alert.setVisible(false);
						alert.clearActions();
					}
				if (fuelBar.getOilProgress() <= 0.2f) {
					if (!alert.isVisible()) {
						alert.setVisible(true);
						alert.addAction(Actions.forever(Actions.sequence(
								Actions.fadeOut(1f, Interpolation.sineOut),
								Actions.fadeIn(1f, Interpolation.sineIn))));
					}
				}
			}
		};
		alert.setVisible(false);
		alert.setTouchable(Touchable.disabled);
		// Centred in the 800 by 480 layout, then lowered by 45 units.
		alert.setPosition((800 - alert.getWidth()) / 2, (480 - alert.getHeight()) / 2 - 45);
		pauseScreen = new Pause(this);

		// Fades the HUD, shows the pause overlay and stops the game loop. The keyDown BACK branch
		// repeats this sequence. Nothing happens once the car has died, so the pause overlay
		// cannot end up under the death overlay.
		pause.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (isDieShowed) {
					return;
				}
				inGameUI.addAction(Actions.fadeOut(0.1f));
				pauseScreen.show();
				addActor(pauseScreen);
				GameScreen.paused = true;
			}
		});
		skill = new Skills(atlas);
		skill.setPosition(50, 360);
		// CoinPackage is a shared singleton, so init rebinds it to this stage's coin image and
		// atlas.
		coinPkg = CoinPackage.getInstance();
		coinPkg.init(coin, atlas);
		coin.setPosition(350, 420);
		coinNum.setPosition(400, 420);
		distanceIcon.setPosition(540 - distanceIcon.getWidth() / 2, 435
				- distanceIcon.getHeight() / 2);
		distanceLabel.setPosition(distanceIcon.getX() + 40,
				distanceIcon.getY());

		zombieIcon.setPosition(350, 385 - zombieIcon.getHeight() / 2);
		zombieKilled.setPosition(coinNum.getX(), zombieIcon.getY() + 5);
				
		bestIcon.setPosition(540 - bestIcon.getWidth() / 2, 385
				- bestIcon.getHeight() / 2);

		bestReach.setPosition(distanceLabel.getX(), bestIcon.getY() + 5);

		pause.setPosition(750, 420);

		fuel.setPosition(10, 403);
		fuelBar.setPosition(50, 413);
		
		skillNote.setPosition(800, 280);
		
		// Every HUD actor goes into one group so that pause and death can fade them all with a
		// single action, and restart and closeDieScreen restore that group's alpha. Actors added
		// later draw on top.
		inGameUI = new Group();
		inGameUI.addActor(coinNum);
		inGameUI.addActor(distanceIcon);
		inGameUI.addActor(distanceLabel);
		inGameUI.addActor(zombieIcon);
		inGameUI.addActor(zombieKilled);
		inGameUI.addActor(bestIcon);
		inGameUI.addActor(bestReach);
		inGameUI.addActor(fuelBar);
		inGameUI.addActor(fuel);
		inGameUI.addActor(pause);
		inGameUI.addActor(brake);
		inGameUI.addActor(gas);
		inGameUI.addActor(alert);
		inGameUI.addActor(skill);
		inGameUI.addActor(word);
		inGameUI.addActor(coinPkg);
		inGameUI.addActor(coin);
		inGameUI.addActor(skillNote);
		getRoot().addActor(inGameUI);
	}

	public void showFailed() {
		isGameFailed = true;
	}

	/**
	 * Resets fuel, coin effects and all skills, and sets the HUD alpha back to 1 in case a
	 * fade-out left it hidden.
	 */
	public void restart() {
		fuelBar.restart();
		coinPkg.restart();
		inGameUI.setColor(1, 1, 1, 1);
		Skills.restartAllSkill();
		
	}

	/**
	 * Called from act on each unpaused frame. When the current run reaches a higher level than the
	 * previous best, it refreshes the skill note. The distance target is the next level threshold
	 * after the larger of the two values: a run of 120 with a best of 300 shows the next level
	 * after 300.
	 */
	public void updateData() {

		int currRun = MissionData.getRunSingleGame();
		int lastBest = MissionData.getLastRunSingleGame();
		
		if (MissionData.getCurrLevel(currRun) > MissionData.getCurrLevel(lastBest)) {
			Gdx.app.log(this.getClass().getName(), "over last Best");
			HillClimbGame.getGame().getGameScreen().getGameUI().getSkillNote().setText();
		}
		
		int nextRun;
		if(currRun >= lastBest){
			 nextRun = MissionData.getNextLevelMeters(currRun);	
		}else{
			 nextRun = MissionData.getNextLevelMeters(lastBest);
		}
		
		
		
		coinNum.setText(String.valueOf(PreferenceSettings.getCoinsAll()));
		
		distanceLabel.setText((String.valueOf(MissionData.getRunSingleGame())+" / "
				+ String.valueOf(nextRun) + " M"));
		
		zombieKilled.setText(String.valueOf(MissionData.getZombieSingleGame()));
		
		bestReach
				.setText(String.valueOf(MissionData.getLastRunSingleGame()) + " M");
	}

	@Override
	public void act(float deltaTime) {
		// super.act runs actor actions first, including the delayed death action that sets paused,
		// so car input is skipped on the same frame that action fires.
		super.act(deltaTime);
		if (!GameScreen.paused) {
			updateData();
			if (fireOnBrake)
				screen.getCar().brake();
			if (fireOnGas)
				screen.getCar().gas();
			// update car statement
			screen.getCar().updateFireState(fireOnGas || fireOnBrake);
		}

	}

	@Override
	public boolean keyDown(int keyCode) {
		boolean result = false;
		super.keyDown(keyCode);
		
		long currTime = System.currentTimeMillis();
		// ignore key presses that come within 700 ms of the previous one
		if(Math.abs(currTime - backLastTime)< 700){
			// A rejected press still refreshes the timestamp, so a run of presses each under 700
			// ms apart is ignored after the first.
			backLastTime = currTime;
			return false;
		}
		backLastTime = currTime;

		
		if (keyCode == Input.Keys.BACK) {

			// While the platform's full-screen small view is showing, back only sends message 16
			// to the activity handler and the HUD does nothing else.
			if ((Platform.isFullScreenSmallShowing())
					&& (Platform.getActivity() != null)) {
				
				Platform.getHandler((MainActivity)Gdx.app).sendEmptyMessage(16);
				return false;
			}
			
			if (isRateShowed) {
				Gdx.app.log(this.getClass().getName(), "back press: isRateShow");
				rateScreen.dismiss();
				isRateShowed = false;
				result = true;
			} else if (isDieShowed) {
				Gdx.app.log(this.getClass().getName(), "back press: isDieShow");
				inGameUI.addAction(Actions.fadeIn(0.1f));
				dieScreen.remove();
				GameScreen.paused = false;
				isDieShowed = false;
				AudioController.getInstance().playSound(SoundConstants.BUTTON1);
				this.screen.getGame().getLoadScreen()
						.setLoadTask(Var.LoadTask.LoadMenu);
				this.screen.getGame().setScreen(
						this.screen.getGame().getLoadScreen());

				GameScreen.paused = false;
				HillClimbGame.hideFeatureView();
				result = true;

			} else if (!GameScreen.paused) {
				inGameUI.addAction(Actions.fadeOut(0.1f));
				pauseScreen.show();
				addActor(pauseScreen);
				GameScreen.paused = true;
			} else {
				AudioController.getInstance().resumeMusic();
				inGameUI.addAction(Actions.fadeIn(0.1f));
				pauseScreen.remove();
				GameScreen.paused = false;
				HillClimbGame.hideFeatureView();
			}
		}
		return result;
	}

	/**
	 * Same as the pause button, except that it calls pauseScreen.show(false) instead of show().
	 */
	public void showPauseScreen()
	{
		if(!isDieShowed)
		{
			inGameUI.addAction(Actions.fadeOut(0.1f));
			pauseScreen.show(false);
			addActor(pauseScreen);
			GameScreen.paused = true;
		}
	}
	
	public void writePixMap() {
		dieScreen.writePixmap();
	}

	public void readPixMap() {
		dieScreen.readPixmap();

	}
	
	public void captureDieScreen(){
		dieScreen.captureScreen();
	}

	public FuelBar getFuelBar () {
		return fuelBar;
	}
	
	/**
	 * Guarded by isDieShowed, so repeated death reports in one run start the sequence only once.
	 * Mission progress is checked and saved at once, while the overlay is built a second later by
	 * a stage action.
	 */
	public void showDieScreen() {

		if (!isDieShowed) {
			AudioController.getInstance().pauseMusic();
			MissionData.checkCurrentMissionInGame();
			// 游戏死亡时保存状态到文件
			MissionData.saveToFile();
			isDieShowed = true;
			inGameUI.addAction(Actions.fadeOut(0.1f));
			AudioController.getInstance().playSound(SoundConstants.FAIL);
			// The first action finishes at once. After the 1 second delay, the last action
			// captures the screen, fills in and animates the death overlay, pauses the game and
			// may open the rating dialog.
			this.addAction(Actions.sequence(new Action() {
				@Override
				public boolean act(float delta) {
					return true;
				}
			}, Actions.delay(1.0f), new Action() {
				@Override
				public boolean act(float delta) {
					// Every third death on a run of at least 100 shows the pop feature view;
					// Die.dieCnt is static, so the count carries across runs.
					if(MissionData.getRunSingleGame() >= 100){
						Die.dieCnt ++;
						if (Die.dieCnt % 3 == 0)
							HillClimbGame.showPopFeatureView();
					}
					
					captureDieScreen();
					dieScreen.updateData();
					dieScreen.setActions();
					HillClimbGame.showGameOverFeatureView();
					addActor(dieScreen);

					GameScreen.paused = true;
					
					// The rating dialog opens only after a run of 500 or more that beats the
					// previous best, while rating has not been shown and its count is below 3.
					if ((MissionData.getRunSingleGame() >= 500) && (MissionData.getRunSingleGame() > MissionData.getLastRunSingleGame()) && (!PreferenceSettings.isRateShow()) && (PreferenceSettings.getRateCount()<3)) {
						addActor(rateScreen);
						rateScreen.show();
					}
					
					return true;
				}
			}));
		}
	}

	/**
	 * Undoes the death state: removes both overlays, unpauses, clears isDieShowed, and resets map
	 * zoom and HUD alpha to 1. Unlike the back-key path, it stays on this screen.
	 */
	public void closeDieScreen() {
		
		rateScreen.remove();
		dieScreen.remove();
		GameScreen.paused = false;
		isDieShowed = false;
		
		mapManagerCamera.zoom = 1;
		mapManagerCamera.update();
		screen.gameUI.inGameUI.setColor(1, 1, 1, 1);
	}

	public void reportDieReason(Die.DieReason reason) {

		dieScreen.dieReason(reason);

	}

	public boolean isDieShowed () {
		return isDieShowed;
	}

	/**
	 * Only clears the pause flag; overlays and HUD alpha are left as they are.
	 */
	@Override
	public void onClickMan() {
		GameScreen.paused = false;
	}

	public Words getWordDraw() {
		return word;
	}

	public void missionComplete (){
		
	}
	
	/**
	 * Static counter checked by showZombieBlood; once it reaches 3, no further blood overlay is
	 * created.
	 */
	static public int bloodOnUICount = 0;
	
	/**
	 * Adds the blood actor straight to the stage, outside inGameUI, so HUD fades do not touch it.
	 */
	public void showZombieBlood(){
		if (bloodOnUICount < 3) {
			bloodOnUICount ++;
			BloodOnUI bloods = new BloodOnUI();
			addActor(bloods);
			bloods.showZombieBlood();
		}
	}
	
	static public int[] bloodType = {-1,-1,-1,-1,-1,-1};
	
}
