/*
 * Builds a Box2D vehicle and driver from a JSON scene, drives it from player input, and draws it
 * as sprites placed on the physics bodies. restart removes the previous bodies, loads the scene
 * for the current car and driver through Jb2dJson, tags fixtures with collision categories and
 * IDs, then applies upgrade values read from saved data. Each frame, act reads the contact count
 * kept by HillContactListener to track air time, landings, flips, gravity and driver death, while
 * gas and brake set wheel or body spin. Several tuning values are static, so every instance shares
 * them.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.ObjectID;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.screen.Die;
import com.belvevik.road.racing.screen.GameScreen;
import com.belvevik.road.racing.screen.GameUIStage;
import com.belvevik.road.racing.updateData.UpdateDataToFile;
import com.belvevik.road.racing.updateData.UpgradeData;
import com.belvevik.road.racing.utils.Log;

import org.json.JSONException;
import org.json.iforce2d.Jb2dJson;

public class CarFromJSON extends Actor
{
	/**
	 * Receives the death report in act, so it must be set before the driver can die.
	 */
	GameUIStage gameUI;
	public void setGameUIStage(GameUIStage stage)
	{
		gameUI = stage;
	}

	int bodyCount;
	Sprite[] sprite;
	Body[] bodies;
	Body carBody;
	Body tireFront;
	Body tireBack;
	Body tireMiddle;
	/**
	 * These flags and tire times are static and shared across instances. act reads them for the
	 * perfect-landing check, and restart does not reset them.
	 */
	static boolean carBodyContact = false;
	static boolean carAirAlready = false;
	static long carFrontTireTime = 0;
	/**
	 * Starting the two tire times 10000 apart keeps the under-50 landing test false until both
	 * times have been written.
	 */
	static long carBackTireTime = 10000;

	/**
	 * Target wheel speed in rad/s, set from the engine upgrade by each init method. gas drives
	 * wheels at its negative and brake reverses at its positive value.
	 */
	private static float maxSpeed = 60;
	private static final Vector2 TMP_V = new Vector2();
	private static float fourWD = 0;  //  from 0 to 1,1 for 4wd,0 for 2wd
	/**
	 * Angular velocity given to the whole car body by gas (positive) or brake (negative) once it
	 * has been airborne for more than 0.1 s.
	 */
	private static float midAir = 3;
	public static float fuel = 1;
	/**
	 * Only the moon car uses this, in act, to scale its downward gravity by (1 + downForce).
	 */
	private static float downForce = 0;
	private static float x2 = 0;
	private static float y2 = 0;
	/**
	 * One fire anchor per car, indexed by Var.currentCar.ordinal(), measured from the body
	 * sprite's top-left corner with y pointing down. initialModel turns the entry into a polar
	 * offset from the sprite centre.
	 */
	private static final Vector2[] FIRE_POSITION = new Vector2[]
			{
					new Vector2(6, 9),
					new Vector2(145, 41),
					new Vector2(21, 26),
					new Vector2(8, 12),
					new Vector2(2, 32),
					new Vector2(17, 7),
					new Vector2(39, 81), };

	Sprite fire;
	float fireRad;
	float fireDist;
	Sprite car_blood;
	boolean fireOn = false;
	boolean showBlood = false;

	/**
	 * The atlas is fetched when the object is created, so it must already be loaded in the asset
	 * manager by then.
	 */
	TextureAtlas atlas = HillClimbGame.getGame().getAssetManager().get(
			"pic/gameUI.atlas", TextureAtlas.class);
	boolean inAir = true;
	/**
	 * Death state: 0 while alive, 1 when driverDie() has requested death, and -1 once act has
	 * handled it. This makes the bone sound and die screen happen once per run.
	 */
	private int driverDie = 0;


	/**
	 * Seconds of continuous airtime needed before an AIRTIME mission event and its banner are
	 * reported.
	 */
	float AIR_TIME = 1.5F;
	boolean startAirTimeCount = false;
	float airTime = 0;
	/**
	 * Body angle at the last counted flip. act compares it with the current angle to count full
	 * rotations.
	 */
	float lastAngle = 0;


	float inAirTime = 0;
	float OnEarthTime = 0;
	Vector2 force = new Vector2(1, 0);
	boolean isMan = true;

	public CarFromJSON()
	{
		// Java runs the field initializers (the two TireParticleEffect fields) before this body,
		// so the effects handed to the contact listener are already built.
		GameScreen.contactListener.setTireParticleEffect(
				frontTireEffect,
				backTireEffect);
	}

	@Override
	public void act(float delta)
	{

		super.act(delta);

		// The death sequence runs only on the frame after driverDie() is called. It breaks the
		// joints in dieJoint[0] and loosens the revolute joints in dieJoint[1] to ±0.5 rad, so the
		// driver ragdolls without fully falling apart. Then it sets the state to -1 so it never
		// runs again.
		if (driverDie == 1)
		{
			AudioController.getInstance().playSound(SoundConstants.BONE);

			for (int i = 0; i < dieJoint[0].length; i++)
			{
				GameScreen.world.destroyJoint(
						json.getJointByName("joint" + dieJoint[0][i]));
			}

			for (int i = 0; i < dieJoint[1].length; i++)
			{
				((RevoluteJoint) (json
						.getJointByName("joint" + dieJoint[1][i])))
						.setLimits(-0.5f, 0.5f);
			}

			gameUI.reportDieReason(Die.DieReason.DriverDown);
			gameUI.showDieScreen();

			driverDie = -1;

		}

		if (HillContactListener.carContactCount == 2
				&& !carBodyContact
				&& carAirAlready
				&& Math.abs(carBackTireTime - carFrontTireTime) < 50)
		{
			HillClimbGame.getGame()
					.getGameScreen()
					.getGameUI()
					.getWordDraw()
					.drawPerfectLand();
			MissionData.updateData(MissionData.PERFECTLAND);

		}
		// No contacts means airborne. Airtime counting only starts once Var.leftPosition passes
		// 500.
		if (HillContactListener.carContactCount == 0)
		{
			inAir = true;
			if (!startAirTimeCount)
			{
				if (Var.leftPosition > 500)
				{
					startAirTimeCount = true;
					airTime = Gdx.graphics.getDeltaTime();
					carBodyContact = false;
				}
			}
			else
			{
				airTime += Gdx.graphics.getDeltaTime();
				// After 1.5 s the counter is reset to false. If the car is still airborne, the
				// next frame starts a new count, so each further 1.5 s in the air reports another
				// AIRTIME event.
				if (airTime > AIR_TIME
						&& !HillClimbGame.getGame().getGameScreen().getGameUI()
								.isDieShowed())
				{
					MissionData.updateData(MissionData.AIRTIME);
					Gdx.app.log(getClass().getName(), "airTime count");
					startAirTimeCount = false;
					HillClimbGame.getGame().getGameScreen().getGameUI()
							.getWordDraw().drawAirTime();
					carAirAlready = true;
				}

			}

		}
		else
		{
			// Any ground contact starts the fuel bar counter.
			HillClimbGame.getGame().getGameScreen().getGameUI().getFuelBar()
					.startCnt();
			inAir = false;
			if (HillContactListener.carContactCount == 2)
			{
				carAirAlready = false;
			}
			startAirTimeCount = false;
		}
		// Exactly one of the two timers runs; the other is zeroed. For example, inAirTime reaches
		// 0.1 s after about six frames at 60 fps, which is when gas and brake switch to mid-air
		// spin.
		if (inAir)
		{
			inAirTime += Gdx.graphics.getDeltaTime();
			OnEarthTime = 0;
		}
		else
		{
			inAirTime = 0;
			OnEarthTime += Gdx.graphics.getDeltaTime();
		}
		// Rising faster than 0.1 m/s or airborne uses the lighter first gravity entry (for example
		// -4). Otherwise the second entry (-10) is used. The listed cars keep their gravity scale,
		// while the others get 0.8 in the air and 1 on the ground.
		if (carBody.getLinearVelocity().y > 0.1f || inAir)
		{
			GameScreen.world.setGravity(TMP_V.set(0,
					gravityUpDown[Var.currentCar.ordinal()][0]));
			if (Var.currentCar != Var.Cars.TRUCK
					&& Var.currentCar != Var.Cars.RACE_CAR
					&& Var.currentCar != Var.Cars.ARMORED
					&& Var.currentCar != Var.Cars.MOON)
				carBody.setGravityScale(.8f);
			else if (Var.currentCar == Var.Cars.MOON)
			{

				// The moon car switches to its heavier gravity once its upward speed is below 1
				// m/s. With downForce 0.5 and an entry of -10, that gives -15.
				if (carBody.getLinearVelocity().y < 1f)
				{
					GameScreen.world.setGravity(
							TMP_V.set(0,
									gravityUpDown[Var.currentCar.ordinal()][1]
											* (1 + downForce)));

				}
			}

			// OnEarthTime is zeroed whenever inAir is true, so this only applies when the car has
			// been grounded for over 1 s but is moving upward, for example up a slope. Full
			// gravity then replaces the light value.
			if (OnEarthTime > 1)
			{
				GameScreen.world.setGravity(TMP_V.set(0,
						gravityUpDown[Var.currentCar.ordinal()][1]));
			}
		}
		else
		{
			GameScreen.world.setGravity(TMP_V.set(0,
					gravityUpDown[Var.currentCar.ordinal()][1]));
			if (Var.currentCar != Var.Cars.TRUCK
					&& Var.currentCar != Var.Cars.RACE_CAR
					&& Var.currentCar != Var.Cars.ARMORED
					&& Var.currentCar != Var.Cars.MOON)
				carBody.setGravityScale(1f);

			if (Var.currentCar == Var.Cars.MOON)
			{
				GameScreen.world
						.setGravity(
								TMP_V.set(0,
										gravityUpDown[Var.currentCar.ordinal()][1]
												* (1 + downForce)));
			}

		}
		// The pitch decays by frame time each frame, back down toward 0.5, while gas and brake
		// push it up in 0.05 steps.
		if (engineSoundPitch > 0.5f)
		{
			engineSoundPitch -= Gdx.graphics.getDeltaTime();
		}
		// A flip counts once the angle has moved more than 3π/2 (about 4.71 rad) from lastAngle.
		// For example, with lastAngle 0 and the angle at -4.8, a front flip is counted and
		// lastAngle becomes -2π. The next front flip then needs the angle below about -10.99.
		if (Math.abs(lastAngle - carBody.getAngle()) > Math.PI * 3 / 2)
		{
			if (lastAngle > carBody.getAngle())
			{
				MissionData
						.updateData(MissionData.FRONTFLIP);
				lastAngle -= Math.PI * 2;
				HillClimbGame.getGame().getGameScreen().getGameUI()
						.getWordDraw().drawFrontFlip();
			}
			else
			{
				MissionData.updateData(
						MissionData.BACKFLIP);
				lastAngle += Math.PI * 2;
				HillClimbGame.getGame().getGameScreen().getGameUI()
						.getWordDraw().drawBackFlip();
			}

		}

		if (!GameScreen.paused)
		{
			setEngineSoundPitch();
		}

		// This halves whatever gravity was chosen earlier in this frame. The earlier steps set
		// gravity fresh every frame, so the halving does not compound.
		if (Var.currentStage == Var.Stages.ALIEN_PLANET)
		{
			GameScreen.world.setGravity(GameScreen.world.getGravity().mul(0.5f));
		}
	}

	Jb2dJson json = new Jb2dJson();

	TireParticleEffect frontTireEffect = new TireParticleEffect(this);
	TireParticleEffect backTireEffect = new TireParticleEffect(this);

	/**
	 * The play id returned for the engine loop. It stays -1 until initialModel starts the sound,
	 * and setEngineSoundPitch skips the update while it is negative.
	 */
	private long curr_soundId = -1;
	private int engineSoundID = -1;

	private float engineSoundPitch = 0.5f;

	private void setEngineSoundPitch()
	{
		if (curr_soundId >= 0)
		{
			AudioController.getInstance().setSoundPitch(curr_soundId,
					engineSoundPitch);
		}

	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha)
	{
		frontTireEffect.draw(batch, Gdx.graphics.getDeltaTime());
		backTireEffect.draw(batch, Gdx.graphics.getDeltaTime());

		// drawCarOrder holds one row per car giving the back-to-front paint order of body indices.
		// The entry -1 marks where the fire sprite goes, and any other negative entry draws
		// nothing.
		for (int j = 0; j < drawCarOrder[Var.currentCar.ordinal()].length; j++)
		{
			int i = drawCarOrder[Var.currentCar.ordinal()][j];
			if (i >= 0)
			{
				// World metres become stage pixels as x × 100 + 400 and y × 100 + 240, minus half
				// the sprite size to centre it. For example, a body at (1.5, -0.4) has its centre
				// drawn at (550, 200).
				sprite[i].setPosition(
						bodies[i].getPosition().x * 100 + 400
								- sprite[i].getWidth() / 2, bodies[i]
								.getPosition().y * 100 + 240
								- sprite[i].getHeight() / 2);
				sprite[i]
						.setRotation(bodies[i].getAngle() * MathUtils.radDeg);
				sprite[i].draw(batch);
				// The blood overlay shares body 0's transform and is drawn right after that body's
				// sprite.
				if (i == 0 && showBlood)
				{
					car_blood.setPosition(bodies[i].getPosition().x * 100 + 400
							- car_blood.getWidth() / 2,
							bodies[i].getPosition().y * 100 + 240
									- car_blood.getHeight() / 2);
					car_blood.setRotation(bodies[i].getAngle()
							* MathUtils.radDeg);
					car_blood.draw(batch);
				}

			}
			else if (i == -1 && fireOn)
			{
				// The fire offset is stored as a distance and an angle from body 0's centre.
				// Adding the body angle rotates the offset with the car.
				float dx = fireDist
						* MathUtils.cos(fireRad + bodies[0].getAngle());
				float dy = fireDist
						* MathUtils.sin(fireRad + bodies[0].getAngle());

				fire.setPosition(
						bodies[0].getPosition().x * 100 + 400 + dx - fire
								.getWidth() / 2, bodies[0].getPosition().y * 100
								+ 240 + dy - fire.getHeight() / 2);
				fire.setRotation(bodies[0].getAngle() * MathUtils.radDeg);
				fire.draw(batch);
			}
		}
		// The fire flag is cleared after every draw, so updateFireState(true) must be called each
		// frame to keep the flame visible.
		fireOn = false;
	}

	public void gas()
	{
		Gdx.app.log(getClass().getName(), "gas: " + maxSpeed);
		if (engineSoundPitch < 1.5f)
		{
			engineSoundPitch += 0.05f;
		}

		// After more than 0.1 s airborne, gas spins the whole car instead of the wheels.
		if (inAir && inAirTime > 0.1f)
		{
			carBody.setAngularVelocity(midAir);
		}
		else
		{
			float speed_factor = 1f;

			// The speed skill multiplies the target by 1.5; for example, a maxSpeed of 60 becomes
			// a target of -90 rad/s.
			if (Skills.isSpeed())// 提速技能
				speed_factor = 1.5f;
			// A negative angular velocity turns the wheel forward. A wheel is only raised to the
			// target, never slowed if it already spins faster. gas drives every wheel regardless
			// of fourWD.
			if (tireBack.getAngularVelocity() > (-maxSpeed * speed_factor))
			{
				tireBack.setAngularVelocity(-maxSpeed * speed_factor);
			}
			if (tireFront.getAngularVelocity() > (-maxSpeed * speed_factor))
			{
				tireFront.setAngularVelocity(-maxSpeed * speed_factor);
			}
			if (tireMiddle != null)
			{
				if (tireMiddle.getAngularVelocity() > (-maxSpeed * speed_factor))
				{
					tireMiddle.setAngularVelocity(-maxSpeed * speed_factor);
				}
			}

		}
	}

	public void brake()
	{
		Gdx.app.log(getClass().getName(), "brake");
		// In the air, brake spins the body the opposite way to gas.
		if (inAir && inAirTime > 0.1f)
		{
			carBody.setAngularVelocity(-midAir);
		}
		else
		{
			// If either wheel is still turning forward, every wheel is stopped first.
			if (tireBack.getAngularVelocity() < 0
					|| tireFront.getAngularVelocity() < 0)
			{
				tireBack.setAngularVelocity(0);
				tireFront.setAngularVelocity(0);
				if (tireMiddle != null)
					tireMiddle.setAngularVelocity(0);
				engineSoundPitch = 0.5f;
			}
			// set the engine sound
			if (carBody.getLinearVelocity().x < 1)
			{
				if (engineSoundPitch < 1.5f)
				{
					engineSoundPitch += 0.05f;
				}

				// Reversing below 1 m/s forward speed: the back (and middle) wheel reverses at
				// maxSpeed and the front at fourWD × maxSpeed, so a 2WD car (fourWD 0) reverses only
				// at the rear.
				if (tireFront.getAngularVelocity() < fourWD * maxSpeed)
				{
					tireFront.setAngularVelocity(fourWD * maxSpeed);
				}
				if (tireBack.getAngularVelocity() < maxSpeed)
				{
					tireBack.setAngularVelocity(maxSpeed);
				}
				if (tireMiddle != null && tireMiddle.getAngularVelocity() < maxSpeed)
				{
					tireMiddle.setAngularVelocity(maxSpeed);
				}

			}

		}

	}

	private void resetAllData()
	{
		midAir = 2;

		GameScreen.world.setGravity(TMP_V.set(0, Var.GRAVITY));

	}

	/**
	 * Per-car gravity pairs indexed by Var.currentCar.ordinal(): the first value is used while
	 * rising or airborne, the second while falling or grounded.
	 */
	float[][] gravityUpDown = new float[][]
	{
			{ -4, -10 }, { -6, -10 }, { -3.6f, -10 }, { -4, -10 }, { -4, -10 }, { -4, -10 }, { -4, -10 }

	};
	/**
	 * Chosen per car and driver by initialModel. Row 0 lists joints act destroys on death; row 1
	 * lists revolute joints whose limits it narrows. Each number n refers to the joint named
	 * "joint" + n.
	 */
	int[][] dieJoint;

	int[][] jeepMan = new int[][]
	{ { 15 }, { 13, 14, 36 } };

	int[][] jeepWoman = new int[][]
	{ { 16 }, { 11, 14, 9 } };

	int[][] truckMan = new int[][]
	{ { 118 }, {} };

	int[][] truckWoman = new int[][]
	{ { 11 }, { 7, 8, 9 } };

	int[][] motorMan = new int[][]
	{ { 45, 51, 48 }, { 49, 50, 46, 47 } };

	int[][] motorWoman = new int[][]
	{ { 9, 13, 16 }, { 10, 12, 14, 15 } };

	int[][] raceMan = new int[][]
	{ { 54 }, { 50, 51, 52 } };

	int[][] raceWoman = new int[][]
	{ { 74 }, { 70, 71, 73 } };

	int[][] halleyMan = new int[][]
	{ { 10, 19, 26 }, { 9, 11, 16, 18 } };

	int[][] halleyWoman = new int[][]
	{ { 11, 9, 14 }, { 10, 16, 12, 13 } };

	int[][] armorMan = new int[][]
	{ { 40 }, { 37, 38, 36 } };

	int[][] armorWoman = new int[][]
	{ { 17 }, { 16, 19, 15 } };

	int[][] moonMan = new int[][]
	{ { 10 }, { 6, 7, 8 } };

	int[][] moonWoman = new int[][]
	{ { 22 }, { 18, 19, 20 } };

	/**
	 * Points at drawBoyCarOrder or drawGirlCarOrder once initialModel has chosen the driver.
	 */
	int[][] drawCarOrder = null;

	int[][] drawGirlCarOrder = new int[][]
	{ { 5, 6, 7, 4, 3, 8, 10, 9, 12, 11, 0, -1, 1, 2 }, // Jeep女 tires order
			{ 4, 3, 6, 5, 0, -1, 1, 2 }, // Truck 女 tires order
			{ 0, -1, 4, 3, 6, 5, 8, 7, 1, 2 }, // motor 女 tires order
			{ 9, 7, 8, 6, 5, 4, 3, 11, 10, 0, -1, 12, 13, 1, 2 }, // RaceCar女 tires
																	// order
			{ 2, 0, 1, -1, 7, 5, 6, 4, 3, 8 }, // Halley女 tires order
			{ 7, 8, 6, 5, 4, 3, 9, 10, 12, 11, 0, -1, 1, 2, 13 }, // Armored 女 tires
																	// order
			{ 3, 4, 6, 5, 0, -1, 1, 2 }, // Moon女 tires order
	};

	int[][] drawBoyCarOrder = new int[][]
	{ { 5, 6, 7, 3, 4, 12, 8, 9, 11, 10, 0, -1, 1, 2 }, // Jeep男 tires order
			{ 3, 4, 5, 6, 0, -1, 1, 2 }, // Truck 男 tires order
			{ 0, -1, 4, 3, 7, 8, 6, 5, 1, 2 }, // motor 男 tires order
			{ 9, 7, 8, 6, 5, 4, 3, 11, 10, 0, -1, 13, 12, 1, 2 }, // RaceCar男 tires
																	// order
			{ 2, 0, 1, -1, 3, 4, 7, 8, 6, 5 }, // Halley男 tires order
			{ 8, 9, 7, 6, 5, 4, 11, 10, 13, 12, 0, -1, 1, 2, 3 }, // Armored 男 tires
																	// order
			{ 3, 4, 5, 6, 0, -1, 1, 2 }, // Moon男 tires order
	};

	protected void initialModel()
	{
		isMan = PreferenceSettings.isLastDriverMan();
		StringBuilder builderName = new StringBuilder();
		String carJson = null;

		// Each car case chooses the joint lists for death, the scene text from the car file reader
		// (the man version at an even index, the woman version at the odd index after it), the
		// fire and blood sprites, and the engine sound id.
		switch (Var.currentCar)
		{
		case JEEP:
		{
			if (isMan)
			{
				dieJoint = jeepMan;
				carJson = HillClimbGame.getGame().getCarFileReader().builder[0]
						.toString();
			}
			else
			{
				dieJoint = jeepWoman;
				carJson = HillClimbGame.getGame().getCarFileReader().builder[1]
						.toString();
			}

			fire = atlas.createSprite("huoyan_jeep");

			car_blood = atlas.createSprite("cheshen_jeep_xue");
			engineSoundID = 5;
			break;
		}
		case TRUCK:
		{
			builderName.append("truck");

			if (isMan)
			{
				dieJoint = truckMan;
				carJson = HillClimbGame.getGame().getCarFileReader().builder[2]
						.toString();
			}
			else
			{
				carJson = HillClimbGame.getGame().getCarFileReader().builder[3]
						.toString();
				dieJoint = truckWoman;
			}

			fire = atlas.createSprite("huoyan_truck");

			car_blood = atlas.createSprite("cheshen_truck_xue");
			engineSoundID = 8;
			break;
		}
		case MOTOR:
		{
			builderName.append("motor");
			if (isMan)
			{
				dieJoint = motorMan;
				carJson = HillClimbGame.getGame().getCarFileReader().builder[4]
						.toString();
			}
			else
			{
				dieJoint = motorWoman;
				carJson = HillClimbGame.getGame().getCarFileReader().builder[5]
						.toString();
			}

			fire = atlas.createSprite("huoyan_motor");
			car_blood = atlas.createSprite("cheshen_motor_xue");
			engineSoundID = 6;
			break;
		}
		case RACE_CAR:
		{
			builderName.append("racecar");

			if (isMan)
			{
				dieJoint = raceMan;
				carJson = HillClimbGame.getGame().getCarFileReader().builder[6]
						.toString();
			}
			else
			{
				dieJoint = raceWoman;
				carJson = HillClimbGame.getGame().getCarFileReader().builder[7]
						.toString();
			}

			fire = atlas.createSprite("huoyan_racecar");
			car_blood = atlas.createSprite("cheshen_racecar_xue");
			engineSoundID = 5;
			break;
		}
		case MOTOR2:
		{
			builderName.append("motor2");

			if (isMan)
			{
				dieJoint = halleyMan;
				carJson = HillClimbGame.getGame().getCarFileReader().builder[8]
						.toString();
			}
			else
			{
				dieJoint = halleyWoman;
				carJson = HillClimbGame.getGame().getCarFileReader().builder[9]
						.toString();
			}

			fire = atlas.createSprite("huoyan_motor2");

			car_blood = atlas.createSprite("cheshen_motor2_xue");
			engineSoundID = 5;
			break;
		}
		case ARMORED:
		{
			builderName.append("armored");

			if (isMan)
			{
				dieJoint = armorMan;
				carJson = HillClimbGame.getGame().getCarFileReader().builder[10]
						.toString();
			}
			else
			{
				dieJoint = armorWoman;
				carJson = HillClimbGame.getGame().getCarFileReader().builder[11]
						.toString();
			}

			fire = atlas.createSprite("huoyan_armored");
			car_blood = atlas.createSprite("cheshen_armored_xue");
			engineSoundID = 5;
			break;
		}
		case MOON:
		{
			builderName.append("moon");

			if (isMan)
			{
				dieJoint = moonMan;
				carJson = HillClimbGame.getGame().getCarFileReader().builder[12]
						.toString();
			}
			else
			{
				dieJoint = moonWoman;
				carJson = HillClimbGame.getGame().getCarFileReader().builder[13]
						.toString();
			}

			fire = atlas.createSprite("huoyan_moon");
			car_blood = atlas.createSprite("cheshen_moon_xue");
			engineSoundID = 5;
			break;
		}

		default:
		{
			builderName = null;
			carJson = null;
			break;
		}

		}
		if (isMan)
		{
			drawCarOrder = drawBoyCarOrder;
		}
		else
		{
			drawCarOrder = drawGirlCarOrder;
		}
		if (!PreferenceSettings.isLastDriverMan())
		{
			builderName.append("_girl");
		}
		builderName.append("_modeling.txt");

		StringBuilder errorMsg = new StringBuilder();

		try
		{
			// The scene is cleared first so a restart does not keep names from the previous car. A
			// JSONException is only printed, and loading continues with whatever the reader holds.
			json.clear();
			long start = System.currentTimeMillis();
			json.readFromFileWithoutWorld(
					carJson,
					errorMsg,
					GameScreen.world);

			long end = System.currentTimeMillis();

			Log.i("initCarUSE: " + (end - start));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		bodyCount = json.getBodyCount();
		sprite = new Sprite[bodyCount];
		bodies = json.getAllBodies();
		for (int i = 0; i < bodyCount; i++)
		{
			sprite[i] = new Sprite(atlas.createSprite((String) bodies[i]
					.getUserData()));
			String s = (String) bodies[i].getUserData();
			if (s != null)
			{
				Log.i("setUserDataA: " + s + " "
						+ ObjectID.getDriverIDFromName(s));

				// Each named body is first tagged as a driver part, with a driver ID and the
				// driver category on its first fixture. The car body and tires are re-tagged
				// below, replacing that.
				bodies[i].getFixtureList().get(0)
						.setUserData(ObjectID.getDriverIDFromName(s));
				Filter tmp = bodies[i].getFixtureList().get(0)
						.getFilterData();
				tmp.categoryBits = ObjectID.CATEGORY_DRIVER;
				bodies[i].getFixtureList().get(0).setFilterData(tmp);

				bodies[i].setUserData(this);
			}

		}

		// The scene's fixed names define the roles: body0 is the chassis, body1 the front tire,
		// body2 the back tire, and on the armored car body3 is the middle tire. The fixture user
		// data set here is the ID used to tell these parts apart on contact.
		carBody = json.getBodyByName("body0");
		for (int i = 0; i < carBody.getFixtureList().size; i++)
		{
			carBody.getFixtureList().get(i).getFilterData().categoryBits = ObjectID.CATEGORY_CAR;
			Filter tmp = carBody.getFixtureList().get(i).getFilterData();

			tmp.categoryBits = ObjectID.CATEGORY_CAR;
			carBody.getFixtureList().get(i).setFilterData(tmp);
			carBody.getFixtureList().get(i).setUserData(
					ObjectID.CAR_BODY);
		}
		tireFront = json.getBodyByName("body1");
		Filter tmp = tireFront.getFixtureList().get(0).getFilterData();

		tmp.categoryBits = ObjectID.CATEGORY_CAR;
		tireFront.getFixtureList().get(0).setFilterData(tmp);
		tireFront.getFixtureList().get(0).setUserData(
				ObjectID.CAR_TIRE_FRONT);
		tireBack = json.getBodyByName("body2");
		tmp = tireBack.getFixtureList().get(0).getFilterData();

		tmp.categoryBits = ObjectID.CATEGORY_CAR;
		tireBack.getFixtureList().get(0).setFilterData(tmp);
		tireBack.getFixtureList().get(0).setUserData(
				ObjectID.CAR_TIRE_BACK);

		if (Var.currentCar == Var.Cars.ARMORED)
		{
			tireMiddle = json.getBodyByName("body3");
			tmp = tireMiddle.getFixtureList().get(0).getFilterData();

			tmp.categoryBits = ObjectID.CATEGORY_CAR;
			tireMiddle.getFixtureList().get(0).setFilterData(tmp);
			tireMiddle.getFixtureList()
					.get(0)
					.setUserData(
							ObjectID.CAR_TIRE_MIDDLE);
		}
		else
		{
			tireMiddle = null;
		}

		// Worked example: with a 200×100 body sprite, a 20×10 fire sprite and the anchor (6, 9),
		// dx = 6 + 10 - 100 = -84 and dy = 50 - 9 - 5 = 36. That gives a distance of about 91.4
		// and an angle of about 2.74 rad.
		Vector2 fireVec = FIRE_POSITION[Var.currentCar.ordinal()];

		float dx = -(sprite[0].getWidth() / 2 - fireVec.x - fire.getWidth() / 2);
		float dy = sprite[0].getHeight() / 2 - fireVec.y
				- fire.getHeight() / 2;
		fireDist = (float) Math.sqrt(dx * dx + dy * dy);
		fireRad = MathUtils.atan2(dy, dx);

		// The engine sound starts on every load.
		curr_soundId = AudioController.getInstance().playSound(engineSoundID);

	}

	/**
	 * The order matters: the old bodies are removed, the new scene is loaded, midAir and gravity
	 * are reset to defaults, and then the per-car init overrides them. The init methods need
	 * carBody, the tires and the named joints and fixtures from initialModel, and only the jeep
	 * and truck keep the default midAir of 2.
	 */
	public void restart()
	{
		new RuntimeException().printStackTrace();

		disposeCar();
		initialModel();
		resetAllData();
		switch (Var.currentCar)
		{
		case JEEP:
			initJeep();
			break;
		case TRUCK:
			initTruck();
			break;
		case MOTOR:
			initMotor();
			break;
		case RACE_CAR:
			initRacecar();
			break;
		case MOTOR2:
			initMotor2();
			break;
		case ARMORED:
			initArmored();
			break;
		case MOON:
			initMoon();
			break;
		default:
			break;
		}

		// Per-run state is cleared after the new car exists, including the death state, so
		// driverDie() can trigger again.
		HillContactListener.carContactCount = 0;
		showBlood = false;
		inAir = true;
		driverDie = 0;
		fireOn = false;
		tireBack.setAngularVelocity(0);
		airTime = 0;
		startAirTimeCount = false;
		lastAngle = 0;

		frontTireEffect.reset();
		backTireEffect.reset();
	}

	private void disposeCar()
	{
		// Joints are removed before bodies. Box2D also destroys a body's joints along with it, so
		// each joint is freed once, while its body still exists.
		for (Joint j : json.getJointsByName(""))
		{
			if (j != null)
			{
				GameScreen.world.destroyJoint(j);
			}
		}

		for (Body b : json.getAllBodies())
		{
			if (b != null)
			{
				GameScreen.world.destroyBody(b);
			}
		}

	}

	/**
	 * Shifts every body by (x, y) relative to where it is, keeping each angle. This moves the
	 * whole rig at once.
	 */
	public void setCarPosition(float x, float y)
	{

		for (int i = 0; i < json.getBodyCount(); i++)
		{

			Body tmp = json.getAllBodies()[i];

			tmp.setTransform(tmp.getPosition().x + x, tmp.getPosition().y + y,
					tmp.getAngle());

		}

	}

	public void setCarRotation(float rotation)
	{
	}

	public Vector2 getCarPosition()
	{
		return carBody.getPosition();
	}

	public float getSpeedX()
	{
		return carBody.getLinearVelocity().x;
	}

	/**
	 * Converts the chassis y from metres to stage pixels (× 100 + 240), then to screen
	 * coordinates. The shared TMP_V is read right away, before any other use can overwrite it.
	 */
	private float getCarInScreenPosition()
	{
		Vector2 vec2 = TMP_V.set(0,
				(carBody.getPosition().y * 100 + 240));

		getStage().stageToScreenCoordinates(vec2);
		return vec2.y;
	}

	/**
	 * True when the car's screen y falls outside 100..300, the band in which the camera's y can
	 * stay put.
	 */
	public boolean needUpgradeCameraY()
	{
		return getCarInScreenPosition() > 300
				|| getCarInScreenPosition() < 100;
	}

	public void updateFireState(boolean fireOn)
	{
		this.fireOn = fireOn;
	}

	public void setGravity()
	{
	}

	public void driverDie()
	{
		if (driverDie == 0)
		{
			driverDie = 1;
		}
	}

	public void setCarBlood(boolean show)
	{
		showBlood = show;
	}

	/**
	 * For every car, the saved array holds, in order: engine level [0], suspension level [1] (for
	 * the jeep and truck this sets both damping ratio and spring frequency), tire level [2], and a
	 * car-specific fourth upgrade [3]. Joint and fixture names refer to this car's scene.
	 */
	private void initJeep()
	{
		int[] tmpData = UpdateDataToFile.getJeepData();

		maxSpeed = UpgradeData.jeep.engine.getValue(tmpData[0]);
		float dampingRatio = UpgradeData.jeep.suspension
				.getValue(tmpData[1]);
		float frequency = UpgradeData.jeep.frequency.getValue(tmpData[1]);

		WheelJoint wj0 = (WheelJoint) json
				.getJointByName("joint0");
		wj0.setSpringDampingRatio(dampingRatio);
		wj0.setSpringFrequencyHz(frequency);

		WheelJoint wj1 = (WheelJoint) json
				.getJointByName("joint1");

		wj1.setSpringDampingRatio(dampingRatio);
		wj1.setSpringFrequencyHz(frequency);

		float friction = UpgradeData.jeep.tires.getValue(tmpData[2]);

		json.getFixtureByName("fixture3").setFriction(friction);

		json.getFixtureByName("fixture4").setFriction(friction);

		carBody.setLinearDamping(0.1f);
		tireFront.setAngularDamping(0.8f);
		tireBack.setAngularDamping(0.8f);

		fourWD = UpgradeData.jeep.fourWD.getValue(tmpData[3]);

	}

	private void initTruck()
	{
		int[] tmpData = UpdateDataToFile.getTruckData();

		maxSpeed = UpgradeData.truck.engine.getValue(tmpData[0]);

		carBody.setAngularDamping(0.1f);

		Log.i("reach here: 1");

		float dampingRatio = UpgradeData.truck.suspension
				.getValue(tmpData[1]);

		float frequency = UpgradeData.truck.frequency
				.getValue(tmpData[1]);

		WheelJoint wj0 = (WheelJoint) json
				.getJointByName("joint0");
		wj0.setSpringDampingRatio(dampingRatio);
		wj0.setSpringFrequencyHz(frequency);

		WheelJoint wj1 = (WheelJoint) json
				.getJointByName("joint1");

		wj1.setSpringDampingRatio(dampingRatio);
		wj1.setSpringFrequencyHz(frequency);

		float friction = UpgradeData.truck.tires
				.getValue(tmpData[2]);

		json.getFixtureByName("fixture1").setFriction(friction);

		json.getFixtureByName("fixture2").setFriction(friction);

		carBody.setAngularDamping(10);
		fourWD = UpgradeData.truck.fourWD
				.getValue(tmpData[3]);

	}

	/**
	 * The motorbike never drives its front wheel in reverse (fourWD 0), and its fourth upgrade
	 * sets the mid-air spin rate instead.
	 */
	private void initMotor()
	{
		int[] tmpData = UpdateDataToFile.getMotorData();

		maxSpeed = UpgradeData.motor.engine.getValue(tmpData[0]);

		float dampingRatio = UpgradeData.motor.suspension
				.getValue(tmpData[1]);

		WheelJoint wj0 = (WheelJoint) json
				.getJointByName("joint0");

		wj0.setSpringDampingRatio(dampingRatio);

		WheelJoint wj1 = (WheelJoint) json
				.getJointByName("joint1");

		wj1.setSpringDampingRatio(dampingRatio);

		float friction = UpgradeData.motor.tires
				.getValue(tmpData[2]);

		json.getFixtureByName("fixture6").setFriction(friction);

		json.getFixtureByName("fixture7").setFriction(friction);

		carBody.setLinearDamping(0.1f);
		tireFront.setAngularDamping(0.8f);
		tireBack.setAngularDamping(0.8f);

		fourWD = 0;
		carBody.setAngularDamping(1);

		midAir = UpgradeData.motor.midAir.getValue(tmpData[3]);

	}

	private void initRacecar()
	{
		int[] tmpData = UpdateDataToFile.getRacecarData();

		maxSpeed = UpgradeData.raceCar.engine.getValue(tmpData[0]);

		float dampingRatio = UpgradeData.raceCar.suspension
				.getValue(tmpData[1]);

		WheelJoint wj0 = (WheelJoint) json
				.getJointByName("joint0");
		wj0.setSpringDampingRatio(dampingRatio);

		WheelJoint wj1 = (WheelJoint) json
				.getJointByName("joint1");

		wj1.setSpringDampingRatio(dampingRatio);

		float friction = UpgradeData.raceCar.tires
				.getValue(tmpData[2]);

		json.getFixtureByName("fixture3").setFriction(friction);

		json.getFixtureByName("fixture4").setFriction(friction);

		// This local variable only sets the gravity scales, with 1.5 times the value on body1, the
		// front tire. The static downForce used by act keeps its value.
		float downForce = UpgradeData.raceCar.downforce
				.getValue(tmpData[3]);

		Body body0 = json.getBodyByName("body0");
		Body body1 = json.getBodyByName("body1");
		Body body2 = json.getBodyByName("body2");

		body0.setGravityScale(downForce);

		body1.setGravityScale(downForce * 1.5f);

		body2.setGravityScale(downForce);

		fourWD = 0;

		midAir = 1;

	}

	private void initMotor2()
	{
		int[] tmpData = UpdateDataToFile.getHalleyData();

		maxSpeed = UpgradeData.halley.engine.getValue(tmpData[0]);

		float dampingRatio = UpgradeData.halley.suspension
				.getValue(tmpData[1]);

		WheelJoint wj0 = (WheelJoint) json
				.getJointByName("joint0");
		wj0.setSpringDampingRatio(dampingRatio);

		WheelJoint wj1 = (WheelJoint) json
				.getJointByName("joint1");

		wj1.setSpringDampingRatio(dampingRatio);

		float friction = UpgradeData.halley.tires
				.getValue(tmpData[2]);

		json.getFixtureByName("fixture3").setFriction(friction);

		json.getFixtureByName("fixture4").setFriction(friction);

		// Sets the shared downForce to 0, so a moon value set by an earlier car does not carry
		// over to this car.
		downForce = 0;

		fourWD = 0;

		midAir = UpgradeData.halley.midAir
				.getValue(tmpData[3]);

	}

	/**
	 * The armored car has a third wheel joint and three tire fixtures, all tuned alike. Its fourth
	 * upgrade sets the shared fuel value, and it reverses with all wheels.
	 */
	private void initArmored()
	{
		int[] tmpData = UpdateDataToFile.getArmoredData();

		maxSpeed = UpgradeData.armored.engine
				.getValue(tmpData[0]);

		float dampingRatio = UpgradeData.armored.suspension
				.getValue(tmpData[1]);

		WheelJoint wj0 = (WheelJoint) json
				.getJointByName("joint0");
		wj0.setSpringDampingRatio(dampingRatio);

		WheelJoint wj1 = (WheelJoint) json
				.getJointByName("joint1");

		wj1.setSpringDampingRatio(dampingRatio);

		WheelJoint wj2 = (WheelJoint) json
				.getJointByName("joint2");

		wj2.setSpringDampingRatio(dampingRatio);

		float friction = UpgradeData.armored.tires
				.getValue(tmpData[2]);

		json.getFixtureByName("fixture5").setFriction(friction);

		json.getFixtureByName("fixture6").setFriction(friction);

		json.getFixtureByName("fixture7").setFriction(friction);

		fuel = UpgradeData.armored.fuel.getValue(tmpData[3]);

		fourWD = 1;

		midAir = 1;
	}

	private void initMoon()
	{
		int[] tmpData = UpdateDataToFile.getMoonData();

		maxSpeed = UpgradeData.moon.engine.getValue(tmpData[0]);

		float dampingRatio = UpgradeData.moon.suspension
				.getValue(tmpData[1]);

		WheelJoint wj0 = (WheelJoint) json
				.getJointByName("joint0");
		wj0.setSpringDampingRatio(dampingRatio);

		WheelJoint wj1 = (WheelJoint) json
				.getJointByName("joint1");

		wj1.setSpringDampingRatio(dampingRatio);

		float friction = UpgradeData.moon.tires
				.getValue(tmpData[2]);

		json.getFixtureByName("fixture5").setFriction(friction);

		json.getFixtureByName("fixture4").setFriction(friction);

		midAir = 1;

		fourWD = 1;

		// The fourth upgrade feeds act's moon gravity scaling: (1 + downForce) times the second
		// gravity entry.
		downForce = UpgradeData.moon.downforce
				.getValue(tmpData[3]);

	}
}
