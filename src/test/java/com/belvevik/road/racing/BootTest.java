/*
 * Boots the game through the phone's main activity and checks what that wiring yields: the
 * activity is libGDX's application, the game singleton is the activity's game, a sprite batch
 * exists, and the loading screen is both the shown screen and the input processor.
 */
package com.belvevik.road.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.belvevik.road.racing.screen.LoadScreen;

public class BootTest extends GameOnPhone {

    @Test
    public void bootsThroughMainActivityToTheLoadingScreen() {
        assertSame(phone.activity(), Gdx.app);
        HillClimbGame game = phone.activity().getHillClimbGame();
        assertSame(game, HillClimbGame.getGame());
        assertNotNull(game.getSpriteBatch());
        assertTrue(game.getScreen() instanceof LoadScreen);
        assertSame(game.getLoadScreen(), game.getScreen());
        // the loading screen takes the input and plays its engine sound while the assets load
        assertSame(game.getLoadScreen(), Gdx.input.getInputProcessor());
        assertEquals(1, phone.musicPlaying());
    }
}
