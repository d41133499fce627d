/*
 * Defines, as an abstract scene2d actor, what each car type must supply: its physics position and
 * horizontal speed, model placement and rotation, driving with gas and brake, fire state, and
 * reset through restart, either keeping the car or loading a new car type.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belvevik.road.racing.assets.Var;

public abstract class CarsObject extends Actor {

	
	/**
	 * 返回车辆在物理世界的坐标
	 */
	public abstract Vector2 getCarPosition();
	public abstract float getSpeedX();
	
	/**
	 * setCarRotation 设置车辆模型的旋转角度，单位度。
	 * */
	public abstract void setCarRotation(float rotation);
	public abstract void setCarPosition(float x,float y);
	public abstract boolean needUpgradeCameraY();
	
	/**
	 * 强制设置车辆类型，用于游戏启动前设置。
	 * @param car
	 */
	protected abstract void initialModel(Var.Cars car);
	
	/**
	 * 是否能引燃车辆。
	 * @param b
	 */
	public abstract void updateFireState(boolean b);
	
	/**
	 * 汽车前进
	 */
	public abstract void gas();
	/**
	 * 汽车刹车
	 */
	public abstract void brake();

	/**
	 * 重新开始游戏，重置游戏状态。
	 */
	public abstract void restart();
	
	/**
	 * @param carType
	 *            接受的参数为 Cars. 加载车辆的纹理以及物理逻辑刚体。
	 */
	public abstract void restart(Var.Cars carType);
	
	public abstract void setCarType(Var.Cars carType);

}
