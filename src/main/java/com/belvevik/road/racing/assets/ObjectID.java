/*
 * Gives collision objects int IDs whose upper half names a category and whose lower half names a
 * part, plus helpers that split IDs and map part names to IDs. Each TYPE_ constant is a single bit
 * in the upper half. For example, DRIVER_HAND is 0x400004: getIDType returns 0x400000 and
 * getIDTail returns 4. The CATEGORY_ constants are a separate set of short single-bit flags.
 */
package com.belvevik.road.racing.assets;

/**
 * 对碰撞检测中的物体进行分类，便于检测计算
 * 32位里，高16位是大类，低16位是该大类的具体ID
 */
public class ObjectID {

    public static final int TYPE_CAR = 0x10000;

    /**
     * 汽车中的具体身体部件
     */
    public static final int CAR_TIRE_FRONT = 0x10000 | 0x01;
    public static final int CAR_TIRE_BACK = 0x10000 | 0x02;
    public static final int CAR_BODY = 0x10000 | 0x03;
    public static final int CAR_TIRE_MIDDLE = 0x10000 | 0x04;

    public static final int TYPE_ZOMBIE = 0x20000;

    /**
     * 僵尸身体的具体部件
     */
    public static final int ZOMBIE_HEAD = 0x20000 | 0x01;
    public static final int ZOMBIE_ARM_LEFT = 0x20000 | 0x02;
    public static final int ZOMBIE_ARM_RIGHT = 0x20000 | 0x03;
    public static final int ZOMBIE_FOOT_LEFT = 0x20000 | 0x04;
    public static final int ZOMBIE_FOOT_RIGHT = 0x20000 | 0x05;
    public static final int ZOMBIE_LEG_LEFT = 0x20000 | 0x06;
    public static final int ZOMBIE_LEG_RIGHT = 0x20000 | 0x07;
    public static final int ZOMBIE_BODY = 0x20000 | 0x08;

    public static final int TYPE_GROUND = 0x40000;

    public static final int TYPE_START = 0x100000;

    public static final int TYPE_BRIDGE = 0x80000;

    public static final int TYPE_GROUND_UP = 0x800000;

    public static final int TYPE_TANK = 0x200000;

    public static final int TYPE_DRIVER = 0x400000;

    public static final int DRIVER_HEAD = 0x400000 | 0x01;
    public static final int DRIVER_BODY = 0x400000 | 0x02;
    public static final int DRIVER_ARM = 0x400000 | 0x03;
    public static final int DRIVER_HAND = 0x400000 | 0x04;
    public static final int DRIVER_LEG = 0x400000 | 0x05;
    public static final int DRIVER_FOOT = 0x400000 | 0x06;

    /**
     * Equals 0xFFFF0000, which is negative as an int. It keeps the category bits and clears the
     * part bits.
     */
    private static final int maskHead = 0xFFFF << 16;
    private static final int maskTail = 0xFFFF;


    /**
     * 获取对象的类型
     */
    public static int getIDType(Object id) {
        // A null id gives 0. A value that is not an Integer throws ClassCastException at the cast.
        if (id == null)
            return 0;
        int idint = (Integer) id;
        return maskHead & idint;
    }

    public static int getIDType(int id){
        return maskHead & id;
    }

    /**
     * A name that matches no zombie prefix maps to 0, so its type is 0 too.
     */
    public static int getIDType(String name){
        return getIDType(getIDFromName(name));
    }

    /**
     * 获取对象的具体ID
     */
    public static int getIDTail(int id) {
        return maskTail & id;
    }

    /**
     * Matches by prefix in a fixed order and returns 0 when none match. For example, "armL_2"
     * gives ZOMBIE_ARM_LEFT, 0x20002. A null name throws NullPointerException.
     */
    public static int getIDFromName(String name){
        if(name.startsWith("head"))
            return ZOMBIE_HEAD;
        else if(name.startsWith("armL"))
            return ZOMBIE_ARM_LEFT;
        else if(name.startsWith("armR"))
            return ZOMBIE_ARM_RIGHT;
        else if(name.startsWith("footL"))
            return ZOMBIE_FOOT_LEFT;
        else if(name.startsWith("footR"))
            return ZOMBIE_FOOT_RIGHT;
        else if(name.startsWith("legL"))
            return ZOMBIE_LEG_LEFT;
        else if(name.startsWith("legR"))
            return ZOMBIE_LEG_RIGHT;
        else if(name.startsWith("trunk"))
            return ZOMBIE_BODY;
        else
            return 0;
    }

    /**
     * The head and body names must match exactly, while the other parts match by substring, tested
     * in order. A name containing both "shou" and "tui" is therefore a hand. A null name, or one
     * with no match, gives 0.
     */
    public static int getDriverIDFromName(String name){
        int result = 0x000;
        if (name != null) {
            if (name.equals("bob_tou") || name.equals("tou_rose"))
                result = DRIVER_HEAD;
            else if (name.equals("bob_qugan") || name.equals("qugan_rose"))
                result = DRIVER_BODY;
            else if (name.contains("gebo"))
                result = DRIVER_ARM;
            else if (name.contains("shou"))
                result = DRIVER_HAND;
            else if (name.contains("tui"))
                result = DRIVER_LEG;
            else if (name.contains("jiao"))
                result = DRIVER_FOOT;
        }
        return result;
    }

    /**
     * Each category is one bit, so they can be combined with OR into masks. CATEGORY_ALL is -1,
     * which sets all 16 bits of the short.
     */
    public final static short CATEGORY_ALL = -1;
    public final static short CATEGORY_CAR = 1;
    public final static short CATEGORY_ZOMBIE = 2;
    public final static short CATEGORY_GROUND = 4;
    public final static short CATEGORY_DRIVER = 32;
    public final static short CATEGORY_BRIDGE = 8;
    public final static short CATEGORY_TANK = 16;
}
