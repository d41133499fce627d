/*
 * Reads a road background mesh file for the asset manager into a MapLoader.RoadBackGround.
 * loadAsync parses it on a loader thread and keeps the result in a field, and loadSync later hands
 * back that same object, so loadAsync must run first for the same file. The file starts with a
 * group count, then three lines per group: triangle count, vertex positions and texture positions,
 * each passed as raw text to the RoadBackGround setters. Vertex positions from a file whose name
 * contains "mine1_surface(wq)" are shifted by Var.MINE_TOP_OFFSET.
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

public class RoadBackGroundLoader extends AsynchronousAssetLoader<MapLoader.RoadBackGround, RoadBackGroundLoader.RoadBackGroundParameter>
{
	/**
	 * Replaced by each loadAsync call and returned unchanged by the following loadSync.
	 */
	MapLoader.RoadBackGround roadBackGround;
	

	/**
	 * Carries no options; it only fills the loader's generic parameter type.
	 */
	public static class RoadBackGroundParameter extends AssetLoaderParameters<MapLoader.RoadBackGround>
	{
	
	}
	public RoadBackGroundLoader(FileHandleResolver resolver)
	{
		super(resolver);
		
	}
	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, RoadBackGroundParameter parameter)
	{
		Gdx.app.log(getClass().getName(), "loadAsync");
		roadBackGround = new MapLoader.RoadBackGround();
		
		BufferedReader reader = null;
		
		// The file is opened again by name as an internal path instead of through the resolved
		// file argument, so the name must be a valid internal asset path.
		FileHandle fileHandle = Gdx.files.internal(fileName);
		try
		{
			reader = new BufferedReader(new InputStreamReader(fileHandle.read()));
			// A missing or non-numeric first line throws here; the exception is caught below and
			// rethrown to the asset manager.
			int cnt = Integer.parseInt(reader.readLine());
			// Each iteration reads exactly three lines in a fixed order, so the count on the first
			// line must match the number of groups that follow.
			for (int i = 0; i< cnt; ++i)
			{
				roadBackGround.setTriangleNum(reader.readLine());
				// vertices of this map get an offset of 50
				if (fileName.contains("mine1_surface(wq)"))
				{
					roadBackGround.setTriangleVertexPos(reader.readLine(), Var.MINE_TOP_OFFSET);
				}
				else
				{
					roadBackGround.setTriangleVertexPos(reader.readLine(), 0);
				}
				roadBackGround.setTriangleTexturePos(reader.readLine());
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
			// A failure while closing is ignored, so it cannot replace the error from a failed
			// parse or break a successful one.
			try
			{
				if (reader != null)
				reader.close();
			}
			catch (Exception e)
			{
			}
		}
		
	}
	
	@Override
	public MapLoader.RoadBackGround loadSync(AssetManager manager, String fileName, FileHandle file, RoadBackGroundParameter parameter)
	{
		Gdx.app.log(getClass().getName(), "loadSync");
		return roadBackGround;
	}
	
	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, RoadBackGroundParameter parameter)
	{
		// This asset needs no other assets loaded before it.
		return null;
	}
	
	

}
