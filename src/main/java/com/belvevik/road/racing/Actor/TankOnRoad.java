/*
 * Spawns fuel tanks ahead of the player as Var.leftPosition grows, keeps them in a list and acts
 * and draws each one itself. index counts spawn slots; the tutorial and the normal game use
 * different spacing.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belvevik.road.racing.assets.Var;

import java.util.Iterator;
import java.util.LinkedList;

public class TankOnRoad extends Actor{
	float index = 0;
	LinkedList<Tank> tanks;
	
	public TankOnRoad() {
		Gdx.app.log(getClass().getName(), "new");
		tanks = new LinkedList<Tank>();
	}
	
	public void restart(){
		Gdx.app.log(getClass().getName(), "restart");
		clear();
	}
	
	/**
	 * Returns every tank to TankPool, which destroys its body, then empties the list and starts
	 * spawning from index 0 again.
	 */
	public void clear(){			//restart
		Iterator<Tank> it = tanks.iterator();
		while(it.hasNext()){
			TankPool.releaseTank(it.next());
		}
		tanks.clear();
		index = 0;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// teaching stage
		if(Var.teachFinished == false){
			// Example: at index 0 a tank spawns once leftPosition passes 6000, at x 6960, and
			// index becomes 4, so the next spawns past 9200 at x 10160.
			if(Var.leftPosition > 6000 + 800 * index){
				tanks.add(TankPool.allocTank(new Vector2((index + 1.2f) * 800 + 6000, 5)));	// add a tank
				index += 4;
			}
		}else{ // Game Play Stage
			// Example: at index 0 a tank spawns past 4800, at x 6400, with index 5; the next
			// spawns past 10800 at x 12400.
			if(Var.leftPosition > (index + 4.0f) * 1200){
				index += 5;
				tanks.add(TankPool.allocTank(new Vector2(index * 1200 + 400, 5)));	// add a tank
			}
		}
		
		for(Tank t : tanks){
			t.act(delta);
		}
		
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		for(Tank t : tanks){
			t.draw(batch, parentAlpha);
		}
	}
}
