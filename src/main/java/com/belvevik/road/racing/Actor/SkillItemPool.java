/*
 * Keeps recycled SkillItems in a singly linked free list through their next field. Alloc pops the
 * head, or builds a new item if the list is empty, shows the skill's note and initializes the
 * item; release pushes it back.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.belvevik.road.racing.HillClimbGame;

public class SkillItemPool {
	private static final String tag = "SkillItemPool";
	private static SkillItem skillItemPool;
	
	public static void initPool(){
		skillItemPool = new SkillItem();
	}
	
	public static void clearPool(){
		skillItemPool = null;
	}
	
	public static SkillItem allocSkillItem(Skill.SkillType type, Vector2 pos){
		SkillItem result;
		
		Gdx.app.log(tag, "skillItem alloc: " + type);
		// A null type returns before any note is shown or any item is taken.
		if( type == null)
			return null;
		
		// Requires the game screen and its UI to exist already.
		HillClimbGame.getGame().getGameScreen().getGameUI().getSkillNote().setSkill(type);
		if(skillItemPool == null){
			result = new SkillItem();
		}else{
			result = skillItemPool;
			skillItemPool = skillItemPool.next;
		}
		
		result.init(type, pos);
		result.next = null;
		return result;
	}

	public static void releaseSkillItem(SkillItem item){
		Gdx.app.log(tag, "skillItem release");
		
		item.next = skillItemPool;
		skillItemPool = item;
		item.reset();
	}
}
