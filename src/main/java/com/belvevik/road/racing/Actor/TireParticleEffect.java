/*
 * Spawns short-lived smoke particle effects where a car's tire meets the ground, and draws them as
 * a scene2d actor. reset loads the current stage's smoke file into a fresh pool, and it must run
 * before updateTireEffectInfo because it creates the position and normal vectors that call writes
 * into. A contact that passes the filter spawns a pooled effect rotated to the contact normal, and
 * draw returns each effect to the pool once it completes.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.Assets;
import com.belvevik.road.racing.assets.Var;

public class TireParticleEffect extends Actor{
	Array<ParticleEffectPool.PooledEffect> effect_list;
	CarFromJSON car;
	Vector2 normal,position;
	ParticleEffectPool effectPool;
	RangedData angle; // the smoke file's emission angle, before any normal is added
	long last_add_time;
	public TireParticleEffect(CarFromJSON car) {
		this.car=car;
		effect_list=new Array<ParticleEffectPool.PooledEffect>();

	}
	public void reset() {
		position=new Vector2();
		normal=new Vector2();
		// Live effects go back to the old pool before that pool is replaced by one built from the
		// current stage's file.
		for(ParticleEffectPool.PooledEffect effect:effect_list){
		   effect.free();
		}
		effect_list.clear();
		TextureAtlas atlas=HillClimbGame.getGame().getAssetManager().get("pic/gameUI.atlas",TextureAtlas.class);
		ParticleEffect effect = new ParticleEffect();

		effect.load(Gdx.files.internal("particle/smoke_"+Assets.getMapNameByLevel(Var.currentStage)+".p"), atlas);
		effectPool = new ParticleEffectPool(effect, 1, 4);
		angle = new RangedData(effect.getEmitters().get(0).getAngle());

	}
	public void addTireEffect() {
		// Allows at most one new effect per 200 ms, and a dropped call leaves last_add_time
		// unchanged.
		if(System.currentTimeMillis()-last_add_time<200)return;
		last_add_time=System.currentTimeMillis();
		ParticleEffectPool.PooledEffect effect = effectPool.obtain();
		// physics position scaled to screen pixels
		effect.setPosition(position.x*100+400,position.y*100+240);
		ParticleEmitter emitter=effect.getEmitters().get(0);
		// Rotates the file's angle by the normal's offset from straight up; for example, a normal
		// of (-1, 1) has an angle of 135, so every bound shifts by 45 degrees.
		float normalRotation=normal.angle()-90;
		// A pooled effect keeps the angle it was last given, so the file's angle is the base.
		float highMax=angle.highMax+normalRotation;
		float highMin=angle.highMin+normalRotation;
		float lowMax=angle.lowMax+normalRotation;
		float lowMin=angle.lowMin+normalRotation;
		// The high pair is taken from the angle's high values and the low pair from its low
		// values.
		emitter.getAngle().setHigh(highMin,highMax);
		emitter.getAngle().setLow(lowMin,lowMax);
		effect_list.add(effect);
	}
	public void updateTireEffectInfo(Vector2 position,Vector2 normal,float tangentImpulse) {
			// Spawns only for a sliding contact whose normal points up and left at about 108 to
			// 180 degrees (a -y/x ratio under 3), while the car moves forward slower than 5 and
			// fewer than three effects are live.
			if(tangentImpulse>0.01&&normal.x<0&&normal.y>0&&car.getSpeedX()>=0&&effect_list.size<3&&car.getSpeedX()<5&&-normal.y/normal.x<3){
				this.position.set(position);
				this.normal.set(normal);
				addTireEffect();
			}
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Walks backwards so that removeIndex never shifts an effect that has not been drawn yet.
		for (int i = effect_list.size - 1; i >= 0; i--) {
			ParticleEffectPool.PooledEffect effect = effect_list.get(i);
			effect.draw(batch,Gdx.graphics.getDeltaTime());
			if (effect.isComplete()) {
				effect.free();
				effect_list.removeIndex(i);
			}
		}
	}
	
	class RangedData {
	    public float lowMin, lowMax;
	    public float highMin, highMax;
	    
	    public RangedData (ParticleEmitter.ScaledNumericValue data) {
	        lowMin = data.getLowMin();
	        lowMax = data.getLowMax();
	        highMin = data.getHighMin();
	        highMax = data.getHighMax();
	    }

	    @Override
	    public String toString() {
	        return lowMin + " " + lowMax + " " + highMin + " " + highMax;
	    }

	}
}
