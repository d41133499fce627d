/*
 * Builds the game-over overlay: a gray backdrop, menu and restart buttons, a left frame with a
 * screenshot of the crash, the death reason and the best distance, and a right panel with this
 * run's stats. The constructor takes regions from the game UI atlas, lays out the actors and wires
 * the buttons, and setActions slides them in from off-screen. updateData reads MissionData and
 * PreferenceSettings, stores a new best distance and fills the labels. The outer pixmap field
 * holds the screenshot: captureScreen grabs it from the frame buffer, writePixmap saves it to a
 * local file, and readPixmap loads it back using the capture size recorded by an earlier
 * captureScreen.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ScreenUtils;
import com.flurry.android.FlurryAgent;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.utils.MyDrawable;
import com.belvevik.road.racing.utils.MyLabel;

public class Die extends Group {

	static int dieCnt = 0;

	/**
	 * Selects which text setDieReason shows in the left frame.
	 */
	public enum DieReason {
		DriverDown, OutOfOil
	}

	GameUIStage ui;

	// background
	Image grayBack;

	// buttons
	Button menu, restart;

	DieFrame dieLeftFrame;
	DieData dieRightData;

	Pixmap pixmap;

	TextureAtlas atlas;

	public Die(GameUIStage ui) {
		this.ui = ui;
		// The atlas must already be loaded by the asset manager, because get does not load it.
		atlas = ui.screen.getGame().getAssetManager().get("pic/gameUI.atlas");
		// The order matters: loadImage creates the actors that setPosition and setupListener then
		// use.
		loadImage();
		setPosition();
		setupListener();
	}

	/** load all images */
	private void loadImage() {
		TextureRegion regionTmp = atlas.findRegion("key_1_off");
		// The fixed edges are 55 left, 55 right, 30 top and 80 bottom; with the middle stretched
		// to 800x480 the patch is 910x590, so placing it at (-55,-80) makes the middle cover the
		// 800x480 virtual screen.
		NinePatch nine = new NinePatch(regionTmp, 55, 55, 30, 80);

		nine.setMiddleHeight(480f);
		nine.setMiddleWidth(800f);
		grayBack = new Image(new NinePatchDrawable(nine));

		menu = initButton("key_3_off", "key_3_off", "menu", "menu");
		restart = initButton("key_3_off", "key_3_off", "restart", "restart");

		dieLeftFrame = new DieFrame();
		dieRightData = new DieData();

		addActor(grayBack);
		addActor(menu);
		addActor(restart);
		addActor(dieLeftFrame);
		addActor(dieRightData);
	}

	private void setPosition() {
		grayBack.setPosition(-55,-80);
		menu.setPosition(20, 20);
		// Keeps a 20-unit margin from the right edge of the 800-wide virtual screen.
		restart.setPosition(800f - restart.getWidth() - 20, 20);

		dieLeftFrame.setPosition(150, 130);
		dieRightData.setPosition(380, 130);
	}

	/** set actions for controls */
	public void setActions() {
		// The start points are off-screen and the targets repeat those in setPosition, so the two
		// methods must be changed together.
		menu.setX(-menu.getWidth());
		menu.addAction(Actions.moveTo(20, 20, 0.3f));

		restart.setX(800f);
		restart.addAction(Actions.moveTo(800f - restart.getWidth() - 20, 20, 0.3f));

		dieLeftFrame.setX(-270);
		dieLeftFrame.addAction(Actions.moveTo(150, 130, 1f, Interpolation.bounceOut));

		dieRightData.setX(800);
		dieRightData.addAction(Actions.moveTo(380, 130, 1f, Interpolation.bounceOut));
	}

	/** setup listeners */
	private void setupListener() {
		// Plays a click, sends the load screen to load the menu, detaches the overlay, and clears
		// the pause and shown flags before hiding the feature view.
		menu.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(SoundConstants.BUTTON1);
				HillClimbGame game = ui.screen.getGame();
				game.getLoadScreen().setLoadTask(Var.LoadTask.LoadMenu);
				game.setScreen(game.getLoadScreen());
				Die.this.remove();
				GameScreen.paused = false;
				ui.isDieShowed = false;
				HillClimbGame.hideFeatureView();
			}
		});

		restart.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Restarts the level before closing the overlay and clearing the shown flag.
				ui.screen.restart();
				ui.isDieShowed = false;
				ui.closeDieScreen();
				HillClimbGame.hideFeatureView();
			}
		});
	}

	public void dieReason(DieReason dieReason) {
		dieLeftFrame.setDieReason(dieReason);
	}

	/**
	 * Does nothing when no screenshot has been captured yet.
	 */
	public void writePixmap() {
		dieLeftFrame.savePixmap();
	}

	public void readPixmap() {
		dieLeftFrame.readPixmap();
	}

	public void captureScreen() {
		dieLeftFrame.captureScreen();
	}

	/**
	 * Builds the normal, pressed and checked drawables, each with the icon centred over its frame;
	 * for a 200-wide frame and a 120-wide icon the icon offset is (200-120)/2 = 40. The region
	 * sizes are ints, so odd differences are truncated.
	 */
	private Button initButton(String frameUp, String frameDown, String on, String off) {
		TextureRegion frameUpRegion = atlas.findRegion(frameUp);
		TextureRegion frameDownRegion = atlas.findRegion(frameDown);
		TextureRegion onRegion = atlas.findRegion(on);
		TextureRegion offRegion = atlas.findRegion(off);

		// Centres the pressed frame within the normal frame's size; with the same region for both,
		// as in both calls here, this is (0,0).
		Vector2 offSet = new Vector2((frameUpRegion.getRegionWidth() - frameDownRegion.getRegionWidth()) / 2,
				(frameUpRegion.getRegionHeight() - frameDownRegion.getRegionHeight()) / 2);

		MyDrawable _default = new MyDrawable(frameUpRegion, onRegion);
		_default.setOffSet(new Vector2(0, 0),
				new Vector2((frameUpRegion.getRegionWidth() - onRegion.getRegionWidth()) / 2,
						(frameUpRegion.getRegionHeight() - onRegion.getRegionHeight()) / 2));

		MyDrawable down = new MyDrawable(frameDownRegion, onRegion);
		down.setOffSet(offSet,
				new Vector2((frameDownRegion.getRegionWidth() - onRegion.getRegionWidth()) / 2,
						(frameDownRegion.getRegionHeight() - onRegion.getRegionHeight()) / 2));
		down.setBigger();

		MyDrawable checked = new MyDrawable(frameUpRegion, offRegion);
		checked.setOffSet(new Vector2(0, 0),
				new Vector2((frameUpRegion.getRegionWidth() - offRegion.getRegionWidth()) / 2,
						(frameUpRegion.getRegionHeight() - offRegion.getRegionHeight()) / 2));

		Button button = new Button(_default, down, checked);
		// The button's size comes from the normal drawable.
		button.setSize(_default.getMaxWidth(), _default.getMaxHeight());
		return button;
	}

	// get current game data
	public void updateData() {

		// The best-distance frame depends on the current stage, so it is replaced on each call.
		// Its region name uses the stage index minus one.
		if (dieLeftFrame.bestFrame != null) {
			dieLeftFrame.bestFrame.remove();
		}
		dieLeftFrame.bestFrame = new Image(atlas.findRegion("framel_best" + (Var.currentStage.getIndex() -1)));
		dieLeftFrame.bestFrame.setPosition(10, 200);
		// Inserted below bestLabel so the number draws on top of the frame.
		dieLeftFrame.addActorBefore(dieLeftFrame.bestLabel, dieLeftFrame.bestFrame);

		// 统计选中关卡的最佳成绩

		if (MissionData.getRunSingleGame() > PreferenceSettings.getBestMeter(Var.currentStage)) {
			// Logs an analytics event whose name holds the stage name and the distance divided by
			// 1000.
			FlurryAgent.logEvent("best_meters_" + Var.currentStage.name() + "_"+ String.valueOf(MissionData.getRunSingleGame()/1000));
			// Saved only when the run is strictly longer, so tying the best leaves it unchanged.
			PreferenceSettings.updateBestMeter(Var.currentStage, MissionData.getRunSingleGame());
		}

		/**
		 *如果距離超越上一次的紀錄,那麼就會多出一個新record標籤
		 */
		if (MissionData.getRunSingleGame() > MissionData.getLastRunSingleGame()) {
			// display
			AudioController.getInstance().playSound(SoundConstants.REWARD);
			// Compares with the previous run, not the stored best. The stamp stays invisible at
			// alpha 0 for 0.8 s, then appears at 2.5x scale and shrinks to normal over 0.5 s.
			dieRightData.dieStamp.setVisible(true);
			dieRightData.dieStamp.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(0.8f), Actions.alpha(1),
					Actions.scaleTo(2.5f, 2.5f), Actions.scaleTo(1, 1, 0.5f, Interpolation.pow4In)));
		} else {
			dieRightData.dieStamp.setVisible(false);
		}

		// Read after the possible update, so it already counts this run.
		String str = "" + PreferenceSettings.getBestMeter(Var.currentStage) ;
		// position the best label by the length of the number
		if (str.length() == 1) {
			dieLeftFrame.bestLabel.setPosition(40, 210);
		} else if (str.length() == 2) {
			dieLeftFrame.bestLabel.setPosition(35, 210);
		} else if (str.length() == 3) {
			dieLeftFrame.bestLabel.setPosition(27, 210);
		}else if (str.length() == 4) {
			dieLeftFrame.bestLabel.setPosition(23, 210);
		} else {
			// Five or more digits, such as 12345, all share x = 15; three digits, such as 950, use
			// x = 27.
			dieLeftFrame.bestLabel.setPosition(15, 210);
		}
		dieLeftFrame.bestLabel.setText(str);


		dieRightData.distance.setText(MissionData.getRunSingleGame()+ " M");
		// Shows the stored total of coins, not only those collected in this run.
		dieRightData.coinNum.setText(String.valueOf(PreferenceSettings.getCoinsAll()));
		dieRightData.zombieNum.setText(String.valueOf(MissionData.getZombieSingleGame()));

		dieRightData.airTime.setText(String.valueOf(MissionData.getAirTimeSingleGame()) + "  X  AIR TIME");
		dieRightData.flip.setText((String.valueOf(MissionData.getFrontFlipSingleGame())  + "  X  FRONT FLIP"));
		dieRightData.backFlip.setText(String.valueOf(MissionData.getBackFlipSingleGame()) +  "  X  BACK FLIP");

	}

	/** meter frame */
	class DieFrame extends Group {

		/**image cut size*/
		static final int capWidth = 200;
		/**
		 * Size of the grabbed area in 800x480 virtual units before scaling to real pixels.
		 */
		static final int capHeight = 200;

		/** image used height */
		static final float heightWillUse = 188f;
		/** image used width*/
		static final float widthWillUse = 166f;

		Image dieFrame, dead, bestFrame;
		Image dieImg;
		MyLabel dieReason, bestLabel;

		/**
		 * Capture size in real pixels. captureScreen sets it and readPixmap reuses it.
		 */
		int capture_w = 0;
		int capture_h = 0;

		public DieFrame() {
			dieFrame = new Image(atlas.findRegion("frame1"));
			dieFrame.setPosition(0, 0);
			dieReason = new MyLabel();
			dieReason.setText("OUT OF OIL");
			// Centres the label horizontally within the frame.
			dieReason.setPosition((dieFrame.getWidth() - dieReason.getWidth()) / 2, 20);
			dead = new Image(atlas.findRegion("dead"));
			dead.setPosition((dieFrame.getWidth() - dead.getWidth()) / 2, 80);
			addActor(dieFrame);
			addActor(dieReason);

			bestLabel = new MyLabel();
			bestLabel.setPosition(20, 150);
			addActor(bestLabel);
		}

		public void setDieReason(DieReason dieReason) {
			switch (dieReason) {
				case OutOfOil:
					this.dieReason.setText("OUT OF OIL");
					break;
				case DriverDown:
					this.dieReason.setText("DRIVE DOWN");
					break;
			}
			// Centring is redone because the label's width changes with its text.
			this.dieReason.setPosition((dieFrame.getWidth() - this.dieReason.getWidth()) / 2, 20);
		}

		public void captureScreen() {
			float screen_width = Gdx.graphics.getWidth();
			float screen_height = Gdx.graphics.getHeight();

			Gdx.app.log(this.getClass().getName(), "w: " + screen_width + " h: " + screen_height);
			// capture area scaled from the 800x480 virtual screen
			capture_w = (int) (capWidth *   screen_width/ 800f);
			// On a 1280x720 screen this gives capture_w = 200*1280/800 = 320 and capture_h =
			// 200*720/480 = 300.
			capture_h = (int) (capHeight * screen_height / 480f);
			Gdx.app.log(this.getClass().getName(), "capW: " + capture_w + " capH: " + capture_h);

			if (pixmap != null) {
				pixmap.dispose(); // the last shot's, replaced with its texture below
			}
			// The area starts at virtual (100,70), which is (160,105) real pixels on a 1280x720
			// screen, counted from the bottom-left as the frame buffer is.
			pixmap = ScreenUtils.getFrameBufferPixmap((int) (100f * screen_width / 800f),
					(int) (70f * screen_height / 480f), capture_w, capture_h);

			if (pixmap != null) {
				Gdx.app.log(this.getClass().getName(), "pixW: " + pixmap.getWidth() + " pixH: " + pixmap.getHeight());

				Texture texture = new Texture(pixmap);
				// Linear filtering smooths the image when it is scaled down.
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				TextureRegion region = new TextureRegion(texture, 0, 0, capture_w, capture_h);
				// Frame-buffer rows come bottom-up, so the region is flipped vertically to appear
				// upright.
				region.flip(false, true);

				// Each image owns its texture, so the previous texture is disposed when it is
				// replaced.
				if (dieImg != null) {
					dieImg.remove();
					((TextureRegionDrawable) dieImg.getDrawable()).getRegion().getTexture().dispose();
				}

				dieImg = new Image(region);
				dieImg.setOrigin(0, 0);

				// Scales the shot to 166x188 virtual units, for example 166/320 ≈ 0.52 and 188/300
				// ≈ 0.63, so the aspect ratio is not kept.
				dieImg.setScaleX((widthWillUse) / capture_w);
				dieImg.setScaleY((heightWillUse) / capture_h);
				dieImg.setPosition(23f,63);
				// Placed just after the frame in draw order, so it draws above the frame and below
				// the later children.
				addActorAfter( dieFrame, dieImg);

			}

		}

		public void savePixmap() {
			// Each save overwrites the same app-local file. Write errors are printed and not
			// rethrown.
			FileHandle file = Gdx.files.local("current.cim");

			if (pixmap != null) {
				try {
					PixmapIO.writeCIM(file, pixmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public void readPixmap() {

			try {
				// A missing or unreadable file is only logged; pixmap then keeps its previous
				// value and that older image is shown. A read one replaces it.
				Pixmap old = pixmap;
				pixmap = PixmapIO.readCIM(Gdx.files.local("current.cim"));
				if (old != null) {
					old.dispose();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (pixmap != null) {
				Texture texture = new Texture(pixmap);
				
				// The region uses the last capture size of this frame and assumes the loaded
				// pixmap has that size. Unlike captureScreen, this path sets no filter, so the
				// texture keeps the default filtering.
				TextureRegion region = new TextureRegion(texture, 0, 0, capture_w, capture_h);
				region.flip(false, true);

				if (dieImg != null) {
					dieImg.remove();
					((TextureRegionDrawable) dieImg.getDrawable()).getRegion().getTexture().dispose();
				}

				dieImg = new Image(region);
				dieImg.setOrigin(0, 0);

				dieImg.setScaleX((widthWillUse ) / capture_w);
				dieImg.setScaleY((heightWillUse ) / capture_h);

				dieImg.setPosition(23f,63);
				addActorAfter(dieFrame, dieImg);
			}

		}

	}


	/**
	 * dieReason ,Coins , Zombies , DISTANCE,MONEY,BEST,TRICKS
	 * */
	class DieData extends Group {
		/**
		 * updateData fills these labels and shows or hides the stamp.
		 */
		Image dieTitle, distanceImg, background, coin, zombie,dieStamp;
		MyLabel airTime, flip,backFlip, distance, coinNum, zombieNum;

		public DieData() {
			background = new Image(atlas.findRegion("framel2"));
			background.setPosition(0, 0);

			dieTitle = new Image(atlas.findRegion("dead"));
			// Centres the title horizontally within the panel background.
			dieTitle.setPosition((background.getWidth() - dieTitle.getWidth() ) / 2, 225);
			distanceImg = new Image(atlas.findRegion("die_distance"));
			distanceImg.setPosition(30, 190);
			distanceImg.setScale(0.95f);
			distance = new MyLabel();
			distance.setPosition(180, 190);

			//coin
			coin = new Image(atlas.findRegion("money2"));
			coin.setPosition(30, 140);
			coinNum = new MyLabel();
			coinNum.setPosition(70, 140);
			//kill
			zombie = new Image(atlas.findRegion("kill"));
			zombie.setPosition(170, 135);
			zombieNum = new MyLabel();
			zombieNum.setPosition(210, 140);

			airTime = new MyLabel();
			airTime.setPosition(35, 95);

			flip = new MyLabel();
			flip.setPosition(35, 60);

			backFlip = new MyLabel();
			backFlip.setPosition(35, 25);

			dieStamp = new Image(atlas.findRegion("new_record"));
			dieStamp.setPosition(170, 35);
			// A centred origin makes the 45° tilt and the scale animation in updateData pivot on
			// the stamp's centre.
			dieStamp.setOrigin(dieStamp.getWidth() / 2f, dieStamp.getHeight() / 2f);
			dieStamp.setRotation(45);

			// The order of addition is the draw order, so the stamp, added last, draws above
			// everything else.
			addActor(background);
			addActor(coin);
			addActor(zombie);
			addActor(distanceImg);
			addActor(distance);
			addActor(coinNum);
			addActor(zombieNum);
			addActor(airTime);
			addActor(backFlip);
			addActor(flip);
			addActor(dieTitle);
			addActor(dieStamp);

		}

		public void setData(int distance, int moneyGet, int moneyAll , int zombie, int airTime,int backFlip,
				int flip, int newRecord) {
		}
	}
}
