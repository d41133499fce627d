/*
 * Persists upgrade levels for seven vehicles in one libGDX Preferences store, with four integer
 * keys per vehicle. Each getter reads a vehicle's four levels into a new array in key order, with
 * 0 for a key never written. Each level-up method maps Order First to Fourth onto key index 0 to
 * 3, adds one to that stored level, flushes to storage and logs. All methods share the static
 * prefs, which the static block opens when the class is first used, so Gdx.app must already exist
 * by then.
 */
package com.belvevik.road.racing.updateData;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * 汽车升级数据的存储
 */
public class UpdateDataToFile {
    /**
     * Log tag used by every level-up method and by every getter except getJeepData.
     */
    static final String tag = "UpdateDataToFile";
    //升级数据的存储
    public static Preferences prefs;
    //数据存储到文件中时的文件名
    public static final String file = ".hillUpdateData";


    static {
        //初始化存储
        if (UpdateDataToFile.prefs == null)
            UpdateDataToFile.prefs = Gdx.app.getPreferences(file);
    }

    //吉普车的pref字符标识
    private static String[] jeepItems = {"jeepEngine"
            , "jeepDamper"
            , "jeepWheels"
            , "jeep4WD"};

    /**
     * Returns a fresh four-element array in the order of jeepItems; a new player with no saved
     * keys gets {0, 0, 0, 0}.
     */
    public static int[] getJeepData() {
        int[] jeepData = new int[jeepItems.length];
        int i = 0;
        for (String jeepItem : jeepItems) {
            // i advances in step with the for-each, so index k always holds the level stored under
            // jeepItems[k].
            jeepData[i++] = prefs.getInteger(jeepItem, 0);
        }
        return jeepData;
    }

    /**
     * Adds one to the level the Order selects, so a stored 2 becomes 3; nothing here stops a level
     * from growing past an item's step count.
     */
    public static void levelUpJeep(Order order) {
        //根据字符标识来升级

        switch (order) {
            // First maps to index 0, Second to 1, Third to 2 and Fourth to 3, the same mapping
            // every level-up method uses and the same order as the getters' arrays.
            case First:
                prefs.putInteger(jeepItems[0], prefs.getInteger(jeepItems[0], 0) + 1);
                break;
            case Second:
                prefs.putInteger(jeepItems[1], prefs.getInteger(jeepItems[1], 0) + 1);
                break;
            case Third:
                prefs.putInteger(jeepItems[2], prefs.getInteger(jeepItems[2], 0) + 1);
                break;
            case Fourth:
                prefs.putInteger(jeepItems[3], prefs.getInteger(jeepItems[3], 0) + 1);
                break;
            // Reached only by an Order constant beyond the four listed, so adding a constant to
            // the enum needs a new case in each level-up method.
            default:
                throw new GdxRuntimeException("no exsiting");
        }
        // Writes the new value to storage immediately, so the upgrade is kept even if the app ends
        // before any later flush.
        prefs.flush();
        Gdx.app.log(tag, "levelUpJeep: " + order);
    }

    //卡车的pref字符标识
    private static String[] truckItems = {"truckEngine"
            , "truckDamper"
            , "truckWheels"
            , "truck4WD"};

    /**
     * Same pattern as getJeepData over the truck keys, and also logs the four levels read.
     */
    public static int[] getTruckData() {
        int[] truckData = new int[truckItems.length];
        int i = 0;
        for (String truckItem : truckItems) {
            truckData[i++] = prefs.getInteger(truckItem, 0);
        }
        Gdx.app.log(tag, "getTruckData: " + truckData[0] + " " + truckData[1] + " " + truckData[2] + " " + truckData[3]);
        return truckData;
    }

    /**
     * The key strings are the saved identity, so renaming an entry in truckItems makes levels
     * saved under the old name read as 0.
     */
    public static void levelUpTruck(Order order) {
        //根据字符标识来升级

        switch (order) {
            case First:
                prefs.putInteger(truckItems[0], prefs.getInteger(truckItems[0], 0) + 1);
                break;
            case Second:
                prefs.putInteger(truckItems[1], prefs.getInteger(truckItems[1], 0) + 1);
                break;
            case Third:
                prefs.putInteger(truckItems[2], prefs.getInteger(truckItems[2], 0) + 1);
                break;
            case Fourth:
                prefs.putInteger(truckItems[3], prefs.getInteger(truckItems[3], 0) + 1);
                break;
            default:
                throw new GdxRuntimeException("no exsiting");
        }
        prefs.flush();
        Gdx.app.log(tag, "levelUpTruck: " + order);
    }

