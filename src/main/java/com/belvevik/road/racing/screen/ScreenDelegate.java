package com.belvevik.road.racing.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.belvevik.road.racing.HillClimbGame;

/**
 * Base of LoadScreen, MenuScreen and GameScreen: a Screen that can also be the input processor,
 * holding the game it belongs to. Screens override only the parts they use.
 */
public abstract class ScreenDelegate extends InputAdapter implements Screen {

	protected HillClimbGame game;

	/**
	 * Every screen keeps the game it was built with.
	 */
	public ScreenDelegate(HillClimbGame game) {
		this.game = game;
	}

	public HillClimbGame getGame() {
		return game;
	}

	/**
	 * The defaults only log; a screen that needs resize, pause, resume or dispose work overrides
	 * them.
	 */
	@Override
	public void resize(int width, int height) {
		Gdx.app.log(getClass().getName(), "resize: " + width + " " + height);
	}

	@Override
	public void pause() {
		Gdx.app.log(getClass().getName(), "pause");
	}

	@Override
	public void resume() {
		Gdx.app.log(getClass().getName(), "resume");
	}

	@Override
	public void dispose() {
		// Frees nothing by itself.
		Gdx.app.log(getClass().getName(), "dispose");
	}
}
