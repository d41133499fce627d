/*
 * Box2D contact callbacks that turn fixture contacts into game events, with fixtures identified by
 * an Integer id in their user data. beginContact runs, in order, the driver-head death check, the
 * wheel and body bookkeeping and the ground-contact count, then the tank trigger. endContact
 * lowers the same count. postSolve checks car-to-zombie hits and feeds ground friction to the two
 * tire effects. The results are shared through static fields here and on CarFromJSON.
 * setTireParticleEffect must be called before the first wheel-on-ground postSolve, because both
 * effects are used without a null check.
 */
package com.belvevik.road.racing.Actor;

import android.os.SystemClock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.belvevik.road.racing.assets.ObjectID;

public class HillContactListener implements ContactListener {

	/**
	 * Number of live contacts between fixtures of type TYPE_CAR and the three ground-like types. It
	 * is raised in beginContact and lowered in endContact, so both must match the same pairs or
	 * the count drifts. The constructor resets it because it is static.
	 */
	public static int carContactCount = 0;
	/**
	 * The tangent impulse from the latest postSolve of the front (or back) wheel against
	 * TYPE_GROUND. It keeps that value until the next such contact, so the field goes stale once
	 * the wheel is airborne.
	 */
	public static float frontTangentImpulse = 0;
	public static float backTangentImpulse = 0;
	
	/**
	 * These are null until setTireParticleEffect is called.
	 */
	TireParticleEffect tireFrontEffect;
	TireParticleEffect tireBackEffect;
	
	
	public HillContactListener() {
		carContactCount=0;
	}
	
	@Override
	public void beginContact(Contact contact) {


		handleDieCheck(contact);
		handleContactCarBegin(contact);
		handleTankContact(contact);
	}

	@Override
	public void endContact(Contact contact) {
		// libGDX 0.9.9 drops a body's fixtures before Box2D ends its contacts in destroyBody
		if (contact.getFixtureA() == null || contact.getFixtureB() == null) return;
		handleContactCarEnd(contact);
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		
		handleContactZombie(contact, impulse);
	
		handleFrontTireEffect(contact, impulse);
		handleBackTireEffect(contact, impulse);
		
	}

	private void handleDieCheck(Contact contact) {
		Fixture fixtureA = contact.getFixtureA();
		Fixture fixtureB = contact.getFixtureB();
		Object userDataA = fixtureA.getUserData();
		Object userDataB = fixtureB.getUserData();
		// Any contact where either fixture lacks user data is ignored. Non-null user data that is
		// not an Integer throws ClassCastException at the casts below, and every handler here
		// relies on that.
		if (userDataA == null || userDataB == null) {
			return;
		}
		int idA =(Integer) userDataA;
		int idB =(Integer) userDataB;
		boolean playerDie = false;
		CarFromJSON car = null;
		// The full id DRIVER_HEAD is compared, not its type part, and the body's user data must be a
		// CarFromJSON.
		if (idA == ObjectID.DRIVER_HEAD) {
			if ((idB == ObjectID.TYPE_GROUND)||(idB == ObjectID.TYPE_BRIDGE)||(idB == ObjectID.TYPE_GROUND_UP)) {
				playerDie = true;
				car = (CarFromJSON)fixtureA.getBody().getUserData();
				Gdx.app.log(getClass().getName(), "DIE" + 1);
			}
		}
		if (idB == ObjectID.DRIVER_HEAD) {
			if((idA == ObjectID.TYPE_GROUND)||(idA == ObjectID.TYPE_BRIDGE)||(idA == ObjectID.TYPE_GROUND_UP)) {
				playerDie = true;
				car = (CarFromJSON)fixtureB.getBody().getUserData();
				Gdx.app.log(getClass().getName(), "DIE" + 2);
			}
		}
		// car is set whenever playerDie is true. If both fixtures matched, the B-side body wins.
		if (playerDie) {
			car.driverDie();
		}
	}

	private void handleTankContact(Contact contact) {
		Fixture fixtureA = contact.getFixtureA();
		Fixture fixtureB = contact.getFixtureB();
		Object userDataA = fixtureA.getUserData();
		Object userDataB = fixtureB.getUserData();
		if (userDataA == null || userDataB == null) {
			return;
		}
		int typeA = ObjectID.getIDType((Integer) userDataA);
		int typeB = ObjectID.getIDType((Integer) userDataB);
		
		// Either fixture order triggers the tank. startBomb is called on the body holding the
		// TYPE_TANK fixture, which must be a Tank.
		if (typeA == ObjectID.TYPE_TANK
				&& typeB == ObjectID.TYPE_CAR) {
			Tank t = (Tank) fixtureA.getBody().getUserData();
			t.startBomb();
		} else if (typeA == ObjectID.TYPE_CAR
				&& typeB == ObjectID.TYPE_TANK) {
			Tank t = (Tank) fixtureB.getBody().getUserData();
			t.startBomb();
		}
	}

