/*
 * Builds a menu upgrade control for one upgradeable item, made of a background button, a centred
 * name label and a row of grade marks, one per step of prop, with the first currentLevel marks
 * lit. Tapping the background opens a confirmation dialog on the menu's car-selection group and
 * fills its text from prop's cost table. When the dialog reports OK, the next mark is lit and the
 * stored level advances. Each levelUp method passes its order to the matching UpdateDataToFile
 * call only while the given level is below the step count.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.flurry.android.FlurryAgent;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.screen.MenuScreen;
import com.belvevik.road.racing.updateData.Prop;
import com.belvevik.road.racing.updateData.UpdateDataToFile;
import com.belvevik.road.racing.utils.MyLabel;

public class UpgradeButton extends Group implements MyDialog.DialogCallBack{
	Image buttonBack;
	Image[] levelNow;
	Image[] levelBack;
	MyLabel name;
	Prop prop;
	String buttonName;
	int currentLevel;
	MyDialog dialog;
	MenuScreen menu;
	TextureAtlas atlas;
	
	public UpgradeButton(MenuScreen menu,Prop prop,String name,int currentLevel){
		
		this.menu = menu;
		this.prop = prop;
		this.buttonName = name;
		this.currentLevel = currentLevel;
		this.name = new MyLabel();
		this.name.setText(name);
		this.name.setTouchable(Touchable.disabled);
		loadImage();
		setPosition();
		setupListeners();
		// The dialog is created with empty text and is not a child of this group; the tap handler
		// attaches it to the car-selection group, and removeDialog detaches it.
		dialog = new MyDialog(this.menu, this, "");
		dialog.setPosition(0, 0);
		dialog.setZIndex(100);
	}
	
	private void loadImage(){
		atlas = menu.getGame().getAssetManager().get("pic/menu.atlas",TextureAtlas.class);
		buttonBack = new Image(atlas.findRegion("key_4_off"));
		levelBack = new Image[prop.steps];
		levelNow = new Image[prop.steps];
		for(int i = 0;i < prop.steps;i++){
			levelBack[i] = new Image(atlas.findRegion("grade_off"));
			levelBack[i].setTouchable(Touchable.disabled);
			levelNow[i] = new Image(atlas.findRegion("grade_on"));
			levelNow[i].setTouchable(Touchable.disabled);
		}
		
		addActor(buttonBack);
		addActor(name);
		for(int i = 0;i < prop.steps;i++){
			addActor(levelBack[i]);
			addActor(levelNow[i]);
		}
	}
	
	private void setPosition(){
		buttonBack.setPosition(0, 0);
		name.setPosition(buttonBack.getX()+(buttonBack.getWidth()-name.getWidth())/2, 35);
		// Centres the row with a 1-pixel gap after each mark; with a 200-wide background, 20-wide
		// marks and 5 steps, the row starts at (200 - 21*5)/2 = 47.5 and mark i sits at 47.5 +
		// 21i. This needs at least one step, since it reads levelNow[0].
		float startPosition = (buttonBack.getWidth()-(levelNow[0].getWidth()+1)*prop.steps)/2;
		for(int i = 0;i < prop.steps;i++){
			levelBack[i].setPosition(i*(levelBack[i].getWidth()+1)+startPosition, 10);
			levelNow[i].setPosition(i*(levelBack[i].getWidth()+1)+startPosition, 10);
			
			levelNow[i].setVisible(false);
		}
		
		// currentLevel must not exceed prop.steps, or this indexes past the end of levelNow.
		for(int i = 0;i < currentLevel;i++){
			levelNow[i].setVisible(true);
		}
	}
	
	private void setupListeners(){
		buttonBack.addListener(new ActorGestureListener(){
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
				AudioController.getInstance().playSound(SoundConstants.BUTTON1);
				UpgradeButton.this.menu.setDialogOn(true);
				UpgradeButton.this.menu.getSelectCarGroup().addActor(dialog);
				setUpText();
				
			}
		});
		
	}
	
	/**
	 * Stores the level only; the lit marks are not refreshed here.
	 */
	public void setLevel(int level){
		currentLevel = level;
	}
	
	public void setUpText(){
		// Below the top step the dialog offers the next step's price with both buttons; at or
		// above it, the dialog shows a zero-cost notice with the NO button hidden.
		if(currentLevel < prop.steps){
			dialog.setText("WOULD YOU LIKE TO SPEND\n"+""+prop.moneyCost[currentLevel]+" COINS TO UPGRADE\nYOUR "+buttonName+"?");
			dialog.setCoinCost(prop.moneyCost[currentLevel]);
			dialog.no.setVisible(true);
		}else{
			dialog.setText("YOU HAVE UPGRADED\n"+buttonName+" TO\nMAXIMUM LEVEL.");
			dialog.setCoinCost(0);
			dialog.no.setVisible(false);
		}

	}

	@Override
	public void onClickOK() {
		//Flurry event
		FlurryAgent.logEvent("upgrade_car_"+Var.currentCar.name()+"_"+buttonName);
		
		Gdx.app.log(getClass().getName(), "would you like: "+ currentLevel);
		// Both branches light mark currentLevel and then advance it, so this acts while
		// currentLevel is at most moneyCost.length - 1, and once the level reaches the table
		// length nothing changes.
		if(currentLevel < prop.moneyCost.length-1){
			levelNow[currentLevel++].setVisible(true);
		}else if(currentLevel == prop.moneyCost.length-1){
			levelNow[currentLevel++].setVisible(true);
		}	
	}
	
	public void levelUpJeep(int level,UpdateDataToFile.Order _order){
		Gdx.app.log(getClass().getName(), "currentLevel: "+level+"  steps: "+prop.steps);
		// At the top step the call is skipped, so no order is written.
		if(level < prop.steps){
			UpdateDataToFile.levelUpJeep(_order);
		}
	}
	
	public void levelUpTruck(int level,UpdateDataToFile.Order _order){
		if(level < prop.steps){
			UpdateDataToFile.levelUpTruck(_order);
		}
	}
	
	public void levelUpMotor(int level,UpdateDataToFile.Order _order){
		if(level < prop.steps){
			UpdateDataToFile.levelUpMotor(_order);
		}
	}
	
	public void levelUpRacecar(int level,UpdateDataToFile.Order _order){
		if(level < prop.steps){
			UpdateDataToFile.levelUpRacecar(_order);
		}
	}
	
	public void levelUpHalley(int level,UpdateDataToFile.Order _order){
		if(level < prop.steps){
			UpdateDataToFile.levelUpHalley(_order);
		}
	}
	
	public void levelUpArmored(int level,UpdateDataToFile.Order _order){
		if(level < prop.steps){
			UpdateDataToFile.levelUpArmored(_order);
		}
	}
	
	public void levelUpMoon(int level,UpdateDataToFile.Order _order){
		if(level < prop.steps){
			UpdateDataToFile.levelUpMoon(_order);
		}
	}
	
	public void removeDialog(){
		dialog.remove();
	}
	

}
