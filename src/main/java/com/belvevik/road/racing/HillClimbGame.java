package com.belvevik.road.racing;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.doodlemobile.gamecenter.Platform;
import com.zentelio.dragon.sound.AudioController;
import com.belvevik.road.racing.Cars.CarFileReader;
import com.belvevik.road.racing.assets.Assets;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.screen.GameScreen;
import com.belvevik.road.racing.screen.LoadScreen;
import com.belvevik.road.racing.screen.MenuScreen;

/**
 * The game: holds the shared batch, the assets and the three screens. Every screen switch goes
 * through the LoadScreen, which loads what the next screen needs.
 */
public class HillClimbGame extends Game {

    /**
     * True while a feature view (ad) is up; LoadScreen shows it again once loading is over.
     */
    public static boolean isShowingFeatureView = false;
    /**
     * A pop feature view waiting for the end of loading; LoadScreen shows it and resets this.
     */
    public static boolean isPauseFeatureView = false;

    private static HillClimbGame game;

    SpriteBatch batch;
    Assets assets;
    LoadScreen loadScreen;
    MenuScreen menuScreen;
    GameScreen gameScreen;

    public static HillClimbGame getGame() {
        return game;
    }

    @Override
    public void create() {
        // Set first so that getGame() returns this game for everything built below.
        game = this;
        Gdx.app.log(getClass().getName(), "create");
        // BACK goes to the screens' key handlers instead of closing the activity.
        Gdx.input.setCatchBackKey(true);
        PreferenceSettings.init();
        batch = new SpriteBatch();
        assets = new Assets();
        // Needs the asset manager that new Assets() has just made.
        AudioController.getInstance().setAssetManager(assets.getManager());
        // LoadScreen needs the batch and the assets: it starts queueing the menu at once.
        loadScreen = new LoadScreen(this);
        setScreen(loadScreen);
    }

    @Override
    public void dispose() {
        Gdx.app.log(getClass().getName(), "dispose");
        // Game.dispose hides the current screen before anything is torn down.
        super.dispose();
        loadScreen.dispose();
        // Destroyed before the assets, since it was given their manager.
        AudioController.destroy();
        assets.dispose();
        batch.dispose();
    }

    public void switchScreen(Screen screen) {
        setScreen(screen);
    }

    public Assets getAssets() {
        return assets;
    }

    public AssetManager getAssetManager() {
        return assets.getManager();
    }

    /**
     * Queued by Assets.loadMenu under the name "cars" and never unloaded.
     */
    public CarFileReader getCarFileReader() {
        // AssetManager.get throws if "cars" is not loaded, so this holds only after the first menu
        // load.
        return getAssetManager().get("cars", CarFileReader.class);
    }

    public SpriteBatch getSpriteBatch() {
        return batch;
    }

    public LoadScreen getLoadScreen() {
        return loadScreen;
    }

    /**
     * Built on the first call, once the first menu load is over, and kept: later menu loads only
     * reload its textures in place, so its atlases cannot be fetched again.
     */
    public MenuScreen getMenuScreen() {
        if (menuScreen == null) {
            menuScreen = new MenuScreen(this);
        }
        return menuScreen;
    }

    public GameScreen getGameScreen() {
        if (gameScreen == null) {
            // Built on first use and kept for every later run.
            gameScreen = new GameScreen(this);
        }
        return gameScreen;
    }

    public static void showFeatureView() {
        // Holds whether the platform reports the view as shown.
        isShowingFeatureView = Platform.showFeatureView("feature");
    }

    public static void showMenuFeatureView() {
        isShowingFeatureView = Platform.showFeatureView("menu");
    }

    public static void showPauseFeatureView() {
        isShowingFeatureView = Platform.showFeatureView("pause");
    }

    public static void showGameOverFeatureView() {
        isShowingFeatureView = Platform.showFeatureView("gameover");
    }

    public static void showPopFeatureView() {
        // Leaves isShowingFeatureView as it was.
        Platform.showFeatureView("pop");
    }

    public static void hideFeatureView() {
        // The flag is cleared before the platform call.
        isShowingFeatureView = false;
        Platform.hideFeatureView();
    }
}
