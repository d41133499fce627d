/*
 * Plays runs on the booted phone to check driving, fuel, coins and zombies, skills and tricks.
 * Each test holds controls and polls game state while time passes. Conditions are lambdas that the
 * drive and waitFor helpers call over and over, and one-element arrays carry values those lambdas
 * update between calls. Tests run in name order, so the skills test comes before every other run
 * in the class.
 */
package com.belvevik.road.racing.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.belvevik.road.racing.Actor.Skills;
import com.belvevik.road.racing.Actor.Tank;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.screen.FuelBar;
import com.belvevik.road.racing.screen.GameScreen;

/**
 * Jobs 2 to 5: driving, fuel, coins and zombies, skills and tricks. The skills come first: a
 * stage's first tall zombie drops its skill only until that skill has been shown once.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DrivingTest extends LevelOnPhone {

    @Test
    public void collectedSkillsWorkAndTricksShowTheirWordsAndPay() {
        PreferenceSettings.updateCarBought(Var.Cars.MOTOR.getIndexOfCar());
        for (Var.Stages stage : Var.Stages.values()) {
            PreferenceSettings.setStageBought(stage);
        }
        toCover();
        Object[][] skills = {{Var.Stages.FOREST, "MAKE YOU MORE POWERFUL!"}, {Var.Stages.GOBI, "BLOW UP THE ZOMBIES!"},
                {Var.Stages.ARCTIC, "SPEED UP YOUR CAR!"}, {Var.Stages.ROAD, "GAIN DOUBLE COINS!"},
                {Var.Stages.CAVE, "DRIVE WITHOUT USING GAS!"}};
        // Lines up with skills by index. For each stage, that skill's flag must come on within 25
        // s of driving, and then its banner text must appear.
        BooleanSupplier[] on = {Skills::isPower, Skills::isBoom, Skills::isSpeed, Skills::isDoubleCoin, Skills::isGas};
        for (int i = 0; i < skills.length; i++) {
            GameScreen game = startRun((Var.Stages) skills[i][0], Var.Cars.JEEP, true);
            assertTrue(skills[i][1].toString(), drive(25, on[i]));
            assertTrue(phone.waitFor((String) skills[i][1], 2));
            float fuel = game.getGameUI().getFuelBar().getOilProgress();
            float spin = i == 2 ? -60 : -40; // gas turns the jeep's tyres at 40 rad/s, sped up 1.5 times
            hold(1);
            // Waits up to a second for that body's angular velocity to equal the expected spin
            // exactly.
            assertTrue(phone.waitFor(() -> body(65538).getAngularVelocity() == spin, 1));
            // Only index 4, the gas skill, must leave the bar unchanged while gas is held; every
            // other stage must have used some fuel.
            assertEquals(i == 4, game.getGameUI().getFuelBar().getOilProgress() == fuel); // oil: no drain
            hold(0);
            toMenu();
        }
        GameScreen game = startRun(Var.Stages.ALIEN_PLANET, Var.Cars.MOTOR, true);
        String[] words = {"air time", "perfect landing", "backflips"};
        int[] coins = {10, 10, 40};
        boolean[] shown = new boolean[3];
        long[] last = {PreferenceSettings.getCoinsAll()};
        // Called on every poll. A word counts once, when it first appears, and the coins gained
        // since the previous poll must be at least its reward, because last is reset on each call.
        // The drive ends once air time and a perfect landing have both been seen.
        BooleanSupplier watch = () -> {
            for (int w = 0; w < 3; w++) {
                if (!shown[w] && phone.find(words[w]) != null) {
                    shown[w] = true;
                    assertTrue(words[w], PreferenceSettings.getCoinsAll() - last[0] >= coins[w]);
                }
            }
            last[0] = PreferenceSettings.getCoinsAll();
            return shown[0] && shown[1];
        };
        assertTrue("air time and a perfect landing", drive(90, watch));
        // Up to five tries at a back flip: gas is held until the flip word or the die screen
        // shows. watch still runs on each poll, so its coin check still applies.
        for (int tries = 0; !shown[2] && tries < 5; tries++) {
            hold(1); // gas held in the air turns the car over backwards
            phone.waitFor(() -> watch.getAsBoolean() && shown[2] || game.getGameUI().isDieShowed(), 20);
            hold(0);
            if (game.getGameUI().isDieShowed()) { // the driver landed on his head: again
                phone.waitSeconds(2);
                phone.tap("restart");
            }
        }
        assertTrue("a back flip", shown[2]);
    }

    @Test
    public void fuelDrainsATankRefillsItAndAnEmptyTankEndsTheRun() {
        toCover();
        GameScreen game = startRun(Var.Stages.FOREST, Var.Cars.JEEP, true);
        FuelBar fuel = game.getGameUI().getFuelBar();
        float[] last = {fuel.getOilProgress()};
        // Until a tank lifts the bar more than 0.01 above the last reading, each reading must be
        // no higher than the one before.
        assertTrue("a tank refills the bar", drive(60, () -> {
            float now = fuel.getOilProgress();
            if (now > last[0] + .01f) {
                return true;
            }
            assertTrue(now <= last[0]);
            last[0] = now;
            return false;
        }));
        assertTrue(fuel.getOilProgress() > .99f);
        assertTrue(last[0] < .9f); // it had drained 0.02 a second
        assertFalse(phone.find("fuellow") != null);
        assertTrue(phone.waitFor(() -> fuel.getOilProgress() < .2f, 45));
        assertTrue("the fuel low alert pulses", phone.waitFor("fuellow", 2));
        outOfOil(15);
        phone.tap("restart"); // every barrel goes back to the pool with its body, the burst one too
        phone.waitSeconds(0.5f);
        Array<Body> bodies = new Array<Body>();
        GameScreen.world.getBodies(bodies);
        for (Body b : bodies) {
            assertFalse("a barrel's body is left in the world", b.getUserData() instanceof Tank);
        }
    }

    @Test
    public void gasAndBrakeDriveOverTheRoadAndTheBridgeWithTheCameraAndDistance() {
        toCover();
        GameScreen game = startRun(Var.Stages.FOREST, Var.Cars.JEEP, true);
        Vector2 car = game.getCar().getCarPosition();
        drive(2, () -> false);
        float[] front = {car.x};
        hold(2); // on the flat start
        assertTrue("the brake held stops the car and backs it",
                phone.waitFor(() -> car.x < (front[0] = Math.max(front[0], car.x)) - 1, 5));
        hold(0);
        Camera camera = game.getMapManager().getCamera();
        boolean[] bridge = {false};
        assertTrue(drive(40, () -> {
            // Maps the car's position into the camera's world units with these offsets; on every
            // poll its projection must stay inside the screen margins.
            Vector3 seen = new Vector3(car.x * 100 + 400, car.y * 100 + 240, 0);
            camera.project(seen);
            assertTrue("the car is on the screen", seen.x > 100 && seen.x < 700 && seen.y > 50 && seen.y < 430);
            for (Contact c : GameScreen.world.getContactList()) {
                // A contact may list either fixture first, so isPlank is tried in both orders.
                bridge[0] |= c.isTouching() && (isPlank(c.getFixtureA().getUserData(), c.getFixtureB().getUserData())
                        || isPlank(c.getFixtureB().getUserData(), c.getFixtureA().getUserData()));
            }
            return car.x > 95; // the bridge spans 86 to 89.4 m
        }));
        assertTrue("a tyre rolled on the bridge's planks", bridge[0]);
        assertFalse(game.getGameUI().isDieShowed());
        int meters = MissionData.getRunSingleGame();
        // For example, at car.x = 95 the formula gives (9500 + 200) / 40 = 242.5, so the HUD may
        // show 231 to 254.
        assertEquals((car.x * 100 + 200) / 40, meters, 12); // a metre on the HUD is 40 px
        assertTrue(phone.texts().contains(meters + " / " + MissionData.getNextLevelMeters(meters) + " M"));
    }

    private static boolean isPlank(Object a, Object b) {
        // True when a equals the first value and b equals either of the other two; the caller
        // swaps the arguments to cover the other order.
        return Integer.valueOf(524288).equals(a) && (Integer.valueOf(65537).equals(b) || Integer.valueOf(65538).equals(b));
    }

    @Test
    public void zombiesHitAreKilledForCoinsThatAreSaved() {
        toCover();
        long coins = PreferenceSettings.getCoinsAll();
        GameScreen game = startRun(Var.Stages.FOREST, Var.Cars.JEEP, true);
        // Drives up to 30 s until three zombies have been killed; the coin total must have grown
        // by then.
        assertTrue(drive(30, () -> MissionData.getZombieSingleGame() >= 3));
        assertTrue(PreferenceSettings.getCoinsAll() > coins);
        // Waits so the HUD shows the final coin and zombie counts before its texts are read.
        phone.waitSeconds(2);
        coins = PreferenceSettings.getCoinsAll();
        assertTrue(phone.texts().contains(String.valueOf(coins)));
        assertTrue(phone.texts().contains(String.valueOf(MissionData.getZombieSingleGame())));
        toMenu();
        // Back at the menu, the stored coin preference must equal the total the HUD showed.
        assertEquals(coins, PreferenceSettings.prefs.getLong("coin", 0));
        assertTrue(phone.texts().contains(String.valueOf(coins)));
    }
}
