/*
 * Shows the title screen: a background scrolled by hand from two copies of one region, a
 * skeleton-animated car with spinning wheels, sound and music toggles, rate, more-games and play
 * buttons, and a pulsing limited-time offer icon. The constructor loads and places the images,
 * adds listeners, then builds the wheels and the car armature. loadImage also sets the static
 * LimitTimeOffer.isInEvent flag, which CarLock reads when pricing the truck. Each draw moves the
 * background, renders the armature and wheels, and then draws the child actors on top.
 */
package com.belvevik.road.racing.screen;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.doodlemobile.gamecenter.Platform;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.R;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.utils.MyDrawable;
import com.belvevik.road.racing.utils.MyLabel;

import skeleton.SkeletonAnimation;
import skeleton.SkeletonArmature;
import skeleton.SkeletonFactory;
import skeleton.objects.Skeleton;

public class Cover extends Group {
	//game cover
	Sprite bg;
	private TextureRegion bg_region;
	Image logo;
	Image shade;
	Button sound,music;
	
	Button rate,moreGame;
	Button play;
	Image offer;
	
	int leftPosition = 0;
	int splitSpan = 50;
	MyLabel test;
	
	int move_pos = 5;//背景移动速度
	/**
	 * Positions in pixels. The second copy starts 998 to the right so it follows the first.
	 */
	int bg1_pos = 0;
	int bg2_pos = 998;
	
	MenuScreen menu;
	TextureAtlas atlas;
	
	Image tireBack,tireFront;
	Skeleton carSkeleton;
	SkeletonArmature armature;
	SkeletonAnimation anim;

	public Cover(MenuScreen menuScreen) {
		menu = menuScreen;
		atlas = menu.game.getAssetManager().get("pic/menu.atlas", TextureAtlas.class);
		loadImage();
		setPosition();
		// adding ui listeners
		setUpListeners();
		
		
		// The wheels are never added as children; draw renders them by hand, so they sit under the
		// buttons. The centred origin makes them spin in place.
		tireBack = new Image(atlas.createSprite("wheel-flash"));
		tireBack.setOrigin(tireBack.getWidth()/2, tireBack.getHeight()/2);
		tireFront = new Image(atlas.createSprite("wheel-flash"));
		tireFront.setOrigin(tireFront.getWidth()/2, tireFront.getHeight()/2);

		tireBack.setPosition(162, 105);
		tireFront.setPosition(310, 105);
		tireBack.setScale(0.9f);
		tireFront.setScale(0.9f);

		carSkeleton = SkeletonFactory.createAnimationFromResource(R.layout.car);
		armature = carSkeleton.buildArmature("walk_car");
		armature.setTextureAtlas(atlas);
		armature.setPosition(280, 135);
		armature.setScale(0.9f);

		anim = armature.animation;
		anim.setTimeScale(1);
		anim.gotoAndPlay("walk", -1, -1, true, -2);
	}

