/*
 * Holds game-wide constants, public static fields that any code can change, and small enums that
 * map between integer indexes and game choices. Fields such as currentCar, currentStage,
 * leftPosition and teachFinished are non-final and unsynchronized, so each is a single shared
 * value for the whole process. Most enum lookups return null for an index outside their range.
 * Stages.getIndexByStage is the exception: it folds two stages into one slot.
 */
package com.belvevik.road.racing.assets;

import com.badlogic.gdx.math.MathUtils;

public class Var {
    public final static boolean logOut = true;
    public final static int SCREEN_WIDTH = 800;
    public final static int SCREEN_HEIGHT = 480;

    public static float leftPosition = 0;
    public static float deltaPosition = 0;
    public final static float SPEED_X_STANDARD = 18;

    public final static int BOX2D_MAX_POLYGON_VERTEX = 8;

    // world attributes
    public final static float GRAVITY = -6;
    public final static float SCALE = 100;

    public final static int SPLIT_COUNT = 20;
    public final static int STAGE_NUMBER = 7;
    public final static int UPGRADE_NUMBER = 4;
    public final static int MAX_TRIANGLE_NUM = 1000;

    /**
     * Derived from the screen size: 800 - 450 = 350 here, and 480 - 60 = 420 on the next line.
     */
    public final static int COIN_UI_X = SCREEN_WIDTH - 450;
    public final static int COIN_UI_Y = SCREEN_HEIGHT - 60;

    public final static int MINE_TOP_OFFSET = 50;
    public final static float MAX_FLOAT = 1000000000.0f;
    public final static float MIN_FLOAT = -1000000000.0f;

    /**
     * Starts at -1 and is non-final, so it reads -1 until some code assigns a real length.
     */
    public static float MAP_LENGTH = -1f;
    public static boolean useBox2dDebugRenderer = false;

    public final static int MAX_BRIDGE_COUNT_POINT = 30;
    public final static float BRIDGE_WIDTH = 36;
    public final static float BRIDGE_HEIGHT = 13;

    // game effect
    public final static float ANIMATION_DURATION = 0.1f;
    public final static float fadeDuration = 0.5f;
    public final static float ZOOM_SPAN = 0.005f;

    // for rope
    public final static float ROPE_PER_LENGTH = 64;
    public final static float ROPE_LENGTH_RATIO = 1.2f;

    // car body userdata
    public final static int ID_CAR_BODY = 1;
    public final static int ID_TIRE_BACK = 2;
    public final static int ID_TIRE_FRONT = 3;
    public final static int ID_DRIVER_HEAD = 5;
    public final static int ID_DRIVER_BODY = 6;
    public final static int ID_DRIVER_ARM = 7;
    public final static int ID_CAR_ANTENNA = 8;
    public final static int ID_BALLOON = 9;

    // zombie body userdata
    public final static int ID_BLOCK_ZOMBIE_1 = 50;

    public static boolean fps = true;
    /**
     * Multiplies by 180 and divides by the float MathUtils.PI; for example, pi/2 gives 90.
     */
    public static float RadiansToDegree(float radians) {
        return (180 * radians) / MathUtils.PI;
    }
    /**
     * Inverse of RadiansToDegree: 90 becomes 0.5 * pi, about 1.5708.
     */
    public static float DegreeToRadians(float degree) {
        return (degree / 180) * MathUtils.PI;
    }

    public enum LoadTask {
        LoadMenu(0),
        LoadTeach(1),
        LoadForest(2),
        LoadGobi(3),
        LoadSnow(4),
        LoadRoad(5),
        LoadMine(6),
        LoadSpace(7),
        LoadAssets(8);
        LoadTask(int i) {
            index = i;
        }
        int index;

        /**
         * Matches the indexes given in the declarations, 0 through 8. Anything else, such as 9 or
         * -1, returns null.
         */
        public static LoadTask getLoadTaskByIndex(int i) {
            switch (i) {
                case 0:
                    return LoadMenu;
                case 1:
                    return LoadTeach;
                case 2:
                    return LoadForest;
                case 3:
                    return LoadGobi;
                case 4:
                    return LoadSnow;
                case 5:
                    return LoadRoad;
                case 6:
                    return LoadMine;
                case 7:
                    return LoadSpace;
                case 8:
                    return LoadAssets;
                default:
                    return null;
            }
        }
    };

