/*
 * A scene2d group meant to show one skill icon chosen by a SkillType, plus two more images from
 * the same atlas. setSkillVisible loads currentTime with the fixed duration time, and act only
 * runs the group's own actions.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Skill extends Group {

	TextureAtlas atlas;
	
	final float time = 5;
	/**
	 * Stays zero until setSkillVisible sets it to time; act does not change it.
	 */
	float currentTime = 0;
	
	Image skillImage;
	Image upHalf;
	Image downHalf;
	
	public Skill(SkillType type) {
		
		String imgName = "";
		// Each SkillType selects the atlas region name used for skillImage; a type not listed
		// keeps the name it started with.
		switch (type) {
		case GOLD:
			imgName = "";
			break;
		case BOOM:
			imgName = "";
			break;
		case GAS:
			imgName = "";
			break;
		case POWER:
			imgName = "";
			break;
		case SPEED:
			imgName = "";
			break;

		default:
			break;
		}
		
		skillImage = new Image(atlas.findRegion(imgName));
		upHalf = new Image(atlas.findRegion(""));
		downHalf = new Image(atlas.findRegion(""));
	}
	
	public void setSkillVisible() {
		currentTime = time;
	}
	
	public void setDisappeared() {
		
	}
	
	public void resetSkillTime() {
		
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
	}
	
	enum SkillType {
		GOLD,
		BOOM,
		GAS,
		POWER,
		SPEED,
		;
	}
	
	class Tree {
		Tree left;
		Tree right;
		int val;
	}

	public void levelOut(Tree node){
		
	}
	
	
}
