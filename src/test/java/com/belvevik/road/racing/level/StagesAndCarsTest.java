package com.belvevik.road.racing.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.belvevik.road.racing.Actor.CarFromJSON;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.screen.GameScreen;

/**
 * Job 1: a run starts on each stage with each car, man and woman driver, and drives off. Job 10:
 * upgrades bought in the menu change the car in play.
 */
public class StagesAndCarsTest extends LevelOnPhone {

    /**
     * Sprite name suffixes, indexed by Var.Cars ordinal. A new car needs an entry here, or draws
     * fails with an out-of-bounds index.
     */
    private static final String[] CARS = {"jeep", "truck", "motor", "racecar", "motor2", "armored", "moon"};

    @Test
    public void eachStageStartsWithEachCarAndDriver() throws ReflectiveOperationException {
        // With cars 1 to 6, every stage and the woman driver bought, each card, car and driver can
        // be picked in the loop below.
        for (int i = 1; i < 7; i++) {
            PreferenceSettings.updateCarBought(i);
        }
        for (Var.Stages stage : Var.Stages.values()) {
            PreferenceSettings.setStageBought(stage);
        }
        PreferenceSettings.buyWomanDriver();
        toCover();
        for (Var.Stages stage : Var.Stages.values()) {
            // The tutorial stage has no card once the tutorial is done.
            if (stage == Var.Stages.TEACH) {
                continue;
            }
            for (Var.Cars car : Var.Cars.values()) {
                for (boolean man : new boolean[]{true, false}) {
                    String run = stage + " " + car + (man ? " man" : " woman");
                    GameScreen game = startRun(stage, car, man);
                    assertEquals(run, stage, Var.currentStage);
                    assertEquals(run, car, Var.currentCar);
                    assertTrue(run, draws(game.getCar(), "cheshen_" + CARS[car.ordinal()]));
                    assertTrue(run, draws(game.getCar(), man ? "bob_tou" : "tou_rose"));
                    // Taken before driving. The car must then gain more than 8 in 3 seconds.
                    float x = game.getCar().getCarPosition().x;
                    // The condition never holds, so this drives the full 3 seconds.
                    drive(3, () -> false);
                    assertFalse(run, game.getGameUI().isDieShowed());
                    assertTrue(run, game.getCar().getCarPosition().x > x + 8);
                    // toMenu ends on the car page, where the next startRun begins.
                    toMenu();
                }
            }
        }
    }

    @Test
    public void upgradesBoughtInTheMenuChangeTheCarInPlay() {
        PreferenceSettings.updateCarBought(Var.Cars.TRUCK.getIndexOfCar());
        PreferenceSettings.updateCarBought(Var.Cars.MOTOR2.getIndexOfCar());
        toCover();
        // 13000 = 1000 + 2000 + 10000, the three prices below, so the coins end at exactly 0.
        setCoins(13000);
        toCar(Var.Stages.FOREST, Var.Cars.JEEP);
        buy(105, 1000); // engine: 40 to 46 rad/s
        startRun(Var.Stages.FOREST, Var.Cars.JEEP, true);
        // Gas turns this tyre clockwise, and Box2D counts clockwise as negative.
        assertEquals(-46, spin(1, 65538), .01);
        toMenu();
        toCar(Var.Stages.FOREST, Var.Cars.TRUCK);
        buy(705, 2000); // 4wd: the front tyre backs at 0.2 of the engine's 35 rad/s
        startRun(Var.Stages.FOREST, Var.Cars.TRUCK, true);
        // Braking on the truck: 0.2 x 35 = 7 rad/s, turning the other way from gas.
        assertEquals(7, spin(2, 65537), .01);
        toMenu();
        toCar(Var.Stages.FOREST, Var.Cars.MOTOR2);
        buy(105, 10000); // the halley's engine: 50 to 57 rad/s
        startRun(Var.Stages.FOREST, Var.Cars.MOTOR2, true);
        assertEquals(-57, spin(1, 65538), .01);
        assertEquals(0, PreferenceSettings.getCoinsAll());
    }

    /** Taps the upgrade button at x on the car page and confirms its price. */
    private void buy(int x, int price) {
        long coins = PreferenceSettings.getCoinsAll();
        phone.tap(x, 420);
        phone.tap("dialog_ok");
        assertEquals(coins - price, PreferenceSettings.getCoinsAll());
    }

    /** Holds gas (1) or brake (2) a moment: the angular speed of the tyre tagged id. */
    private float spin(int button, int tyre) {
        hold(button);
        phone.frames(3);
        float spin = body(tyre).getAngularVelocity();
        hold(0);
        return spin;
    }

    /** Whether one of the car's sprites shows the gameUI atlas region (it draws copies of them). */
    private boolean draws(CarFromJSON car, String region) throws ReflectiveOperationException {
        AtlasRegion r = phone.game().getAssetManager().get("pic/gameUI.atlas", TextureAtlas.class)
                .findRegion(region);
        for (Sprite s : (Sprite[]) field(car, "sprite")) {
            // The sprites are copies, so a match is the same texture and the same four UV corners
            // rather than the same object.
            if (s.getTexture() == r.getTexture() && s.getU() == r.getU() && s.getV() == r.getV()
                    && s.getU2() == r.getU2() && s.getV2() == r.getV2()) {
                return true;
            }
        }
        return false;
    }
}
