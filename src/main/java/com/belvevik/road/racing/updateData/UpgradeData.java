package com.belvevik.road.racing.updateData;

/**
 * Upgrade tables per car. Each Prop runs from its level-0 value to its top value in one step per
 * cost; the costs of a car are shared by its props. engine is the wheel speed target in rad/s,
 * suspension the spring damping ratio, frequency the spring frequency in Hz
 * (read with the damper level, so it has as many steps as the damper), tires the tire friction,
 * fourWD the front wheel's share of the reverse drive, midAir the in-air turn speed, downforce the
 * race car's gravity scale or the moon car's extra gravity share, fuel the armored car's fuel
 * saving share.
 */
public class UpgradeData {

    /**
     * Five costs mean five steps per prop; adding a cost to an array adds a level to every prop of
     * that car.
     */
    static final int[] JEEP_COST = {1000, 2000, 4000, 8000, 15000};
    static final int[] TRUCK_COST = {2000, 4000, 8000, 15000, 30000};
    static final int[] MOTOR_COST = {3000, 6000, 12000, 25000, 50000};
    static final int[] RACECAR_COST = {5000, 10000, 20000, 40000, 80000};
    static final int[] HALLEY_COST = {10000, 20000, 40000, 80000, 150000};
    static final int[] ARMORED_COST = {30000, 60000, 120000, 250000, 500000};
    /**
     * One moon-car prop taken to the top costs 50000+100000+200000+400000+800000 = 1550000 coins.
     */
    static final int[] MOON_COST = {50000, 100000, 200000, 400000, 800000};

    public static class jeep {
        /**
         * For example, the engine goes from 40 to 70 rad/s in five steps, and buying all five
         * costs 30000 coins.
         */
        public static final Prop engine = new Prop(40, 70, JEEP_COST);
        public static final Prop suspension = new Prop(0.3f, 0.8f, JEEP_COST);
        /**
         * Read with the damper level, so its five steps follow the suspension purchases.
         */
        public static final Prop frequency = new Prop(3.5f, 5, JEEP_COST);
        public static final Prop tires = new Prop(0.6f, 1.4f, JEEP_COST);
        /**
         * At level 0 the front wheel gets no reverse drive until the first upgrade.
         */
        public static final Prop fourWD = new Prop(0, 1, JEEP_COST);
    }

    public static class truck {
        public static final Prop engine = new Prop(35, 60, TRUCK_COST);
        public static final Prop suspension = new Prop(0.3f, 0.8f, TRUCK_COST);
        public static final Prop frequency = new Prop(3.5f, 5, TRUCK_COST);
        public static final Prop tires = new Prop(0.6f, 1.4f, TRUCK_COST);
        public static final Prop fourWD = new Prop(0, 1, TRUCK_COST);
    }

    public static class motor {
        public static final Prop engine = new Prop(45, 80, MOTOR_COST);
        public static final Prop suspension = new Prop(0.3f, 0.8f, MOTOR_COST);
        public static final Prop tires = new Prop(0.6f, 1.4f, MOTOR_COST);
        public static final Prop midAir = new Prop(2, 5, MOTOR_COST);
    }

    public static class raceCar {
        public static final Prop engine = new Prop(50, 95, RACECAR_COST);
        public static final Prop suspension = new Prop(0.3f, 0.8f, RACECAR_COST);
        public static final Prop tires = new Prop(0.7f, 1.5f, RACECAR_COST);
        /**
         * 1 is normal gravity; the top level raises it to 1.8 times.
         */
        public static final Prop downforce = new Prop(1, 1.8f, RACECAR_COST);
    }

    public static class halley {
        public static final Prop engine = new Prop(50, 85, HALLEY_COST);
        public static final Prop suspension = new Prop(0.3f, 0.8f, HALLEY_COST);
        public static final Prop tires = new Prop(0.7f, 1.5f, HALLEY_COST);
        public static final Prop midAir = new Prop(2, 5, HALLEY_COST);
    }

    public static class armored {
        public static final Prop engine = new Prop(40, 70, ARMORED_COST);
        public static final Prop suspension = new Prop(0.3f, 0.8f, ARMORED_COST);
        public static final Prop tires = new Prop(0.8f, 1.6f, ARMORED_COST);
        /**
         * At level 0 no fuel is saved.
         */
        public static final Prop fuel = new Prop(0, 1, ARMORED_COST);
    }

    public static class moon {
        public static final Prop engine = new Prop(30, 55, MOON_COST);
        public static final Prop suspension = new Prop(0.3f, 0.8f, MOON_COST);
        public static final Prop tires = new Prop(0.6f, 1.4f, MOON_COST);
        /**
         * Same name as the race car's prop, but here it is a share of extra gravity from 0 to 1.
         */
        public static final Prop downforce = new Prop(0, 1, MOON_COST);
    }
}
