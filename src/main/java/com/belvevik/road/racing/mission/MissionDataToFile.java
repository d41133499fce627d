/*
 * Persists mission progress in one libGDX Preferences store. The current mission ids are kept as
 * up to three numbered keys plus a length key, the passed mission ids as a single '#'-joined
 * string, and each counter type as its own running total. Every write method flushes right away,
 * so each change reaches storage before the method returns.
 */
package com.belvevik.road.racing.mission;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Arrays;

public class MissionDataToFile {
    final public static String file = ".hillclimbmission";
    /**
     * Created during class initialization, so Gdx.app must already exist when this class is first
     * used.
     */
    public static Preferences prefs = Gdx.app.getPreferences(MissionDataToFile.file);

    /**
     * Reads the stored length and then fills up to three slots. A length of 0, the default when
     * nothing was saved, gives an empty array. The slot defaults of 0, 1 and 2 apply only when the
     * length key exists but a slot key does not.
     */
    public static int[] getCurrentMission() {
        int len = prefs.getInteger("currentMissionLen", 0);
        int[] missionCurr = null;

        if (len == 0) missionCurr = new int[0];
        else {
            missionCurr = new int[len];

            if (len >= 1) missionCurr[0] = prefs.getInteger("currentMission1", 0);
            if (len >= 2) missionCurr[1] = prefs.getInteger("currentMission2", 1);
            if (len >= 3) missionCurr[2] = prefs.getInteger("currentMission3", 2);
        }
        return missionCurr;
    }

    /**
     * Writes only the first three entries but records the full length. A null array throws
     * NullPointerException.
     */
    public static void saveCurrentMission(int[] currentMission) {
        if (currentMission.length >= 1) prefs.putInteger("currentMission1", currentMission[0]);
        if (currentMission.length >= 2) prefs.putInteger("currentMission2", currentMission[1]);
        if (currentMission.length >= 3) prefs.putInteger("currentMission3", currentMission[2]);
        prefs.putInteger("currentMissionLen", currentMission.length);
        prefs.flush();
    }

    /**
     * Splits a '#'-joined string into trimmed ints and sorts them in ascending order; for example,
     * ' 5#2 ' gives [2, 5]. Any non-numeric piece throws NumberFormatException.
     */
    private static int[] getMissionArrayByString(String str) {
        int[] passMission = null;
        if (str.equals("")) {
            passMission = new int[0];
        } else {
            String[] passed = str.split("#");
            passMission = new int[passed.length];
            for (int i = 0; i < passMission.length; ++i) {
                passMission[i] = Integer.parseInt(passed[i].trim());
            }
            Arrays.sort(passMission);
        }
        return passMission;
    }

    /**
     * Appends the id only if it is not already stored, so duplicates are skipped. With '4#2'
     * stored, id 7 gives '4#2#7', while id 2 leaves the string unchanged. An empty store becomes
     * just the id.
     */
    public static void setMissionPassed(int id) {
        String str = MissionDataToFile.prefs.getString("passedMission", "");
        if (!str.equals("")) {
            int[] idArr = getMissionArrayByString(str);
            boolean alreadyPassMission = false;
            for (int passId : idArr) {
                if (passId == id) {
                    alreadyPassMission = true;
                    break;
                }
            }

            if (!alreadyPassMission) MissionDataToFile.prefs.putString("passedMission", str + "#" + id);
        } else {
            MissionDataToFile.prefs.putString("passedMission", "" + id);
        }
        MissionDataToFile.prefs.flush();
    }

    /**
     * Returns the passed ids in ascending order, or an empty array when none are stored.
     */
    public static int[] getMissionPassed() {
        String passMissions = MissionDataToFile.prefs.getString("passedMission", "");

        Gdx.app.log("getMissionPassed", "passMission: " + passMissions);

        return getMissionArrayByString(passMissions);
    }

    public static int getAccumuTanks() {
        return MissionDataToFile.prefs.getInteger("tanks", 0);
    }

    /**
     * Overwrites the value instead of adding to it, so callers must pass the new running total.
     * The other update methods follow the same rule for their own keys.
     */
    public static void updateAccumuTanks(int tanks) {
        MissionDataToFile.prefs.putInteger("tanks", tanks);
        MissionDataToFile.prefs.flush();
    }

    public static int getAccumuRun() {
        return MissionDataToFile.prefs.getInteger("run", 0);
    }

    public static void updateAccumuRun(int run) {
        MissionDataToFile.prefs.putInteger("run", run);
        MissionDataToFile.prefs.flush();
    }

    public static int getAccumuKilledZombie() {
        return MissionDataToFile.prefs.getInteger("killedzombie", 0);
    }

    public static void updateAccumuKilledZombie(int killedZombie) {
        MissionDataToFile.prefs.putInteger("killedzombie", killedZombie);
        MissionDataToFile.prefs.flush();
    }

    public static int getAccumuPerfectLand() {
        return MissionDataToFile.prefs.getInteger("perfectland", 0);
    }

    public static void updateAccumuPerfectLand(int perfectLand) {
        MissionDataToFile.prefs.putInteger("perfectland", perfectLand);
        MissionDataToFile.prefs.flush();
    }

    public static int getAccumuAirTime() {
        return MissionDataToFile.prefs.getInteger("airtime", 0);
    }

    public static void updateAccumuAirTime(int airTime) {
        MissionDataToFile.prefs.putInteger("airtime", airTime);
        MissionDataToFile.prefs.flush();
    }

    public static int getAccumuFrontFlip() {
        return MissionDataToFile.prefs.getInteger("frontflip", 0);
    }

    public static void updateAccumuFrontFlip(int frontFlip) {
        MissionDataToFile.prefs.putInteger("frontflip", frontFlip);
        MissionDataToFile.prefs.flush();
    }

    public static int getAccumuBackFlip() {
        return MissionDataToFile.prefs.getInteger("backflip", 0);
    }

    public static void updateAccumuBackFlip(int backFlip) {
        MissionDataToFile.prefs.putInteger("backflip", backFlip);
        MissionDataToFile.prefs.flush();
    }

}
