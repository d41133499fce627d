/*
 * Provides the level's start block. It is a static Box2D body in GameScreen.world, shaped as a
 * seven-vertex polygon, plus an image from the current stage's atlas. The body and its fixture are
 * tagged ObjectID.TYPE_START so contact handling can tell them apart. restart positions the image
 * and must run before it is drawn; dispose removes the body from the world.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.assets.ObjectID;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.screen.GameScreen;

public class BeginOfRoad extends Actor {
	private static final float WIDTH = 195;
	private static final float HEIGHT = 183;
	Body beginOfRoad;

	TextureAtlas atlas;
	Image image;

	/**
	 * Point where restart centres the image.
	 */
	private final float X = -200;
	private final float Y = 240;

	public BeginOfRoad() {
		super();

		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.StaticBody;
		bd.awake = false;
		bd.allowSleep = true;
		// Body sits at x = -6 world units; the vertices below are divided by 100, the same
		// pixel-to-world factor Bridge uses.
		bd.position.set(-6f, 0);
		beginOfRoad = GameScreen.world.createBody(bd);

		FixtureDef fd = new FixtureDef();
		PolygonShape shape = new PolygonShape();
		
		//起点方块的轮廓顶点
		float[] points = { -54.8082f/ 100f, 78.4948f / 100f, -96.3698f/ 100f, 19.9693f/ 100f, -86.6155f/ 100f,
				-16.5030f / 100f, -39.1166f / 100f,- 89.8719F / 100f, 56.3054f/ 100f, - 80.9659f/ 100f,
				97.8669f / 100f,13.6079f / 100f, 50.7921f / 100f, 81.8876f/ 100f 
				};
		fd.shape = shape;
		// set reads the flat array as x,y pairs, so 14 floats give 7 vertices; createFixture
		// copies the shape, which is why it can be disposed right after.
		shape.set(points);
		beginOfRoad.createFixture(fd);
		shape.dispose();

		beginOfRoad.setUserData(ObjectID.TYPE_START);
		beginOfRoad.getFixtureList().get(0)
				.setUserData(ObjectID.TYPE_START);

		setBeginImage();
	}

	/* 根据关卡获取起点图标 */
	private void setBeginImage() {

		// TEACH shares the forest atlas; whichever atlas is chosen, the region named block is
		// taken from it.
		switch (Var.currentStage) {

		case TEACH:
		case FOREST:
			atlas = ((MainActivity) Gdx.app).getHillClimbGame()
					.getAssetManager().get("pic/forest.atlas", TextureAtlas.class);
			break;
		case GOBI:
			atlas = ((MainActivity) Gdx.app).getHillClimbGame()
					.getAssetManager().get("pic/gobi.atlas", TextureAtlas.class);
			break;
		case ARCTIC:
			atlas = ((MainActivity) Gdx.app).getHillClimbGame()
					.getAssetManager().get("pic/snow.atlas", TextureAtlas.class);
			break;
		case ROAD:
			atlas = ((MainActivity) Gdx.app).getHillClimbGame()
					.getAssetManager().get("pic/road.atlas", TextureAtlas.class);
			break;
		case CAVE:
			atlas = ((MainActivity) Gdx.app).getHillClimbGame()
					.getAssetManager().get("pic/mine.atlas", TextureAtlas.class);
			break;

		case ALIEN_PLANET:
			atlas = ((MainActivity) Gdx.app).getHillClimbGame()
					.getAssetManager().get("pic/space.atlas", TextureAtlas.class);
			break;
		}
		image = new Image(atlas.findRegion("block"));

	}

	public void restart() {
		// Centres the image on (X, Y): a 195-wide image gets x = -200 - 97.5 = -297.5.
		image.setPosition(X - image.getWidth() / 2, Y - image.getHeight() / 2);

	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		image.draw(batch, parentAlpha);

	}

	/**
	 * Destroying the body takes its fixture with it; the field is not cleared, so call this once.
	 */
	public void dispose() {
		GameScreen.world.destroyBody(beginOfRoad);
	}
}
