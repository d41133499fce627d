/*
 * Exercises the car page. Cars are reached by swipe or arrow, and a locked car is bought only with
 * enough coins, after which tapping it starts loading the stage. Engine upgrades level up for
 * rising costs until the level cap. The woman driver is bought once and either driver is then
 * picked for free. The missions dialog lists current missions before passed ones. Each test sets
 * its own coins with setCoins and checks the balance through PreferenceSettings after every
 * purchase. missionRows rebuilds the dialog's rows from the text lines of phone.visibleActors.
 */
package com.belvevik.road.racing.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.belvevik.road.racing.Actor.MyDialog;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.mission.MissionDialogInMenu;
import com.belvevik.road.racing.updateData.UpdateDataToFile;

/** Jobs 5, 6, 7 and 11: the car page's cars, upgrades, drivers and missions. */
public class GarageTest extends MenuOnPhone {

    @Test
    public void carsAreChosenAndBoughtWithCoinsAndAnOwnedCarStartsARun() {
        openMenu();
        setCoins(99999);
        toCarPage();
        // A leftward swipe moves from the jeep to the truck, and the right arrow then moves to the
        // motor.
        phone.swipe(600, 240, 300, 240, 10);
        phone.waitSeconds(1.5f);
        assertEquals(Var.Cars.TRUCK, Var.currentCar);
        phone.tap(672, 352); // the right arrow
        phone.waitSeconds(1.5f);
        assertEquals(Var.Cars.MOTOR, Var.currentCar);

        phone.tap("car3");
        // 99999 coins is one short of the 100000 price, so buying fails and leaves the coins and
        // the lock as they were.
        assertTrue(phone.texts().contains("WOULD YOU LIKE TO SPEND\n100000 COINS TO UNLOCK\nTHIS VEHICLE?"));
        phone.tap("dialog_ok");
        assertTrue(phone.texts().contains("NOT ENOUGH COINS!"));
        assertEquals(99999, coins());
        assertFalse(PreferenceSettings.isCarBought(Var.Cars.MOTOR.getIndexOfCar()));
        phone.tap("dialog_no");

        // Exactly 100000 coins buys the motor and leaves 0. The truck, scrolled past, stays
        // locked, and the play button appears.
        setCoins(100000);
        phone.tap("car3");
        phone.tap("dialog_ok");
        assertFalse(showing(MyDialog.class));
        assertEquals(0, coins());
        assertTrue(PreferenceSettings.isCarBought(Var.Cars.MOTOR.getIndexOfCar()));
        assertFalse(PreferenceSettings.isCarBought(Var.Cars.TRUCK.getIndexOfCar()));
        assertTrue(shown("play3_off"));

        // Tapping the card of an owned car starts the load screen for the forest, the stage whose
        // card was centred.
        phone.tap("car3");
        assertSame(phone.game().getLoadScreen(), phone.screen());
        assertEquals(Var.LoadTask.LoadForest, phone.game().getLoadScreen().loadTask);
        assertEquals(Var.Cars.MOTOR, Var.currentCar);
    }

    @Test
    public void eachPartLevelsUpForItsCostUntilItsMaximum() {
        openMenu();
        // The five engine levels cost 1000 + 2000 + 4000 + 8000 + 15000 = 30000 coins, and the
        // extra 999 buys nothing else, for 30999 in all.
        setCoins(1000 + 2000 + 4000 + 8000 + 15000 + 999);
        toCarPage();
        for (int level = 1; level <= 5; level++) {
            phone.tap(105, 420); // the jeep's engine
            phone.tap("dialog_ok");
            assertEquals(level, UpdateDataToFile.getJeepData()[0]);
            // The number of lit grade marks among the visible actor lines equals the level just
            // bought.
            assertEquals(level, phone.visibleActors().stream().filter(a -> a.contains("grade_on")).count());
        }
        assertEquals(999, coins());
        // At level 5 the tap only shows the maximum message with a lone OK button, and spends
        // nothing.
        phone.tap(105, 420);
        assertTrue(phone.texts().contains("YOU HAVE UPGRADED\nENGINE TO\nMAXIMUM LEVEL."));
        assertFalse(shown("dialog_no"));
        phone.tap("dialog_ok");
        assertEquals(5, UpdateDataToFile.getJeepData()[0]);
        assertEquals(999, coins());

        // The damper's 1000 coins is one coin more than the 999 left, so its level stays 0.
        phone.tap(305, 420); // the damper, 1000 coins
        phone.tap("dialog_ok");
        assertTrue(phone.texts().contains("NOT ENOUGH COINS!"));
        assertEquals(0, UpdateDataToFile.getJeepData()[1]);
        assertEquals(999, coins());
    }

