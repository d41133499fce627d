/*
 * Wraps one libGDX AssetManager and decides which assets are queued for the menu and for each
 * stage. The constructor registers the custom loaders, makes Texture use this manager, parses the
 * zombie model file and queues the alpha atlas. loadMenu first unloads the level assets and
 * loadLevel first unloads the menu assets, so the two sets swap in and out. The load calls only
 * queue work, and the manager has to be updated or finished by its owner before anything can be
 * fetched. After dispose the manager is null, so no other method may be called.
 */
package com.belvevik.road.racing.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureAccess;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.Cars.CarFileReader;
import com.belvevik.road.racing.Cars.CarFileReaderLoader;
import com.belvevik.road.racing.Managers.MapLoader;
import com.belvevik.road.racing.Managers.RoadBackGroundLoader;
import com.belvevik.road.racing.Managers.RoadDataLoader;
import com.belvevik.road.racing.Managers.RoadSurfaceLoader;
import com.belvevik.road.racing.Managers.ZombieModelLoader;

import java.util.ArrayList;

import skeleton.objects.Skeleton;

public class Assets {

    /**
     * Atlas names tried by unloadMap; they must match every name getMapNameByLevel can return.
     */
    static final String[] levelMapNames = {
            "forest", // 森林
            "gobi", // 戈壁
            "mine", // 矿井
            "snow", // 极地
            "road", // 公路
            "space" // 外星
    };

    /**
     * Data names tried by unloadMap. "teach" is here but not in the atlas list because the TEACH
     * stage uses the forest atlas.
     */
    static final String[] levelMapDataNames = {//0，1,2,3,4,5,6
            "teach", "forest", "gobi", "mine", "snow", "road", "space"
    };

    public AssetManager getManager() {
        return manager;
    }

    private AssetManager manager;

    ArrayList<Texture> menuTextures = new ArrayList<Texture>();

    public Assets() {
        Gdx.app.log(getClass().getName(), "new");
        manager = new AssetManager();
        manager.setLoader(MapLoader.RoadData.class, new RoadDataLoader(new InternalFileHandleResolver()));
        manager.setLoader(MapLoader.RoadSurface.class, new RoadSurfaceLoader(new InternalFileHandleResolver()));
        manager.setLoader(MapLoader.RoadBackGround.class, new RoadBackGroundLoader(new InternalFileHandleResolver()));
        manager.setLoader(CarFileReader.class, new CarFileReaderLoader(new InternalFileHandleResolver()));
        manager.setLoader(Skeleton.class, new SkeletonLoader(new InternalFileHandleResolver()));
        Texture.setAssetManager(manager);
        // Parsing happens here, so a broken model file makes the Assets constructor throw.
        ZombieModelLoader.getInstance();
        manager.load("pic/alpha.atlas", TextureAtlas.class);
    }

    public void loadMenu(){
        Gdx.app.log(getClass().getName(), "loadMenu");

        unloadLevel();


        // An empty menuTextures means the menu atlas has never been unloaded, so it is loaded normally;
        // otherwise its kept textures are reloaded in place.
        if (menuTextures.size() == 0){
            // Each isLoaded guard stops the same asset from being queued twice when the menu is
            // re-entered.
            if (!manager.isLoaded("pic/menu.atlas")){
                Gdx.app.log(getClass().getName(), "menu not load");
                manager.load("pic/menu.atlas", TextureAtlas.class);
            }

            if (!manager.isLoaded("pic/font.atlas"))
                manager.load("pic/font.atlas", TextureAtlas.class);

            if (!manager.isLoaded("cars"))
                manager.load("cars", CarFileReader.class);

            if (!manager.isLoaded("skeleton"))
                manager.load("skeleton", Skeleton.class);

            for (int i = 0; i < SoundConstants.sound_files.length; i++) {
                if (!manager.isLoaded("sound/" + SoundConstants.sound_files[i]))
                    manager.load("sound/" + SoundConstants.sound_files[i], Sound.class);
            }
        }else{
            // 切换关卡读取时，全部需要加载

            for (Texture texture : menuTextures) {
                Gdx.app.log(getClass().getName(), "load t: " + TextureAccess.getFileName(texture) + " " + texture.getTextureObjectHandle());

                // Copies the existing texture's data, filters, wraps and mipmap setting into the
                // load parameters. Setting params.texture makes the loader fill this same Texture
                // object, so the references kept in menuTextures stay valid.
                TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
                params.textureData = texture.getTextureData();
                params.minFilter = texture.getMinFilter();
                params.magFilter = texture.getMagFilter();
                params.wrapU = texture.getUWrap();
                params.wrapV = texture.getVWrap();
                params.genMipMaps = texture.getTextureData().useMipMaps();

                params.texture = texture;

                TextureAccess.newGLHandle(texture);
                // The key "pic/" + file name is the one unloadMenu's else branch checks and
                // unloads.
                manager.load("pic/" + TextureAccess.getFileName(texture), Texture.class, params);
                TextureAccess.addManagedTexture(Gdx.app, texture);
            }
        }
    }

