/*
 * Builds a suspension bridge across a gap between two road bodies. The constructor creates a chain
 * of dynamic plank bodies in GameScreen.world and joins them with revolute joints, running from
 * bodyLeft through each plank to bodyRight, with one sprite per plank. Each frame, act copies
 * every plank body's position and angle onto its sprite, and draw paints the sprites. leftX and
 * rightX keep the anchors' x values before the shift below.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.Managers.RoadByPoints;
import com.belvevik.road.racing.assets.ObjectID;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.screen.GameScreen;

import java.util.ArrayList;

/**
 * 吊桥
 */

public class Bridge extends Actor {

	public float getLeftX() {
		return leftX;
	}

	public float getRightX() {
		return rightX;
	}

	private float leftX;
	private float rightX;

	ArrayList<Body> bodies;

	/* 便沟的左右两边路面 */
	private Body leftBridge;
	private Body rightBridge;

	/* 踏板之间的关节 */
	ArrayList<Joint> joints;

	/* 可视化 踏板 集合 */
	ArrayList<Sprite> bridgeSector;

	public Body getBridgeLeft() {
		return leftBridge;
	}

	public Body getBridgeRight() {
		return rightBridge;
	}

	/**
	 * bodyLeft,bodyRight两边路面的刚体
	 * 
	 * @param leftAnchor
	 *            : 左上锚点
	 * @param rightAnchor
	 *            : 右上锚点
	 */
	public Bridge(Body bodyLeft, Body bodyRight, Vector2 leftAnchor, Vector2 rightAnchor) {
		super();

		Gdx.app.log(getClass().getName(), "new bridge: " + leftAnchor.x + " " + rightAnchor.x);

		leftX = leftAnchor.x;
		rightX = rightAnchor.x;

		// add works in place, so the caller's anchor vectors are shifted too.
		leftAnchor.add(-4.0f, -2.4650002f);
		rightAnchor.add(-4.0f, -2.4650002f);

		float bridgeWidth = rightAnchor.dst(leftAnchor);
		float plankWidth = 0.36f;

		Vector2 tmp = new Vector2();
		Vector2 plankVector = new Vector2();

		// The plank count is the chord length divided by 0.36, truncated, and plankVector is one
		// plank's step along the chord; a chord of 4.0 gives (int)11.1 = 11 planks, each step
		// about 0.364 long.
		plankVector.set(rightAnchor).sub(leftAnchor).mul(1f / (int) (bridgeWidth / plankWidth));

		bodies = new ArrayList<Body>();
		joints = new ArrayList<Joint>();

		bridgeSector = new ArrayList<Sprite>();
		// 一个木块
		Sprite spriteTmp = new Sprite(
				HillClimbGame.getGame().getAssetManager().get("pic/gameUI.atlas", TextureAtlas.class)
						.createSprite("bridge"));

		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.DynamicBody;
		bd.allowSleep = true;
		bd.awake = false;

		tmp.set(rightAnchor).sub(leftAnchor);

		// Every plank starts tilted along the chord; Vector2.angle gives degrees, hence the
		// conversion to radians.
		bd.angle = tmp.angle() * MathUtils.degreesToRadians;
		Body bodyLast = null;

		RevoluteJointDef jt = new RevoluteJointDef();
		jt.collideConnected = false;
		jt.enableMotor = false;
		jt.enableLimit = false;

		FixtureDef fixtureDef = new FixtureDef();
		PolygonShape shape = new PolygonShape();

		// Half-extents give a 0.42 x 0.13 box, wider than the step, so neighbouring planks
		// overlap; collideConnected false keeps jointed neighbours from colliding.
		shape.setAsBox(0.21F, 0.065f);

		for (int i = 0; i < (int) (bridgeWidth / plankWidth); i++) {

			// Plank i is centred halfway along its step, at leftAnchor + plankVector*(i+0.5); tmp
			// is reused as scratch, so its chord value is overwritten.
			bd.position.set(new Vector2(leftAnchor).add(tmp.set(plankVector).mul(i + 0.5f)));
			Body bodyTmp = GameScreen.world.createBody(bd);
			bodyTmp.setUserData(ObjectID.TYPE_BRIDGE);

			fixtureDef.restitution = 0.15f;
			fixtureDef.density = 10.0f;
			// Friction comes from a table indexed by the current stage's ordinal.
			fixtureDef.friction = RoadByPoints.FRICTION_VAR[Var.currentStage.ordinal()];
			fixtureDef.filter.categoryBits = ObjectID.CATEGORY_BRIDGE;
			fixtureDef.filter.maskBits = 35;

			fixtureDef.shape = shape;
			bodyTmp.createFixture(fixtureDef);
			bodyTmp.getFixtureList().get(0).setUserData(ObjectID.TYPE_BRIDGE);

			bodies.add(bodyTmp);

			// 添加踏板图片
			spriteTmp = new Sprite(spriteTmp);
			spriteTmp.setPosition(bodyTmp.getPosition().x * 100f - spriteTmp.getWidth() / 2,
					bodyTmp.getPosition().y * 100f - spriteTmp.getHeight() / 2);
			spriteTmp.setRotation(bodyTmp.getAngle() * 180 / MathUtils.PI);
			bridgeSector.add(spriteTmp);

			// 第一块踏板连接到左侧路面
			if (i == 0) {
				bodyLast = bodyLeft;
			}

			// Joint i sits at the plank's left end, leftAnchor + plankVector*i; for i = 0 that is
			// leftAnchor itself, tying the first plank to bodyLeft.
			jt.initialize(bodyLast, bodyTmp, new Vector2(leftAnchor).add(tmp.set(plankVector).mul(i)));

			joints.add(GameScreen.world.createJoint(jt));
			bodyLast = bodyTmp;

			Gdx.app.log(getClass().getName(), "bodyLast: " + bodyLast + " " + i);
		}

		shape.dispose();
		Gdx.app.log(getClass().getName(), "bodyLast: " + bodyLast + " " + bodyRight + " " + rightAnchor);
		// The last plank's right end is rightAnchor, which closes the chain on bodyRight.
		jt.initialize(bodyLast, bodyRight, rightAnchor);
		joints.add(GameScreen.world.createJoint(jt));

	}

	public ArrayList<Body> getBodies() {
		return bodies;
	}

	public void dispose() {
		Gdx.app.log(getClass().getName(), "dispose bridge");

		// Box2D destroys a body's joints along with it, so the joint list is only cleared.
		for (Body tmp : bodies) {
			GameScreen.world.destroyBody(tmp);
		}
		bodies.clear();
		joints.clear();

		bridgeSector.clear();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		for (int i = 0; i < bridgeSector.size(); i++) {

			Body bodyTmp = bodies.get(i);
			// Any plank that has been made inactive is switched back on so it takes part in the
			// simulation.
			if (!bodyTmp.isActive()) {
				bodyTmp.setActive(true);
			}

			// World to screen: times 100, plus 400 on x and 240 on y, less half the sprite size; a
			// body at (1.5, -0.2) with a 42x13 sprite lands at (529, 213.5).
			bridgeSector.get(i).setPosition(400f + (bodyTmp.getPosition().x * 100f - bridgeSector.get(i).getWidth() / 2),
					bodyTmp.getPosition().y * 100f - bridgeSector.get(i).getHeight() / 2 + 240f);
			bridgeSector.get(i).setRotation(bodyTmp.getAngle() * 180 / MathUtils.PI);

		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

		for (Sprite tmp : bridgeSector) {
			tmp.draw(batch);
		}
	}

}
