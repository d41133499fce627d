/*
 * Represents a walking zombie that pairs a skeleton animation, drawn through its armature, with a
 * kinematic Box2D body that follows its trunk bone so cars can hit it. Each act step moves it left
 * by a per-type speed and sets it on the ground by ray-casting down into GameScreen.world. It
 * stops while a bridge lies under its next position. useSpriteToDraw switches a hit zombie to a
 * blood splash; the next act drops a skill item and coins and parks the body, and draw sets the
 * recycle state once the splash ends. Instances are reused: init places one, release parks its
 * body.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.Managers.ZombieModelLoader;
import com.belvevik.road.racing.R;
import com.belvevik.road.racing.assets.ObjectID;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.screen.GameScreen;
import com.belvevik.road.racing.screen.TeachingStage;

import skeleton.Bone;
import skeleton.SkeletonAnimation;
import skeleton.SkeletonArmature;
import skeleton.SkeletonFactory;
import skeleton.objects.Skeleton;

public class Zombie extends Actor {

	private static short uniqGroupIndex = 1;

	public static float[] zombieResistance = new float[] { 0.01f, 0.0f, 0.1f, 0.01f,
			0.1f, 0.1f, 0.001f, 0.001f, 0.001f, 0.1f, 0.1f };

	Animation animation;

	private int coin_value;

	/**
	 * Link for ZombiePool's per-type free list; null while the zombie is handed out.
	 */
	public Zombie next;

	float zombieX = 0;
	float zombieY = 0;

	boolean disappear = false;
	Vector2 middle = new Vector2();

	/**
	 * Clock for the blood animation; draw resets it to 0 on every armature frame, so the splash
	 * always starts at its first frame.
	 */
	float currentTime = 0;
	float actTime = 0;
	float drawTime = 0;
	Vector2 rayBegin = new Vector2();
	Vector2 rayEnd = new Vector2();

	/**
	 * False while the skeleton is drawn and walking; set once by useSpriteToDraw and cleared only
	 * by init.
	 */
	private boolean useSpriteToDraw = false;
	Vector2 animPosition = new Vector2();

	// 0 for walk, 2 for death, 4 for recycle
	int zombieState = 0;

	/**
	 * Indexed by the type's ordinal, so it needs an entry for every ZombieType; used both as the
	 * animation time scale factor and as the pixels moved per act call.
	 */
	float[] zombieSpeed = new float[] { 1.35f, 1f, 1.4f, 1.1f, 1.2f, 1.05f,
			1.5f, 1.45f, 1.3f, 1.25f, 1.15f };

	Vector2 position = new Vector2();

	RayCast ray = new RayCast();
	RayBridgeCast ray_bridge = new RayBridgeCast();

	/**
	 * Each instance builds its own three 0.125 s-per-frame splashes, so the bomb atlas must
	 * already be loaded in the asset manager before any Zombie is constructed.
	 */
	Animation blood1 = new Animation(0.125f, HillClimbGame.getGame()
			.getAssetManager().get("pic/bomb.atlas", TextureAtlas.class)
			.findRegions("kill1"));
	Animation blood2 = new Animation(0.125f, HillClimbGame.getGame()
			.getAssetManager().get("pic/bomb.atlas", TextureAtlas.class)
			.findRegions("kill2"));
	Animation blood3 = new Animation(0.125f, HillClimbGame.getGame()
			.getAssetManager().get("pic/bomb.atlas", TextureAtlas.class)
			.findRegions("kill3"));

	Var.ZombieType type;
	TextureAtlas atlas;
	private SkeletonArmature armature;
	SkeletonAnimation anim;
	private Skeleton skeleton;
	Body body;
	float angle;
	Bone trunkBone;

	public Zombie(Var.ZombieType type) {
		this.type = type;
		atlas = HillClimbGame.getGame().getAssetManager()
				.get("pic/zombie.atlas", TextureAtlas.class);
		switch (type) {
		case Boy: {
			skeleton = SkeletonFactory
					.createAnimationFromResource(R.layout.boy_skeleton);
			break;
		}
		case Girl: {
			skeleton = SkeletonFactory
					.createAnimationFromResource(R.layout.girl_skeleton);
			break;
		}
		case Gobi: {
			skeleton = SkeletonFactory
					.createAnimationFromResource(R.layout.gobi_skeleton);
			break;
		}
		case Indian: {
			skeleton = SkeletonFactory
					.createAnimationFromResource(R.layout.india_skeleton);
			break;
		}
		case Miner: {
			skeleton = SkeletonFactory
					.createAnimationFromResource(R.layout.miner_skeleton);
			break;
		}
		case OldMan1: {
			skeleton = SkeletonFactory
					.createAnimationFromResource(R.layout.oldman1_skeleton);
			break;
		}
		case OldMan2: {
			skeleton = SkeletonFactory
					.createAnimationFromResource(R.layout.oldman2_skeleton);
			break;
		}
		case OldWoman: {
			skeleton = SkeletonFactory
					.createAnimationFromResource(R.layout.oldwoman_skeleton);
			break;
		}
		case SnowMan: {
			skeleton = SkeletonFactory
					.createAnimationFromResource(R.layout.snowman_skeleton);
			break;
		}
		case Toller: {
			skeleton = SkeletonFactory
					.createAnimationFromResource(R.layout.toller_skeleton);
			break;
		}
		default:
			new GdxRuntimeException("can't be here.");
			break;
		}

		// If the type matched no case, skeleton is still null here and this line throws.
		armature = skeleton.buildArmature("zombie");

		armature.setTextureAtlas(HillClimbGame.getGame().getAssetManager()
				.get("pic/zombie.atlas", TextureAtlas.class));

		// Walk playback speed follows movement speed: a type with speed 1.4 plays at 0.5 * 1.4 =
		// 0.7.
		armature.animation.setTimeScale(0.5f * zombieSpeed[type.ordinal()]);
		anim = armature.animation;
		anim.gotoAndPlay("walk", -1, -1, true, -2);

		armature.setScale(0.87f);
		BodyDef bdef = new BodyDef();
		FixtureDef fdef = new FixtureDef();
		PolygonShape shape = new PolygonShape();

		// Every bone whose name contains "trunk" builds a body; if several match, only the last
		// one is kept in this.body and trunkBone.
		for (Bone bone : armature.getBones()) {
			if (bone.name.contains("trunk")) {
				Vector2[] vec = bone.get4Vector2();

				Gdx.app.log(getClass().getName(), "trunkName: " + bone.name);

				// Modify the vectors position
				Vector2[] vecShape = ZombieModelLoader.getInstance()
						.getModelVectors(bone.name);
				for (int i = 0; i < vec.length; i++) {
					// Negates y so the bone corners use Box2D's upward y axis.
					vec[i].set(vec[i].x, -vec[i].y);
				}

				// Centre of the trunk as the average of its four corners; the body's angle comes
				// from the edge vec[0] to vec[1].
				middle.set((vec[0].x + vec[1].x + vec[2].x + vec[3].x) / 4,
						(vec[0].y + vec[1].y + vec[2].y + vec[3].y) / 4);

				for (int i = 0; i < vecShape.length; i++) {
					// Model vertices are in pixels; dividing by 100 gives meters, the scale used
					// for every screen-to-world conversion in this class.
					vecShape[i].set(vecShape[i].x / 100f, vecShape[i].y / 100f);
				}

				// The body starts asleep at (-10, -10), away from play; act moves it each step
				// with setTransform, and init wakes it.
				bdef.type = BodyDef.BodyType.KinematicBody;
				bdef.awake = false;
				bdef.allowSleep = true;
				bdef.position.set(-10, -10);
				bdef.angle = getAngle(vec[0], vec[1]);

				Body body = GameScreen.world.createBody(bdef);
				body.setUserData(this);

				shape.set(vecShape);

				fdef.shape = shape;
				// With the mask set to CATEGORY_ZOMBIE's only partner, CATEGORY_CAR, the fixture
				// can collide only with car fixtures.
				fdef.filter.categoryBits = ObjectID.CATEGORY_ZOMBIE;
				fdef.filter.maskBits = ObjectID.CATEGORY_CAR;
				uniqGroupIndex++;
				uniqGroupIndex %= 65535;
				fdef.density = 1;

				body.createFixture(fdef);
				// Tags the fixture with the ID of the bone's name so contact handling can tell
				// which trunk part was hit.
				body.getFixtureList()
						.get(0)
						.setUserData(ObjectID.getIDFromName(bone.name));
				this.body = body;
				this.angle = bdef.angle;
				trunkBone = bone;
			}
		}

		shape.dispose();
	}

	/**
	 * Resets the kill state and puts a pooled zombie on the ground at screen x pos.x; pos.y is not
	 * used, since the height comes from the ray cast.
	 */
	public void init(Vector2 pos, int coin_value) {
		this.coin_value = coin_value;

		body.setActive(true);
		body.setAwake(false);
		this.disappear = false;
		useSpriteToDraw = false;
		zombieState = 0;

		// Screen pixels to world meters: pos.x = 1200 gives worldX (1200 - 400) / 100 = 8, and the
		// ray runs from y 50 down to y -50 there.
		float worldX = (pos.x - 400) / 100f;
		rayBegin.set(worldX, 50);
		rayEnd.set(worldX, -50);
		ray.reset();
		GameScreen.world.rayCast(ray, rayBegin, rayEnd);
		// If no ground or bridge lies under worldX, this stays at RayCast's start point, and
		// groundY becomes -500 * 100 + 240 = -49760.
		float groundY = ray.getIntersectPoint().y;
		Gdx.app.log(getClass().getName(), "put y: " + groundY);

		groundY = groundY * 100 + 240;

		armature.setPosition(pos.x, groundY);

		position.set(pos.x, groundY);

		armature.update();
	}

	public void release() {
		body.setTransform(-10, -10, 0);
		body.setAwake(false);
		body.setActive(false);
	}

	/**
	 * Draws the skeleton while alive; after a kill draws nothing until act sets disappear, then
	 * plays the splash at 80% alpha and 0.65 scale.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (!useSpriteToDraw) {
			armature.render(batch);
			currentTime = 0;
		} else if (disappear) {
			currentTime += Gdx.graphics.getDeltaTime();
			if (animation.isAnimationFinished(currentTime) == false) {

				TextureRegion region = animation
						.getKeyFrame(currentTime);
				Color color = batch.getColor();
				batch.setColor(1, 1, 1, 0.8f);
				batch.draw(region, (int) animPosition.x, (int) animPosition.y,
						region.getRegionWidth() / 2,
						region.getRegionHeight() / 2, region.getRegionWidth(),
						region.getRegionHeight(), 0.65f, 0.65f, 0);
				batch.setColor(color);
			} else {
				// Splash finished: state 4 tells the owner the zombie can be recycled.
				zombieState = 4;
				Gdx.app.log(getClass().getName(), "recyling...: " + type.name());
			}
		}
	}

	/**
	 * Gives the skill item dropped on death; types not listed get null, and act adds no item then.
	 */
	public Skill.SkillType getZombieSkill() {
		Skill.SkillType type = null;
		switch (this.type) {
		case Gobi:
			type = Skill.SkillType.Boom;
			break;
		case Indian:
			type = Skill.SkillType.Power;
			break;
		case Miner:
			type = Skill.SkillType.Oil;
			break;
		case SnowMan:
			type = Skill.SkillType.Speed;
			break;
		case Toller:
			type = Skill.SkillType.Gold;
			break;
		default:
			break;
		}
		return type;
	}

	/**
	 * Stops early while paused or while the die dialog is shown, so neither walking nor death
	 * handling runs then.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		if (GameScreen.paused
				|| HillClimbGame.getGame().getGameScreen().getGameUI()
						.isDieShowed()) {
			return;
		}

		// A zombie more than 800 px behind Var.leftPosition is marked for recycling without dying.
		if (armature.getX() < Var.leftPosition - 800) {
			Gdx.app.log(getClass().getName(), "remove zombie: " + type);
			zombieState = 4;
			return;
		}

		if (useSpriteToDraw) {
			// Killed zombie: drop its skill item and coins once
			if (zombieState == 2 && disappear == false) {
				Gdx.app.log(getClass().getName(), "zombie dead: " + type);
				AudioController.getInstance().playSound(SoundConstants.ZOMBIE4);
				
				Gdx.app.log(getClass().getName(), "item pos: "+position);
				Vector3 cameraPosition = HillClimbGame.getGame().getGameScreen().getMapManager().getCamera().position;
				// Turns the zombie's map position into a position relative to the camera, offset
				// by 400 and 240, for placing the UI item and coins.
				middle.set(position.x-cameraPosition.x+400, position.y-cameraPosition.y+240);
				Gdx.app.log(getClass().getName(), "vector2 pos: "+middle);
				SkillItem item = SkillItemPool.allocSkillItem(getZombieSkill(), middle);
				
				// Coins are given only when the zombie is within 800 px ahead of Var.leftPosition
				// and the teaching stage is done.
				if(Var.leftPosition+800 > position.x && Var.teachFinished)
				{	
					CoinPackage.getInstance().AddCoin(5, middle);
				}
				
				if(item != null)
				{
					HillClimbGame.getGame().getGameScreen().getGameUI().getRoot().addActor(item);
				}
				
				// Move the body out of the world's way
				body.setTransform(-10, -10, 0);
				body.setAwake(false);
				
				// Setting disappear makes this branch run once and lets draw start the splash.
				disappear = true;
				return;
			}
		} else {
			armature.update();
			// Moves a fixed amount per act call, not scaled by delta: speed 1.35 moves 1.35 px per
			// call.
			float x = position.x - zombieSpeed[type.ordinal()];
			float worldX = (x - 400) / 100f;
			rayBegin.set(worldX, 50);
			rayEnd.set(worldX, -50);
			ray_bridge.reset();
			GameScreen.world.rayCast(ray_bridge, rayBegin, rayEnd);
			// A bridge hit leaves the point below RayBridgeCast's start y of 100 (the ray stays
			// between 50 and -50), so the zombie holds its position for this step.
			if (ray_bridge.getIntersectPoint().y < ray_bridge.initPoint.y) {
				return;
			}
			rayBegin.set(worldX, 50);
			rayEnd.set(worldX, -50);
			ray.reset();
			GameScreen.world.rayCast(ray, rayBegin, rayEnd);
			float groundY = ray.getIntersectPoint().y;
			groundY = groundY * 100 + 240;

			armature.setPosition(x, groundY);
			// Update Position
			position.set(x, groundY);
			zombieX = x - 400;
			zombieY = groundY - 240;

			Vector2[] vec = trunkBone.get4Vector2();
			for (int i = 0; i < vec.length; i++) {
				vec[i].set(vec[i].x, -vec[i].y);
			}

			middle.set((vec[0].x + vec[1].x + vec[2].x + vec[3].x) / 4,
					(vec[0].y + vec[1].y + vec[2].y + vec[3].y) / 4);
			// Trunk centre in pixels relative to the 400, 240 origin, then divided by 100 to place
			// the body in meters.
			middle.set((zombieX + middle.x) / 100, (zombieY + middle.y) / 100);
			body.setTransform(middle.x, middle.y, getAngle(vec[0], vec[1]));
		}
	}
	
	public void setUpParticleInfo(int id, Vector2 pos, float normalForce, float tangentForce, Vector2 localPosition)
	{
	}

	/**
	 * Called when the zombie is hit; the guard makes repeat calls do nothing, so mission data, the
	 * blood overlay and the teaching count are updated once per life.
	 */
	public void useSpriteToDraw() {
		if (!useSpriteToDraw) {
			MissionData.updateData(MissionData.ZOMBIE, coin_value);

			// Spray blood for this zombie
			useSpriteToDraw = true;
			// Update zombie anim state
			zombieState = 2;
			switch (MathUtils.random(1, 3)) {
			case 1:
				animation = blood1;
				break;
			case 2:
				animation = blood2;
				break;
			case 3:
				animation = blood3;
				break;
			default:
				animation = blood1;
				break;
			}

			// Body position in meters back to screen pixels, shifted 90 px left and down so the
			// splash sits around the body.
			animPosition
					.set(body.getPosition().x * 100 + 400 - 90, body
							.getPosition().y * 100 + 240 - 90);

			HillClimbGame.getGame().getGameScreen().getGameUI()
					.showZombieBlood();

			// Do some teaching about zombie
			if (Var.teachFinished == false) {
				TeachingStage.DIED_ZOMBIES++;
			}
		}
	}

	/**
	 * Direction of the edge point1 to point2 in radians, rebuilt from asin by quadrant: (0,0) to
	 * (-1,1) gives asin = pi/4, and the second-quadrant case makes it pi - pi/4 = 3pi/4; the
	 * fourth quadrant keeps asin's negative value.
	 */
	private float getAngle(Vector2 point1, Vector2 point2) {
		float angle;
		angle = (float) Math.asin((point2.y - point1.y) / point2.dst(point1));
		float tmpX = point2.x - point1.x;
		float tmpY = point2.y - point1.y;

		if (tmpX >= 0 && tmpY >= 0)
			;
		else if (tmpX <= 0 && tmpY >= 0) {
			angle = (float) Math.PI - angle;
		} else if (tmpX <= 0 && tmpY <= 0) {
			angle = (-1) * angle - (float) Math.PI;
		}
		return angle;
	}

	/**
	 * Checks for a bridge under a point; any other fixture returns -1, so it is skipped.
	 */
	class RayBridgeCast implements RayCastCallback {
		Vector2 intersectPoint = new Vector2();
		Vector2 initPoint = new Vector2(100, 100);

		public Vector2 getIntersectPoint() {
			return intersectPoint;
		}

		public void reset() {
			this.intersectPoint.set(initPoint);
		}

		@Override
		public float reportRayFixture(Fixture fixture, Vector2 point,
				Vector2 normal, float fraction) {
			Object userData = fixture.getBody().getUserData();
			// Only bridge bodies stop the ray
			if (userData instanceof Integer
					&& (((Integer) userData).intValue() == ObjectID.TYPE_BRIDGE)) {
				intersectPoint.set(point);
				// Returning 0 ends the ray cast at the first bridge fixture reported.
				return 0;
			} else {
				return -1;
			}
		}
	}

	/**
	 * Finds the surface a zombie stands on.
	 */
	class RayCast implements RayCastCallback {
		Vector2 intersectPoint = new Vector2();
		/**
		 * Start point kept when the ray hits nothing, far below any ground.
		 */
		Vector2 initPoint = new Vector2(-500, -500);

		public Vector2 getIntersectPoint() {
			return intersectPoint;
		}

		public void reset() {
			this.intersectPoint.set(initPoint);
		}

		@Override
		public float reportRayFixture(Fixture fixture, Vector2 point,
				Vector2 normal, float fraction) {
			Object userData = fixture.getBody().getUserData();
			// Ground or bridge bodies both count as a surface to stand on; returning the fraction
			// clips the ray there, so the nearest (highest) one is kept.
			if (userData instanceof Integer
					&& (((Integer) userData).intValue() == ObjectID.TYPE_GROUND
							|| ((Integer) userData).intValue() == ObjectID.TYPE_BRIDGE)) {
				intersectPoint.set(point);
				return fraction;
			} else {
				return -1;
			}
		}
	}

}
