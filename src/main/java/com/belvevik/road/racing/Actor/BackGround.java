/*
 * Sets up and draws the sky behind a level. setStageOfMap rebuilds the actors for
 * Var.currentStage, and draw paints the sky first, then the actors, then drifts the clouds.
 * setStageOfMap must run before the first draw, because draw reads img and clouds and only
 * setStageOfMap creates them. Every image comes from an atlas fetched through the game's
 * AssetManager, so those atlases must already be loaded.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.Var;

import java.util.Random;

public class BackGround extends Stage {

	Sprite back1;
	Sprite back2;

	Image clouds[];
	Image img;
	Image sun;
	Image star1;
	Image star2;
	Image stone;
	
	/**
	 * One shared generator places the stars, meteorite and clouds, so each call to setStageOfMap
	 * scatters them differently.
	 */
	Random rd=new Random();
	public BackGround(int width, int height, boolean keepAspectRatio,
			SpriteBatch batch) {
		// keepAspectRatio is ignored; false is always passed to Stage.
		super(width, height, false, batch);

	}

	/* 根据不同场景获取相应天空图片 */
	public void setStageOfMap() {
		// Removes the previous level's sun, stars, meteorite and clouds, so repeated calls don't
		// stack actors.
		this.clear();
		// Only ALIEN_PLANET sets these again below, so no other stage's sky keeps its stars.
		star1 = star2 = stone = null;
		
		Sprite sky = null;
		switch (Var.currentStage) {
		case FOREST:
		case TEACH:
			sky = HillClimbGame
					.getGame()
					.getAssetManager().get("pic/alpha.atlas", TextureAtlas.class)
					.createSprite("sky-0");
			sun=new Image(HillClimbGame.getGame().getAssetManager().get("pic/alpha.atlas", TextureAtlas.class)
					.findRegion("sun-0"));
			break;
		case GOBI:
			sky = HillClimbGame
					.getGame()
					.getAssetManager().get("pic/alpha.atlas", TextureAtlas.class)
					.createSprite("sky-1");
			sun=new Image(HillClimbGame.getGame().getAssetManager().get("pic/alpha.atlas", TextureAtlas.class)
					.findRegion("sun-1"));
			break;
		case ARCTIC:
			sky = HillClimbGame
					.getGame()
					.getAssetManager().get("pic/alpha.atlas", TextureAtlas.class)
					.createSprite("sky-2");
			sun=new Image(HillClimbGame.getGame().getAssetManager().get("pic/alpha.atlas", TextureAtlas.class)
					.findRegion("sun-2"));
			break;
		case ROAD:
			sky = HillClimbGame
					.getGame()
					.getAssetManager().get("pic/alpha.atlas", TextureAtlas.class)
					.createSprite("sky-3");
			sun=new Image(HillClimbGame.getGame().getAssetManager().get("pic/alpha.atlas", TextureAtlas.class)
					.findRegion("moon"));
			break;
		case CAVE:
			sky = HillClimbGame
					.getGame()
					.getAssetManager().get("pic/alpha.atlas", TextureAtlas.class)
					.createSprite("sky-4");
			sun=null;
			break;
		case ALIEN_PLANET:
			sky = HillClimbGame
					.getGame()
					.getAssetManager().get("pic/alpha.atlas", TextureAtlas.class)
					.createSprite("sky-5");
			sun=null;
			star1=new Image(HillClimbGame.getGame().getAssetManager().get("pic/space.atlas", TextureAtlas.class)
					.findRegion("star-1-5"));
			star2=new Image(HillClimbGame.getGame().getAssetManager().get("pic/space.atlas", TextureAtlas.class)
					.findRegion("star-2-5"));
			stone=new Image(HillClimbGame.getGame().getAssetManager().get("pic/space.atlas", TextureAtlas.class)
					.findRegion("meteorolite-1"));
			break;
		}

		// A NinePatch with zero borders stretches the whole region into the 800x480 middle, so any
		// sky image fills the view.
		NinePatch tmp = new NinePatch(sky, 0, 0, 0, 0);
		tmp.setMiddleWidth(800);
		tmp.setMiddleHeight(480);
		// img is never added as an actor; draw paints it by hand.
		img = new Image(new NinePatchDrawable(tmp));
		img.setWidth(800);
		img.setHeight(480);
		
		if(sun!=null){
			sun.setPosition(100,200);
			addActor(sun);
		}
		
		if(star1!=null){
			// nextInt's bound is exclusive, so star1 lands at x -100..199 and y 200..299.
			star1.setPosition(rd.nextInt(300)-100, rd.nextInt(100)+200);
			addActor(star1);
		}
		
		if(star2!=null){
			star2.setPosition(rd.nextInt(200)+500, rd.nextInt(100)+200);
			addActor(star2);
		}
		
		if(stone!=null){
			stone.setPosition(rd.nextInt(200)+300, rd.nextInt(100)+200);
			addActor(stone);
		}
		
		
		clouds=new Image[3];
		for(int i=0;i<3;i++){
			clouds[i]=new Image(HillClimbGame.getGame().getAssetManager().get("pic/alpha.atlas", TextureAtlas.class)
					.createSprite("gameui-cloud-"+(i+1)));
			// Each cloud gets its own 260-wide column: cloud i starts at x i*260..i*260+259 (cloud
			// 2: 520..779) and y 200..379.
			clouds[i].setPosition(rd.nextInt(260)+i*260, rd.nextInt(180)+200);
			addActor(clouds[i]);
		}

	}

	@Override
	public void draw() {
		
		// 天空背景不参与混合，单独先画
		SpriteBatch spriteBatch = getSpriteBatch();
		// The sky gets its own begin/end pass with blending off, as an opaque backdrop, and comes
		// before super.draw so every actor appears over it.
		spriteBatch.begin();

		spriteBatch.disableBlending();
		img.draw(spriteBatch, 1);
		spriteBatch.enableBlending();
		
		spriteBatch.end();
		
		super.draw();
		
		// Clouds move 0.3 left per frame, so their speed follows the frame rate; once a cloud's
		// right edge passes -100 it restarts at x 800..1059.
		for(int i=0;i<3;i++){
			clouds[i].setPosition(clouds[i].getX()-0.3f, clouds[i].getY());
			if(clouds[i].getX()+clouds[i].getWidth()<-100){
				clouds[i].setPosition(rd.nextInt(260)+800, rd.nextInt(180)+200);
			}
		}
	}
}
