/*
 * Places one marker sprite on the road surface. The constructor casts a vertical ray through the
 * physics world at the given x, from y=50 down to y=-50, and the nested callback records where it
 * hits a body whose user data is the ground type id. The sprite is centred on that point, and draw
 * converts the physics position to pixels at 100 per world unit, offset by 400 in x and 240 in y.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.ObjectID;
import com.belvevik.road.racing.screen.GameScreen;

public class RoadFlag extends Actor
{
    Vector2 flagPosition;
    Sprite flag;

    static class RayCast implements RayCastCallback {
        Vector2 intersectPoint = new Vector2();

        public Vector2 getIntersectPoint()
        {
            return intersectPoint;
        }

        @Override
        public float reportRayFixture (Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            if (fixture.getBody().getUserData() instanceof Integer) {
                Integer bodyID = (Integer) fixture.getBody().getUserData();
                // only the road body stops the ray
                if (bodyID == ObjectID.TYPE_GROUND)
                {
                    intersectPoint.set(point);
                    return 0;
                }
                else
                    return -1;
            }

            else
                return -1;
        }
    }

    RayCast ray;
    Vector2 rayBegin, rayEnd;

    public RoadFlag(float pos)
    {
        flagPosition = new Vector2();
        flag = HillClimbGame.getGame().getAssetManager().get("pic/gameUI.atlas", TextureAtlas.class).createSprite("lubiao");
        ray = new RayCast();
        rayBegin = new Vector2(pos, 50);
        rayEnd = new Vector2(pos, -50);
        GameScreen.world.rayCast(ray, rayBegin, rayEnd);
        Gdx.app.log("RoadFlag", "addRoadFlag: " + ray.getIntersectPoint().toString());

        // Sprite width is in pixels, so dividing by 100 converts it to world units; subtracting
        // half of it centres the flag on the hit point.
        flagPosition.set(ray.getIntersectPoint().x-flag.getWidth()/100f/2, ray.getIntersectPoint().y);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha)
    {
        float y = flagPosition.y*100 + 240;
        flag.setPosition(flagPosition.x*100 + 400, y-20);
        flag.draw(batch);
    }

    public void restart()
    {
        rayBegin.set(-3,50);
        rayEnd.set(-3,-50);
    }
}
