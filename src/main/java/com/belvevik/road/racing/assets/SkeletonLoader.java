/*
 * Loads a Skeleton asset for libGDX's AssetManager in two phases. loadAsync builds skeletons from
 * layout resources through SkeletonFactory and keeps the result in a field, and loadSync then
 * hands that field back as the loaded asset. The file name, file handle and parameter are never
 * read, so every request gets the skeleton built from the same fixed resource list.
 */
package com.belvevik.road.racing.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Array;
import com.belvevik.road.racing.R;

import skeleton.SkeletonFactory;
import skeleton.objects.Skeleton;

public class SkeletonLoader extends AsynchronousAssetLoader<Skeleton, SkeletonLoader.SkeletonParameter> {

    /**
     * temporarily holds the skeleton while it is loaded asynchronously.
     */
    private Skeleton skeleton;

    public SkeletonLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, com.badlogic.gdx.files.FileHandle file, SkeletonParameter parameter) {
        Gdx.app.log(getClass().getName(), "loadAsync");
        skeleton = SkeletonFactory.createAnimationFromResource(R.layout.car);
        skeleton = SkeletonFactory.createAnimationFromResource(R.layout.jeep);
        skeleton = SkeletonFactory.createAnimationFromResource(R.layout.boy_skeleton);
        skeleton = SkeletonFactory.createAnimationFromResource(R.layout.girl_skeleton);
        skeleton = SkeletonFactory.createAnimationFromResource(R.layout.gobi_skeleton);
        skeleton = SkeletonFactory.createAnimationFromResource(R.layout.india_skeleton);
        skeleton = SkeletonFactory.createAnimationFromResource(R.layout.miner_skeleton);
        skeleton = SkeletonFactory.createAnimationFromResource(R.layout.oldman1_skeleton);
        skeleton = SkeletonFactory.createAnimationFromResource(R.layout.oldman2_skeleton);
        skeleton = SkeletonFactory.createAnimationFromResource(R.layout.oldwoman_skeleton);
        skeleton = SkeletonFactory.createAnimationFromResource(R.layout.snowman_skeleton);
        skeleton = SkeletonFactory.createAnimationFromResource(R.layout.toller_skeleton);
    }

    @Override
    public Skeleton loadSync(AssetManager manager, String fileName, com.badlogic.gdx.files.FileHandle file, SkeletonParameter parameter) {
        Gdx.app.log(getClass().getName(), "loadSync");
        return skeleton;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, com.badlogic.gdx.files.FileHandle file, SkeletonParameter parameter) {
        return null;
    }


    /**
     * Carries no options and only fills the loader's generic parameter type.
     */
    static public class SkeletonParameter extends AssetLoaderParameters<Skeleton> {

    }
}
