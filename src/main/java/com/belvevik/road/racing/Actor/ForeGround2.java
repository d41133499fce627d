/*
 * Draws an endless horizontal band of one stage-specific sprite, three copies wide, that follows
 * the car's height and scrolls with the level. The constructor calls setStageOfMap, which picks
 * the sprite from Var.currentStage. Each frame act moves the three tiles and rotates them so they
 * keep covering Var.leftPosition. draw paints a flat fill beneath the tiles and then the tiles on
 * top. For a stage with no sprite (GOBI), region stays null and act, draw and restart do nothing.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.screen.GameScreen;

public class ForeGround2 extends Actor {

	Sprite left;
	Sprite middle;
	Sprite right;
	TextureRegion region;
	
	GameScreen screen;
	
	float y = 0;
	float deltaX = 0;
	
	Image belowBg;
	
	
	public ForeGround2(GameScreen screen){
		
		this.screen = screen;
		
		setStageOfMap();
		
	}
	
	/**
	 * TEACH and FOREST share one sprite, and GOBI leaves sprite null, which disables the whole
	 * actor.
	 */
	public void setStageOfMap(){
		Sprite sprite = null;
		switch (Var.currentStage) {
		case TEACH:
			sprite = HillClimbGame.getGame().getAssetManager().get("pic/forest.atlas", TextureAtlas.class).createSprite("tree-4-0");
			break;
		case FOREST:
			sprite = HillClimbGame.getGame().getAssetManager().get("pic/forest.atlas", TextureAtlas.class).createSprite("tree-4-0");
			break;
		case GOBI:
			break;
		case ARCTIC:
			sprite = HillClimbGame.getGame().getAssetManager().get("pic/snow.atlas", TextureAtlas.class).createSprite("ice-2");
			break;
		case ROAD:
			sprite = HillClimbGame.getGame().getAssetManager().get("pic/road.atlas", TextureAtlas.class).createSprite("house-1-3");
			break;
		case CAVE:
			sprite = HillClimbGame.getGame().getAssetManager().get("pic/mine.atlas", TextureAtlas.class).createSprite("backdrop-4");
			break;
		case ALIEN_PLANET:
			sprite = HillClimbGame.getGame().getAssetManager().get("pic/space.atlas", TextureAtlas.class).createSprite("moon-5");
			break;
		}
		if (sprite != null) {
			left = new Sprite(sprite);
			middle = new Sprite(sprite);
			right = new Sprite(sprite);
			// one pixel near the top of the sprite, stretched to fill the area below it
			region = new TextureRegion(left.getTexture(), (int)(left.getRegionX() + left.getWidth() / 2), (int)(left.getRegionY() + left.getHeight() - 3), 1, 1);
		}
	}
	
	
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if (region == null) {
			return;
		}
		// Converts the car's height to a screen height. For example, a car at y 1.5 gives 1.5 *
		// 100 + 200 = 350, and every tile is centred vertically there.
		y = screen.getCar().getCarPosition().y * 100 + 200;
		
		// The tiles move by 0.9 of the level's shift each frame, so the band drifts slightly
		// behind the level.
		deltaX = Var.deltaPosition * 0.9f;
		
		left.setPosition(left.getX() + deltaX, y - left.getHeight() / 2);
		middle.setPosition(middle.getX() + deltaX, y - middle.getHeight() / 2);
		right.setPosition(right.getX() + deltaX, y - right.getHeight() / 2);
		
		// shift the three tiles so the view stays covered
		if (Var.leftPosition > middle.getX() + middle.getWidth() / 2) {
			// When leftPosition passes the middle tile's centre, each tile moves one slot to the
			// right. For example, with width 100, middle at 0, left at -98 and right at 98, a
			// leftPosition of 60 gives left 1, middle 98 and right 197.
			left.setPosition(middle.getX() + 1, middle.getY());
			middle.setPosition(right.getX(), middle.getY());
			right.setPosition(middle.getX() + middle.getWidth() - 1, middle.getY());
		}else if (Var.leftPosition < left.getX() + left.getWidth() / 2) {
			// This mirrors the branch above. When leftPosition falls left of the left tile's
			// centre, each tile moves one slot to the left, with a 1-pixel overlap.
			right.setPosition(middle.getX() + 1, middle.getY());
			middle.setPosition(left.getX(), middle.getY());
			left.setPosition(middle.getX() - left.getWidth() + 1, middle.getY());
		}
		
		
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (region != null) {
			// The stretched one-pixel region fills a strip 200 high directly under the tiles, from
			// the left tile's x to the right tile's far edge.
			batch.draw(region, left.getX(), middle.getY() - 200, right.getX() + right.getWidth() - left.getX(), 200 );
			
			left.draw(batch);
			middle.draw(batch);
			right.draw(batch);
		}		
	}
	
	
	public void restart(){
		if (region != null) {
			// Lays out the tiles again with middle at the origin and each neighbour overlapping it
			// by 2 pixels, so no seam shows at the start.
			middle.setPosition(0, 0);
			left.setPosition(middle.getX() - middle.getWidth() + 2, 0);
			right.setPosition(middle.getX() + middle.getWidth() - 2, 0);
		}
	}
}
