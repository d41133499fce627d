/*
 * Shows short-lived trick labels (air time, front flips, back flips, perfect landing) as images in
 * a group that adds itself to the UI stage when built. Each draw method restarts one label: it
 * drops pending actions, detaches it, restores full opacity, places it at a fixed offset from
 * (300, 260), then fades it out over 1.5 seconds while it drifts 5 right and 10 up. Offsets are
 * +30, -40, +40 and 0 in y, so labels shown together do not overlap.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belvevik.road.racing.utils.Log;

public class Words extends Group{

	float POSITION_X = 300;
	float POSITION_Y = 260;
	
	Group father;
	TextureAtlas atlas;
	Image airTime;
	Image frontFlip;
	Image backFlip;
	Image perfectLand;
	
	
	public Words(GameUIStage ui) {
		father = ui.getRoot();
		atlas = ui.atlas;
		
		airTime = new Image(atlas.findRegion("air time"));
		frontFlip = new Image(atlas.findRegion("frontflips"));
		backFlip = new Image(atlas.findRegion("backflips"));
		perfectLand = new Image(atlas.findRegion("perfect landing"));
		
		// Adds itself to the UI stage on creation, so callers only need the draw methods.
		ui.addActor(this);
	}
	
	public void draw(int number) {
		Log.i("drawNumberCalled");
	}
	
	public void drawAirTime() {
		// Clearing actions and detaching first restarts a label that is still fading, rather than
		// running a second fade and drift on top of the first.
		airTime.clearActions();
		airTime.remove();
		
		// The last fadeOut left alpha at zero, so opacity must be restored or the label would stay
		// invisible.
		airTime.setColor(1, 1, 1, 1);
		airTime.setPosition(POSITION_X, POSITION_Y + 30);
		airTime.addAction(Actions.parallel(
				Actions.fadeOut(1.5f),
				Actions.moveBy(5, 10, 1.5f)
				));
		addActor(airTime);
	}
	
	public void drawFrontFlip() {
		frontFlip.clearActions();
		frontFlip.remove();
		
		frontFlip.setColor(1, 1, 1, 1);
		frontFlip.setPosition(POSITION_X, POSITION_Y - 40);
		
		
		frontFlip.addAction(Actions.parallel(
				Actions.fadeOut(1.5f),
				Actions.moveBy(5, 10, 1.5f)
				));
		
		addActor(frontFlip);
	}
	
	public void drawBackFlip() {
		backFlip.clearActions();
		backFlip.remove();
		
		backFlip.setColor(1, 1, 1, 1);
		backFlip.setPosition(POSITION_X, POSITION_Y + 40);
		
		
		backFlip.addAction(Actions.parallel(
				Actions.fadeOut(1.5f),
				Actions.moveBy(5, 10, 1.5f)
				));
		
		addActor(backFlip);
	}
	
	public void drawPerfectLand() {
		perfectLand.clearActions();
		perfectLand.remove();
		
		perfectLand.setColor(1, 1, 1, 1);
		perfectLand.setPosition(POSITION_X, POSITION_Y);
		
		
		perfectLand.addAction(Actions.parallel(
				Actions.fadeOut(1.5f),
				Actions.moveBy(5, 10, 1.5f)
				));
		
		addActor(perfectLand);
	}
	

}
