/*
 * Runs a race: show() builds the Box2D world, contact listener, object pools, background, map with
 * its car, and either the game UI or the tutorial stage as the input processor. Each render()
 * steps physics unless paused, then draws the background, moves and zooms the map camera to follow
 * the car, and draws and updates the map. It then updates the run mission progress and draws
 * whichever stage is active. hide() stops the music, destroys physics, clears the pools and
 * disposes the world. The world, contact listener and paused flag are static, and FuelBar reads
 * paused.
 */
package com.belvevik.road.racing.screen;

import android.os.SystemClock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.Actor.BackGround;
import com.belvevik.road.racing.Actor.CarFromJSON;
import com.belvevik.road.racing.Actor.HillContactListener;
import com.belvevik.road.racing.Actor.SkillItemPool;
import com.belvevik.road.racing.Actor.TankPool;
import com.belvevik.road.racing.Actor.ZombiePool;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.Managers.MapManager;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;

public class GameScreen extends ScreenDelegate {
	final String TAG = getClass().getName();
	int fps_cnt = 0;
	public static World world;
	public static HillContactListener contactListener;
	BackGround background;
	public static OrthographicCamera cameraMovingBox2d;
	Box2DDebugRenderer renderBox2d;
	MapManager mapManager;
	GameUIStage gameUI;
	TeachingStage teach;
	CarFromJSON car;
	public static boolean paused = false;

	public GameScreen(HillClimbGame game) {
		super(game);
		Gdx.app.log(getClass().getName(), "new");
		// The debug camera measures 6400/SCALE by 3840/SCALE world units and starts centred on
		// that area.
		if (Var.useBox2dDebugRenderer) {
			cameraMovingBox2d = new OrthographicCamera(6400 / Var.SCALE,
					3840 / Var.SCALE);
			cameraMovingBox2d.position.set(6400 / Var.SCALE / 2,
					3840 / Var.SCALE / 2, 0);
			cameraMovingBox2d.update();
			renderBox2d = new Box2DDebugRenderer();
		}
	}

	public CarFromJSON getCar() {
		return mapManager.getCar();
	}

	public MapManager getMapManager() {
		return mapManager;
	}

	@Override
	public void show() {
		Gdx.app.log(getClass().getName(), "show");
		// MathUtils.random(1, 3) includes both ends, so one of three game tracks is picked.
		int id = MathUtils.random(1, 3);
		AudioController.getInstance().playMusic(
				"sound/music-game-" + id + ".ogg", true);
		world = new World(new Vector2(0, Var.GRAVITY), true);
		contactListener = new HillContactListener();
		world.setContactListener(contactListener);
		ZombiePool.initPool();
		SkillItemPool.initPool();
		TankPool.initPool();
		background = new BackGround(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT,
				false, game.getSpriteBatch());
		mapManager = new MapManager(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT,
				false, game.getSpriteBatch(), this);
		car = mapManager.getCar();
		gameUI = new GameUIStage(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT, false,
				game.getSpriteBatch(), this);
		// The tutorial stage is only created while the tutorial is unfinished, and then takes the
		// input instead of the game UI.
		if (!Var.teachFinished)
			teach = new TeachingStage(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT,
					false, game.getSpriteBatch(), this);
		if (gameUI != null) {
			if (Var.teachFinished)
				Gdx.input.setInputProcessor(gameUI);
			else
				Gdx.input.setInputProcessor(teach);
		}
		mapManager.getCar().setGameUIStage(gameUI);
		mapManager.getCar().restart();
	}

	@Override
	public void hide() {
		Gdx.app.log(getClass().getName(), "hide");
		AudioController.getInstance().stopMusic();
		mapManager.destroyPhysics();
		gameUI.closeDieScreen();
		TankPool.clearPool();
		ZombiePool.clearPool();
		SkillItemPool.clearPool();
		// The world is disposed last, after the map has destroyed its physics and the pools have
		// been cleared.
		world.dispose();
	}

	public GameUIStage getGameUI() {
		return gameUI;
	}

	public Var.Cars getTypeAndSetNext() {
		// Cycles through seven cars: index 6 wraps to 0.
		Var.currentCar = Var.Cars.getCarByIndex((Var.currentCar.getIndexOfCar() + 1) % 7);
		return Var.currentCar;
	}

	public Var.Stages getStageType() {
		return Var.currentStage;
	}

	public HillContactListener getHillContactListener() {
		return contactListener;
	}

