package com.belvevik.road.racing.screen;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

/**
 * A screen transition made of six arrow images, each trailing a 1600-wide black strip, that sweep
 * left to right across the view. startGoForward scatters the rows off the left edge in a vertical
 * stack and moves each 1600 px right over moveTime. startGoBack adds the same move from wherever
 * the rows already are. getActionTime exposes that duration so callers can time the screen change
 * to the sweep.
 */
public class MenuChange extends Group {

	TextureAtlas atlas;

	final private int ARROW_COUNT = 6;

	Image arrows[];
	
	Image blackTail[];

	static float fix_offset = -2;

	float FIX_HALF_HEIGHT_DIFF = 0;

	private float moveTime = 0.7f;

	public MenuChange(MenuScreen screen) {
		atlas = screen.getGame().getAssetManager()
				.get("pic/menu.atlas", TextureAtlas.class);
		
		arrows = new Image[ARROW_COUNT];
		blackTail = new Image[ARROW_COUNT];
		
		for (int i = 0; i < ARROW_COUNT; i++) {
			arrows[i] = new Image(atlas.findRegion("over1"));
			arrows[i].setOrigin(arrows[i].getWidth() / 2, arrows[i].getHeight() / 2);
			
			// Zero-width borders with a 1600-wide middle stretch the region into a long strip
			// whose height is the region's own.
			NinePatch nine = new NinePatch(atlas.findRegion("over2"), 0, 0, 0, 0);
	        nine.setMiddleWidth(1600.0f);
	        
	        blackTail[i] = new Image(new NinePatchDrawable(nine));
	        
	        addActor(blackTail[i]);
			addActor(arrows[i]);
		}
		
		// Half the height difference between an arrow and its strip, used to center each strip
		// vertically on its arrow.
		FIX_HALF_HEIGHT_DIFF = (arrows[0].getHeight() - blackTail[0]
				.getHeight()) / 2;
	}

	private void setRandomPosition() {
		// The arrow's right edge lands between x = -800 and 0, fully left of the view, and it is
		// lowered so its strip sits at y = 0.
		arrows[0]
				.setPosition(
						-arrows[0].getWidth() + MathUtils.random(-800, 0),
						-FIX_HALF_HEIGHT_DIFF);
		
		blackTail[0].setPosition(arrows[0].getX() - blackTail[0].getWidth(), 0);
		
		// stack the remaining arrows upward, each trailing its black tail
		for (int i = 1; i < ARROW_COUNT; i++) {
			// Each row rises by arrowHeight - 2*diff = stripHeight, plus fix_offset of -2, so
			// neighboring strips overlap by 2 px.
			arrows[i]
					.setPosition(
							-arrows[i].getWidth() + MathUtils.random(-800, 0),
							arrows[i - 1].getY() + arrows[0].getHeight() - 2
									* FIX_HALF_HEIGHT_DIFF + fix_offset);
			
			blackTail[i]
					.setPosition(
							arrows[i].getX() - blackTail[i].getWidth(),
							arrows[i].getY() + FIX_HALF_HEIGHT_DIFF + fix_offset);
		}
		
		// Dropping leftover moves keeps a new sweep from adding onto an unfinished one.
		for (int i = 0; i < ARROW_COUNT; i++) {
			arrows[i].clearActions();
			blackTail[i].clearActions();
		}
	}

	public float getActionTime() {
		return moveTime;
	}

	public void startGoForward() {
		setRandomPosition();
		for (int i = 0; i < ARROW_COUNT; i++) {
			arrows[i].addAction(Actions.moveBy(1600, 0, moveTime));
			blackTail[i].addAction(Actions.moveBy(1600, 0, moveTime));
		}
	}

	public void startGoBack() {
		for (int i = 0; i < ARROW_COUNT; i++) {
			arrows[i].addAction(Actions.moveBy(1600, 0, moveTime));
			blackTail[i].addAction(Actions.moveBy(1600, 0, moveTime));
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
