package com.belvevik.road.racing.Actor;

import android.util.FloatMath;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.assets.ObjectID;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.screen.GameScreen;
import com.belvevik.road.racing.screen.TeachingStage;

/**
 * Oil barrel backed by a Box2D body, at 100 px per metre with the screen origin offset by
 * (400,240). When it explodes it plays a bomb animation and refills fuel.
 */
public class Tank extends Actor{
	boolean isBombed = false;
	GameScreen game;

	RayCast ray;
	Vector2 rayBegin = new Vector2();
	Vector2 rayEnd = new Vector2();
	
	TextureAtlas atlas;		// 动画
	Animation animation;
	float currentTime = 0;
	
	Image tank;
	Body body;
	Tank next;
	
	public Tank() {
		atlas = HillClimbGame.getGame().getAssetManager().get("pic/bomb.atlas", TextureAtlas.class);
		tank = new Image(HillClimbGame.getGame().getAssetManager().get("pic/gameUI.atlas", TextureAtlas.class).findRegion("oil"));
		tank.setOrigin(tank.getWidth() / 2, tank.getHeight() / 2);
		ray = new RayCast();
	}
	
	/**
	 * Raycasts straight down from y=50 to -50 at the barrel's x to find the ground, and places the
	 * body 0.2 m above the hit point. If nothing matches, the last stored hit point is reused.
	 * Example: pos.x 1200 gives worldX 8.
	 */
	public void init(Vector2 pos){
		animation = new Animation(0.1f, atlas.findRegions("bomb"));
		
		BodyDef bd = new BodyDef();
		float worldX = (pos.x - 400) / 100;
		rayBegin.set(worldX, 50);
		rayEnd.set(worldX, -50);
		GameScreen.world.rayCast(ray, rayBegin, rayEnd);
		float groundY = ray.getIntersectPoint().y;
		
		bd.type = BodyDef.BodyType.DynamicBody;
		bd.allowSleep = true;
		bd.awake = false;
		bd.position.set(worldX, groundY + 0.2f);
		FixtureDef fd = new FixtureDef();
		
		PolygonShape shape = new PolygonShape();
		// The 8 px inset shrinks the collision box within the sprite; the half-extents are in
		// metres.
		shape.setAsBox((tank.getWidth() - 8) / 100 / 2, (tank.getHeight() - 8) / 100 / 2);
		fd.shape = shape;
		fd.density = 1.0f;
		
		fd.filter.categoryBits = ObjectID.CATEGORY_TANK;
		fd.filter.maskBits = 13;
		body = GameScreen.world.createBody(bd);
		body.createFixture(fd);
		body.getFixtureList().get(0).setUserData(ObjectID.TYPE_TANK);
		body.setUserData(this);
		shape.dispose();
		tank.setVisible(true);
	}
	
	/**
	 * Destroys the barrel's body, the (sensor) body of one that has exploded too, and clears the
	 * flag. body is nulled.
	 */
	public void release(){
		if(isBombed){
			isBombed = false;
		}
		GameScreen.world.destroyBody(body);
		body = null;
	}
	
	/**
	 * Runs only once per barrel, in a contact callback (Box2D cannot change a body's type there).
	 * The body becomes a sensor so it stops colliding and falls away, and the sprite is hidden.
	 */
	public void startBomb(){
		if(isBombed == false){
			isBombed = true;
			
			// in teaching stage, notify the teaching stage
			if(Var.teachFinished == false){
				if(Var.leftPosition > 3000)
					TeachingStage.TANK_BOOM = true;
			}

			AudioController.getInstance().playSound(SoundConstants.EXPLODE);	// BOMB
			body.getFixtureList().get(0).setSensor(true);
			tank.setVisible(false);
			tank.remove();
			currentTime = 0;
			
			((MainActivity)Gdx.app).getHillClimbGame().getGameScreen().getGameUI().getFuelBar().chargeFull();
			
			// Mission Update
			MissionData.updateData(MissionData.TANKS);
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if(isBombed == false){
			tank.setPosition(body.getPosition().x * 100 + 400 - tank.getWidth() / 2, 
					body.getPosition().y * 100 + 240 - tank.getHeight() / 2);
			tank.setRotation(Var.RadiansToDegree(body.getAngle()));
		}
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(isBombed == false){
			tank.draw(batch, parentAlpha);
		}else{
			if(animation.isAnimationFinished(currentTime) == false){
				currentTime += Gdx.graphics.getDeltaTime();
				TextureRegion region = animation.getKeyFrame(currentTime, false);
				// Finds the sprite's centre after rotation: start from its lower-left corner and
				// go half the diagonal along angle atan(h/w) plus the rotation in radians.
				Vector2 middlePoint = new Vector2();
				
				// 爆炸动画以旋转后油桶的中心为中心
				float halfDiagonal = middlePoint.set(tank.getWidth(), tank.getHeight()).len() / 2;
				float diagonalAngle = (float)Math.atan(tank.getHeight() / tank.getWidth());
				float rotationRad = tank.getRotation() * MathUtils.degreesToRadians;
				
				middlePoint.set(tank.getX() + FloatMath.cos(diagonalAngle + rotationRad) * halfDiagonal, tank.getY() + FloatMath.sin(diagonalAngle + rotationRad) * halfDiagonal);
				batch.draw(region, middlePoint.x - region.getRegionWidth() / 2, middlePoint.y - region.getRegionHeight() / 2, region.getRegionWidth(), region.getRegionHeight());
			}
		}
	}
	
	/**
	 * Keeps only hits on bodies whose user data is one of the two ground tags. Returning the
	 * fraction clips the cast at that hit, so the nearest one (a bridge above the ground) is kept;
	 * returning -1 ignores the fixture.
	 */
	class RayCast implements RayCastCallback{
		Vector2 intersectPoint = new Vector2();

		public Vector2 getIntersectPoint() {
			return intersectPoint;
		}

		@Override
		public float reportRayFixture(Fixture fixture, Vector2 point,
				Vector2 normal, float fraction) {
			if((fixture.getBody().getUserData() instanceof Integer) && 
					(((Integer)fixture.getBody().getUserData()==ObjectID.TYPE_GROUND) || ((Integer)fixture.getBody().getUserData()==ObjectID.TYPE_BRIDGE))	){
				intersectPoint.set(point);
				return fraction;
			}else{
				return -1;
			}
		}
	}	
}
