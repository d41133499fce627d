/*
 * Wraps one SoundPool stream id from SoundFile, forwarding pause, resume, stop, looping, volume
 * and rate to the pool of RokonAudio.singleton and keeping the last values set, so a RokonAudio
 * must exist first.
 */
package com.zentelio.dragon.sound;

public class AudioStream 
{
	private int id;
	private boolean continuous;
	/**
	 * Reflects only calls made through this object; stop leaves it unchanged.
	 */
	private boolean paused;
	private float volume;
	private float rate;
	
	public AudioStream(int id, boolean continuous, float volume)
	{
		this.id = id;
		this.continuous = continuous;
		this.volume = volume;
		this.rate = 1.0f;
	}
	
	public boolean isPaused()
	{
		return paused;
	}
	
	public int getId()
	{
		return id;
	}
	
	public void pause()
	{
		paused = true;
		RokonAudio.singleton.getSoundPool().pause(id);
	}
	
	public void resume()
	{
		paused = false;
		RokonAudio.singleton.getSoundPool().resume(id);
	}
	
	public void stop()
	{
		RokonAudio.singleton.getSoundPool().stop(id);
	}
	
	public void setContinuous(boolean continuous)
	{
		// A SoundPool loop of -1 repeats without end; 0 plays once.
		if (continuous)
			RokonAudio.singleton.getSoundPool().setLoop(id, -1);
		else
			RokonAudio.singleton.getSoundPool().setLoop(id, 0);
		
		this.continuous = continuous;
	}
	
	public boolean isContinuous()
	{
		return continuous;
	}

	public void setVolume(float volume) {
		this.volume = volume;
		// The same volume goes to both channels.
		RokonAudio.singleton.getSoundPool().setVolume(id, volume, volume);
	}
	
	public float getVolume() {
		return volume;
	}
	
	public void setRate(float rate) {
		this.rate = rate;
		RokonAudio.singleton.getSoundPool().setRate(id, rate);
	}
	
	public float getRate() {
		return rate;
	}
}
