/*
 * Adds road flags one at a time as the run goes on and removes them all on restart.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.belvevik.road.racing.Managers.RoadByPoints;
import com.belvevik.road.racing.mission.MissionData;

public class RoadFlags extends Group
{
    RoadFlag roadFlag;
    float lastFastestPos=0;
    private RoadByPoints currRoadPoints;
    int number=0;

    public RoadFlags(RoadByPoints roadByPoints)
    {
        currRoadPoints = roadByPoints;
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        // Flag n sits at world x 32n-4, which is pixel x (32n-4)*100+400, and it is added once the
        // single-game run value plus 30 exceeds 80n, so at most one flag is added per frame.
        float roadPoint = number*32-4;
        float bgPoint = roadPoint * 100 + 400;

        if (MissionData.getRunSingleGame() + 30 > number*80)
        {
            // no flag on a bridge
            if (!currRoadPoints.checkInBridge(bgPoint))
                addActor(new RoadFlag(roadPoint));
            // The counter advances even when a bridge blocks the flag, so later flags keep their
            // spacing.
            number++;
        }
    }
    
    public void restart()
    {
        lastFastestPos = 0;
        number = 0;

        clear();
    }
}
