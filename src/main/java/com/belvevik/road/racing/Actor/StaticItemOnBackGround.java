/*
 * Background image kept in StaticItemPool; init records its type and position, and release clears
 * them and sets released.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.belvevik.road.racing.assets.Var;

/**
 * a foreigner items on the backGround map ...
 *
 */
public class StaticItemOnBackGround extends Image {
	public boolean released = false;
	public StaticItemOnBackGround next;
	String name;
	
	Var.StaticItemType itemType;
	Vector2 position = new Vector2();
	
	public void init(Var.StaticItemType type, Vector2 pos){
		itemType = type;
		// Copies the components, so the caller may go on changing pos.
		position.set(pos);
		
		switch(type){
		case Something:
			break;
		default:
			new GdxRuntimeException("new StaticItem error!");
		}
	}
	
	public void release(){
		itemType = null;
		position.set(0, 0);
		released = true;
	}
	
	@Override
	public void setPosition(float x ,float y){
		super.setPosition(x, y);
	}
	
	public void dispose(){	
	}
}
