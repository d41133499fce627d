/*
 * Keeps released background items in a singly linked free list through next, reusing the head
 * before building a new one.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.math.Vector2;
import com.belvevik.road.racing.assets.Var;

public class StaticItemPool {
	public static StaticItemOnBackGround pool = null;
	
	public static StaticItemOnBackGround allocItem(Var.StaticItemType type, Vector2 pos){
		StaticItemOnBackGround result;
		if(pool == null){
			result = new StaticItemOnBackGround();
		}else{
			result = pool;
			pool = pool.next;
		}
		// Unlinks the item from the list before it is handed out.
		result.next = null;
		result.init(type, pos);
		return result;
	}
	
	public static void releaseStaticItem(StaticItemOnBackGround item){
		item.next = pool;
		pool = item;
		item.release();
	}
}
