/*
 * Plugs car loading into the libGDX AssetManager. The requested file name and handle are ignored:
 * every load builds a new CarFileReader. loadAsync does the file reading off the render thread,
 * then loadSync hands back that same instance on the render thread. The instance passes between
 * the two calls through the shared fileReader field, so loadAsync must run first.
 */
package com.belvevik.road.racing.Cars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Array;

public class CarFileReaderLoader extends AsynchronousAssetLoader<CarFileReader, CarFileReaderLoader.CarFileReaderParameter> {

    /**
     * Set by loadAsync and returned by loadSync. The field holds only the most recent load.
     */
    CarFileReader fileReader;

    public CarFileReaderLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, com.badlogic.gdx.files.FileHandle file, CarFileReaderParameter parameter) {
        Gdx.app.log(getClass().getName(), "loadAsync");
        fileReader = new CarFileReader();
        fileReader.loadFiles();
    }

    @Override
    public CarFileReader loadSync(AssetManager manager, String fileName, com.badlogic.gdx.files.FileHandle file, CarFileReaderParameter parameter) {
        Gdx.app.log(getClass().getName(), "loadSync");
        return fileReader;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, com.badlogic.gdx.files.FileHandle file, CarFileReaderParameter parameter) {
        // Returns null to declare that this asset depends on no other assets.
        return null;
    }

    /**
     * Carries no options; it exists only to satisfy the loader's type parameter.
     */
    static public class CarFileReaderParameter extends AssetLoaderParameters<CarFileReader> {

    }
}
