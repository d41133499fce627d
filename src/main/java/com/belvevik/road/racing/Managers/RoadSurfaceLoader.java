/*
 * Parses a road surface mesh file into a MapLoader.RoadSurface for the asset manager. loadAsync
 * reads it on a loader thread into a field, and loadSync returns that object. The first line goes
 * to setCount, and the loop then reads getCount() records of three lines each: point count, vertex
 * positions and texture positions. Vertex positions from a file name containing "mine1_hillclimb"
 * get Var.MINE_TOP_OFFSET.
 */
package com.belvevik.road.racing.Managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.belvevik.road.racing.assets.Var;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RoadSurfaceLoader extends AsynchronousAssetLoader<MapLoader.RoadSurface, RoadSurfaceLoader.RoadSurfaceParameter>
{
	/**
	 * Replaced by each loadAsync call and returned unchanged by the following loadSync.
	 */
	MapLoader.RoadSurface roadSurface;
	
	public static class RoadSurfaceParameter extends AssetLoaderParameters<MapLoader.RoadSurface>
	{
		
	}

	public RoadSurfaceLoader(FileHandleResolver resolver)
	{
		super(resolver);
		
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, RoadSurfaceParameter parameter)
	{
		Gdx.app.log(getClass().getName(), "loadAsync");
		roadSurface = new MapLoader.RoadSurface();
		
		BufferedReader reader = null;
		
		// The file is opened again by name as an internal path instead of through the resolved
		// file argument.
		FileHandle fileHandle = Gdx.files.internal(fileName);
		try
		{
			reader = new BufferedReader(new InputStreamReader(fileHandle.read()));
			
			roadSurface.setCount(reader.readLine());
			// The loop bound is read back from the surface, so it depends on setCount having
			// parsed the first line.
			for (int i = 0; i< roadSurface.getCount(); ++i)
			{
				roadSurface.addPointNum(reader.readLine());
				// vertices of this map get an offset of 50
				if (fileName.contains("mine1_hillclimb"))
				{
					roadSurface.addVertexPos(reader.readLine(),Var.MINE_TOP_OFFSET);
				}
				else
				{
					roadSurface.addVertexPos(reader.readLine(),0);
				}
				roadSurface.addTexturePos(reader.readLine());
				
				// Yields after each record to give other threads time during a long parse.
				Thread.yield();
			}
			
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// the asset manager reports the failure; loadSync never hands out a partial load
			throw new GdxRuntimeException("Couldn't load " + fileName, e);
		}
		finally
		{
			try
			{
				// A failure while closing is ignored, so it cannot replace a parse error or undo a
				// finished parse.
				if (reader != null)
				reader.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	@Override
	public MapLoader.RoadSurface loadSync(AssetManager manager, String fileName, FileHandle file, RoadSurfaceParameter parameter)
	{
		Gdx.app.log(getClass().getName(), "loadSync");
		return roadSurface;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, RoadSurfaceParameter parameter)
	{
		// This asset needs no other assets loaded before it.
		return null;
	}
	
	

}
