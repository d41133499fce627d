/*
 * Provides a poolable Image whose reset leaves all its state unchanged.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;

/*对象池实现的字符*/
public class CharImage extends Image implements Pool.Poolable{

	
	@Override
	public void reset() {
	}

}
