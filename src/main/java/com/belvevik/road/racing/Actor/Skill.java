/*
 * Draws one skill icon at half opacity and, while the skill is active, draws over it an opaque
 * strip whose height shrinks with the time left. setEnabled starts a countdown of SKILL_TIME
 * seconds, act lowers it each frame and clears enable once it reaches zero, and draw uses ratio to
 * choose how much of the region to show. Skills reads the enable flag to answer its static
 * queries.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * 技能图标: 图标以半透明绘制; 技能激活后，按剩余时间比例绘制不透明部分
 */
public class Skill extends Group{
	public static enum SkillType{Boom, Oil, Power, Gold, Speed};
	
	boolean enable = false;
	private SkillType type;
	private Texture texture;
	private TextureRegion region;
	Image skillImg;
	/**
	 * Fraction of the active time still left, from 1 down toward 0; it keeps its last value once
	 * the countdown ends.
	 */
	float ratio=1;
	float actTime;
	int SKILL_TIME;
	public Skill(SkillType skill_type, TextureAtlas atlas) {
		setTransform(false);				// 不使用变换矩阵
		type = skill_type;
		
		// Each case assigns region; the Boom effect lasts 1 second and all others 15.
		switch(type){
		case Boom:
			region = atlas.findRegion("boom");
			skillImg = new Image(region);
			SKILL_TIME = 1;
			break;
		case Oil:
			region = atlas.findRegion("gas");
			skillImg = new Image(region);
			SKILL_TIME = 15;
			break;
		case Power:
			region = atlas.findRegion("power");
			skillImg = new Image(region);
			SKILL_TIME = 15;
			break;
		case Gold:
			region = atlas.findRegion("gold");
			skillImg = new Image(region);
			SKILL_TIME = 15;
			break;
		case Speed:
			region = atlas.findRegion("speed");
			skillImg = new Image(region);
			SKILL_TIME = 15;
			break;
		default:
		}
		texture = region.getTexture();
		addActor(skillImg);
		enable = false;
	}
	
	public void setEnabled(){
		enable = true;
		actTime = SKILL_TIME;
	}
	
	public void reset(){
		enable = false;
		actTime = SKILL_TIME;
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		// skillImg is drawn directly in draw rather than through the group, so it gets the same
		// coordinates as the overlay drawn at getX(), getY().
		skillImg.setX(x);
		skillImg.setY(y);
	}
	
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if(!isVisible())
			return;
		
		// The countdown runs whenever the icon is visible; draw ignores it unless enable is set.
		actTime -= Gdx.graphics.getDeltaTime();
		if(actTime <= 0){
			enable = false;
		}else{
			ratio = actTime / SKILL_TIME;	
		}
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color c = batch.getColor();
		skillImg.draw(batch, parentAlpha * .5f);
		batch.setColor(c);
		
		if(enable){
			// Takes the bottom part of the region. Example: a 40 px high region at ratio 0.5 gives
			// drawHeight 20, so source rows regionY+20 to regionY+40 are drawn at the icon's base.
			int drawHeight = (int)(region.getRegionHeight() * ratio);
			batch.draw(texture, getX(), getY(), region.getRegionX(), region.getRegionY()+region.getRegionHeight()-drawHeight, region.getRegionWidth(), drawHeight);
		}
	}

}