	private void loadImage() {
		
		bg = atlas.createSprite("cover");
		bg_region = atlas.findRegion("cover");
		logo = new Image(atlas.findRegion("logo"));
		// The nine-patch has zero borders, and its middle is stretched to 480 so the shade covers
		// the full screen height.
		NinePatch nine = new NinePatch(HillClimbGame.getGame().getAssetManager().get("pic/alpha.atlas",TextureAtlas.class).findRegion("menu-shade"),0,0,0,0);
		nine.setMiddleHeight(480);
		shade = new Image(nine);
				
		
		sound = initButton("key_0_off", "key_0_on", "sound", "sound off");
		// Checked means muted. The checked drawable built in initButton uses the "off" icon, so a
		// muted toggle shows it.
		sound.setChecked(AudioController.getInstance().isMuteSound());
		music = initButton("key_0_off", "key_0_on", "music", "musicoff");
		music.setChecked(AudioController.getInstance().isMuteMusic());
		
		rate = initButton("frame", "frame", "rate", "rate");
		moreGame = initButton("frame", "frame", "more game", "more game");

		play = initButton("frame", "frame", "play", "play");
		offer = new Image(atlas.findRegion("limit_liwu"));
		offer.setTouchable(Touchable.enabled);
		offer.addListener(new ActorGestureListener(){
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
			}
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
			}
			public void tap(InputEvent event, float x, float y, int count,
					int button) {
				super.tap(event, x, y, count, button);
				Gdx.app.log(getClass().getName(), "tap offer");
				AudioController.getInstance().playSound(SoundConstants.BUTTON1);
				// The Toast must be shown on the Android UI thread, hence runOnUiThread. The cast
				// assumes Gdx.app is the MainActivity.
				if(PreferenceSettings.isCarBought(Var.Cars.TRUCK.getIndexOfCar())){
					((MainActivity)Gdx.app).runOnUiThread(new Runnable(){

						@Override
						public void run() {
							Toast.makeText((MainActivity)Gdx.app, "Already Unlock Truck", Toast.LENGTH_LONG).show();
						}
						
					});
				}
				else{
					menu.showLimitTimeOffer();
				}
			}
		});
		offer.setOrigin(offer.getWidth()/2, offer.getHeight()/2);
		// Pulses between scale 1.0 and 1.1 around the centred origin, one full cycle every 1.4 s.
		offer.addAction(Actions.forever(Actions.sequence(
				Actions.scaleTo(1.1f,1.1f,.7f,Interpolation.sine),
				Actions.scaleTo(1,1,.7f,Interpolation.sine))));
		
		
		
		addActor(logo);
		addActor(shade);
		addActor(sound);
		addActor(music);
		addActor(rate);
		addActor(moreGame);
		addActor(play);
		// the offer lasts 48 hours from the event start
		if(!PreferenceSettings.isCarBought(Var.Cars.TRUCK.getIndexOfCar())
				&& PreferenceSettings.getLimitEventStart()+172800000L>System.currentTimeMillis()){
			addActor(offer);
			// The flag is static and rewritten every time a Cover is built, so it always reflects
			// this check rather than an earlier one.
			LimitTimeOffer.isInEvent = true;
		}
		else{
			LimitTimeOffer.isInEvent = false;
		}
		
	}

	private void setPosition() {

		logo.setPosition(30, 480 - logo.getHeight());
		shade.setPosition(800-shade.getWidth(),0);
		// Both toggles sit 10 px below the top edge, with their right edges at x 695 and 770.
		sound.setPosition(695 -sound.getWidth(), 480-10-sound.getHeight());
		music.setPosition(770 -music.getWidth(), 480-10-music.getHeight());


		rate.setPosition(30, 10);
		moreGame.setPosition(250, 10);
		play.setPosition(800 - 30 - play.getWidth(), 10);
		offer.setPosition(545,480-10-offer.getHeight());
	
	}

	private Button initButton(String frameUp, String frameDown, String on,String off) {
		TextureRegion frameUpRegion = atlas.findRegion(frameUp);
		TextureRegion frameDownRegion = atlas.findRegion(frameDown);
		TextureRegion onRegion = atlas.findRegion(on);
		TextureRegion offRegion = atlas.findRegion(off);
		// Centres the pressed frame inside the up frame. The region sizes are ints, so the
		// division truncates: an up width of 121 and a down width of 100 give an x offset of 10.
		Vector2 offSet = new Vector2(
				(frameUpRegion.getRegionWidth() - frameDownRegion
						.getRegionWidth()) / 2,
				(frameUpRegion.getRegionHeight() - frameDownRegion
						.getRegionHeight()) / 2);
		// The second offset centres the icon within the frame it is drawn on. The up and checked
		// drawables use a zero frame offset.
		MyDrawable up = new MyDrawable(frameUpRegion, onRegion);
		up.setOffSet(new Vector2(0, 0),
				new Vector2(
						(frameUpRegion.getRegionWidth() - onRegion
								.getRegionWidth()) / 2,
						(frameUpRegion.getRegionHeight() - onRegion
								.getRegionHeight()) / 2));

		MyDrawable down = new MyDrawable(frameDownRegion, onRegion);
		down.setOffSet(offSet,
				new Vector2(
						(frameDownRegion.getRegionWidth() - onRegion
								.getRegionWidth()) / 2,
						(frameDownRegion.getRegionHeight() - onRegion
								.getRegionHeight()) / 2));
		down.setBigger();
		MyDrawable checked = new MyDrawable(frameUpRegion, offRegion);
		checked.setOffSet(new Vector2(0, 0),
				new Vector2(
						(frameUpRegion.getRegionWidth() - offRegion
								.getRegionWidth()) / 2,
						(frameUpRegion.getRegionHeight() - offRegion
								.getRegionHeight()) / 2));

		// The Button takes up, down and checked drawables, so the checked state shows the "off"
		// icon.
		Button button = new Button(up, down, checked);
		// Sized to the up drawable so the hit area matches the unpressed look.
		button.setSize(up.getMaxWidth(), up.getMaxHeight());
		return button;
	}

	private void setUpListeners() {
		play.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(SoundConstants.BUTTON1);
				menu.setCover2Level();
			}
		});
		sound.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(SoundConstants.BUTTON2);
				// The toggle's checked state flips on each click and is copied straight into the
				// mute setting.
				if (sound.isChecked()) {
					AudioController.getInstance().muteSound(true);
				} else {
					AudioController.getInstance().muteSound(false);
				}
			}
		});
		music.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(SoundConstants.BUTTON2);
				if (music.isChecked()) {
					AudioController.getInstance().muteMusic(true);
				} else {
					AudioController.getInstance().muteMusic(false);
				}
			}
		});
		rate.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(SoundConstants.BUTTON1);
				((MainActivity)Gdx.app).runOnUiThread(new Runnable(){
					@Override
					public void run() {
						try {
							String pkgName = ((MainActivity)Gdx.app).getPackageName();
							Gdx.app.log(getClass().getName(), "pkgName: "+pkgName);
							Uri uri = Uri.parse("market://details?id="+ pkgName);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							((MainActivity)Gdx.app).startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText((MainActivity)Gdx.app, "Google Play Store Not Works.", Toast.LENGTH_LONG).show();
						}
					}
					
				});
			}
		});
		moreGame.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(SoundConstants.BUTTON1);
				// The message is sent only when Platform has an activity.
				if (Platform.getActivity() != null)
					Platform.getHandler((MainActivity)Gdx.app).sendEmptyMessage(2);
			}
		});
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Both copies move 5 px left on each draw call, not scaled by delta. Once one passes -1000
		// it is placed 998 past the other. For example, bg1 at -1005 with bg2 at -7 jumps to 991.
		bg1_pos -= move_pos;//背景移动
		bg2_pos -= move_pos;
		if(bg1_pos < -1*1000)
			bg1_pos = 998+bg2_pos;
		if(bg2_pos < -1*1000)
			bg2_pos = 998+bg1_pos;
		batch.draw(bg_region,bg1_pos,0);
		batch.draw(bg_region,bg2_pos,0);
		// The armature advances its animation inside draw, so it runs once per rendered frame.
		armature.update();
		armature.render(batch);
		
		// Turns 6 degrees per frame, in the negative direction. The wheels copy the batch colour
		// so they follow any tint applied to it.
		tireBack.setRotation(tireBack.getRotation()-6);
		tireFront.setRotation(tireFront.getRotation()-6);
		tireBack.setColor(batch.getColor());
		tireFront.setColor(batch.getColor());
		tireBack.draw(batch, parentAlpha);
		tireFront.draw(batch, parentAlpha);
		// The children (logo, shade, buttons and offer) are drawn last, so they cover the
		// background, the car and the wheels.
		super.draw(batch, parentAlpha);
	}
	
	/**更新sound music的button状态*/
	public void show(){
		// Re-reads the mute flags so the toggles match the audio state whenever the cover is shown
		// again.
		sound.setChecked(AudioController.getInstance().isMuteSound());
		music.setChecked(AudioController.getInstance().isMuteMusic());
	}
}
