package com.dalralio.frame.flash;

import com.badlogic.gdx.math.Vector2;

/**
 * Playback controls of a flash animation.
 */
public interface Flash
{
	public void play();
	
	public void pause();
	
	public void stop();
	
	/**
	 * The value is read back through isLooping.
	 */
	public void setLooping(boolean isLooping);
	
	public boolean isLooping();
	
	public boolean isPlaying();
	
	/**
	 * LayerPlayer draws each element relative to this position.
	 */
	public void setPosition(Vector2 position);
	
	public Vector2 getPosition();
	
	/**
	 * Seconds played so far.
	 */
	public float getTimePosition();
}