    /**
     * On the first call it records the menu atlas textures and then unloads the atlas. Later calls
     * unload each recorded texture by its own key. If the atlas is not loaded on the first call,
     * nothing happens and the list stays empty.
     */
    public void unloadMenu(){
        Gdx.app.log(getClass().getName(), "unloadMenu");

        if (menuTextures.size() == 0){
            if (manager.isLoaded("pic/menu.atlas", TextureAtlas.class)){
                Gdx.app.log(getClass().getName(), "menu ready unload");
                TextureAtlas atlas = manager.get("pic/menu.atlas", TextureAtlas.class);
                // The textures are collected before the atlas is unloaded, so loadMenu can later
                // reload them into the same objects.
                for (Texture t : atlas.getTextures()) {
                    menuTextures.add(t);
                    Gdx.app.log(getClass().getName(), "add texture to list: " + TextureAccess.getFileName(t) + " " + t.getTextureObjectHandle());
                }
                manager.unload("pic/menu.atlas");
            }
        }else{
            for (Texture texture : menuTextures) {
                if (manager.isLoaded("pic/" + TextureAccess.getFileName(texture))){
                    Gdx.app.log(getClass().getName(), "unload t: " + TextureAccess.getFileName(texture) + " " + texture.getTextureObjectHandle());
                    manager.unload("pic/" + TextureAccess.getFileName(texture));
                }
            }
        }
    }


    /**
     * Drops the map atlases and map data together with the zombie, gameUI and bomb atlases. Menu
     * assets are left alone.
     */
    private void unloadLevel(){
        Gdx.app.log(getClass().getName(), "unloadLevel");
        unloadMap();
        if (manager.isLoaded("pic/zombie.atlas", TextureAtlas.class))
            manager.unload("pic/zombie.atlas");
        if (manager.isLoaded("pic/gameUI.atlas", TextureAtlas.class))
            manager.unload("pic/gameUI.atlas");
        if (manager.isLoaded("pic/bomb.atlas", TextureAtlas.class))
            manager.unload("pic/bomb.atlas");
    }

    /**
     * TEACH shares "forest" with FOREST. Any other stage not listed gets an empty name, which
     * loadMap would turn into "pic/.atlas".
     */
    public static String getMapNameByLevel(Var.Stages level){
        String s;
        switch (level){
            case FOREST: case TEACH:
                s = "forest";
                break;
            case GOBI:
                s = "gobi";
                break;
            case CAVE:
                s = "mine";
                break;
            case ARCTIC:
                s = "snow";
                break;
            case ROAD:
                s = "road";
                break;
            case ALIEN_PLANET:
                s = "space";
                break;
            default:
                s = "";
                break;
        }
        return s;
    }

