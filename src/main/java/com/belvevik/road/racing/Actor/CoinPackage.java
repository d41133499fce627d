/*
 * Pools coin sprites and launches bursts of them that scatter briefly, then fly to one fixed
 * point. The single instance from getInstance must get init first so the atlas region exists
 * before any fragment is built. AddCoin takes fragments from the pool, builds new ones when it is
 * empty, and adds them as children. releaseCoinImage resets a fragment and returns it, and restart
 * drops all children and refills a fresh pool of 50.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.LinkedList;
import java.util.Random;

public class CoinPackage extends Group {
	private static TextureRegion region;	
	private static Random random = new Random();
	private Image coinImg;
	private static CoinPackage _instance = null;
	
	private LinkedList<CoinFragment> coinArr = new LinkedList<CoinFragment>();
	
	private CoinPackage(){
				
	}
	
	public static CoinPackage getInstance(){
		if (_instance == null) {
			_instance = new CoinPackage();
		}
		
		return _instance;
	}
	
	public void init(Image coin_img, TextureAtlas atlas){
		region = atlas.findRegion("money2");
		initCoinArr();
		this.coinImg = coin_img;
	}
	
	private void initCoinArr() {
		for (int i = 0; i < 50; i++) {
			coinArr.add(new CoinFragment(region));
		}
		
	}

	public void restart(){		
		this.clear();
		coinArr.clear();
		initCoinArr();
	}	
	
	private CoinFragment getCoinImage(){
		// Reuses the oldest pooled fragment, so an empty pool never blocks a burst but grows the
		// total count.
		return coinArr.size() > 0 ? coinArr.removeFirst() : new CoinFragment(region);
	}
	
	public void releaseCoinImage(CoinFragment coinImage){
		coinImage.reset();
		coinArr.addLast(coinImage);
	}
	
	
	public void AddCoin(int num, Vector2 pos){
		CoinFragment coin;
		for (int i = 0; i < num; i++) {
			coin = getCoinImage();
			// Scale lies in [0.5, 1.0); the x offset lies in [-150, -1], so the scatter always
			// moves left, and y lies in [0, 99].
			float scaleFactor = 0.5f + random.nextFloat()/2f;
			coin.setScale(scaleFactor);
			int x = random.nextInt(150) - 150;
			int y = random.nextInt(100);
			float start_x = pos.x + 30;
			float start_y = pos.y + 60;
			// scatter briefly, then fly to the coin counter
			SequenceAction act = Actions.sequence(
					Actions.moveBy(x, y, 0.3f * (10 - random.nextInt(4)) / 10f, Interpolation.pow3Out),
					Actions.moveTo(360, 430, 0.5f * (10 - random.nextInt(4)) / 10f, Interpolation.pow3In)
					);
			coin.addAction(act);
			// Only the first coin of each burst gets the counter image, so one call links it once
			// however large num is.
			if(i == 0){
				coin.setCoinImg(coinImg);
			}
			coin.setPosition(start_x, start_y);
			addActor(coin);
		}
	}
}
