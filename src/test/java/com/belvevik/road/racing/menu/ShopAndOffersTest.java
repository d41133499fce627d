package com.belvevik.road.racing.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.billing.Billing;
import com.belvevik.road.racing.screen.DailyBonus;
import com.belvevik.road.racing.screen.LimitTimeOffer;
import com.belvevik.road.racing.utils.NumberTexture;

/** Jobs 8, 9 and 10: the shop, the daily bonus and the limited-time offer. */
public class ShopAndOffersTest extends MenuOnPhone {

    /**
     * Whole days since the epoch in UTC, so TODAY - 1 is yesterday and TODAY - 2 means one day was
     * skipped.
     */
    private static final int TODAY = (int) (System.currentTimeMillis() / 86400000L);

    @After
    public void unpaid() {
        // The paid flag is static, so it is reset after each test to keep later tests' purchases
        // unpaid.
        Billing.setPaid(false);
    }

    @Test
    public void shopPacksAskTheBillingAndOnlyAPaidPackCreditsItsCoins() {
        openMenu();
        setCoins(1000);
        tapAndWait("play");
        tapAndWait("shop");
        assertTrue(phone.texts().containsAll(List.of(MainActivity.coinText)));
        assertTrue(phone.texts().containsAll(List.of("$1.99", "$4.99", "$9.99", "$19.99", "$49.99", "$99.99")));

        phone.tap(240, 160); // 25000 for $1.99: unpaid
        phone.frame();
        assertEquals(1000, coins());
        Billing.setPaid(true);
        phone.tap(562, 376); // 2500000 for $99.99
        phone.frame();
        // The starting 1000 coins plus the 2500000 from the paid pack.
        assertEquals(2501000, coins());
        assertTrue(PreferenceSettings.isAdsFree());
        assertTrue(phone.texts().contains("2501000"));
    }

    @Test
    public void theDailyBonusPaysTheDayAndAMissedDayStartsAgainAtDayOne() {
        openMenu();
        setCoins(0);
        // With yesterday as the last login and 2 days counted, opening the menu again should offer
        // day 3.
        PreferenceSettings.setLastLoginDate(TODAY - 1);
        PreferenceSettings.setLoginDays(2);
        playAndBack();
        assertTrue(showing(DailyBonus.class));
        phone.tap(553, 162); // day 3
        phone.tap(553, 162); // again, while the panel slides away: paid once
        phone.waitSeconds(1);
        assertFalse(showing(DailyBonus.class));
        assertEquals(1000, coins());
        assertEquals(3, PreferenceSettings.getLoginDays());
        assertEquals(TODAY, PreferenceSettings.getLastLoginDate());
        playAndBack();
        assertFalse(showing(DailyBonus.class)); // once a day

        // Two days back breaks the streak, so the panel restarts at day 1.
        PreferenceSettings.setLastLoginDate(TODAY - 2);
        playAndBack();
        assertTrue(shown("dailycoin1a"));
        assertTrue(shown("dailycoin2b"));
        phone.back();
        phone.waitSeconds(1);
        assertFalse(showing(DailyBonus.class));
        // Backing out still pays day 1: 1000 + 500 = 1500.
        assertEquals(1500, coins());
        assertEquals(1, PreferenceSettings.getLoginDays());
    }

    @Test
    public void theOfferCountsDownAndSellsTheTruckForCoins() throws InterruptedException {
        openMenu();
        PreferenceSettings.setLastLoginDate(TODAY);
        setCoins(19999);
        toCarPage();
        // Two left swipes land on a locked car, so the later check can show that buying the
        // offered truck leaves it locked.
        for (int car = 0; car < 2; car++) {
            phone.swipe(600, 240, 300, 240, 10);
            phone.waitSeconds(1.5f);
        }
        assertEquals(Var.Cars.MOTOR, Var.currentCar); // a locked car is the chosen one
        backAndWait();
        backAndWait();

        phone.tap("limit_liwu");
        phone.waitSeconds(1);
        long left = secondsLeft();
        // A fresh 48-hour offer; a second of frames has already passed, so the count is just under
        // 48 * 3600 = 172800.
        assertTrue(left + " s left", left > 47 * 3600 && left <= 48 * 3600);
        // Real time is slept here because the phone's frames run faster than the wall clock, and
        // the test expects the countdown to drop after one more frame.
        Thread.sleep(1100);
        phone.frame();
        assertTrue(secondsLeft() < left);

        phone.tap("limit_coin");
        assertTrue(phone.texts().contains("WOULD YOU LIKE TO SPEND\n20000 COINS TO UNLOCK\nTHIS CAR?"));
        phone.tap("dialog_ok");
        assertTrue(phone.texts().contains("NOT ENOUGH COINS!"));
        phone.tap("dialog_no");
        // One coin short: the purchase is refused and nothing is taken.
        assertEquals(19999, coins());
        assertFalse(PreferenceSettings.isCarBought(Var.Cars.TRUCK.getIndexOfCar()));

        setCoins(20000);
        phone.tap("limit_coin");
        phone.tap("dialog_ok");
        phone.waitSeconds(1);
        assertFalse(showing(LimitTimeOffer.class));
        assertEquals(0, coins());
        assertTrue(PreferenceSettings.isCarBought(Var.Cars.TRUCK.getIndexOfCar()));
        assertFalse(PreferenceSettings.isCarBought(Var.Cars.MOTOR.getIndexOfCar()));
        phone.tap("limit_liwu");
        assertEquals(List.of("Already Unlock Truck"), phone.toasts());
    }

    private void playAndBack() {
        tapAndWait("play");
        backAndWait();
        phone.waitSeconds(0.5f);
    }

    /** The offer's clock, HH:MM:SS drawn as x0..x9 and xmaohao (the colon) after a leading xleft. */
    private long secondsLeft() {
        StringBuilder clock = new StringBuilder();
        for (Actor digit : actor(NumberTexture.class).getChildren()) {
            String name = ((AtlasRegion) ((TextureRegionDrawable) ((Image) digit).getDrawable()).getRegion()).name;
            // Regions xleft, x4, x7, xmaohao, x5, x9, xmaohao, x3, x0 give "47:59:30"; any other
            // region adds nothing.
            clock.append(name.matches("x[0-9]") ? name.substring(1) : name.equals("xmaohao") ? ":" : "");
        }
        String[] hms = clock.toString().split(":");
        // 47 * 3600 + 59 * 60 + 30 = 172770 seconds.
        return Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
    }
}
