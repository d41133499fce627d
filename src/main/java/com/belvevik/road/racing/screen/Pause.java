/*
 * Pause overlay shown over the running game: a darkening backdrop, menu, restart and resume
 * buttons, sound and music toggles and the in-game mission dialog, all in one scene2d group. The
 * constructor builds the actors, places them and wires the listeners, in that order. show()
 * refreshes mission progress, the best distance for the current stage and the toggle states, then
 * slides the controls in. Each exit button removes the group from its parent and clears the static
 * GameScreen.paused flag that the game screen shares.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.mission.MissionDialogInGame;
import com.belvevik.road.racing.utils.MyDrawable;
import com.belvevik.road.racing.utils.MyLabel;

public class Pause extends Group{
	Button resume, music, sound, menu, restart;
	Image grayBack;
    GameUIStage ui;
    MissionDialogInGame missionInGame;
    MyLabel best,bestScore;
    TextureAtlas atlas;
	
	public Pause(GameUIStage ui){
		this.ui = ui;
        // The atlas must be fetched before loadImage, since initButton and the backdrop read their
        // regions from it.
        atlas= ui.screen.game.getAssetManager().get("pic/gameUI.atlas", TextureAtlas.class);
		loadImage();
		setPosition();
		setupListeners();
	}	
	
	private void loadImage(){
		TextureRegion regionTmp;
        regionTmp = atlas.findRegion("key_1_off");
		// Borders are left 55, right 55, top 30 and bottom 80. With the middle stretched to
		// 800x480, the image is 910x590. Placing it at (-55, -80) in setPosition puts the fixed
		// edges off-screen, so the stretched middle covers exactly 0..800 by 0..480.
		NinePatch nine = new NinePatch(regionTmp, 55, 55, 30, 80);
		nine.setMiddleHeight(480);
		nine.setMiddleWidth(800);
		grayBack = new Image(new NinePatchDrawable(nine));
		
		resume = initButton("key_3_off", "key_3_off", "resume", "resume");
        menu = initButton("key_3_off", "key_3_off", "menu", "menu");
		restart = initButton("key_3_off", "key_3_off", "restart", "restart");

		// For the toggles, the up and down states show the "on" icon and the checked state shows
		// the "off" icon, so checked means muted.
		sound = initButton("key_0_off", "key_0_off","sound", "sound off");
		music = initButton("key_0_off", "key_0_off","music", "musicoff");
		best = new MyLabel();
		bestScore=new MyLabel();
		missionInGame=new MissionDialogInGame(this.ui.screen);
		
		best.setText("BEST");
		best.setPosition(620, 20);
		bestScore.setText("999");
		bestScore.setPosition(750, 20);
		best.setVisible(false);
		bestScore.setVisible(false);
		// Children draw in the order they are added, so the backdrop goes first and sits behind
		// every control.
		addActor(grayBack);
		addActor(resume);
        addActor(menu);
		addActor(restart);
		addActor(sound);
		addActor(music);
		addActor(missionInGame);
		addActor(best);
		addActor(bestScore);
	}
	
	private void setPosition(){
		grayBack.setPosition(-55, -80);
		missionInGame.setMiddle();
        menu.setPosition(20, 20);
        restart.setPosition(490, 20);
		resume.setPosition(640, 20);
		sound.setPosition(20, 400);
		// Music sits 20 pixels right of the sound button, so its x depends on the sound button's
		// width.
		music.setPosition(sound.getX()+sound.getWidth()+20, 400);
	}
	
	private void setupListeners(){
        menu.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AudioController.getInstance().playSound(SoundConstants.BUTTON1);
                // The load task must be set before switching screens so the load screen knows to
                // build the menu.
                ui.screen.getGame().getLoadScreen().setLoadTask(Var.LoadTask.LoadMenu);
                ui.screen.getGame().setScreen(ui.screen.getGame().getLoadScreen());
                // remove() only detaches the overlay from its parent, so the same instance can be
                // shown again later.
                remove();
                GameScreen.paused = false;
                HillClimbGame.hideFeatureView();
            }
        });
		restart.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ui.screen.restart();
                remove();
                GameScreen.paused = false;
                HillClimbGame.hideFeatureView();
            }
		});
		resume.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AudioController.getInstance().playSound(SoundConstants.BUTTON1);
                // Undoes the pauseMusic call made in show().
                AudioController.getInstance().resumeMusic();
                GameScreen.paused = false;
                // Resets the in-game UI tint to opaque white, its normal drawing colour.
                ui.inGameUI.setColor(1, 1, 1, 1);
                remove();
                HillClimbGame.hideFeatureView();
            }
		});
		
		music.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AudioController.getInstance().playSound(SoundConstants.BUTTON2);
                // Button flips its checked state before firing the change event, so isChecked here
                // is already the new state: checked mutes music and unchecked unmutes it.
                if(music.isChecked()){
                    AudioController.getInstance().muteMusic(true);
                }else {
                    AudioController.getInstance().muteMusic(false);
                }
            }
		});
		
		sound.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AudioController.getInstance().playSound(SoundConstants.BUTTON2);
                // Same rule as the music toggle, applied to sound effects.
                if(sound.isChecked()){
                    AudioController.getInstance().muteSound(true);
                }else {
                    AudioController.getInstance().muteSound(false);
                }
            }
		});
	}

    /**
     * Builds a toggle-capable button from a frame pair and an on/off icon pair. Each icon offset
     * is half the size difference between frame and icon, in integer pixels, which centres the
     * icon: a 100-wide frame with a 60-wide icon gives an offset of 20. The down frame is also
     * offset by half its size difference from the up frame, so a pressed frame of another size
     * stays centred.
     */
    private Button initButton(String frameUp, String frameDown, String on, String off){
        TextureRegion frameUpRegion = atlas.findRegion(frameUp);
        TextureRegion frameDownRegion = atlas.findRegion(frameDown);
        TextureRegion onRegion = atlas.findRegion(on);
        TextureRegion offRegion = atlas.findRegion(off);
        Vector2 offSet = new Vector2(
                (frameUpRegion.getRegionWidth()-frameDownRegion.getRegionWidth())/2,
                (frameUpRegion.getRegionHeight()-frameDownRegion.getRegionHeight())/2
        );
        MyDrawable up = new MyDrawable(frameUpRegion, onRegion);
        up.setOffSet(new Vector2(0, 0),
                new Vector2((frameUpRegion.getRegionWidth()-onRegion.getRegionWidth())/2,
                        (frameUpRegion.getRegionHeight()-onRegion.getRegionHeight())/2));
        MyDrawable down = new MyDrawable(frameDownRegion, onRegion);
        down.setOffSet(offSet, new Vector2(
                (frameDownRegion.getRegionWidth()-onRegion.getRegionWidth())/2,
                (frameDownRegion.getRegionHeight()-onRegion.getRegionHeight())/2
        ));
        down.setBigger();
        MyDrawable checked = new MyDrawable(frameUpRegion, offRegion);
        checked.setOffSet(new Vector2(0, 0),
                new Vector2((frameUpRegion.getRegionWidth()-offRegion.getRegionWidth())/2,
                        (frameUpRegion.getRegionHeight()-offRegion.getRegionHeight())/2));
        Button button = new Button(up, down, checked);
        // Size comes from the up drawable, so the hit area matches the resting frame.
        button.setSize(up.getMaxWidth(), up.getMaxHeight());
        return button;
    }

    /**
     * Shows with the slide-in animation.
     */
    public void show(){
        show(true);
    }
	
	public void show(boolean showAnimation){
        HillClimbGame.showPauseFeatureView();
		// Syncs the toggles with the stored mute flags so the icons show the current state on
		// every opening.
		sound.setChecked(AudioController.getInstance().isMuteSound());
		music.setChecked(AudioController.getInstance().isMuteMusic());
		AudioController.getInstance().pauseMusic();
		
		// Mission Data Update and display
		MissionData.checkCurrentMissionInGame();
		// Progress is checked and saved before the dialog shows it, so the dialog reads the
		// updated values.
		MissionData.saveToFile();
		missionInGame.show();
		
		// Keeps the higher of the stored best and this run's distance for the current stage: a run
		// of 1200 against a best of 900 stores 1200, while a run of 800 leaves 900.
		if(MissionData.getRunSingleGame() > PreferenceSettings.getBestMeter(Var.currentStage)){
			PreferenceSettings.updateBestMeter(Var.currentStage, MissionData.getRunSingleGame());
		}
		bestScore.setText(String.valueOf(PreferenceSettings.getBestMeter(Var.currentStage)));
		bestScore.setPosition(700, 20);

        // Each control starts off-screen and slides to its resting spot in 0.3 seconds. Sound,
        // music and menu come in from the left; restart and resume come in from the right.
        if(showAnimation) {
            sound.setX(-176);
            sound.addAction(Actions.moveTo(20, 400, 0.3f));
            music.setX(-88);
            music.addAction(Actions.moveTo(108, 400, 0.3f));
            menu.setX(-menu.getWidth());
            menu.addAction(Actions.moveTo(20, 20, 0.3f));
            restart.setX(950);
            restart.addAction(Actions.moveTo(470, 20, 0.3f));
            resume.setX(1100);
            resume.addAction(Actions.moveTo(640, 20, 0.3f));
            missionInGame.setPosition(-missionInGame.getWidth(), 90);
            // The mission dialog bounces in over one second to the horizontal centre of the
            // 800-wide view, so a 500-wide dialog ends at x 150.
            missionInGame.addAction(Actions.moveTo((800 - missionInGame.getWidth())/2, 90, 1, Interpolation.bounceOut));
        } else {
            // Without animation only x is set; y keeps the values given in setPosition.
            sound.setX(20);
            music.setX(108);
            menu.setX(20);
            restart.setX(470);
            resume.setX(640);
        }
	}
}
