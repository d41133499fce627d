/*
 * Builds one locked-or-unlocked car tile for the car selection menu: a grey copy of the car, the
 * full-colour car with a play icon, a coin price and an optional event badge. The constructor lays
 * everything out on an 800x480 layout and always ends by calling lockThisCar, which adds a tap
 * listener to the whole tile that opens a purchase dialog. When that dialog calls onClickOK,
 * unlockThisCar swaps which images are visible, removes the tile's listeners, shows the upgrade
 * buttons and records the purchase. Tapping the car itself either starts play or shakes the car.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.Actor.MyDialog;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.utils.MyLabel;

public class CarLock extends Group implements MyDialog.DialogCallBack {

	TextureAtlas atlas;
	MenuScreen menu;
	int index;
	Group upgradeButtons;
	Image carShadow;
	Image car;
	Image carLock;
	Image carPlay;
	Image moneyIcon;
	Image limitSell;
	
	MyLabel moneyLabel;
	int money;
	
	MyDialog dialog;

	public CarLock (MenuScreen menu, int index, TextureAtlas atlas, int coinToUnlock, float carImgScale, Group upgradeButtons){
		this.menu = menu;
		this.index = index;
		this.upgradeButtons = upgradeButtons;
		carShadow = new Image(HillClimbGame.getGame().getAssetManager().get("pic/alpha.atlas",TextureAtlas.class).findRegion("menu-background-2"));
		car = new Image(atlas.findRegion("car"+(index+1)));
		carLock = new Image(atlas.findRegion("car"+(index+1)));
		carPlay = new Image(atlas.findRegion("play3_off"));
		moneyIcon = new Image(atlas.findRegion("money"));
		limitSell = new Image(atlas.findRegion("limit_50_icon"));
		
		// During the limited-time event the truck's price is replaced with 20000 before the label,
		// the stored money and the dialog are built, so all three show the same number.
		if(index == Var.Cars.TRUCK.ordinal() && LimitTimeOffer.isInEvent)
			coinToUnlock = 20000;
		moneyLabel = new MyLabel();
		moneyLabel.setText(""+coinToUnlock);
		money = coinToUnlock;
		dialog = new MyDialog(menu,this,"WOULD YOU LIKE TO SPEND\n"+coinToUnlock+" COINS TO UNLOCK\nTHIS VEHICLE?");
		dialog.setCoinCost(coinToUnlock);
		
		// carLock uses the same region as car, and halving RGB gives it the grey locked look.
		carLock.setColor(0.5f,0.5f,0.5f,1);
		car.setOrigin(car.getWidth()/2, car.getHeight()/2);
		carLock.setOrigin(carLock.getWidth()/2, carLock.getHeight()/2);
		carPlay.setOrigin(carPlay.getWidth()/2, carPlay.getHeight()/2);
		
		// carPlay is added above the car, so disabling touch lets presses reach the car's listener
		// underneath.
		carPlay.setTouchable(Touchable.disabled);
		car.setScale(carImgScale);
		carLock.setScale(carImgScale);
		
		addActor(carShadow);
		addActor(car);
		addActor(carLock);
		addActor(carPlay);
		addActor(moneyIcon);
		addActor(moneyLabel);
		if(index == Var.Cars.TRUCK.ordinal() && LimitTimeOffer.isInEvent)
			addActor(limitSell);
		
		// Centring assumes an 800-wide layout: a 200-wide car gets x = 300. carLock reuses car's
		// width because both come from the same region.
		car.setPosition((800-car.getWidth())/2, 120);
		carLock.setPosition((800-car.getWidth())/2, 120);
		carPlay.setPosition((800-carPlay.getWidth())/2, 120+(car.getHeight()-carPlay.getHeight())/2);
		carShadow.setPosition((800-carShadow.getWidth())/2, 120-26);
		moneyIcon.setPosition(400-moneyIcon.getWidth()-25,(480-moneyIcon.getHeight())/2);
		moneyLabel.setPosition(moneyIcon.getX()+moneyIcon.getWidth()+5,moneyIcon.getY()+5);
		limitSell.setPosition((800-limitSell.getWidth())/2,270);

		car.addListener(new ActorGestureListener(){
			// Press feedback runs only when the currently selected car is owned: the play icon
			// dims and the grey copy shows while the finger is down, and touchUp undoes both.
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(PreferenceSettings.isCarBought(Var.currentCar.getIndexOfCar())){
					carPlay.setColor(0.5f,0.5f,0.5f,1);
					carLock.setVisible(true);
				}
			};
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				if(PreferenceSettings.isCarBought(Var.currentCar.getIndexOfCar())){
					carPlay.setColor(1,1,1,1);
					carLock.setVisible(false);
				}
			};
			@Override
			public void tap(InputEvent event, float x, float y, int count,
					int button) {
				AudioController.getInstance().playSound(SoundConstants.CARSTART);
				// The helper hand's running actions are cleared before it is removed.
				menu.selectCar.helpMan.manGroup.clearActions();
				menu.selectCar.helpMan.remove();
				
			
				if(PreferenceSettings.isCarBought(Var.currentCar.getIndexOfCar())){
					menu.startPlay();	
				}else{
					// Each pass moves +5, -10, +5 pixels, a net move of zero, so after two passes
					// (0.6 s) the car is back where it started.
					car.addAction(Actions.repeat(2,
							Actions.sequence(
									Actions.moveBy(5,0,0.1f,Interpolation.elastic),
									Actions.moveBy(-10,0,0.1f,Interpolation.elastic),
									Actions.moveBy(5,0,0.1f,Interpolation.elastic))));
				}
			}
		});
		lockThisCar();
	}
	private void lockThisCar(){
		car.setVisible(false);
		carLock.setVisible(true);
		carPlay.setVisible(false);
		moneyIcon.setVisible(true);
		moneyLabel.setVisible(true);
		limitSell.setVisible(true);
		// The listener sits on the group, not on an image, so a tap anywhere in the tile opens the
		// dialog. The dialog text is reset to originText on every open.
		addListener(new ActorGestureListener(){
			@Override
			public void tap(InputEvent event, float x, float y, int count,
					int button) {
				menu.setDialogOn(true);
				menu.getSelectCarGroup().addActor(dialog);
				dialog.setText(dialog.originText);
			}
		});
		upgradeButtons.setVisible(false);
	}
	public void unlockThisCar(){
		car.setVisible(true);
		carLock.setVisible(false);
		carPlay.setVisible(true);
		moneyIcon.setVisible(false);
		moneyLabel.setVisible(false);
		limitSell.setVisible(false);
		// This clears only the group's own listeners, which removes the dialog tap from
		// lockThisCar. The car's listener stays because it is attached to the car image.
		this.getListeners().clear();
		upgradeButtons.setVisible(true);
		PreferenceSettings.updateCarBought(index);
	}
	
	public void onClickOK() {
		unlockThisCar();
	}
	/**
	 * Removes the purchase dialog from whatever group it was added to in the tap handler.
	 */
	public void closeDialog(){
		dialog.remove();
	}
}
