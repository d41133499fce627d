/*
 * A scene2d Stage that builds and holds the actors of one map. setMapScene creates the actors from
 * MapLoader's data for a stage, clears the stage and re-adds them in a fixed order, reusing the
 * car made in the constructor. restart resets the actors in place, while destroyPhysics and
 * dispose release the road and start actors. restart, dispose and destroyPhysics's tanks.clear
 * dereference fields without null checks, so setMapScene must run first.
 */
package com.belvevik.road.racing.Managers;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.belvevik.road.racing.Actor.BeginOfRoad;
import com.belvevik.road.racing.Actor.CarFromJSON;
import com.belvevik.road.racing.Actor.ForeGround2;
import com.belvevik.road.racing.Actor.ItemsOnRoad;
import com.belvevik.road.racing.Actor.RoadBG;
import com.belvevik.road.racing.Actor.RoadFlags;
import com.belvevik.road.racing.Actor.RoadSurface;
import com.belvevik.road.racing.Actor.RoadZombies;
import com.belvevik.road.racing.Actor.TankOnRoad;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.screen.GameScreen;

import java.util.ArrayList;

public class MapManager extends Stage{

    int zombieDrawStart = 0, zombieDrawEnd = 0;
    int roadBackgroundDrawStart = 0, roadBackgroundDrawEnd = 0;

    BeginOfRoad begin;
    RoadByPoints roadModel;
    RoadSurface surface;
    RoadFlags flag;
    RoadZombies zombies;
    GameScreen screen;
    RoadBG roadBG;
    ForeGround2 foreGround;
    ParticleEffectPool bloodPool;
    Var.Stages level;
    ArrayList<RoadBG> roadBackground;
    ItemsOnRoad itemsOnRoad;
    CarFromJSON car;
    TankOnRoad tanks;

    public MapManager(int width, int height, boolean keepAspectRatio, SpriteBatch batch, GameScreen screen) {
        super(width, height, keepAspectRatio, batch);
        this.screen = screen;
        // The car is created once and re-added by every setMapScene, so it outlives map changes.
        car = new CarFromJSON();
    }

    public void setMapScene(final Var.Stages level) {

        this.level = level;
        foreGround = new ForeGround2(screen);
        {
            foreGround.setStageOfMap();
        }
        roadModel = new RoadByPoints(MapLoader.getRoadData(level), new Vector2(0f, 0f));
        surface = new RoadSurface(level,  MapLoader.getRoadSurface(level), 0, 0);
        begin = new BeginOfRoad();
        // The flags, zombies and road items all read positions from the same roadModel built just
        // above.
        flag = new RoadFlags(roadModel);
        // Clears the previous map's zombies before the reference is replaced.
        if (zombies != null) zombies.clear();
        zombies = new RoadZombies(roadModel);
        roadBG = new RoadBG(MapLoader.getRoadBackGround(level));
        itemsOnRoad = new ItemsOnRoad(roadModel);
        tanks = new TankOnRoad();

        // Removes the previous map's actors. Since a Stage draws actors in the order they were
        // added, the sequence below fixes the layering, with foreGround at the bottom and zombies
        // on top.
        this.clear();

        addActor(foreGround);
        addActor(itemsOnRoad);
             {
            addActor(begin);
            addActor(flag);
            addActor(tanks);
            addActor(roadModel);
            addActor(car);
            addActor(roadBG);
            addActor(surface);
            addActor(zombies);
           }
    }

    public CarFromJSON getCar() {
        return car;
    }

    public void restart() {
        // Resets actors in place without reloading map data, and finally resets the screen's UI.
        foreGround.restart();
        roadModel.restart();
        begin.restart();
        flag.restart();
        zombies.clear();
        tanks.restart();
        itemsOnRoad.restart();
        screen.getGameUI().restart();
    }

    public void destroyPhysics() {
        // Each actor is checked for null, except tanks, which setMapScene must already have
        // created.
        if (roadModel != null) roadModel.dispose();
        if (begin != null) begin.dispose();
        if (surface != null) surface.dispose();
        if (roadBG != null) roadBG.dispose();
        tanks.clear();
    }

    @Override
    public void dispose() {
        // Releases the Stage's own resources first, then the road and start actors.
        super.dispose();
        roadModel.dispose();
        begin.dispose();
    }
}
