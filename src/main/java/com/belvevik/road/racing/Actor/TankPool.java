/*
 * Keeps released tanks in a singly linked free list through next. allocTank reuses the head or
 * builds a new tank, then init creates its physics body; releaseTank destroys that body. initPool
 * seeds the list with one tank.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.math.Vector2;

public class TankPool {
	public static Tank tankPool = null;
	
	public static void initPool(){
		tankPool = new Tank();
	}

	public static void clearPool(){
		tankPool = null;
	}
	
	public static Tank allocTank(Vector2 pos){
		Tank result;
		if(tankPool == null){
			result = new Tank();
		}else{
			result = tankPool;
			tankPool = tankPool.next;
		}
		result.next = null;
		result.init(pos);
		return result;
	}
	
	public static void releaseTank(Tank tank){
		tank.next = tankPool;
		tankPool = tank;
		tank.release();
	}
}
