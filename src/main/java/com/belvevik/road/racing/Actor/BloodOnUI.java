/*
 * Shows one blood splash at a random spot on the game UI, fades it out and then removes the actor.
 * GameUIStage.bloodType works as shared slots: showZombieBlood claims a free slot in 1..5, and
 * that slot picks which of five animations plays. draw frees the slot and decrements
 * GameUIStage.bloodOnUICount after five seconds. If no slot is free, showZombieBlood only removes
 * the actor.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.screen.GameUIStage;

public class BloodOnUI extends Actor {

	float currentTime;
	Animation anim;
	TextureRegion region;
	Vector2 animPosition = new Vector2();
	int type = 0;
	float angle = 0;
	float scale = 1.0f;
	Animation blood1, blood2,blood3,blood4,blood5;

	public BloodOnUI() {
		TextureAtlas atlas = HillClimbGame.getGame().getAssetManager().get("pic/bomb.atlas", TextureAtlas.class);

		// Each frame lasts 0.125 s, i.e. 8 frames per second.
		blood1 = new Animation(0.125f, atlas.findRegions("xue1"));
		blood2 = new Animation(0.125f, atlas.findRegions("xue2"));
		blood3= new Animation(0.125f, atlas.findRegions("xue3"));
		blood4 = new Animation(0.125f, atlas.findRegions("xue4"));
		blood5 = new Animation(0.125f, atlas.findRegions("xue5"));
		
	}

	/*在界面上随机显示一滩僵尸血迹*/
	public void showZombieBlood() {

		boolean full = true;

		// Scans the whole array for a -1 (free) entry before a slot is drawn at random below.
		for (int i = 0; i < GameUIStage.bloodType.length; i++) {
			if (GameUIStage.bloodType[i] == -1) {
				full = false;
				break;
			}
		}
		
		if (full) {

			remove();

		} else {
			
			AudioController.getInstance().playSound(SoundConstants.ZOMBIE7);
			
			int random = MathUtils.random(1, 5);
			// Retries random slots until an unclaimed one turns up; marking it 1 keeps other
			// splashes off the same slot and animation.
			while (GameUIStage.bloodType[random] != -1) {
				random = MathUtils.random(1, 5);
			}
			GameUIStage.bloodType[random] = 1;
			type = random;

			switch (random) {
			case 1:
				anim = blood1;
				break;
			case 2:
				anim = blood2;
				break;
			case 3:
				anim = blood3;
				break;
			case 4:
				anim = blood4;
				break;
			case 5:
				anim = blood5;
				break;
			default:
				anim = blood1;
				break;
			}

			// 使鲜血出现在随机位置
			animPosition.set(MathUtils.random(0, 800 - anim.getKeyFrame(10.0f).getRegionWidth()),
					MathUtils.random(50, 480 - anim.getKeyFrame(10.0f).getRegionHeight()));

			angle = MathUtils.random(0, 360);
			scale = MathUtils.random(0.5f, 1.2f);
			// Starting below zero hides the splash for half a second, since draw returns early
			// while currentTime is negative.
			currentTime = -0.5f;

		}

	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

		Color color = batch.getColor();

		currentTime += Gdx.graphics.getDeltaTime();
		if (currentTime < 0) {
			return;
		}

		// From 0 to 3 s the animation plays at 80% alpha, rotated and scaled about the frame
		// centre; from 3 to 5 s the last frame fades linearly, e.g. at 4 s alpha = 0.8 - 1*0.8/2 =
		// 0.4, reaching 0 at 5 s.
		if (currentTime < 3.0f) {
			if (anim != null) {
				region = anim.getKeyFrame(currentTime);
				batch.setColor(1, 1, 1, 0.8f);
				batch.draw(region, (int) animPosition.x, (int) animPosition.y, region.getRegionWidth() / 2,
						region.getRegionHeight() / 2, region.getRegionWidth(), region.getRegionHeight(), scale, scale,
						angle);

			}
		} else {
			if (currentTime < 5.0f) {
				batch.setColor(1, 1, 1, 0.8f - (currentTime - 3) * 0.8f / 2.0f);
				if (region != null)
					batch.draw(region, (int) animPosition.x, (int) animPosition.y, region.getRegionWidth() / 2,
							region.getRegionHeight() / 2, region.getRegionWidth(), region.getRegionHeight(), scale, scale,
							angle);

			} else {
				// Releases the slot for a later splash and lowers the shared counter before
				// leaving the stage.
				GameUIStage.bloodOnUICount--;
				GameUIStage.bloodType[type] = -1;
				remove();

			}
		}

		batch.setColor(color);
	}
}