    //摩托车的pref字符标识
    private static String[] motorItems = {"motorEngine"
            , "motorDamper"
            , "motorWheels"
            , "motorAircontrol"};

    /**
     * Motor levels; the fourth key is an air-control item rather than 4WD, but it still sits at
     * index 3.
     */
    public static int[] getMotorData() {
        int[] motorData = new int[motorItems.length];
        int i = 0;
        for (String motorItem : motorItems) {
            motorData[i++] = prefs.getInteger(motorItem, 0);
        }
        Gdx.app.log(tag, "getMotorData: " + motorData[0] + " " + motorData[1] + " " + motorData[2] + " " + motorData[3]);

        return motorData;
    }

    /**
     * Same increment-flush-log sequence as the other vehicles; Fourth raises the air-control key.
     */
    public static void levelUpMotor(Order order) {
        //根据字符标识来升级

        switch (order) {
            case First:
                prefs.putInteger(motorItems[0], prefs.getInteger(motorItems[0], 0) + 1);
                break;
            case Second:
                prefs.putInteger(motorItems[1], prefs.getInteger(motorItems[1], 0) + 1);
                break;
            case Third:
                prefs.putInteger(motorItems[2], prefs.getInteger(motorItems[2], 0) + 1);
                break;
            case Fourth:
                prefs.putInteger(motorItems[3], prefs.getInteger(motorItems[3], 0) + 1);
                break;
            default:
                throw new GdxRuntimeException("no exsiting");
        }
        prefs.flush();
        Gdx.app.log(tag, "levelUpMotor: " + order);
    }

    //跑车的pref字符标识
    private static String[] racecarItems = {"racecarEngine"
            , "racecarDamper"
            , "racecarWheels"
            , "racecarDownforce"};

    /**
     * Racecar levels; the fourth slot is a downforce key.
     */
    public static int[] getRacecarData() {
        int[] racecarData = new int[racecarItems.length];
        int i = 0;
        for (String racecarItem : racecarItems) {
            racecarData[i++] = prefs.getInteger(racecarItem, 0);
        }
        Gdx.app.log(tag, "getRacecarData: " + racecarData[0] + " "+racecarData[1] + " " + racecarData[2] + " "+racecarData[3]  );
        return racecarData;

    }

    /**
     * Fourth raises racecarDownforce; the other three constants raise engine, damper and wheels,
     * as for every vehicle.
     */
    public static void levelUpRacecar(Order order) {

        //根据字符标识来升级
        switch (order) {
            case First:
                prefs.putInteger(racecarItems[0], prefs.getInteger(racecarItems[0], 0) + 1);
                break;
            case Second:
                prefs.putInteger(racecarItems[1], prefs.getInteger(racecarItems[1], 0) + 1);
                break;
            case Third:
                prefs.putInteger(racecarItems[2], prefs.getInteger(racecarItems[2], 0) + 1);
                break;
            case Fourth:
                prefs.putInteger(racecarItems[3], prefs.getInteger(racecarItems[3], 0) + 1);
                break;
            default:
                throw new GdxRuntimeException("no exsiting");
        }
        prefs.flush();
        Gdx.app.log(tag, "levelUpRacecar: " + order);
    }

    //halley的pref字符标识
    private static String[] halleyItems = {"halleyEngine"
            , "halleyDamper"
            , "halleyWheels"
            , "halleyAirControl"};

    /**
     * Levels for the halley keys; the fourth slot is an air-control key, spelled with a capital C,
     * unlike the motor key.
     */
    public static int[] getHalleyData() {
        int[] halleyData = new int[halleyItems.length];
        int i = 0;
        for (String halleyItem : halleyItems) {
            halleyData[i++] = prefs.getInteger(halleyItem, 0);
        }

        Gdx.app.log(tag, "getHalleyData: " + halleyData[0] + " " + halleyData[1] + " " + halleyData[2] + " " + halleyData[3]);
        return halleyData;
    }

