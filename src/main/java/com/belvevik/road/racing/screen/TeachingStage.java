/*
 * Runs the driving tutorial as a stage whose act polls the car's progress, Var.leftPosition, every
 * frame and opens steps at fixed thresholds: above -1000 the gas prompt, from 1000 braking, from
 * 2000 crushing zombies, from 5500 the fuel warning, past 7500 the closing message. Each step
 * shows helpMan with its text, often with a bobbing finger, and may pause the game through the
 * static GameScreen.paused flag until the matching button is pressed. Per-step booleans stop a
 * prompt from being rebuilt, and the statics DIED_ZOMBIES and TANK_BOOM feed the zombie and fuel
 * steps. Tapping the closing helpMan calls onClickMan, which leaves for the menu.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;

public class TeachingStage extends Stage implements HelpMan.TappedMan {

	/**
	 * 死亡僵尸计数
	 */
	public static int DIED_ZOMBIES = 0;
	/**
	 * 油桶引爆
	 */
	public static boolean TANK_BOOM = false;
	
	/**
	 * 百分比
	 */
	float ratio = 0.4f;
	/**
	 * gameScreen引用
	 */
	GameScreen screen;
	/**
	 * 图集引用
	 */
	TextureAtlas atlas;
	/**
	 * 油桶
	 */
	Image fuel;
	/**
	 * 底
	 */
	Image back;
	/**
	 * 进度条
	 */
	TextureRegion region;
	/**
	 * 图片
	 */
	Image front;
	/**
	 * 油盒
	 */
	Group fuelGroup;
	/**
	 * 刹车键
	 */
	ImageButton brake;
	/**
	 * 油门
	 */
	ImageButton gas;
	/**
	 * 提示动画 手指
	 */
	Image finger;
	
	/**
	 * 老人师傅
	 */
	HelpMan helpMan;
	
	boolean once = false;
	/**
	 * 是否开始启动引擎
	 */
	boolean startGas = false;
	/**
	 * 是否开始刹车
	 */
	boolean startBrake = false;
	/**
	 * 是否杀死僵尸
	 */
	boolean killZombie = false;
	/**
	 * 是否拿到油桶
	 */
	boolean collectTank = false;
	/**
	 * 进度条是否停止
	 */
	boolean ratioStop = false;
	
	boolean finishTeach = false;
	
	
	/**
	 * @param width
	 * @param height
	 * @param stretch
	 * @param batch
	 */
	public TeachingStage(int width, int height, boolean stretch,
			SpriteBatch batch, GameScreen screen) {
		super(width, height, stretch, batch);
		
		this.screen = screen;
		atlas = screen.game.getAssetManager().get("pic/gameUI.atlas", TextureAtlas.class);
		
		// The statics outlive any one stage, so they are cleared here; otherwise a new tutorial
		// run would start with earlier kills or a pending tank explosion.
		DIED_ZOMBIES = 0;
		TANK_BOOM = false;
		
		fuel = new Image(atlas.findRegion("gasoline1"));
		back = new Image(atlas.findRegion("gasoline2"));
		
		region = atlas.findRegion("gasoline3");
		// Mirrors the bar texture horizontally in place; front draws this same region object.
		region.flip(true, false);
		
		front = new Image(){
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				// Ignores the actor's own position and draws at the fixed stage point (75, 423),
				// scaling the whole region to its width times ratio: a 200-pixel region at ratio
				// 0.4 is drawn 80 pixels wide.
				batch.draw(region, 75, 423, (int)(region.getRegionWidth()*ratio), region.getRegionHeight());
			}
		};
		
		fuelGroup = new Group();
		fuelGroup.addActor(back);
		fuelGroup.addActor(front);
		fuelGroup.addActor(fuel);
		
		//设置位置
		back.setPosition(50, 413);
		front.setPosition(75, 425);
		fuel.setPosition(10, 403);
		fuelGroup.setPosition(0, 0);
		
		TextureRegion brakeUp = atlas.findRegion("key_1_off");
		TextureRegion brakeDown = atlas.findRegion("key_1_on");
		
		brake = new ImageButton(new TextureRegionDrawable(brakeUp), new TextureRegionDrawable(brakeDown)){
			//重写hit
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				// Accepts any point from the stage's left and bottom edges (local -getX, -getY) up
				// to 100 units past the button's right and top; with brake at (30, 10) that is
				// stage x from 0 to 130 plus its width.
				if (-brake.getX()<=x && x<brake.getWidth()+100
						&& -brake.getY()<=y && y<brake.getHeight()+100) {
					return this;
				}
				return null;
			}
		};
		
		// These are new regions copied from brake's, so flipping them for the mirrored gas button
		// leaves brake's images unchanged.
		TextureRegion gasUp = new TextureRegion(brakeUp);
		TextureRegion gasDown = new TextureRegion(brakeDown);
		
		gasUp.flip(true, false);
		gasDown.flip(true, false);
		
		gas = new ImageButton(new TextureRegionDrawable(gasUp), new TextureRegionDrawable(gasDown)){
			//重写hit
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				// The bounds use brake's position and size, not gas's: a touch counts from 30
				// units left of and 10 below gas's corner to 100 units past brake's width and
				// height from it.
				if (-brake.getX()<=x && x<brake.getWidth()+100
						&& -brake.getY()<=y && y<brake.getHeight()+100) {
					return this;
				}
				return null;
			}
		};
		
		finger = new Image(atlas.findRegion("shouzhi"));
		// The pointing hand lies over the button it points at; touches go through it to the button.
		finger.setTouchable(Touchable.disabled);
		//设置位置
		brake.setPosition(30, 10);
		gas.setPosition(650, 10);
		
		helpMan = new HelpMan(atlas, this);
		
		// Only gas starts on stage; finger, helpMan, brake and fuelGroup are added by act as their
		// steps begin.
		addActor(gas);
	}
	
	@Override
	public void act(float deltaTime) {
		super.act(deltaTime);
		
		// Drains the fuel bar by 0.04 per second of frame time down to about 0.4, until ratioStop
		// freezes it; from a refill at 1.0 that takes 15 seconds.
		if (ratio > 0.4f && !ratioStop) {
			ratio -=Gdx.graphics.getDeltaTime()*0.04f;
		}
		
		if (Var.leftPosition > -1000) {
			
			// Sets up the first prompt while the engine is unstarted and helpMan is off stage;
			// adding helpMan at the end keeps this from rerunning next frame. The game is not
			// paused for this step.
			if ((!startGas) && (helpMan.getParent() == null)) {
				finger.clearActions();
				
				finger.setPosition(670, 100);
				finger.setVisible(false);
				
				// The finger stays hidden for one second, then bobs between y 100 and 60 over the
				// gas button; the inner action returns true so it runs once.
				finger.addAction(Actions.delay(1, new Action() {
					
					@Override
					public boolean act(float delta) {
						finger.setVisible(true);
						finger.addAction(Actions.forever(Actions.sequence(
								Actions.moveTo(670, 60, 0.5f),
								Actions.moveTo(670, 100, 0.5f)
								)));
						return true;
					}
				}));
				
				this.addActor(finger);
				
				addActor(helpMan);
				helpMan.setGrayStyle(HelpMan.HelpManGrayStyle.None);
				helpMan.setSpeakText("Tap to start engine.");
				helpMan.speakText.setMaxWidth(250);
				helpMan.speakText.setScale(0.95f);
				helpMan.speakText.setPosition(20, 40);
				helpMan.setHaveListener(false);
				
				//设置位置一半
				helpMan.manGroup.setPosition((800-helpMan.manGroup.getWidth()) / 2.0f, 45);
			}
			
			// Each frame gas is held resumes the game and throttles the car; only the first press
			// clears the finger and helpMan and marks the step done.
			if (gas.isPressed()) {
				resumeGame();
				screen.getCar().gas();
				if (!startGas) {
					//移除手指
					finger.remove();
					startGas = true;
					//停止动画
					helpMan.manGroup.clearActions();
					//移除老人实例
					helpMan.remove();
					
				}
				
			}
		}
		
		if (Var.leftPosition >= 1000) {
			
			// Pauses every frame until brake is first pressed, so the car waits here for the
			// player; a press below resumes in the same frame.
			if (!startBrake) {
				//暂停游戏
				pauseGame();
				//防止重复添加，一直到刹车按钮被移除
				if (brake.getParent() != getRoot()) {
					
					finger.clearActions();
					
					finger.setPosition(60, 100);
					finger.setVisible(true);
					
					finger.addAction(Actions.forever(Actions.sequence(
							Actions.moveTo(60, 60, 0.5f),
							Actions.moveTo(60, 100, 0.5f)
							)));
					
					//添加到舞台
					addActor(brake);
					addActor(finger);
					
					helpMan.setGrayStyle(HelpMan.HelpManGrayStyle.None);
					helpMan.setSpeakText("Tap to brake.");
					helpMan.speakText.setScale(0.95f);
					helpMan.speakText.setPosition(20, 40);
					helpMan.speakText.setMaxWidth(200);
					
					helpMan.manGroup.setPosition((800-helpMan.manGroup.getWidth()) / 2.0f, 45);
					addActor(helpMan);
				}
			}
		
			
			if (brake.isPressed()) {
				resumeGame();
				screen.getCar().brake();
				
				if (!startBrake) {
					
					finger.remove();
					startBrake = true;
					//停止动画
					helpMan.manGroup.clearActions();
					helpMan.remove();
				}
			}
		}
		//检测是否杀死僵尸
		if (Var.leftPosition >= 2000) {
			if ((!killZombie) && DIED_ZOMBIES == 0 && helpMan.getParent() == null) {
				
				helpMan.setGrayStyle(HelpMan.HelpManGrayStyle.None);
				helpMan.speakText.setMaxWidth(250);
				helpMan.setSpeakText("Crush all zombies.");
				helpMan.speakText.setScale(0.95f);
				helpMan.speakText.setPosition(20, 40);
				
				helpMan.manGroup.setPosition(50, 300);
				addActor(helpMan);
			}
			
			if (gas.isPressed()) {
				resumeGame();
				screen.getCar().gas();
				// Checked only while gas is held: the prompt stays until five or more zombies are
				// counted, so after the fourth kill it still shows.
				if (DIED_ZOMBIES >= 5 && (!killZombie)) {
					killZombie = true;
					//停止动画
					helpMan.manGroup.clearActions();
					helpMan.remove();
				}
			}
		}
		if (Var.leftPosition >= 5500) {
			// fuelGroup stays on stage once added, so this block and its pause run once; a gas
			// press below lifts the pause.
			if ((!collectTank) && (!TANK_BOOM) && fuelGroup.getParent() == null) {
				pauseGame();
				
				//添加借到stage
				addActor(fuelGroup);
				
				helpMan.setGrayStyle(HelpMan.HelpManGrayStyle.None);
				//停止动画
				helpMan.manGroup.clearActions();
				helpMan.manGroup.setScale(1.0f);
				
				helpMan.setSpeakText("Be careful not to run\nout of fuel.");
				helpMan.speakText.setPosition(20, 25);
				helpMan.speakText.setMaxWidth(200);
				
				helpMan.manGroup.setPosition(20, 260);
				addActor(helpMan);
			}
			
			if (gas.isPressed()) {
				resumeGame();
				screen.getCar().gas();
			}
			// Each explosion refills the bar to full and is consumed by clearing the flag, so one
			// explosion means one refill; the first also ends the fuel step.
			if (TANK_BOOM) {
				ratio = 1.0f;
				if (!collectTank) {
					collectTank = true;
					//停止动画
					helpMan.manGroup.clearActions();
					helpMan.remove();
				}
					TANK_BOOM = false;
			}
		}
		
		// Removing helpMan first lets the parent check pass, so the closing message is built once,
		// guarded by finishTeach; it pauses the game and freezes the fuel bar.
		if (Var.leftPosition > 7500 && (!finishTeach)) {
			helpMan.remove();
			
			if (helpMan.getParent() == null) {
				pauseGame();
				ratioStop = true;
				helpMan.setGrayStyle(HelpMan.HelpManGrayStyle.All);
				helpMan.man.setScale(1.5f);
				helpMan.man.setOrigin(helpMan.man.getWidth()/2, helpMan.man.getHeight()/2);
				helpMan.setSpeakText("Pretty cool! Are you ready to drive for your life? Lets start the adventure!");
				helpMan.speakText.setMaxWidth(300);
				helpMan.speakText.setScale(0.8f);
				helpMan.speakText.setPosition(-50, 0);
				
				helpMan.manGroup.setPosition((800-helpMan.manGroup.getWidth()) / 2.0f, (480-helpMan.manGroup.getHeight())/2.0f);
				// helpMan ignores touches for 0.7 seconds until the action below re-enables them,
				// so a tap made as the message appears is not taken as a click.
				helpMan.setTouchable(Touchable.disabled);
				
				helpMan.addAction(Actions.sequence(
						Actions.delay(0.7f), 
						new Action() {
							
							@Override
							public boolean act(float delta) {
								Gdx.app.log(getClass().getName(), "touchEnable");
								helpMan.setTouchable(Touchable.enabled);
								return true;
							}
						}));
				helpMan.setHaveListener(true);
				addActor(helpMan);
				
				finishTeach = true;
			}
			
		}
	}
	
	/**
	 * Pausing and resuming only set the static GameScreen.paused flag; act keeps running either
	 * way, which lets the prompts keep waiting for input.
	 */
	private void pauseGame() {
		GameScreen.paused = true;
	}
	private void resumeGame() {
		GameScreen.paused = false;
	}
	
	@Override
	public void onClickMan() {
		Gdx.app.log(getClass().getName(), "onClickMan");
		//跳转至menu界面
		PreferenceSettings.setTeachFinish();
		Var.teachFinished = true;
		screen.getGame().getMenuScreen().setTeachFinished();
		
		screen.getGame().getLoadScreen().setLoadTask(Var.LoadTask.LoadMenu);
		screen.getGame().setScreen(screen.getGame().getLoadScreen());
		
	}

}
