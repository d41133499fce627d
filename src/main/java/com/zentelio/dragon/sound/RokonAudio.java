/*
 * Owns one Android SoundPool with up to 5 simultaneous streams and a table of up to 50 SoundFile
 * wrappers loaded from the app's assets. The constructor publishes itself as singleton, through
 * which SoundFile and AudioStream reach the pool, so one must be built before either is used. The
 * static mute flag gates the play methods of SoundFile.
 */
package com.zentelio.dragon.sound;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.badlogic.gdx.Gdx;
import com.belvevik.road.racing.MainActivity;

public class RokonAudio {

	public static final int MAX_STREAMS = 5;
	public static final int MAX_SOUNDS = 50;
	public static RokonAudio singleton;

	private SoundPool soundPool;
	private SoundFile[] soundArr;

	public static boolean mute = false;

	public void mute() {
		mute = true;
	}

	public void unmute() {
		mute = false;
	}

	public boolean isMuted() {
		return mute;
	}

	public static float maxVolume;

	public RokonAudio() {
		soundArr = new SoundFile[MAX_SOUNDS];
		singleton = this;

		soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
	}

	private int loopIndex;

	/**
	 * Unloads the files in the first MAX_STREAMS slots, releases the pool and ignores any error;
	 * getSoundPool returns null afterwards.
	 */
	public void destroy() {
		try {
			for (loopIndex = 0; loopIndex < MAX_STREAMS; loopIndex++) {
				if (soundArr[loopIndex] != null)
					soundArr[loopIndex].unload();
			}

			soundPool.release();
		} catch (Exception e) {
		}

		soundPool = null;
	}

	public SoundFile[] getSounds() {
		return soundArr;
	}

	public SoundPool getSoundPool() {
		return soundPool;
	}

	private int freeSlot;

	public SoundFile createSoundFile(String filename) {

		SoundFile soundfile = null;
		try {
			AssetFileDescriptor assetFileDescriptor = ((MainActivity)Gdx.app).getAssets().openFd(filename);
			int id = soundPool.load(assetFileDescriptor, 0);
			assetFileDescriptor.close();

			soundfile = new SoundFile(id);

			freeSlot = -1;
			// Keeps the last null slot seen, so the highest free index is used; with all 50 slots
			// full, null is returned.
			for (loopIndex = 0; loopIndex < MAX_SOUNDS; loopIndex++)
				if (soundArr[loopIndex] == null)
					freeSlot = loopIndex;

			if (freeSlot == -1)
				soundfile = null;
			else
				soundArr[freeSlot] = soundfile;
		} catch (Exception e) {
			e.printStackTrace();
			soundfile = null;
		}

		return soundfile;
	}

	/**
	 * SoundFile does not override equals, so only slots holding this same object are cleared.
	 */
	public void removeSoundFile(SoundFile soundfile) {
		soundPool.unload(soundfile.getId());

		for (loopIndex = 0; loopIndex < MAX_SOUNDS; loopIndex++)
			if (soundArr[loopIndex] != null)
				if (soundArr[loopIndex].equals(soundfile))
					soundArr[loopIndex] = null;
	}

	public void removeAllSoundFiles() {
		for (loopIndex = 0; loopIndex < MAX_SOUNDS; loopIndex++)
			soundArr[loopIndex] = null;

		soundPool.release();
	}
}
