/*
 * Tutorial helper overlay: a centred dialog box with a text label that pulses once text is set,
 * over a grey mask whose layout depends on the chosen style. Tapping the group, after
 * setHaveListener(true), or tapping the full mask in the NoneButBlock style, clears the group's
 * actions, calls the TappedMan callback and hides the helper. Each setGrayStyle call replaces both
 * mask images and inserts them behind the dialog.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.utils.MyLabel;

public class HelpMan extends Group {
	/**
	 * Each value picks a mask layout in setGrayStyle; Zombie and Tank produce the same layout.
	 */
	public enum HelpManGrayStyle {Play, Gas, Brake, Zombie, Tank, All, None, NoneButBlock};
	
	static public interface TappedMan {
		void onClickMan ();
	};
	
	Group manGroup;
	
	TappedMan callBack;
	
	NinePatch nine;
	Image man;
	MyLabel speakText;
	
	Image grayBack1;
	Image grayBack2;
	
	public HelpMan (TextureAtlas atlas, TappedMan callBack) {
		
		this.callBack = callBack;
		
		// The mask texture comes from the alpha atlas. With all borders zero, the whole region
		// stretches to whatever middle size is set.
		TextureRegion regionTmp = HillClimbGame.getGame().getAssetManager().get("pic/alpha.atlas",
				TextureAtlas.class).findRegion("menu-lock");
		nine = new NinePatch(regionTmp, 0, 0, 0, 0);
		
		// Empty placeholders, so setGrayStyle can call remove on them before any style has been
		// set.
		grayBack1 = new Image();
		grayBack2 = new Image();
		
		manGroup = new Group();
		man = new Image(atlas.findRegion("dialogbox"));
		man.setPosition(0, 0);
		
		speakText = new MyLabel();
		
		manGroup.addActor(man);
		manGroup.addActor(speakText);
		manGroup.setSize(man.getWidth(), man.getHeight());
		// The origin is centred so the pulse in setSpeakText grows from the middle.
		manGroup.setOrigin(man.getWidth() / 2, man.getHeight() / 2);
		manGroup.setPosition((800 - manGroup.getWidth()) / 2, (480 - manGroup.getHeight()) / 2);
		
		addActor(manGroup);
		
	}
	
	public void setSpeakText (String text) {
		
		speakText.setText(text);
		// Clears the last pulse and resets the scale before adding a new one, so repeated calls
		// never stack pulses.
		manGroup.clearActions();
		manGroup.setScale(1.0f);
		// Scales up by 0.1 over 0.5 s and back again, so the box swings between 1.0 and 1.1 every
		// second.
		manGroup.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.5f), Actions.scaleBy(-0.1f, -0.1f, 0.5f))));
		
	}
	
	/**
	 * Clearing first keeps at most one tap listener, but it also removes every other listener on
	 * this group.
	 */
	public void setHaveListener (boolean enable) {
		if (enable) {
			getListeners().clear();
			addListener(new ActorGestureListener(){
				@Override
				public void tap(InputEvent event, float x, float y, int count, int button) {
					clearActions();
					callBack.onClickMan();
					setVisible(false);
				}
			});
		}else {
			getListeners().clear();
		}
	}
	
	/**
	 * Both images share one nine-patch that is resized before each Image is built. Each Image
	 * takes its size from the patch at construction, so resizing for grayBack2 leaves grayBack1 at
	 * its own size. In Play, the strip 600 by 80 at y 400 leaves x 600 to 800 of the top 80 rows
	 * unmasked.
	 */
	public void setGrayStyle (HelpManGrayStyle style) {
		grayBack1.remove();
		grayBack2.remove();
		switch (style) {
		case Play:
			nine.setMiddleWidth(600);
			nine.setMiddleHeight(80);
			grayBack1 = new Image(new NinePatchDrawable(nine));
			grayBack1.setPosition(0, 400);
			nine.setMiddleWidth(800);
			nine.setMiddleHeight(400);
			grayBack2 = new Image(new NinePatchDrawable(nine));
			grayBack2.setPosition(0, 0);
			break;
		case Gas:
			// The top block covers y 180 to 480, and the bottom block of 600 by 180 leaves x 600
			// to 800 open, where the gas button sits.
			nine.setMiddleWidth(800);
			nine.setMiddleHeight(300);
			grayBack1 = new Image(new NinePatchDrawable(nine));
			grayBack1.setPosition(0, 180);
			nine.setMiddleWidth(600);
			nine.setMiddleHeight(180);
			grayBack2 = new Image(new NinePatchDrawable(nine));
			grayBack2.setPosition(0, 0);
			break;
		case Brake:
			nine.setMiddleWidth(800);
			nine.setMiddleHeight(300);
			grayBack1 = new Image(new NinePatchDrawable(nine));
			grayBack1.setPosition(0, 180);
			nine.setMiddleWidth(600);
			nine.setMiddleHeight(180);
			grayBack2 = new Image(new NinePatchDrawable(nine));
			// Shifted to x 200, so the open corner is x 0 to 200, where the brake button sits.
			grayBack2.setPosition(200, 0);
			break;
		case Zombie:
			// A strip 700 wide at y 430 leaves x 700 to 800 of the top 50 rows unmasked.
			nine.setMiddleWidth(700);
			nine.setMiddleHeight(50);
			grayBack1 = new Image(new NinePatchDrawable(nine));
			grayBack1.setPosition(0, 430);
			nine.setMiddleWidth(800);
			nine.setMiddleHeight(430);
			grayBack2 = new Image(new NinePatchDrawable(nine));
			grayBack2.setPosition(0, 0);
			break;
		case Tank:
			nine.setMiddleWidth(700);
			nine.setMiddleHeight(50);
			grayBack1 = new Image(new NinePatchDrawable(nine));
			grayBack1.setPosition(0, 430);
			nine.setMiddleWidth(800);
			nine.setMiddleHeight(430);
			grayBack2 = new Image(new NinePatchDrawable(nine));
			grayBack2.setPosition(0, 0);
			break;
		case All:
			nine.setMiddleWidth(800);
			nine.setMiddleHeight(480);
			grayBack1 = new Image(new NinePatchDrawable(nine));
			grayBack1.setPosition(0, 0);
			grayBack2 = new Image();
			break;
		case None:
			grayBack1 = new Image();
			grayBack2 = new Image();
			break;
		case NoneButBlock:
			nine.setMiddleWidth(800);
			nine.setMiddleHeight(480);
			grayBack1 = new Image(new NinePatchDrawable(nine));
			grayBack2 = new Image();
			grayBack1.setSize(800, 480);
			grayBack1.setPosition(0, 0);
			// Makes the full mask itself tappable, with the same effect as the group tap listener.
			grayBack1.addListener(new ActorGestureListener(){
				@Override
				public void tap(InputEvent event, float x, float y, int count, int button) {
					clearActions();
					callBack.onClickMan();
					setVisible(false);
				}
			});
			break;
		}
		// Both go in at index 0, so grayBack2 ends up at the very back and grayBack1 just above
		// it, both behind the dialog.
		addActorAt(0, grayBack1);
		addActorAt(0, grayBack2);
		
	}
}
