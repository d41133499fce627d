/*
 * Plays whole runs on the booted phone to check three things: the in-game mission dialog; the
 * pause dialog with its back key, sound, music, restart and menu controls; and the die screen with
 * its record, screen shot and rating prompt. Tests run in name order and share the game's static
 * state within the class. So the missions test runs first, sees the first three missions, and
 * finds accumulated totals equal to its single run.
 */
package com.belvevik.road.racing.level;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.mission.MissionDataToFile;
import com.belvevik.road.racing.screen.GameScreen;
import com.belvevik.road.racing.screen.Level;
import com.belvevik.road.racing.updateData.UpdateDataToFile;
import com.zentelio.dragon.sound.AudioController;

/** Jobs 6 to 8: the die screen, the pause screen and the missions (the first three first). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DieAndPauseTest extends LevelOnPhone {

    @Test
    public void missionsCountInPlayAndAReachedOneIsMarkedPassed() {
        toCover();
        startRun(Var.Stages.FOREST, Var.Cars.JEEP, true);
        pause();
        // The dialog lists missions 0 to 2, one of them the 200 m goal, with one star2 region per
        // mission.
        assertArrayEquals(new int[]{0, 1, 2}, MissionData.getCurrentMissionInGame());
        assertTrue(phone.texts().contains("REACH 200M."));
        assertEquals(3, count("star2"));
        phone.tap("resume");
        // Drives for up to 60 s until this run meets both the 200 m goal and the 5-zombie goal.
        assertTrue(drive(60, () -> MissionData.getRunSingleGame() >= 200 && MissionData.getZombieSingleGame() >= 5));
        pause();
        assertEquals(2, count("star")); // 200 m and 5 zombies
        assertArrayEquals(new int[]{1, 2}, MissionData.getMissionPassed());
        // The accumulated totals equal this run's totals because no earlier run in this class
        // added to them.
        assertEquals(MissionData.getRunSingleGame(), MissionDataToFile.getAccumuRun());
        assertEquals(MissionData.getZombieSingleGame(), MissionDataToFile.getAccumuKilledZombie());
        phone.tap("menu");
        assertTrue(phone.waitFor("carGroup", 20));
        assertTrue(phone.texts().contains("2 / 143"));
    }

    /** The texture of the screen shot that the die screen shows. */
    private static Texture shot(GameScreen game) throws ReflectiveOperationException {
        // Follows the private fields dieScreen, dieLeftFrame and dieImg in turn. field reads only
        // the object's own class, so a field declared in a superclass throws NoSuchFieldException,
        // and a drawable that is not a TextureRegionDrawable throws ClassCastException.
        Image shot = (Image) field(field(field(game.getGameUI(), "dieScreen"), "dieLeftFrame"), "dieImg");
        return ((TextureRegionDrawable) shot.getDrawable()).getRegion().getTexture();
    }

    private long count(String region) {
        // The trailing space keeps region=star from also matching region=star2, so the two counts
        // stay apart.
        return phone.visibleActors().stream().filter(a -> a.contains("region=" + region + " ")).count();
    }

    private void pause() {
        // Taps a fixed screen point, then waits 1.5 s so the dialog is up before the caller checks
        // it.
        phone.tap(772, 38);
        phone.waitSeconds(1.5f);
    }

    @Test
    public void pauseButtonAndBackPauseAndResumeWithRestartMenuSoundMusicAndMissions() throws InterruptedException {
        toCover();
        GameScreen game = startRun(Var.Stages.FOREST, Var.Cars.JEEP, true);
        // The checks below read car.x after waiting, so they need this vector to follow the car as
        // the game moves it.
        Vector2 car = game.getCar().getCarPosition();
        drive(3, () -> false);
        pause();
        assertTrue(GameScreen.paused);
        assertNotNull(phone.find("MissionDialogInGame"));
        assertEquals(0, phone.musicPlaying());
        float x = car.x;
        phone.waitSeconds(1);
        // With zero tolerance, the paused car must not move at all over the second.
        assertEquals(x, car.x, 0);
        phone.tap("resume");
        assertFalse(GameScreen.paused);
        assertEquals(1, phone.musicPlaying());
        drive(1, () -> false);
        assertTrue(car.x > x);

        // The back key toggles pause: the first press brings up the resume button, and the second
        // press, after the real-time sleep, removes it.
        phone.back();
        phone.waitSeconds(0.5f);
        assertTrue(GameScreen.paused);
        assertNotNull(phone.find("resume"));
        Thread.sleep(800); // the game ignores keys within 700 ms of the last (real time)
        phone.back();
        phone.waitSeconds(0.5f);
        assertFalse(GameScreen.paused);
        assertNull(phone.find("resume"));

        pause();
        // Each toggle's button name follows its state, so sound mutes and sound off unmutes; with
        // music muted, nothing plays after resume.
        phone.tap("sound");
        assertTrue(AudioController.getInstance().isMuteSound());
        phone.tap("sound off");
        assertFalse(AudioController.getInstance().isMuteSound());
        phone.tap("music");
        assertTrue(AudioController.getInstance().isMuteMusic());
        phone.tap("resume");
        assertEquals(0, phone.musicPlaying());
        pause();
        phone.tap("musicoff");
        assertFalse(AudioController.getInstance().isMuteMusic());
        phone.tap("resume");
        assertEquals(1, phone.musicPlaying());

        pause();
        phone.tap("restart");
        phone.waitSeconds(0.5f);
        assertFalse(GameScreen.paused);
        // Restart puts the car back near the start and resets this run's distance, so both fall
        // under small bounds.
        assertTrue(car.x < 1 && MissionData.getRunSingleGame() < 20);
        pause();
        phone.tap("menu");
        assertTrue(phone.waitFor("MenuScreen", 20));
    }

    @Test
    public void runEndsOnTheDieScreenThatSavesANewBestUnlocksTheNextStageAndAsksForARating()
            throws ReflectiveOperationException {
        // Buys the bike and the truck and raises every truck upgrade part five times before any
        // run.
        PreferenceSettings.updateCarBought(Var.Cars.MOTOR.getIndexOfCar());
        PreferenceSettings.updateCarBought(Var.Cars.TRUCK.getIndexOfCar());
        for (int i = 0; i < 5; i++) {
            for (UpdateDataToFile.Order part : UpdateDataToFile.Order.values()) {
                UpdateDataToFile.levelUpTruck(part);
            }
        }
        toCover();
        GameScreen game = startRun(Var.Stages.FOREST, Var.Cars.MOTOR, true);
        drive(3, () -> false);
        hold(1); // gas held in the air turns the bike over until the driver's head hits the ground
        assertTrue(phone.waitFor(() -> game.getGameUI().isDieShowed(), 30));
        hold(0);
        phone.waitSeconds(2);
        int run = MissionData.getRunSingleGame();
        assertTrue(phone.texts().contains("DRIVE DOWN"));
        assertTrue(phone.texts().contains(run + " M"));
        assertTrue(phone.texts().contains(String.valueOf(PreferenceSettings.getCoinsAll())));
        assertTrue(phone.texts().contains(String.valueOf(MissionData.getZombieSingleGame())));
        assertTrue(phone.texts().contains(String.valueOf(PreferenceSettings.getBestMeter(Var.Stages.FOREST))));
        assertNull(phone.find("rate_now")); // a short run
        phone.tap("restart");
        phone.waitSeconds(0.5f);
        assertFalse(game.getGameUI().isDieShowed());
        assertTrue(game.getCar().getCarPosition().x < 1);
        toMenu();

        int best = PreferenceSettings.getBestMeter(Var.Stages.FOREST);
        startRun(Var.Stages.FOREST, Var.Cars.TRUCK, true);
        // The run must pass both the stored best and 500 m; the die screen that follows must show
        // new_record.
        assertTrue(drive(90, () -> MissionData.getRunSingleGame() > Math.max(best, 500)));
        run = outOfOil(60);
        // Kept so the next die screen can be checked for releasing this texture.
        Texture shot = shot(game);
        assertEquals(run, PreferenceSettings.getBestMeter(Var.Stages.FOREST));
        assertNotNull(phone.find("new_record"));
        phone.tap("rate_later");
        phone.waitSeconds(1);
        assertNull(phone.find("rate_now"));
        // Rate later closes the prompt without starting another activity.
        assertTrue(phone.startedActivities().isEmpty());

        phone.tap("restart");
        phone.waitSeconds(0.5f);
        // The same game screen is reused after restart, and this run drives until it reaches the
        // distance stored for stage index 1.
        assertTrue(drive(300, () -> MissionData.getRunSingleGame() >= Level.stageUnlockMeters[1]));
        run = outOfOil(60);
        assertEquals("the last shot is released with the new one", 0, shot.getTextureObjectHandle());
        assertNotEquals(0, shot(game).getTextureObjectHandle());
        assertEquals(run, PreferenceSettings.getBestMeter(Var.Stages.FOREST));
        phone.tap("rate_now");
        phone.waitSeconds(1);
        // Rate now starts an activity whose data addresses this app's own package in the store.
        assertEquals("market://details?id=" + phone.activity().getPackageName(),
                phone.startedActivities().get(0).getData().toString());

        phone.tap("menu");
        assertTrue(phone.waitFor("carGroup", 20));
        phone.tap("back");
        phone.waitSeconds(1.5f);
        assertNull(phone.find("lockstage")); // the gobi card is open
        startRun(Var.Stages.GOBI, Var.Cars.TRUCK, true);
        assertEquals(Var.Stages.GOBI, Var.currentStage);
    }
}