	private void handleContactCarBegin(Contact contact) {
		Fixture fixtureA = contact.getFixtureA();
		Fixture fixtureB = contact.getFixtureB();
		Object userDataA = fixtureA.getUserData();
		Object userDataB = fixtureB.getUserData();
		if (userDataA == null || userDataB == null) {
			return;
		}
		int typeA = ObjectID.getIDType((Integer) userDataA);
		int typeB = ObjectID.getIDType((Integer) userDataB);
		int idA =(Integer) userDataA;
		int idB =(Integer) userDataB;
		
		// The flag is only ever set to true in this listener and never cleared here.
		if(idA == ObjectID.CAR_BODY ||idB == ObjectID.CAR_BODY){
			CarFromJSON.carBodyContact = true;
		}
		
		// remember when each wheel last touched the ground
		if(idB == ObjectID.TYPE_GROUND){
			if(idA == ObjectID.CAR_TIRE_FRONT){
				CarFromJSON.carFrontTireTime = SystemClock.elapsedRealtime();
			}else if(idA == ObjectID.CAR_TIRE_BACK){
				CarFromJSON.carBackTireTime = SystemClock.elapsedRealtime();
			}
		}
		if(idA == ObjectID.TYPE_GROUND){
			if(idB == ObjectID.CAR_TIRE_FRONT){
				CarFromJSON.carFrontTireTime = SystemClock.elapsedRealtime();
			}else if(idB == ObjectID.CAR_TIRE_BACK){
				CarFromJSON.carBackTireTime = SystemClock.elapsedRealtime();
			}
		}
		
		
		
		
		// Each fixture pair is counted once. For example, both wheels on the ground and the body
		// resting on a bridge give a count of 3.
		if (typeA == ObjectID.TYPE_CAR
				&& (typeB == ObjectID.TYPE_GROUND
						|| typeB == ObjectID.TYPE_BRIDGE 
						|| typeB == ObjectID.TYPE_GROUND_UP)) {
			carContactCount++;
		} else if (typeB == ObjectID.TYPE_CAR  
				&& (typeA == ObjectID.TYPE_GROUND
						|| typeA == ObjectID.TYPE_BRIDGE 
						|| typeA == ObjectID.TYPE_GROUND_UP)) {
			carContactCount++;
		}
	}

	private void handleContactCarEnd(Contact contact) {
		Fixture fixtureA = contact.getFixtureA();
		Fixture fixtureB = contact.getFixtureB();
		Object userDataA = fixtureA.getUserData();
		Object userDataB = fixtureB.getUserData();
		if (userDataA == null || userDataB == null) {
			return;
		}
		int typeA = ObjectID.getIDType((Integer) userDataA);
		int typeB = ObjectID.getIDType((Integer) userDataB);

		
		
		// This must keep the same conditions as handleContactCarBegin, or the counter drifts from
		// the number of live contacts.
		if (typeA == ObjectID.TYPE_CAR
				&& (typeB == ObjectID.TYPE_GROUND
						|| typeB == ObjectID.TYPE_BRIDGE 
						|| typeB == ObjectID.TYPE_GROUND_UP)) {
			carContactCount--;
		} else if (typeB == ObjectID.TYPE_CAR  
				&& (typeA == ObjectID.TYPE_GROUND
						|| typeA == ObjectID.TYPE_BRIDGE 
						|| typeA == ObjectID.TYPE_GROUND_UP)) {
			carContactCount--;
		}
	}

	private void handleContactZombie(Contact contact, ContactImpulse impulse) {
		Fixture fixtureA = contact.getFixtureA();
		Fixture fixtureB = contact.getFixtureB();
		Object userDataA = fixtureA.getUserData();
		Object userDataB = fixtureB.getUserData();
		if (userDataA == null || userDataB == null) {
			return;
		}
		CarFromJSON car = null;
		Zombie zombie = null;
		// The car and the zombie are found through the bodies' user data, not the fixture ids. Any
		// fixture on either body with non-null user data can therefore register a hit.
		if (fixtureA.getBody().getUserData() instanceof CarFromJSON
				&& fixtureB.getBody().getUserData() instanceof Zombie) {
			car = (CarFromJSON) fixtureA.getBody().getUserData();
			zombie = (Zombie) fixtureB.getBody().getUserData();
		} else if (fixtureA.getBody().getUserData() instanceof Zombie
				&& fixtureB.getBody().getUserData() instanceof CarFromJSON) {
			car = (CarFromJSON) fixtureB.getBody().getUserData();
			zombie = (Zombie) fixtureA.getBody().getUserData();
		}
		float power_factor = 0;
		// The power skill adds a flat 1.0 to the impulse before the resistance test.
		if (Skills.isPower()) {
			power_factor = 1.0f;
		}
		if (car != null && zombie != null) {
			for (int i = 0; i < impulse.getNormalImpulses().length; i++) {
				Gdx.app.log(getClass().getName(), "impulse: " + i + " "	+ impulse.getNormalImpulses()[i]);
			}
			// Only a zombie in state 0 can be hit, and only the first normal impulse counts. For
			// example, an impulse of 2.5 with power active gives 3.5, which meets a resistance of
			// 3 and triggers the hit.
			if (zombie.zombieState == 0 
					&& impulse.getNormalImpulses()[0] + power_factor >= Zombie.zombieResistance[zombie.type.ordinal()]) {
				zombie.useSpriteToDraw();	
				
				car.setCarBlood(true);
			}
		}		
	}
	
