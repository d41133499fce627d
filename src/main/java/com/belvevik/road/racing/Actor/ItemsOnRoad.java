package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;
import com.belvevik.road.racing.Managers.RoadByPoints;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.screen.GameScreen;

/**
 * Background items along the road, taken from StaticItemPool: one every ITEM_SPACE world units,
 * placed on the road surface once the car comes within SHOW_AHEAD pixels and handed back to the
 * pool once the car is KEEP_BEHIND pixels past it. Like RoadFlags, none sits on a bridge.
 */
public class ItemsOnRoad extends Group
{
    static final float ITEM_SPACE = 20;
    static final float SHOW_AHEAD = 2000;
    static final float KEEP_BEHIND = 2400;
    private RoadByPoints currRoadPoints;
    RoadFlag.RayCast ray = new RoadFlag.RayCast();
    Vector2 rayBegin = new Vector2(), rayEnd = new Vector2();
    int number = 1;

    public ItemsOnRoad(RoadByPoints roadByPoints)
    {
        currRoadPoints = roadByPoints;
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        // Item n sits at world x n*ITEM_SPACE, bgPoint is the same spot in pixels (100 per unit
        // plus 400). At most one item is added per frame.
        float roadPoint = number * ITEM_SPACE;
        // For example, number 3 gives world x 60 and bgPoint 6400, so that item first shows once
        // leftPosition passes 4400.
        float bgPoint = roadPoint * 100 + 400;
        if (Var.leftPosition + SHOW_AHEAD > bgPoint)
        {
            if (!currRoadPoints.checkInBridge(bgPoint))
            {
                // Casts straight down, as RoadFlag does, to find the road surface under the item.
                ray.getIntersectPoint().set(roadPoint, 0);
                rayBegin.set(roadPoint, 50);
                rayEnd.set(roadPoint, -50);
                GameScreen.world.rayCast(ray, rayBegin, rayEnd);
                StaticItemOnBackGround item = StaticItemPool.allocItem(
                        Var.StaticItemType.Something, ray.getIntersectPoint());
                // The surface height goes to pixels the same way, 100 per world unit, lifted by
                // 240.
                item.setPosition(bgPoint, ray.getIntersectPoint().y * 100 + 240);
                addActor(item);
            }
            // Counted on a bridge too, so the skipped slot stays empty rather than moving the next
            // item onto the bridge.
            number++;
        }

        // Items far behind the car go back to the pool.
        SnapshotArray<Actor> items = getChildren();
        // Walked from the end so that removing a child does not skip the one after it.
        for (int i = items.size - 1; i >= 0; i--)
        {
            // Every child is cast to StaticItemOnBackGround, so only pooled items may be added to
            // this group.
            if (items.get(i).getX() < Var.leftPosition - KEEP_BEHIND)
                release((StaticItemOnBackGround) items.get(i));
        }
    }

    private void release(StaticItemOnBackGround item)
    {
        removeActor(item);
        StaticItemPool.releaseStaticItem(item);
    }

    public void restart()
    {
        number = 1;
        // Every item goes back to the pool so numbering starts from the first item again.
        SnapshotArray<Actor> items = getChildren();
        for (int i = items.size - 1; i >= 0; i--)
            release((StaticItemOnBackGround) items.get(i));
    }
}
