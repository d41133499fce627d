/*
 * Keeps one free list of reusable Zombie instances per ZombieType, held in an array indexed by the
 * type's ordinal and linked through Zombie.next. allocZombie pops a zombie or builds a new one,
 * then always calls init; releaseZombie pushes it back and parks its body. clearPool drops the
 * list heads, so later allocations build new zombies.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.belvevik.road.racing.assets.Var;

public class ZombiePool {

	private static Zombie[] zombieArrPool = new Zombie[Var.ZombieType.values().length];

	public static void initPool() {
		Vector2 pos = new Vector2(-10,-10);
		for (int i = 0; i < zombieArrPool.length; i++) {
			// Both are allocated before either is released, so an empty list yields two distinct
			// zombies per type.
			Zombie z1 = allocZombie(Var.ZombieType.values()[i], pos, 0);
			Zombie z2 = allocZombie(Var.ZombieType.values()[i], pos, 0);
			releaseZombie(z1);
			releaseZombie(z2);
		}
	}

	public static void clearPool() {
		for (int i = 0; i < zombieArrPool.length; i++) {
			zombieArrPool[i] = null;
		}
	}

	public static Zombie allocZombie(Var.ZombieType type, Vector2 pos,
			int coinValue) {
		Zombie result;
		if (zombieArrPool[type.ordinal()] == null) {
			result = new Zombie(type);
			Gdx.app.log("dbg", "allocZombie: " + type);
		} else {
			result = zombieArrPool[type.ordinal()];
			// Pops the head; its next becomes the new head.
			zombieArrPool[type.ordinal()] = zombieArrPool[type.ordinal()].next;
		}

		result.next = null;
		result.init(pos, coinValue);
		return result;
	}

	public static void releaseZombie(Zombie zombie) {
		Gdx.app.log("dbg", "releaseZombie: " + zombie.type);
		// Pushes onto the head of its type's list.
		zombie.next = zombieArrPool[zombie.type.ordinal()];
		zombieArrPool[zombie.type.ordinal()] = zombie;

		zombie.release();
	}

}
