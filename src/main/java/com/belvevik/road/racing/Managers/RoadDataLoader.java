/*
 * Parses a road polyline file into a MapLoader.RoadData for the asset manager. loadAsync reads the
 * file on a loader thread and stores the result in a field, and loadSync returns it. The first
 * line is skipped, and the second holds the segment count and the bridge count separated by a
 * space. Three lines per segment then go to addRoadData, followed by three lines per bridge to
 * addBridgeData. Segments from a file name containing "mine1_polyline" get Var.MINE_TOP_OFFSET,
 * and all others get 0.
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

public  class RoadDataLoader extends AsynchronousAssetLoader<MapLoader.RoadData, RoadDataLoader.RoadDataParameter>
{
	/**
	 * Set by each loadAsync and returned unchanged by the following loadSync.
	 */
	MapLoader.RoadData road;
	
	public static class RoadDataParameter extends AssetLoaderParameters<MapLoader.RoadData>
	{
		
	}
	
	public RoadDataLoader(FileHandleResolver resolver)
	{
		super(resolver);
		
	}
	
	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, RoadDataParameter parameter)
	{
		Gdx.app.log(getClass().getName(), "loadAsync");
		
		road = new MapLoader.RoadData();
		
		// The file is opened again by name as an internal path instead of through the resolved
		// file argument.
		FileHandle fileHandle  = Gdx.files.internal(fileName);
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new InputStreamReader(fileHandle.read()));
			// The first line's content is not used.
			reader.readLine();
			String[] counts = reader.readLine().split(" ");
			int cnt = Integer.parseInt(counts[0]);
			// A second line with fewer than two space-separated fields throws; the exception is
			// caught and rethrown to the asset manager.
			int bridgeCnt = Integer.parseInt(counts[1]);
			// All segments come before all bridges, so the counts must match the file; otherwise
			// bridge lines would be read as segment lines.
			for (int i = 0; i<cnt; ++i)
			{
				if (fileName.contains("mine1_polyline"))
				{
					road.addRoadData(reader.readLine(), reader.readLine(), reader.readLine(), Var.MINE_TOP_OFFSET);
				}
				else
				{
					road.addRoadData(reader.readLine(), reader.readLine(), reader.readLine(),0);
				}
				// Yields after each record to give other threads time during a long parse.
				Thread.yield();
			}
			
			for (int i = 0; i<bridgeCnt; ++i)
			{
				road.addBridgeData(reader.readLine(), reader.readLine(), reader.readLine());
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
			// A failure while closing is ignored, so it cannot replace a parse error or undo a
			// finished parse.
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
	public MapLoader.RoadData loadSync(AssetManager manager, String fileName, FileHandle file, RoadDataParameter parameter)
	{
		Gdx.app.log(getClass().getName(), "loadSync");
		return road;
	}
	
	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, RoadDataParameter parameter)
	{
		// This asset needs no other assets loaded before it.
		return null;
	}
	
}
