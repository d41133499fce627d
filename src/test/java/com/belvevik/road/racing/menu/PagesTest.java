/*
 * Walks the menu pages: the level page, car page, shop and missions dialog, each opened by its
 * button and closed by its back button or the back key. It checks that the shop returns to
 * whichever page opened it. It then opens a stage either by the best distance on the stage before
 * it or by a 100000-coin purchase. Once bought, the stage's car tap starts the loader on the snow
 * task.
 */
package com.belvevik.road.racing.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.belvevik.road.racing.Actor.MyDialog;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionDialogInMenu;
import com.belvevik.road.racing.screen.Cover;
import com.belvevik.road.racing.screen.Level;
import com.belvevik.road.racing.screen.SelectCar;
import com.belvevik.road.racing.screen.Shop;

/** Jobs 3 and 4: going between the menu's pages, and the stages. */
public class PagesTest extends MenuOnPhone {

    @Test
    public void pagesSwapByTheirButtonsAndTheBackKey() {
        openMenu();
        // Stores today's day number, the milliseconds since the epoch divided by 86,400,000, as
        // the last login.
        PreferenceSettings.setLastLoginDate((int) (System.currentTimeMillis() / 86400000L));
        tapAndWait("play");
        assertTrue(showing(Level.class));
        phone.tap(400, 240); // the centred stage
        phone.waitSeconds(2);
        assertTrue(showing(SelectCar.class));
        tapAndWait("back");
        assertTrue(showing(Level.class));
        tapAndWait("shop");
        assertTrue(showing(Shop.class));
        // The back key from the shop opened on the level page lands on the level page again.
        backAndWait();
        assertTrue(showing(Level.class));
        assertFalse(showing(Shop.class));

        phone.tap(400, 240);
        phone.waitSeconds(2);
        tapAndWait("shop");
        assertTrue(showing(Shop.class));
        // Opened from the car page, the shop's back button returns to the car page.
        tapAndWait("back");
        assertTrue(showing(SelectCar.class));
        phone.tap("achievement_on");
        assertTrue(showing(MissionDialogInMenu.class));
        // The back key closes only the dialog and leaves the car page up.
        phone.back();
        assertFalse(showing(MissionDialogInMenu.class));
        assertTrue(showing(SelectCar.class));
        backAndWait();
        assertTrue(showing(Level.class));
        backAndWait();
        assertTrue(showing(Cover.class));
        assertFalse(showing(Level.class));
    }

    @Test
    public void aLockedStageOpensByTheDistanceOnTheOneBeforeOrByCoins() {
        // FOREST's best of 3000 m is saved before the menu opens, so the level page reads it on
        // its first build.
        PreferenceSettings.updateBestMeter(Var.Stages.FOREST, 3000);
        openMenu();
        tapAndWait("play");
        // GOBI is open by FOREST's 3000 m; ARCTIC waits for 5000 m on GOBI
        assertFalse(phone.texts().contains("FOREST REACH"));
        // Two swipes from the centred FOREST card centre the locked card, which names the distance
        // it needs on GOBI.
        phone.swipe(600, 240, 300, 240, 10);
        phone.swipe(600, 240, 300, 240, 10);
        phone.waitSeconds(1);
        assertTrue(phone.texts().contains("GOBI REACH"));

        setCoins(99999);
        // Tapping the locked card offers it for 100000 coins, and 99999 leaves the coins and the
        // lock as they were.
        phone.tap(400, 240);
        assertTrue(phone.texts().contains("WOULD YOU LIKE TO SPEND\n100000 COINS TO BUY\nTHIS STAGE?"));
        phone.tap("dialog_ok");
        assertTrue(phone.texts().contains("NOT ENOUGH COINS!"));
        assertEquals(99999, coins());
        assertFalse(PreferenceSettings.isStageBought(Var.Stages.ARCTIC));
        phone.back();
        assertFalse(showing(MyDialog.class));

        setCoins(100000);
        phone.tap(400, 240);
        phone.tap("dialog_ok");
        assertFalse(showing(MyDialog.class));
        assertEquals(0, coins());
        assertTrue(PreferenceSettings.isStageBought(Var.Stages.ARCTIC));
        // Once bought, the card no longer shows the distance it needs.
        assertFalse(phone.texts().contains("GOBI REACH"));

        phone.tap(400, 240);
        phone.waitSeconds(2);
        // Tapping car1 on the bought stage's car page starts the loader with the snow task.
        phone.tap("car1");
        assertSame(phone.game().getLoadScreen(), phone.screen());
        assertEquals(Var.LoadTask.LoadSnow, phone.game().getLoadScreen().loadTask);
    }
}
