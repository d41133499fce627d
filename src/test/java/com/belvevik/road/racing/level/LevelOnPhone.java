package com.belvevik.road.racing.level;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.belvevik.road.racing.Actor.HillContactListener;
import com.belvevik.road.racing.GameOnPhone;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.screen.GameScreen;

/**
 * The level tests: runs started from the menu (the cover's play, the stage card, the car and
 * driver on the car page, its play) and driven with the gas and brake buttons, as a player would.
 * The methods of a class share one JVM, so the game's statics and preferences carry over.
 */
public abstract class LevelOnPhone extends GameOnPhone {

    /**
     * The card the level page is taken to centre. toCover resets it to FOREST, and toCar moves it
     * one card per swipe, always forward. If it stops matching the page, the swipe loop stops on
     * the wrong card.
     */
    private Var.Stages card = Var.Stages.FOREST; // the stage card the level page centres
    private int held; // the button the finger is on: 0 none, 1 gas, 2 brake

    /** A saved game with the tutorial done (set while the menu loads): waits for the cover. */
    protected void toCover() {
        GameScreen.paused = false; // as in a new process, whatever the last method left
        PreferenceSettings.setTeachFinish();
        Var.teachFinished = true;
        card = Var.Stages.FOREST;
        assertTrue(phone.waitFor("MenuScreen", 20));
        phone.waitSeconds(1);
    }

    /** From the cover, the level page or the car page: the stage's card, the car and driver, play. */
    protected GameScreen startRun(Var.Stages stage, Var.Cars car, boolean man) {
        toCar(stage, car);
        phone.tap(65, man ? 121 : 201);
        phone.tap(400, 290);
        assertTrue(phone.waitFor("GameScreen", 20));
        phone.waitSeconds(0.5f);
        return (GameScreen) phone.screen();
    }

    /** From the cover, the level page or the car page: the stage's card, then the car's page. */
    protected void toCar(Var.Stages stage, Var.Cars car) {
        // A car page of another stage is left for the level page first. On the same stage's car
        // page nothing is swiped or tapped before the car arrows.
        if (phone.find("carGroup") != null && stage != Var.currentStage) {
            phone.tap("back");
            phone.waitSeconds(1.5f);
        }
        if (phone.find("play") != null) { // the cover
            phone.tap("play");
            phone.waitSeconds(1.5f);
        }
        if (phone.find("levelsGroup") != null) {
            // Each leftward swipe centres the next card. card follows along, so a later call
            // swipes only from where the page already is.
            for (; card != stage; card = Var.Stages.getStageByIndex(card.getIndex() + 1)) {
                phone.swipe(600, 240, 300, 240, 10);
                phone.waitSeconds(0.5f);
            }
            phone.tap(400, 240);
            phone.waitSeconds(1.5f);
        }
        // The arrows step one car at a time: right when the wanted car comes later in Var.Cars,
        // left otherwise. The loop repeats until the game's current car matches.
        while (Var.currentCar != car) {
            phone.tap(Var.currentCar.ordinal() < car.ordinal() ? 672 : 52, 352);
            phone.waitSeconds(1);
        }
    }

    /** The rig body whose first fixture is tagged id: 65539 the chassis, 4194305 the head. */
    protected static Body body(int id) {
        Array<Body> bodies = new Array<Body>();
        GameScreen.world.getBodies(bodies);
        for (Body b : bodies) {
            if (b.getFixtureList().size > 0
                    && Integer.valueOf(id).equals(b.getFixtureList().get(0).getUserData())) {
                return b;
            }
        }
        return null;
    }

    /**
     * Drives at most seconds until done holds, as a careful player would: on the ground gas, let
     * go when the nose is up past 0.75 rad and brake past 0.9; in the air brake while the nose is
     * up past 0.3 (it turns the car nose down) and gas otherwise (it turns it nose up). No pedal
     * is down in a frame after done holds.
     */
    protected boolean drive(float seconds, BooleanSupplier done) {
        Body chassis = body(65539);
        // The supplier runs once per frame until it returns true or the time runs out.
        boolean reached = phone.waitFor(() -> {
            if (done.getAsBoolean()) {
                return true;
            }
            float a = chassis.getAngle();
            // Wraps the angle into [-pi, pi], so a car that has turned over whole turns still
            // reads its tilt. For example, 2 pi + 0.4 reads as 0.4.
            a = (float) Math.atan2(Math.sin(a), Math.cos(a));
            // No tyre contact means the car is in the air. The ground thresholds fall through to
            // gas below 0.75 rad.
            int want = HillContactListener.carContactCount == 0 ? (a > .3f ? 2 : 1)
                    : a > .9f ? 2 : a > .75f ? 0 : 1;
            // Only a change of pedal moves the finger, so a pedal that is still wanted stays
            // pressed across frames.
            if (want != held) {
                // each pedal change runs frames: done is looked at after each, before a pedal goes
                // down or stays down for another frame, as a held pedal resumes a paused run
                hold(0);
                if (done.getAsBoolean()) {
                    return true;
                }
                hold(want);
                return done.getAsBoolean();
            }
            return false;
        }, seconds);
        // The pedal is lifted whether done held or time ran out, so the next call starts with no
        // finger down.
        hold(0);
        return reached;
    }

    /** Puts the finger on gas (1) or brake (2), or lifts it (0). */
    protected void hold(int button) {
        // A press is only ever released once, and only after it was made.
        if (held != 0) {
            phone.release();
        }
        if (button != 0) {
            phone.press(button == 1 ? 700 : 90, 410);
        }
        held = button;
    }

    /** Waits at most seconds for the fuel to run out: the die screen says so. The run's metres. */
    protected int outOfOil(float seconds) {
        assertTrue(phone.waitFor(() -> ((GameScreen) phone.screen()).getGameUI().isDieShowed(), seconds));
        phone.waitSeconds(2);
        // The die screen only carries this text once it has had time to show.
        assertTrue(phone.texts().contains("OUT OF OIL"));
        // Read after the die screen, once the run has ended.
        return MissionData.getRunSingleGame();
    }

    /** Pauses the run and goes back to the menu (its car page). */
    protected void toMenu() {
        phone.tap(772, 38);
        phone.waitSeconds(0.5f);
        phone.tap("menu");
        assertTrue(phone.waitFor("carGroup", 20));
    }
}