    /**
     * Each case reads the current value with default 0 before adding one, so the first upgrade of
     * a never-saved item stores 1.
     */
    public static void levelUpHalley(Order order) {

        //根据字符标识来升级
        switch (order) {
            case First:
                prefs.putInteger(halleyItems[0], prefs.getInteger(halleyItems[0], 0) + 1);
                break;
            case Second:
                prefs.putInteger(halleyItems[1], prefs.getInteger(halleyItems[1], 0) + 1);
                break;
            case Third:
                prefs.putInteger(halleyItems[2], prefs.getInteger(halleyItems[2], 0) + 1);
                break;
            case Fourth:
                prefs.putInteger(halleyItems[3], prefs.getInteger(halleyItems[3], 0) + 1);
                break;
            default:
                throw new GdxRuntimeException("no exsiting");
        }
        prefs.flush();
        Gdx.app.log(tag, "levelUpHalley: " + order);
    }

    //装甲车的pref字符标识
    private static String[] armoredItems = {"armoredEngine"
            , "armoredDamper"
            , "armoredWheels"
            , "armoredFuel"};

    /**
     * Armored levels; the fourth slot is a fuel key.
     */
    public static int[] getArmoredData() {
        int[] armoredData = new int[armoredItems.length];
        int i = 0;
        for (String armoredItem : armoredItems) {
            armoredData[i++] = prefs.getInteger(armoredItem, 0);
        }
        Gdx.app.log(tag, "getArmoredData: " + armoredData[0] + " " + armoredData[1] + " " + armoredData[2] + " " + armoredData[3]);

        return armoredData;
    }

    /**
     * Fourth raises armoredFuel.
     */
    public static void levelUpArmored(Order order) {

        //根据字符标识来升级
        switch (order) {
            case First:
                prefs.putInteger(armoredItems[0], prefs.getInteger(armoredItems[0], 0) + 1);
                break;
            case Second:
                prefs.putInteger(armoredItems[1], prefs.getInteger(armoredItems[1], 0) + 1);
                break;
            case Third:
                prefs.putInteger(armoredItems[2], prefs.getInteger(armoredItems[2], 0) + 1);
                break;
            case Fourth:
                prefs.putInteger(armoredItems[3], prefs.getInteger(armoredItems[3], 0) + 1);
                break;
            default:
                throw new GdxRuntimeException("no exsiting");
        }
        prefs.flush();
        Gdx.app.log(tag, "levelUpArmored: " + order);
    }

    //月球车的pref字符标识
    private static String[] moonItems = {"moonEngine"
            , "moonDamper"
            , "moonWheels"
            , "moonDownforce"};

    /**
     * Moon levels; the fourth slot is a downforce key, like the racecar.
     */
    public static int[] getMoonData() {
        int[] moonData = new int[moonItems.length];
        int i = 0;
        for (String moonItem : moonItems) {
            moonData[i++] = prefs.getInteger(moonItem, 0);
        }
        Gdx.app.log(tag, "getMoonData: " + moonData[0] + " " + moonData[1] + " " + moonData[2] + " " + moonData[3]);

        return moonData;
    }

    /**
     * Moon level-up; on an unknown Order it throws before flushing or logging, so nothing is
     * written.
     */
    public static void levelUpMoon(Order order) {
        //根据字符标识来升级
        switch (order) {
            case First:
                prefs.putInteger(moonItems[0], prefs.getInteger(moonItems[0], 0) + 1);
                break;
            case Second:
                prefs.putInteger(moonItems[1], prefs.getInteger(moonItems[1], 0) + 1);
                break;
            case Third:
                prefs.putInteger(moonItems[2], prefs.getInteger(moonItems[2], 0) + 1);
                break;
            case Fourth:
                prefs.putInteger(moonItems[3], prefs.getInteger(moonItems[3], 0) + 1);
                break;
            default:
                throw new GdxRuntimeException("no exsiting");
        }
        prefs.flush();
        Gdx.app.log(tag, "levelUpMoon: " + order);
    }

    /**
     * Each constant picks the key at the same position in a vehicle's key array and in that
     * vehicle's getter result.
     */
    public enum Order {
        First, Second, Third, Fourth
    }

}
