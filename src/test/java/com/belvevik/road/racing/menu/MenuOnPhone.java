package com.belvevik.road.racing.menu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belvevik.road.racing.GameOnPhone;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.screen.Cover;

/**
 * The menu tests: the game booted on the phone, played as someone who has finished the tutorial.
 * The methods of a class share one JVM, so the game's statics (its preferences included) carry
 * over from method to method; each method sets the coins it needs and touches its own things.
 */
public abstract class MenuOnPhone extends GameOnPhone {

    /** Marks the tutorial done while the menu loads, and waits for the cover. */
    protected void openMenu() {
        // Set before the cover shows. The statics carry over from earlier methods, so the car is
        // reset to the jeep too.
        PreferenceSettings.setTeachFinish();
        Var.teachFinished = true;
        Var.currentCar = Var.Cars.JEEP;
        assertTrue(phone.waitFor(() -> showing(Cover.class), 20));
    }

    protected static long coins() {
        return PreferenceSettings.getCoinsAll();
    }

    /** Taps the actor called name, then lets a page change (2 x 0.7 s) end. */
    protected void tapAndWait(String name) {
        phone.tap(name);
        // Two seconds cover a page change of two 0.7 s transitions.
        phone.waitSeconds(2);
    }

    protected void backAndWait() {
        phone.back();
        phone.waitSeconds(2);
    }

    /** From the cover to the centred stage's car page. */
    protected void toCarPage() {
        tapAndWait("play");
        // The level page's centred card.
        phone.tap(400, 240);
        phone.waitSeconds(2);
    }

    protected boolean shown(String name) {
        return phone.find(name) != null;
    }

    /** Whether a visible actor of this class is on the stage that has the input. */
    protected boolean showing(Class<? extends Actor> type) {
        // With no input stage nothing is showing.
        return phone.inputStage() != null && find(phone.inputStage().getRoot(), type) != null;
    }

    /** The first visible actor of this class on the stage that has the input. */
    protected <T extends Actor> T actor(Class<T> type) {
        T found = find(phone.inputStage().getRoot(), type);
        assertNotNull(type.getSimpleName() + " is not shown", found);
        return found;
    }

    private static <T extends Actor> T find(Actor actor, Class<T> type) {
        // An invisible actor hides its whole subtree.
        if (!actor.isVisible()) {
            return null;
        }
        if (type.isInstance(actor)) {
            return type.cast(actor);
        }
        // Depth first: the first match in child order wins.
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
