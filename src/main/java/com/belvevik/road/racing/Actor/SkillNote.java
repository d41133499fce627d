/*
 * Dialog panel that slides in from x = 850 to 375 over 0.7 s, stays 5 s and slides back out.
 * setText fills it with a level reached message and the next level's length, once per new level;
 * setSkill fills it with a boost description, but only when MissionData's show flag for that skill
 * is set. Both remove the old children and add background, title and text again in that order, so
 * the text is drawn over the background.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belvevik.road.racing.Actor.Skill.SkillType;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.utils.MyLabel;

/**
 * 
 * 提示信息
 *
 */
public class SkillNote extends Group {
	static int POS_Y = 240;			// 距离屏幕下边缘的高度
	
	private Image background;
	private MyLabel speakText;
	private MyLabel titleText;
	
	private int pass_level;			// 已提示过的最高关卡
	
	public SkillNote(TextureAtlas atlas) {
		background = new Image(atlas.findRegion("dialogbox"));
		speakText = new MyLabel();
		titleText = new MyLabel();
		pass_level = 0;
	}
	
	public void setText(){
		int curr_level = MissionData.getCurrLevel(MissionData.getRunSingleGame());
		// Example: pass_level 2 and current level 3 shows "Level 3 reached!" and the distance of
		// level 4; later calls at level 3 do nothing.
		if(curr_level > pass_level){
			pass_level = curr_level;
			this.clear();
			
			titleText.setText("Level " + curr_level + " reached!");
			speakText.setText("Level " + (curr_level + 1) + ": " + MissionData.getLevelMetersByLevel(curr_level + 1) + "m");
			titleText.setPosition(30, 65);
			speakText.setPosition(30, 25);
			
			addActor(background);
			addActor(titleText);
			addActor(speakText);
			
			clearActions();
			setPosition(850, POS_Y);
			// moveBy(0, 0, 5) acts only as a 5 second pause.
			addAction(Actions.sequence(
					Actions.moveTo(375, POS_Y, 0.7f, Interpolation.pow4),
					Actions.moveBy(0, 0, 5),
					Actions.moveTo(850, POS_Y, 0.7f, Interpolation.pow4)
					));
		}
	}
	
	public void setSkill(SkillType type){
		// Runs before the show check, so a skill whose flag is off leaves the panel with no
		// children.
		this.clear();
		switch(type){
		case Boom:
			speakText.setText("Blow up the zombies!");
			if(!MissionData.isBoomShow())
				return ;
			break;
		case Oil:
			speakText.setText("Drive without using gas!");
			if(!MissionData.isOilShow())
				return ;
			break;
		case Power:
			speakText.setText("Make you more powerful!");
			if(!MissionData.isPowerShow())
				return ;
			break;
		case Gold:
			speakText.setText("Gain double coins!");
			if(!MissionData.isGoldShow())
				return ;
			break;
		case Speed:
			speakText.setText("Speed up your car!");
			if(!MissionData.isSpeedShow())
				return ;
			break;
		default:
			
		}
		titleText.setText("You gained a boost!");
		titleText.setPosition(20, 65);
		speakText.setPosition(20, 25);
		
		addActor(background);
		addActor(titleText);
		addActor(speakText);
		
		clearActions();
		setPosition(850, POS_Y);
		addAction(Actions.sequence(
				Actions.moveTo(375, POS_Y, 0.7f, Interpolation.pow4),
				Actions.moveBy(0, 0, 5),
				Actions.moveTo(850, POS_Y, 0.7f, Interpolation.pow4)
				));
	}
	
}
