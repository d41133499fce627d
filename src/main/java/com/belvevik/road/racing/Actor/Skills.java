/*
 * Builds the five skill icons, 50 px apart in the same order as the destX steps in SkillItem.init,
 * and keeps them in static fields. The static queries and setters therefore act on the most
 * recently constructed Skills and need one to exist first. Pickups call setEnableSkill to start a
 * skill's timer, and restartAllSkill turns all of them off.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belvevik.road.racing.Actor.Skill.SkillType;

public class Skills extends Group{
	static Skill boom, oil, power, gold, speed;
	
	public Skills(TextureAtlas atlas) {
		boom = new Skill(SkillType.Boom, atlas);
		oil = new Skill(SkillType.Oil, atlas);
		power = new Skill(SkillType.Power, atlas);
		gold = new Skill(SkillType.Gold, atlas);
		speed = new Skill(SkillType.Speed, atlas);
		
		boom.setPosition(0, 0);
		oil.setPosition(50, 0);
		power.setPosition(100, 0);
		gold.setPosition(150, 0);
		speed.setPosition(200, 0);
		
		// Empties the group so that it holds only these five icons.
		clear();
		addActor(boom);
		addActor(oil);
		addActor(power);
		addActor(gold);
		addActor(speed);
	}
	
	public static boolean isBoom(){
		return boom.enable; 
	}
	
	public static boolean isDoubleCoin(){
		return gold.enable;
	}
	
	public static boolean isGas(){
		return oil.enable;
	}
	
	public static boolean isSpeed(){
		return speed.enable;
	}
	
	public static boolean isPower(){
		return power.enable;
	}
	
	
	public static void restartAllSkill(){
		// Clears enable and refills each timer to its full length.
		boom.reset();
		oil.reset();
		power.reset();
		gold.reset();
		speed.reset();
	}
	
	public static void setEnableSkill(SkillType type){
		switch(type){
		case Boom:
			boom.setEnabled();
			break;
		case Oil:
			oil.setEnabled();
			break;
		case Power:
			power.setEnabled();
			break;
		case Gold:
			gold.setEnabled();
			break;
		case Speed:
			speed.setEnabled();
			break;
		default:
		}
	}
}
