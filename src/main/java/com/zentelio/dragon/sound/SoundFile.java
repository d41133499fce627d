/*
 * Wraps one SoundPool sample id and plays it through RokonAudio.singleton, returning a new
 * AudioStream for each successful play, or null when muted or when the pool returns stream id 0.
 */
package com.zentelio.dragon.sound;

public class SoundFile {
	private int id, streamId;
	private AudioStream audioStream;

	public SoundFile(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Plays once at full volume, priority 1 and normal rate; playContinuous loops with -1 at
	 * priority 0.
	 */
	public AudioStream play() {
		if (RokonAudio.mute)
			return null;

		streamId = RokonAudio.singleton.getSoundPool().play(id, 1f, 1f, 1, 0, 1f);

		if (streamId != 0) {
			this.audioStream = new AudioStream(streamId, false, 1.0f);
			return this.audioStream;
		}

		return null;
	}

	public AudioStream playContinuous() {
		if (RokonAudio.mute)
			return null;

		streamId = RokonAudio.singleton.getSoundPool().play(id, 1f, 1f, 0, -1, 1f);

		if (streamId != 0) {
			this.audioStream = new AudioStream(streamId, true, 1.0f);
			return this.audioStream;
		}

		return null;
	}

	/**
	 * audioStream and streamId hold only the most recent stream from play or playContinuous.
	 */
	public void stop() {
		RokonAudio.singleton.getSoundPool().stop(streamId);

		if (audioStream != null) {
			audioStream.pause();
			audioStream.stop();
		}
	}
	
	/**
	 * Needs a successful earlier play, since audioStream stays null until then.
	 */
	public void setPitch(float pitch) {
		audioStream.setRate(pitch);
	}

	public void unload() {
		RokonAudio.singleton.getSoundPool().unload(this.id);
	}
}
