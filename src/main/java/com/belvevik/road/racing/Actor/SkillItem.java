/*
 * Flies a collected skill icon from near the pickup point to its slot in the skill bar along a
 * quadratic Bézier curve in 0.7 s, then enables the skill and hands itself back to SkillItemPool.
 * Boom is enabled as soon as init runs and flies straight up instead.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.belvevik.road.racing.HillClimbGame;

/**
 * 实现抛物线
 *
 */
public class SkillItem extends Group implements Pool.Poolable{
	static final float ITEM_FLY_TIME = 0.7f;			// 飞行时间
	
	/**
	 * Link in SkillItemPool's free list.
	 */
	SkillItem next;
	private Skill.SkillType type;
	private TextureAtlas atlas;
	
	private Image skillImg;
	
	float destX;
	float destY;
	float initX;
	float initY;
	float midX;				// 中间点
	float midY;
	float accTime;
	
	public SkillItem() {
		setTransform(false);
		atlas = HillClimbGame.getGame().getAssetManager().get("pic/gameUI.atlas", TextureAtlas.class);
		skillImg = new Image();
		addActor(skillImg);
	}
	
	public void init(Skill.SkillType type, Vector2 pos){
		this.type = type;
		this.destX = 50;
		this.destY = 360;
		
		this.initX = pos.x - 30;
		this.initY = pos.y + 30;
		
		switch(type){
		case Boom:
			// The new Image is not added as a child, which is why draw draws skillImg explicitly.
			skillImg = new Image(atlas.findRegion("boom"));
			break;
		case Oil:
			skillImg = new Image(atlas.findRegion("gas"));
			destX += 50;
			break;
		case Power:
			skillImg = new Image(atlas.findRegion("power"));
			destX += 100;
			break;
		case Gold:
			skillImg = new Image(atlas.findRegion("gold"));
			destX += 150;
			break;
		case Speed:
			skillImg = new Image(atlas.findRegion("speed"));
			destX += 200;
			break;
		default:
		}
		
		// The control point sits 70 px below and left of the midpoint. Example: pos (230, 100) for
		// Oil gives init (200, 130), dest (100, 360), mid (80, 175).
		midX = (initX + destX) / 2 - 70;
		midY = (initY + destY) / 2 - 70;
		accTime = 0;
		
		if(this.type == Skill.SkillType.Boom){
			midX = initX;
			midY = initY + 50;
			
			destX = initX;
			destY = initY + 170;
			
			// 炸弹特殊处理
			Skills.setEnableSkill(Skill.SkillType.Boom);
		}
	}	
	
	@Override
	public void draw (SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		skillImg.draw(batch, parentAlpha);
	}
	
	@Override
	public void act (float delta) {
		super.act(delta);
		
		accTime += delta;
		if(accTime >= ITEM_FLY_TIME){
			skillImg.setX(destX);
			skillImg.setY(destY);
			
			// Removed from the stage before being pooled, so act is no longer called on it.
			this.remove();
			if(this.type != Skill.SkillType.Boom)
				Skills.setEnableSkill(this.type);
			
			SkillItemPool.releaseSkillItem(this);
		}else{
			// t goes from 0 to 1. With the Oil example at t = 0.5, x = 0.25*200 + 0.5*80 +
			// 0.25*100 = 115.
			float t = accTime / ITEM_FLY_TIME;
			float x = (1-t)*(1-t)*initX + 2*t*(1-t)*midX + t*t*destX;
			float y = (1-t)*(1-t)*initY + 2*t*(1-t)*midY + t*t*destY;
			skillImg.setX(x);
			skillImg.setY(y);
		}
	}
	
	@Override
	public void reset() {
	}

}
