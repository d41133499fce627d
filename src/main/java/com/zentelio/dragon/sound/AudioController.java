/*
 * Serves as a single shared front end for game audio: short sounds are fetched from an
 * AssetManager by index into SoundConstants.sound_files under sound/, and one music track at a
 * time is opened from an internal file. The sound and music mute flags are read from
 * SharedPreferences when the instance is built and written back on every change. getInstance must
 * have run before setAssetManager, and playSound finds nothing until an AssetManager with the
 * sound loaded has been set.
 */
package com.zentelio.dragon.sound;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.belvevik.road.racing.MainActivity;

public class AudioController {

	private static AudioController _INSTANCE;

	/**
	 * Created lazily on first call. After destroy, the next call builds a fresh instance that
	 * rereads the stored mute flags.
	 */
	public static AudioController getInstance() {
		if (_INSTANCE == null) {
			_INSTANCE = new AudioController();
		}

		return _INSTANCE;
	}

	public static void destroy() {
		if (_INSTANCE != null) {
			_INSTANCE.dealloc();
			_INSTANCE = null;
		}
	}

	/**
	 * Assigns through _INSTANCE, so getInstance must have created it first.
	 */
	public void setAssetManager(AssetManager assetManager) {
		_INSTANCE.assetManager = assetManager;
	}

	// sound controller

	private AssetManager assetManager;

	private Music curr_music;
	private Sound curr_sound;

	private boolean isSoundMute;
	private boolean isMusicMute;

	/**
	 * Field initialisers run before the constructor body, so the flags can be read there; Gdx.app
	 * must be the MainActivity by then.
	 */
	SharedPreferences mPreference = ((MainActivity) Gdx.app).getSharedPreferences(settingFile, Context.MODE_PRIVATE);
	private final static String settingFile="soundFile";
	private final static String SOUND_MUTE="soundMute";
	private final static String MUSIC_MUTE="musicMute";

	private AudioController() {
		isSoundMute=mPreference.getBoolean(SOUND_MUTE, false);
		isMusicMute=mPreference.getBoolean(MUSIC_MUTE, false);
	}

	/**
	 * Returns the id from Sound.play, or -1 when sound is muted or the file is not loaded.
	 * Example: index 9 plays sound/coin1.ogg.
	 */
	public long playSound(int soundIndex) {
		String file = SoundConstants.sound_files[soundIndex];
		long soundID = -1;

		if (!isSoundMute) {
			file = "sound/" + file;
			if(assetManager!=null&&assetManager.isLoaded(file, Sound.class)){
				curr_sound = assetManager.get(file, Sound.class);
			} else {
				return soundID;
			}
				
			soundID = curr_sound.play();
		}

		return soundID;
	}

	public void setSoundPitch(long soundId, float pitch) {
		
	}
	
	/**
	 * Any previous track is disposed first. Muted music is started and then paused at once, so
	 * resumeMusic stays silent until music is unmuted.
	 */
	public void playMusic(String file, boolean isLoop) {
		Gdx.app.log(getClass().getName(), "play music: " + file + " " + isLoop);
		if (curr_music != null) {
			Gdx.app.log(getClass().getName(), "curr_music  != null play");

			curr_music.dispose();
		}

		curr_music = Gdx.audio.newMusic(Gdx.files.internal(file));

		if (isLoop) {
			curr_music.setLooping(true);
		}
		curr_music.play();
		
		if (isMusicMute) {
			curr_music.pause();
		}
	}

	public void pauseMusic() {
		if (curr_music != null) {
			curr_music.pause();
		}
	}

	public void resumeMusic() {
		if (curr_music != null) {
			if (!isMusicMute) {
				curr_music.play();
			}
		}
	}

	public void stopMusic() {
		Gdx.app.log(getClass().getName(),"stopMusic");
		if (curr_music != null) {
			Gdx.app.log(getClass().getName(),"curr_music != null stop");
			
			curr_music.dispose();
			curr_music = null;
		}
	}

	public void stopSound(int id){
		if(curr_sound!=null){
			curr_sound.stop(id);
		}
	}
	
	public boolean isMuteSound() {
		return isSoundMute;
	}

	public void muteSound(boolean isMute) {
		isSoundMute = isMute;
		mPreference.edit().putBoolean(SOUND_MUTE, isSoundMute).commit();
	}

	public boolean isMuteMusic() {
		return isMusicMute;
	}

	/**
	 * Muting stops a playing track rather than pausing it, so unmuting plays it again from the
	 * start.
	 */
	public void muteMusic(boolean isMute) {
		if (isMute) {
			if (curr_music != null && curr_music.isPlaying()) {
				curr_music.stop();
			}
		} else {
			if (curr_music != null) {
				curr_music.play();
			}
		}
		isMusicMute = isMute;
		mPreference.edit().putBoolean(MUSIC_MUTE, isMusicMute).commit();
	}

	public void dealloc() {
		try {
			if (curr_music != null) {
				curr_music.dispose();
				curr_music = null;
			}
		} catch (NullPointerException e) {

		}
	}

}