    public enum MoveDirection {
        Forward,
        Backward,
        NoXMove,
    };

    public enum Cars {
        JEEP(0),
        TRUCK(1),
        MOTOR(2),
        RACE_CAR(3),
        MOTOR2(4),
        ARMORED(5),
        MOON(6);

        private int carIndex;
        Cars(int index) {
            carIndex = index;
        }

        public int getIndexOfCar() {
            return carIndex;
        }

        /**
         * Inverse of getIndexOfCar for 0 through 6. Any other index, including CAR_NUMBER itself,
         * returns null.
         */
        public static Cars getCarByIndex(int index) {
            switch (index) {
                case 0:
                    return JEEP;
                case 1:
                    return TRUCK;
                case 2:
                    return MOTOR;
                case 3:
                    return RACE_CAR;
                case 4:
                    return MOTOR2;
                case 5:
                    return ARMORED;
                case 6:
                    return MOON;
                default:
                    return null;
            }
        }
    };
    /**
     * Non-final global selection that starts at JEEP, whose getIndexOfCar is 0.
     */
    public static Cars currentCar = Cars.JEEP;

    public enum StaticItemType {
        Something,
        Something2,
    };

    public enum Stages {
        TEACH(1),
        FOREST(2),
        GOBI(3),
        ARCTIC(4),
        ROAD(5),
        CAVE(6),
        ALIEN_PLANET(7);
        private int index = 0;
        Stages(int ind) {
            index = ind;
        }
        public int getIndex() {
            return this.index;
        }
        /**
         * Maps a stage to a zero-based slot. TEACH and FOREST share 0, and GOBI through
         * ALIEN_PLANET take 1 to 5, so the result is getIndex() minus 2 for every stage except
         * TEACH. All seven constants are covered, so a real stage never yields -1. A null argument
         * throws NullPointerException at the switch.
         */
        public static int getIndexByStage(Stages currentSelect) {
            int s = -1;
            switch (currentSelect) {
                case FOREST:
                case TEACH:
                    s = 0;
                    break;
                case GOBI:
                    s = 1;
                    break;
                case ARCTIC:
                    s = 2;
                    break;
                case ROAD:
                    s = 3;
                    break;
                case CAVE:
                    s = 4;
                    break;
                case ALIEN_PLANET:
                    s = 5;
                    break;

            }
            return s;
        }
        /**
         * Inverse of getIndex for 1 through 7; 0, 8 or any other number returns null. It does not
         * invert getIndexByStage, whose slots are offset by two.
         */
        public static Stages getStageByIndex(int number) {
            Stages s = null;
            switch (number) {
                case 1:
                    s = TEACH;
                    break;
                case 2:
                    s = FOREST;
                    break;
                case 3:
                    s = GOBI;
                    break;
                case 4:
                    s = ARCTIC;
                    break;
                case 5:
                    s = ROAD;
                    break;
                case 6:
                    s = CAVE;
                    break;
                case 7:
                    s = ALIEN_PLANET;
                    break;
            }
            return s;
        }
    };
    /**
     * Non-final global selection that starts at TEACH.
     */
    public static Stages currentStage = Stages.TEACH;

    public enum MenuPage {
        COVER,
        LEVEL,
        CAR
    }

    public enum EndlessStage {
        COUNTRY_SIDE,
        DESERT,
        ARCTIC,
        HIGHWAY,
        CAVE,
        MOON,
        MARS,
        ALIEN_PLANET
    };

    /**
     * Evaluated once, when Var is first loaded, so PreferenceSettings must be usable at that
     * moment. A later change to the stored preference is not seen here unless some code assigns
     * this field.
     */
    public static boolean teachFinished = PreferenceSettings.isTeachFinished(); // whether the teach level is finished

    public static final float DISTANCE_PER_SCREEN = 20;

    public enum MapPattern {
        easy,
        normal,
        hard
    }

    /**
     * Equals the count of Cars constants, which use indexes 0 to 6.
     */
    public static final int CAR_NUMBER = 7;

    public enum ZombieType {
        Boy,
        Girl,
        Gobi,
        Indian,
        Miner,
        OldMan1,
        OldMan2,
        OldWoman,
        SnowMan,
        Toller,
    }
}