	@Override
	public void render(float deltaTime) {
		// The timestamps around the physics step log any step taking 4 ms or more.
		long time1 = SystemClock.elapsedRealtime();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// x1 is read before the step and x2 after it, so deltaPosition below is the pixel distance
		// the car moved this frame.
		float x1 = car.getCarPosition().x;
		if (!paused) {
			float time = Gdx.graphics.getDeltaTime();
			// A long frame advances physics by at most 0.08 s, e.g. a 0.2 s stall steps only 0.08
			// s; 10 velocity and 6 position iterations are used.
			if (time > 0.08f) {
				time = 0.08f;
			}
			world.step(time, 10, 6);
		}
		long time2 = SystemClock.elapsedRealtime();
		background.draw();
		background.act();
		float x2 = car.getCarPosition().x;
		float y2 = car.getCarPosition().y;
		// follow the car, converting physics units to pixels
		mapManager
				.getCamera()
				.position
				.set(Var.SCALE * x2 + 400.0f
						+ 200.0f, Var.SCALE * y2
						+ 240.0f + 80.0f,
						0);
		mapManager.getCamera().update();
		zoomTo((OrthographicCamera) mapManager.getCamera());
		mapManager.draw();
		// While paused the map is still drawn but its actors are not updated.
		if (!paused)
			mapManager.act();

		// The left edge sits 200 px ahead of the car's pixel x, while the camera centre sits 600
		// px ahead and 320 px above the car.
		Var.leftPosition = Var.SCALE * x2 + 200.0f;
		if (time2 - time1 >= 4)
			Gdx.app.log(TAG, "world step: " + (time2 - time1) + "   "
					+ Var.leftPosition);
		// Each time the car passes 200 px before the stored mark, the mark moves ahead 40 px and
		// the RUN mission count is updated, at most once per frame.
		if (Var.leftPosition + 200 > MissionData.lastRunFastPosition) {
			MissionData.lastRunFastPosition += 40;
			MissionData.updateData(MissionData.RUN);
		}
		Var.deltaPosition = (x2 - x1) * Var.SCALE;
		// Only one stage is updated and drawn: the game UI once the tutorial is finished,
		// otherwise the tutorial.
		if (Var.teachFinished) {
			gameUI.act();
			gameUI.draw();
		} else {
			teach.act();
			teach.draw();
		}
		if (Var.useBox2dDebugRenderer) {
			cameraMovingBox2d.position.set(x2, y2, 0);
			cameraMovingBox2d.update();
			renderBox2d.render(world, cameraMovingBox2d.combined);
		}
		fps_cnt++;
	}

	public void setLevelAndCar() {
		Gdx.app.log(getClass().getName(), "setLevelandCar");
		// The map scene is set before the map restarts, then the camera goes back to its start and
		// the background switches to the stage.
		mapManager.setMapScene(Var.currentStage);
		mapManager.restart();
		resetCamera();
		background.setStageOfMap();
	}

	public void resetCamera() {
		mapManager.getCamera().position
				.set(400.0f, 240.0f, 0);
		mapManager.getCamera().update();
	}

	private void zoomTo(OrthographicCamera camera) {
		// The target zoom grows with speed: at a speed of SPEED_X_STANDARD it is 2. The zoom moves
		// at most ZOOM_SPAN per frame toward the target and snaps to it once the gap is within
		// ZOOM_SPAN.
		float zoomTo = 1 + Math.abs(car.getSpeedX()) / Var.SPEED_X_STANDARD;
		float diffABS = Math.abs(camera.zoom - zoomTo);
		if (diffABS > Var.ZOOM_SPAN) {
			if (zoomTo > camera.zoom)
				camera.zoom += Var.ZOOM_SPAN;
			else
				camera.zoom -= Var.ZOOM_SPAN;
		} else {
			camera.zoom = zoomTo;
		}

		camera.update();
	}

	public float getLeftPosition() {
		// This is the car's raw pixel x, without the 200 px added to Var.leftPosition.
		return car.getCarPosition().x * Var.SCALE;
	}

	public void restart() {
		AudioController.getInstance().playSound(SoundConstants.BUTTON1);
		// Single-game mission data is cleared before the car, map, fuel bar and camera are reset,
		// and a new random track starts.
		MissionData.clearSingleGameData();
		MissionData.setCurrMissionData();
		car.restart();
		mapManager.restart();
		gameUI.fuelBar.restart();
		resetCamera();
		int id = MathUtils.random(1, 3);
		AudioController.getInstance().playMusic(
				"sound/music-game-" + id + ".ogg", true);
	}

	@Override
	public void pause() {
		Gdx.app.log(getClass().getName(), "pause");
		// During the tutorial, pausing shows no pause screen and leaves paused false, so physics
		// keeps running; the pixmap is written either way.
		if (Var.teachFinished) {
			gameUI.showPauseScreen();
			paused = true;
		}
		gameUI.writePixMap();
	}
	
	@Override
	public void resume() {
		Gdx.app.log(getClass().getName(), "resume");
		// resume() reads the pixmap back but does not clear paused.
		gameUI.readPixMap();
	}

}