    @Test
    public void theWomanDriverIsBoughtOnceThenEitherDriverIsChosen() {
        openMenu();
        setCoins(100000);
        toCarPage();
        phone.tap("framel_woman_lock_off");
        assertTrue(phone.texts().contains("SPEND 100000 COINS TO\nUNLOCK WOMAN DRIVER?"));
        // The purchase spends all 100000 coins and also selects the woman driver.
        phone.tap("dialog_ok");
        assertEquals(0, coins());
        assertTrue(PreferenceSettings.isWomanDriverBought());
        assertFalse(PreferenceSettings.isLastDriverMan());
        assertFalse(shown("framel_woman_lock_off"));
        assertTrue(shown("framel_woman_on"));

        // Switching drivers after the purchase costs nothing, as the final balance of 0 shows.
        phone.tap("framel_man_off");
        assertTrue(PreferenceSettings.isLastDriverMan());
        assertTrue(shown("framel_man_on"));
        assertTrue(shown("framel_woman_off"));
        phone.tap("framel_woman_off");
        assertFalse(PreferenceSettings.isLastDriverMan());
        assertTrue(shown("framel_woman_on"));
        assertEquals(0, coins());
    }

    @Test
    public void theMissionsDialogListsTheCurrentMissionsThenThePassedOnes() {
        openMenu();
        // Missions 0 and 1 are marked passed before the page opens, so the dialog reads them as
        // passed.
        MissionData.setMissionPassedByID(0);
        MissionData.setMissionPassedByID(1);
        toCarPage();
        phone.tap("achievement_on");
        // The current missions 2 to 4, marked star2, come first, followed by the passed missions 0
        // and 1, marked star.
        assertEquals(List.of("star2 " + text(2), "star2 " + text(3), "star2 " + text(4),
                "star " + text(0), "star " + text(1)), missionRows());
        phone.back();
        assertFalse(showing(MissionDialogInMenu.class));
    }

    private static String text(int mission) {
        // Matches a dialog label as the actor lines print it: upper case in the US locale, with
        // newlines written as the two characters backslash and n.
        return MissionData.getMissionByID(mission).getText().toUpperCase(Locale.US).replace("\n", "\\n");
    }

    /** The dialog's rows as "star2 TEXT" (current) or "star TEXT" (passed), top to bottom. */
    private List<String> missionRows() {
        List<String> rows = new ArrayList<>();
        // Group 1 catches an image whose region is star or star2, and group 2 catches a label's
        // quoted text.
        Pattern row = Pattern.compile("region=(star2?) |MyLabel \"(.*)\"");
        boolean inDialog = false;
        String star = null;
        for (String line : phone.visibleActors()) {
            // Rows are taken only from the lines after the first one naming MissionDialogInMenu,
            // so car page labels are skipped.
            inDialog |= line.contains("MissionDialogInMenu");
            Matcher m = row.matcher(line);
            if (inDialog && m.find()) {
                // A star line sets the pending marker, and the next label pairs with it and clears
                // it, so labels with no star before them are dropped.
                if (m.group(1) != null) {
                    star = m.group(1);
                } else if (star != null) {
                    rows.add(star + " " + m.group(2));
                    star = null;
                }
            }
        }
        return rows;
    }
}
