/*
 * A loading screen that steps the game's AssetManager once per frame and draws a centered logo, a
 * turning wheel, and a loading label with cycling dots until loading completes. setLoadTask queues
 * the menu's or a stage's assets and remembers the task. When loading finishes, render switches to
 * the menu or the game screen according to that task, or else to a screen given through
 * setNextScreen. The static needLongerTime flag can hold the screen open longer and is cleared on
 * each completion, and show/hide start and stop the looping loading music.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.zentelio.dragon.sound.AudioController;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.Var;

public class LoadScreen extends ScreenDelegate {
	
	public static boolean needLongerTime = false;
	
	float loadTime = 0;
	float rotate = 0;
	int dotCount = 0;
	int frameCount = 0;
	
	SpriteBatch batch;
	OrthographicCamera camera;
	Sprite logo;
	Sprite wheel;
	Sprite loading;
	Sprite dot;
	TextureAtlas atlas;
	
	public Var.LoadTask loadTask;
	Screen nextScreen;

	public LoadScreen(HillClimbGame game) {
		super(game);
		Gdx.app.log(getClass().getName(), "new");
		batch = game.getSpriteBatch();

		camera = new OrthographicCamera(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		camera.position.set(400, 240, 0);

		camera.update();

		// Loaded directly rather than through the AssetManager, so the screen can draw while the
		// manager is still busy; dispose() frees it.
		atlas = new TextureAtlas(Gdx.files.internal("pic/load.atlas"));
		logo = atlas.createSprite("loading_logo");
		wheel = atlas.createSprite("loading_wheel");
		loading = atlas.createSprite("loading");
		dot = atlas.createSprite("loading_dot");
		
		// Centers the logo in the 800x480 layout.
		logo.setPosition((800 - logo.getWidth()) / 2, (480 - logo.getHeight()) / 2);
		wheel.setPosition(240, 115);
		loading.setPosition(680, 30);
		
        // Building the screen already queues the menu assets.
        setLoadTask(Var.LoadTask.LoadMenu);
	}

	/**
	 * @see com.badlogic.gdx.Screen#pause()
	 */
	@Override
	public void pause() {
		Gdx.app.log(getClass().getName(), "pause");
	}

	/**
	 * @see com.badlogic.gdx.Screen#resume()
	 */
	@Override
	public void resume() {
		Gdx.app.log(getClass().getName(), "resume");
	}
	
    @Override
    public void show() {
        Gdx.app.log(getClass().getName(), "show");
		dotCount = 0;
        loadTime = 0.0f;
        // The sprite batch is taken from the game, so its projection is reset each time this
        // screen is shown.
        batch.getProjectionMatrix().setToOrtho2D(0, 0, Var.SCREEN_WIDTH,
    			Var.SCREEN_HEIGHT);
    	Gdx.input.setInputProcessor(this);
        
        AudioController.getInstance().playMusic("sound/carwuwuwu.ogg", true);
    }

    @Override
    public void hide() {
    	Gdx.app.log(getClass().getName(), "hide");
    	AudioController.getInstance().stopMusic();
    }

	@Override
	public void dispose() {
		super.dispose();
		atlas.dispose();
	}

	/**
	 * @see com.badlogic.gdx.Screen#render(float)
	 */
	@Override
	public void render(float delta) {
	    
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// AssetManager.update returns true once everything is loaded, so stillLoading is its
		// negation.
		boolean stillLoading = !game.getAssetManager().update();
		// keep the loading screen up for at least 5 seconds when asked
		if(needLongerTime && loadTime <= 5){
		    stillLoading = true;
		}
		if (stillLoading) {
			// frameCount counts frames. It moves dotCount on every fifth frame, and dotCount mod 4
			// picks one, two, or three dots, or none when the value is 3.
			if(frameCount % 10 == 0)
				Gdx.app.log(getClass().getName(), "dotCount: " + frameCount);
			// loadTime advances only while still loading, which is what the five-second minimum is
			// measured against.
			loadTime += delta;
			frameCount ++;
			if(frameCount % 5 == 1)
				dotCount++;
			
			batch.begin();
			logo.draw(batch);
			// Turns 30 degrees per second; the negative angle makes it spin clockwise.
			wheel.setRotation(-loadTime * 30);
			wheel.draw(batch);
			loading.draw(batch);
			
			// Dots are drawn 10 px apart at x 750, 760 and 770, beside the loading label.
			if(dotCount % 4 == 0){
				dot.setPosition(750, 30);
				dot.draw(batch);
			}
			if(dotCount % 4 == 1){
				dot.setPosition(750, 30);
				dot.draw(batch);
				dot.setPosition(760, 30);
				dot.draw(batch);
			}
			if(dotCount % 4 == 2){
				dot.setPosition(750, 30);
				dot.draw(batch);
				dot.setPosition(760, 30);
				dot.draw(batch);
				dot.setPosition(770, 30);
				dot.draw(batch);
			}
			batch.end();
		} else {
			Gdx.app.log(getClass().getName(), "loadScreen load over: " + nextScreen + " " + loadTask);
			if(HillClimbGame.isShowingFeatureView) {
			    HillClimbGame.showFeatureView();
			}
			if(HillClimbGame.isPauseFeatureView) {
			    HillClimbGame.showPopFeatureView();
                HillClimbGame.isPauseFeatureView = false;
			}
			                
			// Cleared so the next load is not held open unless the flag is set again.
			needLongerTime = false;
			loadTime = 0;
			// A pending load task takes priority over nextScreen; each is cleared after use so a
			// later finished render does not switch again.
			if (loadTask != null) {
			    if(loadTask == Var.LoadTask.LoadMenu) {
			        game.setScreen(game.getMenuScreen());
			    } else {
			        // Every task other than LoadMenu leads to the game screen, whose level and car
			        // are set after it becomes current.
			        game.setScreen(game.getGameScreen());
			        game.getGameScreen().setLevelAndCar();
			    }
				loadTask = null;
			} else if (nextScreen != null) {
				game.switchScreen(nextScreen);
				nextScreen = null;
			}
		}
	}
	
	public void setNextScreen(Screen screen) {
		nextScreen = screen;
	}
	
	public void setLoadTask(Var.LoadTask task) {
		loadTask = task;
		// task must not be null, since switching on null throws NullPointerException; the default
		// branch records the task but queues nothing.
		switch (task) {
		case LoadMenu:
			game.getAssets().loadMenu();
			break;
		case LoadTeach:
			game.getAssets().loadLevel(Var.Stages.TEACH);
			break;
		case LoadForest:
			game.getAssets().loadLevel(Var.Stages.FOREST);
			break;
		case LoadGobi:
			game.getAssets().loadLevel(Var.Stages.GOBI);
			break;
		case LoadMine:
			game.getAssets().loadLevel(Var.Stages.CAVE);
			break;
		case LoadRoad:
			game.getAssets().loadLevel(Var.Stages.ROAD);
			break;
		case LoadSnow:
			game.getAssets().loadLevel(Var.Stages.ARCTIC);
			break;
		case LoadSpace:
			game.getAssets().loadLevel(Var.Stages.ALIEN_PLANET);
			break;
		default:
			break;
		}
	}
}
