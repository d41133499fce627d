/*
 * Draws the menu's top bar: a background, the player's coin total and mission progress, plus an
 * overlay image that setLight shows or hides. The constructor loads and adds the images, places
 * them, then fills in the coin label. updateScore refreshes both counters from the saved data.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.utils.MyLabel;

public class Common extends Group{
	Image bg,coin,achievement;
	Image liangguang;
	MyLabel coinNum,achievementGot;
	/**
	 * The number of mission texts serves as the total in the "passed / total" label.
	 */
	private int totalAchieveNum = MissionData.missionText.length;
	
	MenuScreen menu;
	AssetManager assetManager;
	TextureAtlas atlas;

	
	public Common(MenuScreen menu){
		this.menu = menu;
		// Must be set before loadImage, which reads the menu atlas from it.
		assetManager = menu.game.getAssetManager();
		loadImage();
		setPosition();
		coinNum.setText(""+PreferenceSettings.getCoinsAll());
		
	}
	public void setLight(boolean light){
		if(light)
			liangguang.setVisible(true);
		else
			liangguang.setVisible(false);
	}
	private void loadImage(){
		// Taken from the alpha atlas and placed top-centred, then hidden until setLight(true).
		liangguang = new Image(HillClimbGame.getGame().getAssetManager().get("pic/alpha.atlas",TextureAtlas.class).findRegion("liangguang"));
		liangguang.setPosition((800-liangguang.getWidth())/2, 480-liangguang.getHeight());
		liangguang.setVisible(false);
		
		atlas = assetManager.get("pic/menu.atlas", TextureAtlas.class);
		bg = new Image(atlas.findRegion("background"));
		coin = new Image(atlas.findRegion("money"));
		achievement = new Image(atlas.findRegion("star"));
		coinNum = new MyLabel();
		achievementGot = new MyLabel();
		coinNum.setText(""+PreferenceSettings.getCoinsAll());
		// This text shows until updateScore rewrites it in "passed / total" form.
		achievementGot.setText("10");
		
		// Order of adding sets draw order: the background first, then the overlay, icons and
		// labels on top.
		addActor(bg);
		addActor(liangguang);
		addActor(coin);
		addActor(achievement);
		addActor(coinNum);
		addActor(achievementGot);
	}
	private void setPosition(){
		bg.setPosition(0, 0);
		coin.setPosition(260, 414);
		coinNum.setPosition(305,418);
		achievement.setPosition(420, 416);
		achievementGot.setPosition(465, 418);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	public void updateScore(){
		// Accumulated missions are checked first, so the passed count includes ones just
		// completed. For example, 3 passed missions out of 20 texts shows "3 / 20".
		MissionData.checkAllAccumulateMission();
		coinNum.setText(String.valueOf(PreferenceSettings.getCoinsAll()));
		int passNum = MissionData.getMissionPassed().length;
		achievementGot.setText(passNum+" / "+totalAchieveNum);
	}

}
