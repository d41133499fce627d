/*
 * Represents one coin piece flying to the coin counter. Each act checks for arrival, then pulses
 * the linked coin icon, removes itself and returns itself to CoinPackage, where reset clears it
 * for reuse.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belvevik.road.racing.assets.Var;

public class CoinFragment extends Image {

	/*
	 * 要收集的金币碎片 效果是金币从主角身上飞出，然后飞到右上角
	 * */

	private Image coinImage; 
	
	public CoinFragment(TextureRegion region) {
		super(region);
	}

	public void setCoinImg(Image coinImg) {
		this.coinImage = coinImg; 
	}
	
	/*将碎片重置为初始状态*/
	public void reset(){
		coinImage = null;
		this.clearActions();
		setX(0);
		setY(0);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		//当碎片的图标到达金币图标处，则隐藏碎片，右上角图标放大
		if(Math.abs(getX()-10-Var.COIN_UI_X)<3 && Math.abs(getY()-10-Var.COIN_UI_Y)<3){
			if(coinImage!=null){
				coinImage.clearActions();
				coinImage.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f),Actions.scaleTo(1.0f, 1.0f, 0.2f)));
			}
			remove();
			CoinPackage.getInstance().releaseCoinImage(this);
		}
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