    /**
     * Builds three paths from the folder and file stem. For example, ("mine","mine1") gives
     * map/mine/mine1_polyline.txt, map/mine/mine1_hillclimb.txt and
     * map/mine/mine1_surface(wq).txt.
     */
    private void loadMapData(String mapFolder, String mapFile){
        Gdx.app.log(getClass().getName(), "loadMapData mapName: " + mapFolder + " " + mapFile);
        String polylineName = "map/" + mapFolder + "/" + mapFile + "_polyline.txt";
        if (!manager.isLoaded(polylineName))
            manager.load(polylineName, MapLoader.RoadData.class);
        String surfaceName = "map/" + mapFolder + "/" + mapFile + "_hillclimb.txt";
        if (!manager.isLoaded(surfaceName))
            manager.load(surfaceName, MapLoader.RoadSurface.class);
        String roadBackGroundName = "map/" + mapFolder + "/" + mapFile + "_surface(wq).txt";
        if (!manager.isLoaded(roadBackGroundName))
            manager.load(roadBackGroundName, MapLoader.RoadBackGround.class);
    }

    private void unloadMapData(String mapFolder, String mapFile){
        Gdx.app.log(getClass().getName(), "unloadMapData mapName: " + mapFolder + " " + mapFile);
        String polylineName = "map/" + mapFolder + "/" + mapFile + "_polyline.txt";
        if (manager.isLoaded(polylineName))
            manager.unload(polylineName);
        String surfaceName = "map/" + mapFolder + "/" + mapFile + "_hillclimb.txt";
        if (manager.isLoaded(surfaceName))
            manager.unload(surfaceName);
        String roadBackGroundName = "map/" + mapFolder + "/" + mapFile + "_surface(wq).txt";
        if (manager.isLoaded(roadBackGroundName))
            manager.unload(roadBackGroundName);
    }

    private void loadMap(Var.Stages level) {
        Gdx.app.log(getClass().getName(), "loadMap: " + level);
        String mapName = getMapNameByLevel(level);

        String picName = "pic/" + mapName + ".atlas";
        if (!manager.isLoaded(picName))
            manager.load(picName, TextureAtlas.class);

        // TEACH gets the forest atlas through getMapNameByLevel but its own "teach" data.
        if(level == Var.Stages.TEACH){
            loadMapData("teach","teach");
        }else{
            loadMapData(mapName,mapName);
            // The mine stage needs a second data set, mine1, besides its main one; unloadMap
            // removes both.
            if (mapName.equals("mine")){
                loadMapData("mine", "mine1");
            }
        }
    }

    /**
     * Tries every known map instead of tracking which one was loaded. The isLoaded checks keep it
     * limited to assets actually present.
     */
    private void unloadMap(){
        Gdx.app.log(getClass().getName(), "unloadMap");
        for (String levelName : levelMapNames) {
            String atlasName = "pic/" + levelName + ".atlas";
            if (manager.isLoaded(atlasName, TextureAtlas.class))
                manager.unload(atlasName);
        }
        for (String levelName : levelMapDataNames) {
            unloadMapData(levelName,levelName);
            if (levelName.equals("mine"))
                unloadMapData("mine", "mine1");
        }
    }

    /**
     * The menu is unloaded before the stage assets are queued, so both sets are never held at
     * once.
     */
    public void loadLevel(Var.Stages level){
        Gdx.app.log(getClass().getName(), "loadLevel: " + level);
        unloadMenu();

        if (!manager.isLoaded("pic/zombie.atlas", TextureAtlas.class))
            manager.load("pic/zombie.atlas", TextureAtlas.class);
        if (!manager.isLoaded("pic/gameUI.atlas", TextureAtlas.class))
            manager.load("pic/gameUI.atlas", TextureAtlas.class);
        if (!manager.isLoaded("pic/bomb.atlas", TextureAtlas.class))
            manager.load("pic/bomb.atlas", TextureAtlas.class);

        loadMap(level);
    }

    /**
     * manager is set to null afterwards, so any later Assets call throws NullPointerException.
     */
    public synchronized void dispose() {
        Gdx.app.log(getClass().getName(), "dispose");
        ZombieModelLoader.releaseZombieModelLoader();
        manager.dispose();
        manager = null;
    }
}
