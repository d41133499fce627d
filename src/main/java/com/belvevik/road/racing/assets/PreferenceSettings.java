/*
 * Keeps the game's saved state in the libGDX Preferences store ".hillclimb": tip flags, rating and
 * login counters, purchases, best distances and coins. Most setters write a value and flush at
 * once. Coins are the exception: they are cached in totalCoins, init loads them, and updateCoins
 * writes them only when asked. prefs is created when the class is first used, so that first use
 * must happen after Gdx.app exists.
 */
package com.belvevik.road.racing.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.flurry.android.FlurryAgent;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.screen.Level;

public class PreferenceSettings {
    public static final String file = ".hillclimb";
    public static Preferences prefs = Gdx.app.getPreferences(file);

    public static final String Speed = "SkillSpeed";
    public static final String Oil = "SkillOil";
    public static final String Power = "SkillPower";
    public static final String Boom = "SkillBoom";
    public static final String Gold = "SkillGold";

    /**
     * Defaults to true (show) until setSkillShow stores false. The type argument is the key
     * itself, for example Speed's "SkillSpeed".
     */
    public static boolean getSkillShow(String type) {
        return prefs.getBoolean(type, true);
    }

    public static void setSkillShow(String type) {
        PreferenceSettings.prefs.putBoolean(type, false);
        PreferenceSettings.prefs.flush();
    }

    public final static String LIMIT_EVENT_START = "LimitEventStart";

    /**
     * The first call stores the current time in milliseconds and returns it; later calls return
     * that stored time. A negative stored value is treated as unset and replaced.
     */
    public static long getLimitEventStart() {
        long res = prefs.getLong(LIMIT_EVENT_START, -1);
        if (res < 0) {
            res = System.currentTimeMillis();
            PreferenceSettings.prefs.putLong(LIMIT_EVENT_START, res);
            PreferenceSettings.prefs.flush();
        }
        return res;
    }

    static final String tag = "PreferenceSettings";

    public final static String RATE_SHOW = "RateShow";

    public static boolean isRateShow() {
        boolean res = prefs.getBoolean(RATE_SHOW, false);
        Gdx.app.log(tag, "isRateShow: " + res);
        return res;
    }

    public static void setRateShow() {
        PreferenceSettings.prefs.putBoolean(RATE_SHOW, true);
        PreferenceSettings.prefs.flush();
    }

    public final static String RATE_COUNT = "RateCount";

    public static int getRateCount() {
        return prefs.getInteger(RATE_COUNT, 0);
    }

    /**
     * Reads the count, adds one and writes it back, so a first call stores 1.
     */
    public static void addRateCount() {
        PreferenceSettings.prefs.putInteger(RATE_COUNT, getRateCount() + 1);
        PreferenceSettings.prefs.flush();
    }


    public static final String LOGIN_DAYS = "LoginDays";

    public static int getLoginDays() {
        return prefs.getInteger(LOGIN_DAYS, 0);
    }

    public static void setLoginDays(int loginDays) {
        PreferenceSettings.prefs.putInteger(LOGIN_DAYS, loginDays);
        PreferenceSettings.prefs.flush();
    }

    public static final String LAST_LOGIN_DATE = "LastLoginDate";

    public static int getLastLoginDate() {
        return prefs.getInteger(LAST_LOGIN_DATE, 0);
    }

    public static void setLastLoginDate(int lastDate) {
        PreferenceSettings.prefs.putInteger(LAST_LOGIN_DATE, lastDate);
        PreferenceSettings.prefs.flush();
    }




    public final static String AD_FREE = "AdsFree";

    public static boolean isAdsFree() {
        boolean res = prefs.getBoolean(AD_FREE, false);
        Gdx.app.log(tag, "isAdFree: " + res);
        return res;
    }

    public static void setAdsFree() {
        PreferenceSettings.prefs.putBoolean(AD_FREE, true);
        PreferenceSettings.prefs.flush();
    }


    public static boolean isTeachFinished() {
        boolean res = prefs.getBoolean("teach", false);
        Gdx.app.log(tag, "isTeachFinished: " + res);
        return res;
    }

    public static void setTeachFinish() {
        Gdx.app.log(tag, "setTeachFinish: " + true);
        PreferenceSettings.prefs.putBoolean("teach", true);
        PreferenceSettings.prefs.flush();
    }


    public static boolean isWomanDriverBought() {
        boolean res = prefs.getBoolean("womanbought", false);
        Gdx.app.log(tag, "isWomanDriverBought: " + res);
        return res;
    }

