package com.belvevik.road.racing;

import java.lang.reflect.Field;

import org.junit.Assume;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.phone.Phone;
import com.zentelio.dragon.sound.AudioController;

/**
 * Base of the tests that boot the game on the phone stand-in. They all keep Robolectric's default
 * configuration (no @Config), so a test JVM holds one sandbox; surefire starts a fresh JVM per test
 * class (reuseForks=false), so the game's static state starts clean in each class. On a machine
 * libGDX 0.9.9 has no natives for, the tests are skipped with the reason.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameOnPhone {

    protected Phone phone;

    /** Each boot reads the sound settings afresh, as a new process does. */
    @Before
    public void bootGame() {
        String reason = Phone.unsupportedReason();
        // A false assumption skips the test with the reason instead of failing it.
        Assume.assumeTrue(reason, reason == null);
        AudioController.destroy();
        phone = Phone.boot();
    }

    protected static void setCoins(long coins) {
        // updateCoins adds a difference, so the total lands on coins. From 500, setCoins(800) adds
        // 300.
        PreferenceSettings.updateCoins((int) (coins - PreferenceSettings.getCoinsAll()), true);
    }

    /** The value of the object's own field name, private or not. */
    protected static Object field(Object object, String name) throws ReflectiveOperationException {
        // getDeclaredField sees only the runtime class's own fields, not inherited ones.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
