/*
 * Shows a fuel gauge on the game UI and drains it over time. The drain runs only while the game is
 * not paused, the gas skill is off and startCnt() has been called. When the gauge drops below zero
 * and no death screen is up yet, it reports running out of oil and shows the death screen.
 * restart() refills the gauge and stops the drain until startCnt() is called again.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belvevik.road.racing.Actor.CarFromJSON;
import com.belvevik.road.racing.Actor.Skills;
import com.belvevik.road.racing.assets.Var;

public class FuelBar extends Group {

	Image front, back;
	float ratio = 1;
	TextureRegion region;
	GameUIStage ui;
	boolean startCnt = false;

	public FuelBar(GameUIStage ui) {
		this.ui = ui;
		TextureAtlas atlas = ui.atlas;
		back = new Image(atlas.findRegion("gasoline2"));
		region = atlas.findRegion("gasoline3");
		region.flip(true, false);
		// The whole region is scaled to ratio times its width, e.g. a 200 px region at ratio 0.5
		// is drawn 100 px wide at (23,10).
		front = new Image() {
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				// only the remaining fuel share of the bar is drawn
				batch.draw(region, 23, 10f, (int) (region.getRegionWidth()
						* ratio), region.getRegionHeight());
			}
		};
		back.setPosition(0, 0);
		addActor(back);
		addActor(front);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Drain per second: armored car 0.01 × (2 − fuel), e.g. fuel 0.5 gives 0.015/s, about 67 s
		// from full; other cars 0.02/s, 50 s from full.
		if (!GameScreen.paused && !Skills.isGas() && startCnt) {
			float time = Gdx.graphics.getDeltaTime();
			if (Var.currentCar == Var.Cars.ARMORED) {
				ratio -= time * 0.01f * (1 - CarFromJSON.fuel) + time * 0.01f;
			} else {
				ratio -= (time) * 0.02f;
			}
			// If the death screen is already showing, ratio keeps falling below zero;
			// getOilProgress clamps it.
			if (ratio < 0 && !ui.isDieShowed) {
				ui.reportDieReason(Die.DieReason.OutOfOil);
				ui.showDieScreen();
				ratio = 0;
			}
		}
	}

	public void restart() {
		startCnt = false;
		ratio = 1;
	}

	public void startCnt() {
		startCnt = true;
	}

	public void chargeFull() {
		ratio = 1;
	}

	public float getOilProgress() {
		// Negative values are written back as 0, so the gauge never reports less than empty.
		if (ratio <= 0)
			ratio = 0;
		return ratio;
	}
}