    public static void buyWomanDriver() {
        Gdx.app.log(tag, "buyWomanDriver: " + true);
        PreferenceSettings.prefs.putBoolean("womanbought", true);
        PreferenceSettings.prefs.flush();
    }

    public static boolean isLastDriverMan() {
        boolean res = prefs.getBoolean("lastDriver", true);
        Gdx.app.log(tag, "isLastDriverMan: " + res);
        return res;
    }

    public static void updateLastDriverMan(boolean isMan) {
        Gdx.app.log(tag, "updateLastDriverMan: " + isMan);
        PreferenceSettings.prefs.putBoolean("lastDriver", isMan);
        PreferenceSettings.prefs.flush();
    }


    /**
     * Stays 0 until init runs, so getCoinsAll returns 0 before that.
     */
    static long totalCoins;

    public static void init() {
        totalCoins = getCoinsFromFile();
    }

    public static long getCoinsAll() {
        return totalCoins;
    }

    /**
     * An install with no saved value starts with 1000 coins.
     */
    private static long getCoinsFromFile() {
        long coins = prefs.getLong("coin", 1000);
        Gdx.app.log(tag, "getCoinsAll: " + coins);
        return coins;
    }

    /**
     * update may be negative, and the coin sound plays only for gains. With save false the change
     * lives only in memory. For example, from 1000, updateCoins(-300, false) leaves 700 in memory
     * while 1000 stays stored, until a later call with save true writes the total.
     */
    public static void updateCoins(int update, boolean save) {
        Gdx.app.log(tag, "updateCoins: " + update);
        totalCoins += update;
        if (update > 0) {
            AudioController.getInstance().playSound(SoundConstants.COIN2);
        }
        if (save) {
            PreferenceSettings.prefs.putLong("coin", totalCoins);
            PreferenceSettings.prefs.flush();
        }
    }

    /**
     * The key is stage.toString(), and a stage never recorded gives 0.
     */
    public static int getBestMeter(Var.Stages stage) {
        int meters = prefs.getInteger(stage.toString(), 0);
        Gdx.app.log(tag, "getBestMeter: " + meters);
        return meters;
    }

    public static void updateBestMeter(Var.Stages stage, int meter) {
        Gdx.app.log(tag, "updateBestMeter: " + stage + " " + meter);
        // The value is written only if it is not below the stored best, so an equal value is
        // written again. The unlock event fires only when the stored best is below the stage's
        // threshold and the new meter reaches it. For example, with a threshold of 500, a stored
        // 300 and a new 600, it logs once. The ordinal check keeps stages without a threshold
        // entry from indexing past the array.
        if (prefs.getInteger(stage.toString(), 0) <= meter) {
            if (stage.ordinal() < Level.stageUnlockMeters.length) {
                if (getBestMeter(stage) < Level.stageUnlockMeters[stage.ordinal()]) {
                    if (meter >= Level.stageUnlockMeters[stage.ordinal()]) {
                        FlurryAgent.logEvent("unlock_meters_" + stage.name());
                    }
                }
            }
            PreferenceSettings.prefs.putInteger(stage.toString(), meter);
            PreferenceSettings.prefs.flush();
        }
    }

    /**
     * Car 0 always counts as owned, whatever is stored.
     */
    public static boolean isCarBought(int carIndex) {
        Gdx.app.log(tag, "isCarBought: " + carIndex);
        if (carIndex == 0){
            return true;
        }
        return prefs.getBoolean("carBought" + carIndex, false);
    }

    public static void updateCarBought(int carIndex) {
        Gdx.app.log(tag, "updateCarBought: " + carIndex);
        PreferenceSettings.prefs.putBoolean("carBought" + carIndex, true);
        PreferenceSettings.prefs.flush();
    }

    /**
     * FOREST always counts as bought. Other stages are read from the key stage name + "bought",
     * which setStageBought writes.
     */
    public static boolean isStageBought(Var.Stages stage) {
        boolean res;
        if(stage == Var.Stages.FOREST){
            res = true;
        }
        else{
            res = prefs.getBoolean(stage.toString() + "bought", false);
            Gdx.app.log(tag, "isStageBought: " + res);
        }
        return res;
    }

    public static void setStageBought(Var.Stages stage) {
        Gdx.app.log(tag, "setStageBought: " + stage);
        PreferenceSettings.prefs.putBoolean(stage.toString() + "bought", true);
        PreferenceSettings.prefs.flush();
    }
}
