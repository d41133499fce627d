/*
 * Plays a new player's first run through the tutorial, from the cover through its only stage card
 * and the garage helper into the run. At each step that pauses the run, it checks that the car
 * holds still until the pointing hand or the dialog is tapped. It reaches each next step with
 * drive from LevelOnPhone, and ends on the level page with the tutorial marked finished.
 */
package com.belvevik.road.racing.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.screen.GameScreen;

/** Job 9: a new player's first run is the tutorial, step by step, back to the menu. */
public class TutorialTest extends LevelOnPhone {

    @Test
    public void eachTutorialStepWaitsForItsButtonAndTheHelperEndsItInTheMenu() {
        // toCover is not called, so the tutorial flag stays as the boot left it and the level page
        // offers only the teach card.
        assertTrue(phone.waitFor("MenuScreen", 20));
        phone.waitSeconds(1);
        phone.tap("play");
        phone.waitSeconds(1.5f);
        phone.tap("teach"); // the only card
        phone.waitSeconds(1.5f);
        assertTrue(phone.texts().contains("HERE IS YOUR GARAGE.\nEARN CASH TO UPGRADE,\nUNLOCK VEHICLES."));
        phone.tap(400, 240); // the helper
        phone.tap("play3_off");
        assertTrue(phone.waitFor("GameScreen", 20));
        assertEquals(Var.Stages.TEACH, Var.currentStage);
        Vector2 car = ((GameScreen) phone.screen()).getCar().getCarPosition();

        assertTrue(phone.waitFor("TAP TO START ENGINE.", 2));
        float x = car.x;
        phone.waitSeconds(2);
        // The car stays within 0.1 m for 2 s while the prompt is up, so the step holds the run
        // until the hand is tapped.
        assertEquals(x, car.x, .1);
        phone.tap("shouzhi"); // the hand points at the gas
        assertFalse(phone.texts().contains("TAP TO START ENGINE."));
        // drive returns once a frame sees the run paused, which is the brake step.
        assertTrue(drive(20, () -> GameScreen.paused));
        assertTrue(phone.texts().contains("TAP TO BRAKE."));
        x = car.x;
        phone.waitSeconds(2);
        assertTrue(GameScreen.paused && car.x == x);
        phone.tap("shouzhi"); // and now at the brake
        assertFalse(GameScreen.paused);

        assertTrue(drive(20, () -> phone.texts().contains("CRUSH ALL ZOMBIES.")));
        // Driving stops at 52.5 m and the pedals are let go, half a metre short of the fuel step,
        // which the car reaches by coasting.
        assertTrue(drive(40, () -> car.x > 52.5f)); // the fuel step is at 53 m: the car coasts there
        assertTrue(phone.waitFor("BE CAREFUL NOT TO RUN\nOUT OF FUEL.", 5));
        x = car.x;
        phone.waitSeconds(2);
        assertTrue(GameScreen.paused && car.x == x);
        String last = "PRETTY COOL! ARE YOU READY TO DRIVE FOR YOUR LIFE? LETS START THE ADVENTURE!";
        // drive lets no pedal stay down once its check holds, so a held pedal cannot resume this
        // last pause.
        assertTrue(drive(60, () -> phone.texts().contains(last)));
        assertTrue(GameScreen.paused);
        phone.waitSeconds(1);
        phone.tap("dialogbox");
        assertTrue(phone.waitFor("levelsGroup", 20));
        // Both the saved preference and the static flag must be set.
        assertTrue(PreferenceSettings.isTeachFinished() && Var.teachFinished);
        assertTrue(phone.find("forest") != null && phone.find("teach") == null);
    }

}
