package com.dalralio.frame.flash;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

/**
 * Plays one layer: keeps the index of the frame the run time is in and draws that frame's
 * elements.
 */
public class LayerPlayer
{
	private Layer layer;
	private ElementPlayer[][] elementPlayers;
	private int index;
	/**
	 * False once the run time has left the layer's frames and the layer is not to keep its end
	 * frame; nothing is drawn then.
	 */
	private boolean visible = true;
	
	public LayerPlayer(Layer layer, TextureAtlas atlas)
	{
		this.layer = layer;
		// A layer needs at least one frame, since updateLayer reads frames[index] starting at
		// index 0.
		elementPlayers = new ElementPlayer[layer.frames.length][];
		for (int i = 0; i < layer.frames.length; i++)
		{
			Element[] elements = layer.frames[i].elements;
			elementPlayers[i] = new ElementPlayer[elements.length];
			for (int j = 0; j < elements.length; j++)
			{
				elementPlayers[i][j] = new ElementPlayer(elements[j], atlas);
			}
		}
		// Starts at the first frame, shown.
		reset();
	}
	
	/**
	 * Steps forward to the frame runTime is in. Past the last frame's end the last frame stays
	 * shown when keepEnd is true, otherwise the layer shows nothing.
	 */
	public void updateLayer(float runTime, boolean keepEnd)
	{
		// Only moves forward, and never past the last frame; going back in time needs
		// updateLayerBack or reset. For example, with frames ending at 0.5 and 1.0, a runTime of
		// 0.7 stops at index 1.
		while (index < layer.frames.length - 1 && runTime >= layer.frames[index].endTime)
		{
			index++;
		}
		// In a gap between frames the next frame is already shown, because the loop moves on as
		// soon as the earlier frame ends.
		visible = keepEnd || runTime < layer.frames[index].endTime;
	}
	
	/**
	 * Steps back to the frame runTime is in. Before the first frame's start the first frame stays
	 * shown when keepEnd is true, otherwise the layer shows nothing.
	 */
	public void updateLayerBack(float runTime, boolean keepEnd)
	{
		// Stops at 0, so index stays in range.
		while (index > 0 && runTime < layer.frames[index].startTime)
		{
			index--;
		}
		visible = keepEnd || runTime >= layer.frames[index].startTime;
	}
	
	public void drawLayer(SpriteBatch batch, Vector2 position)
	{
		if (visible)
		{
			drawFrame(batch, position, index);
		}
	}
	
	/**
	 * Draws the last frame, whatever the run time.
	 */
	public void drawLayerEnd(SpriteBatch batch, Vector2 position)
	{
		// Ignores both visible and index.
		drawFrame(batch, position, layer.frames.length - 1);
	}
	
	private void drawFrame(SpriteBatch batch, Vector2 position, int frame)
	{
		for (int i = 0; i < elementPlayers[frame].length; i++)
		{
			elementPlayers[frame][i].drawElement(batch, position);
		}
	}
	
	public void reset()
	{
		index = 0;
		visible = true;
	}
}