	private void handleFrontTireEffect(Contact contact, ContactImpulse impulse) {
		Object userDataA = contact.getFixtureA().getUserData();
		Object userDataB = contact.getFixtureB().getUserData();
		if (userDataA == null || userDataB == null) {
			return;
		}
		// The full ids are compared in either fixture order. The first world contact point, the
		// contact normal and the first tangent impulse drive the front tire effect.
		if (((Integer) userDataA == ObjectID.CAR_TIRE_FRONT && (Integer) userDataB == ObjectID.TYPE_GROUND)
				|| ((Integer) userDataB == ObjectID.CAR_TIRE_FRONT && (Integer) userDataA == ObjectID.TYPE_GROUND)) {
			tireFrontEffect.updateTireEffectInfo(contact.getWorldManifold().getPoints()[0], contact.getWorldManifold().getNormal(), impulse.getTangentImpulses()[0]);
			// The latest tangent impulse from the front wheel against TYPE_GROUND, kept in a static
			// field.
			frontTangentImpulse = impulse.getTangentImpulses()[0];
		}
	}
	
	private void handleBackTireEffect(Contact contact, ContactImpulse impulse) {
		Object userDataA = contact.getFixtureA().getUserData();
		Object userDataB = contact.getFixtureB().getUserData();
		if (userDataA == null || userDataB == null) {
			return;
		}
		
		if (((Integer) userDataA == ObjectID.CAR_TIRE_BACK && (Integer) userDataB == ObjectID.TYPE_GROUND) 
			|| ((Integer) userDataB == ObjectID.CAR_TIRE_BACK && (Integer) userDataA == ObjectID.TYPE_GROUND )) {
			// This mirrors the front-wheel branch, for the back wheel.
			tireBackEffect.updateTireEffectInfo(contact.getWorldManifold().getPoints()[0], contact.getWorldManifold().getNormal(), impulse.getTangentImpulses()[0]);
			backTangentImpulse = impulse.getTangentImpulses()[0];
		}
		
		
	}
	
	/**
	 * Passes the contact point, both impulses and a body-local point to the zombie owning a
	 * fixture of type TYPE_ZOMBIE. If both fixtures qualify, B is used.
	 */
	private void handleBloodEffect(Contact contact, ContactImpulse impulse) {
		Fixture partA = contact.getFixtureA();
		Fixture partB = contact.getFixtureB();
		Fixture part = null;
		if (partA.getUserData() != null &&ObjectID.getIDType(((Integer) partA.getUserData()).intValue()) == ObjectID.TYPE_ZOMBIE)
		{
			part = partA;
		}
		if (partB.getUserData() != null && ObjectID.getIDType(((Integer) partB.getUserData()).intValue()) == ObjectID.TYPE_ZOMBIE)
		{
			part = partB;
		}
		
		if (part != null) {
			int fixtureID = ((Integer)part.getUserData());
			Vector2 worldPosition = contact.getWorldManifold().getPoints()[0];
			// The contact point is converted to the zombie body's local frame, so the particle
			// position follows the body.
			Vector2 localPosition = part.getBody().getLocalPoint(worldPosition);
			Zombie zombie = (Zombie)part.getBody().getUserData();
			zombie.setUpParticleInfo(fixtureID, contact.getWorldManifold().getPoints()[0], impulse.getNormalImpulses()[0],impulse.getTangentImpulses()[0],localPosition);
		}
		
		
		
	}
	
	
	/**
	 * This must run before the world steps with the car on the ground, because the postSolve tire
	 * handlers call these effects directly.
	 */
	public void setTireParticleEffect(TireParticleEffect effectFront, TireParticleEffect effectBack) {
		tireFrontEffect = effectFront;
		tireBackEffect = effectBack;
	}	

}
