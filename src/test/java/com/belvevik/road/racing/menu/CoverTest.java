/*
 * Checks how the game starts and what the cover offers. The loader screen comes first, then the
 * menu with an animated cover car and playing music. The sound and music toggles are written to
 * the soundFile preferences as they are tapped and read back after the game is disposed and booted
 * again. Rate opens a view intent, or shows an error toast when no activity can take it. More game
 * starts nothing, and the gift opens a timed offer. The back key opens an exit dialog that only
 * its yes button completes.
 */
package com.belvevik.road.racing.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belvevik.road.racing.phone.Phone;
import com.belvevik.road.racing.screen.Cover;
import com.belvevik.road.racing.screen.ExitDialog;
import com.belvevik.road.racing.screen.LimitTimeOffer;
import com.belvevik.road.racing.screen.LoadScreen;
import com.belvevik.road.racing.screen.MenuScreen;

import skeleton.Bone;
import skeleton.SkeletonArmature;

/** Jobs 1, 2 and 12: the start, the cover's buttons, and the exit dialog. */
public class CoverTest extends MenuOnPhone {

    @Test
    public void startShowsTheLoadingScreenThenTheCoverWithItsCarDriving() throws Exception {
        // This is checked before any frame is waited for, while the loader is still the screen.
        assertTrue(phone.screen() instanceof LoadScreen);
        // The cover is an actor inside MenuScreen, so the wait is on the actor, and the screen
        // class is checked afterwards.
        assertTrue(phone.waitFor(() -> showing(Cover.class), 20));
        assertTrue(phone.screen() instanceof MenuScreen);
        for (String button : List.of("play", "sound", "music", "rate", "more game")) {
            assertTrue(button, shown(button));
        }
        Cover cover = actor(Cover.class);
        SkeletonArmature car = (SkeletonArmature) field(cover, "armature");
        for (Bone bone : car.getBones()) {
            // Each bone's regions array must hold no null entry, and a failure names the bone.
            for (Object display : (Object[]) field(bone, "regions")) {
                assertNotNull(bone.name + " has no display in pic/menu.atlas", display);
            }
        }
        Image tyre = (Image) field(cover, "tireBack");
        String pose = pose(car);
        float turned = tyre.getRotation();
        phone.waitSeconds(0.5f);
        // The pose text is taken again after half a second, and any moved bone changes it.
        assertNotEquals("the car stands still", pose, pose(car));
        // With a delta of 1, the back tyre's rotation must change by more than one degree.
        assertNotEquals("the tyres stand still", turned, tyre.getRotation(), 1);
        assertEquals(1, phone.musicPlaying());
    }

    @Test
    public void soundAndMusicTogglesAreSavedAndRestoredOnTheNextStart() {
        openMenu();
        SharedPreferences saved = phone.activity().getSharedPreferences("soundFile", Context.MODE_PRIVATE);
        phone.tap("sound");
        phone.tap("music");
        assertEquals(0, phone.musicPlaying());
        // The default is false, so these checks pass only if each key is stored as true.
        assertTrue(saved.getBoolean("soundMute", false));
        assertTrue(saved.getBoolean("musicMute", false));

        // Disposing the game and booting a new Phone models a restart, and saved is still read
        // afterwards for the soundFile values.
        phone.game().dispose(); // the game closes, and starts again
        phone = Phone.boot();
        openMenu();
        assertTrue(shown("sound off"));
        assertTrue(shown("musicoff"));
        assertEquals(0, phone.musicPlaying());

        phone.tap("sound off");
        phone.tap("musicoff");
        assertTrue(shown("sound"));
        assertEquals(1, phone.musicPlaying());
        // With true as the default, these checks pass only if the keys are stored explicitly as
        // false after the unmute taps.
        assertFalse(saved.getBoolean("soundMute", true));
        assertFalse(saved.getBoolean("musicMute", true));
    }

    @Test
    public void rateOpensTheStoreMoreGamesShowsNothingAndTheGiftOpensTheOffer() {
        openMenu();
        // With activity checks on, Robolectric throws on an intent that no activity resolves, so
        // rate takes its failure path and a toast is shown, which takes one frame to post.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app
        phone.tap("rate");
        phone.frame();
        assertEquals(List.of("Google Play Store Not Works."), phone.toasts());
        // With the checks off, the intent is recorded instead: exactly one view intent, whose data
        // names the game's own package.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        phone.tap("rate");
        assertEquals(1, phone.startedActivities().size());
        Intent store = phone.startedActivities().get(0);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.belvevik.road.racing", store.getDataString());

        // The started-activity and toast counts stay at one each, so more game adds neither, and
        // the cover stays up.
        phone.tap("more game"); // the ad stand-in has nothing to show
        phone.waitSeconds(1);
        assertEquals(1, phone.startedActivities().size());
        assertEquals(1, phone.toasts().size());
        assertTrue(showing(Cover.class));

        // The gift icon opens the offer, which shows its coin image, and the back key closes it.
        phone.tap("limit_liwu");
        phone.waitSeconds(1);
        assertTrue(shown("limit_coin"));
        phone.back();
        phone.waitSeconds(1);
        assertFalse(showing(LimitTimeOffer.class));
    }

    @Test
    public void backOnTheCoverAsksBeforeExitingNoOrBackStaysYesExits() {
        openMenu();
        phone.back();
        phone.waitSeconds(1);
        // The No button closes the dialog.
        phone.tap("exit_no1");
        assertFalse(showing(ExitDialog.class));
        phone.back();
        phone.waitSeconds(1);
        assertTrue(shown("exit_yes1"));
        // The back key while the dialog is up closes it without finishing the activity.
        phone.back();
        assertFalse(showing(ExitDialog.class));
        assertFalse(phone.activity().isFinishing());

        phone.back();
        phone.waitSeconds(1);
        // Only yes finishes the activity.
        phone.tap("exit_yes1");
        assertTrue(phone.activity().isFinishing());
    }

    /**
     * Joins the text of every bone's get4Vector2 array in bone order, so two snapshots differ when
     * any bone moves.
     */
    private static String pose(SkeletonArmature car) {
        StringBuilder pose = new StringBuilder();
        for (Bone bone : car.getBones()) {
            pose.append(Arrays.toString(bone.get4Vector2()));
        }
        return pose.toString();
    }
}
