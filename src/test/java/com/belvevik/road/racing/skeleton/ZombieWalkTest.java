package com.belvevik.road.racing.skeleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.belvevik.road.racing.GameOnPhone;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.Actor.Zombie;
import com.belvevik.road.racing.Actor.ZombiePool;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.screen.GameScreen;

import skeleton.Bone;

/** Every zombie type, built and pooled by the game, walks: its trunk's corners move. */
public class ZombieWalkTest extends GameOnPhone {

    @Test
    public void everyZombieTypesTrunkCornersChangeAsItWalks() throws Exception {
        assertTrue(phone.waitFor("MenuScreen", 30));
        HillClimbGame game = phone.game();
        // into a level as the loading screen goes: the level's assets, then the game screen,
        // whose show() builds the world and pools two zombies of every type
        game.getAssets().loadLevel(Var.Stages.TEACH);
        // finishLoading blocks until the level's assets are in, so show() finds them loaded.
        game.getAssetManager().finishLoading();
        game.setScreen(game.getGameScreen());
        assertTrue(game.getScreen() instanceof GameScreen);
        // trunkBone is private to Zombie, so it is read by reflection.
        Field trunkBone = Zombie.class.getDeclaredField("trunkBone");
        trunkBone.setAccessible(true);
        // Fails when a zombie type is added or removed, so the loop below covers them all.
        assertEquals(10, Var.ZombieType.values().length);
        for (Var.ZombieType type : Var.ZombieType.values()) {
            // as RoadZombies spawns one ahead of the car
            Zombie zombie = ZombiePool.allocZombie(type, new Vector2(1200, 5), 0);
            Bone trunk = (Bone) trunkBone.get(zombie);
            assertTrue(type + ": " + trunk.name, trunk.name.startsWith("trunk"));
            // corners holds the previous step's corners; spawned holds those at spawn time.
            Vector2[] spawned = trunk.get4Vector2(), corners = spawned;
            float farthest = 0;
            // 12 steps of 1/60 s make a fifth of a second of walking.
            for (int step = 1; step <= 12; step++) {
                zombie.act(1 / 60f); // one armature update() and a step left
                Vector2[] now = trunk.get4Vector2();
                float moved = 0;
                for (int i = 0; i < 4; i++) {
                    moved = Math.max(moved, now[i].dst(corners[i]));
                    farthest = Math.max(farthest, now[i].dst(spawned[i]));
                }
                assertTrue(type + " step " + step + ": the trunk stood still", moved > 0);
                corners = now;
            }
            // a real stride (pixels), not rounding: the walk bends and lifts the trunk
            assertTrue(type + ": the trunk moved only " + farthest + " px", farthest > 1);
            ZombiePool.releaseZombie(zombie);
        }
    }
}
