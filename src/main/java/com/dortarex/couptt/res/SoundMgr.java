/*
 * Plays short effects through a SoundPool and one looping background track through a MediaPlayer,
 * under a shared mute flag and a volume kept as a 0–100 percentage. Effect keys map through an
 * embedded JSON table to raw resource names, which are turned into resource ids by reflection on
 * R.raw. preload must run before playSound, because it creates the pool and the key-to-sample map.
 * Entries flagged for preload are loaded there, and the rest are loaded the first time they are
 * played. onDestroy releases the pool and resets the flags so that preload can build everything
 * again.
 */
package com.dortarex.couptt.res;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.dortarex.couptt.debug.Debug;
import com.dortarex.gamebai.khanh.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class SoundMgr {

	// Sound Const
	public static final String SOUND_EAT = "eat";
	public static final String SOUND_MOVE ="move";

	private static SoundMgr instance = null;

	private SoundPool soundPool;
	private HashMap<String, Integer> soundsMap;

	/**
	 * Each effect key carries a raw resource name under "path" and a flag telling preload whether
	 * to load it; the text is parsed into oJson on first use.
	 */
	private String resJSON = "{"
			+ "\"eat\":{\"path\":\"coup_eat\",\"isPreload\":false},"
			+ "\"move\":{\"path\":\"coup_movie\",\"isPreload\":false}"
			+ "}";

	private JSONObject oJson;

	/**
	 * Makes preload build the pool only once until onDestroy clears this flag.
	 */
	private boolean isPreload = false;

	/**
	 * Key of the last effect started; setMute stops streamId only while this is non-empty.
	 */
	private String soundName = "";

	private int streamId = 0;

	private boolean isMute = false;

	/**
	 * Divided by 100 wherever it is applied, so 100 gives 1.0f and 50 gives 0.5f.
	 */
	private int volume = 100;

	/**
	 * Created on the first call and shared afterwards.
	 */
	public static SoundMgr getInstance() {
		if (instance == null) {
			instance = new SoundMgr();
		}
		return instance;
	}

	private MediaPlayer mp;

	/**
	 * call this function to load the sounds marked with isPreload into the sound pool
	 */
	public void preload(Context mContext) {
		if (!isPreload) {
			isPreload = true;
			try {
				// At most two effect streams play at the same time.
				soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
				soundsMap = new HashMap<String, Integer>();
				if (oJson == null) {
					oJson = new JSONObject(resJSON);
				}

				for (Iterator<?> iterator = oJson.keys(); iterator.hasNext();) {
					String key = (String) iterator.next();
					JSONObject param = oJson.getJSONObject(key);
					// This local flag belongs to the JSON entry and shadows the field of the same
					// name, which has already been set above.
					boolean isPreload = param.getBoolean("isPreload");
					if (isPreload) {
						// A name with no matching R.raw field throws here, and the catch below
						// then skips every key not yet visited.
						Field field = R.raw.class
								.getField(param.getString("path"));
						int resourceId = field.getInt(R.raw.class);

						int sound = soundPool.load(mContext, resourceId, 1);
						soundsMap.put(key, sound);
					}
				}
			} catch (Exception e) {
				// isPreload stays true after a failure, so a later preload call does not retry.
				Debug.e("Sound Manager", "load sound error...");
			}
		}
	}

	public void playSound(final Context mContext, final String soundName) {
		// A loop of 0 plays the sample once.
		playSound(mContext, soundName, 0);
	}

	public void playSound(final Context mContext, final String soundName,
			final int loop) {
		if (this.isMute == false) {
			// SoundPool.load is asynchronous, so a sample loaded here can only be played from the
			// load-complete callback.
			if (!soundsMap.containsKey(soundName)) {
				try {
					Field field = R.raw.class.getField(oJson.getJSONObject(
							soundName).getString("path"));
					int resourceId = field.getInt(R.raw.class);

					final int sound = soundPool
							.load(mContext, resourceId, 1);
					// The key is stored before loading finishes, so later calls for this key take
					// the direct play branch.
					soundsMap.put(soundName, sound);

					// The pool holds one listener, so each new load replaces the previous one. It
					// plays the sample that finished loading.
					soundPool
							.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

								@Override
								public void onLoadComplete(SoundPool soundPool,
										int sampleId, int status) {
									SoundMgr.this.soundName = soundName;

									// Plays on both channels at volume/100, priority 1, normal
									// rate; the stream id is kept so setMute can stop it.
									streamId = SoundMgr.this.soundPool.play(sampleId,
											volume / 100f, volume / 100f, 1, loop, 1f);
								}
							});

				} catch (Exception e) {
					Debug.e("Sound Manager", "load sound error...");
				}
			} else {
				this.soundName = soundName;
				streamId = soundPool.play(soundsMap.get(soundName), volume / 100f,
						volume / 100f, 1, loop, 1f);
			}
		}

	}

	public void playMusic(Context mContext) {
		if (this.isMute == false) {
			// An existing player is resumed only if it is not already playing.
			if (mp != null) {
				if (!mp.isPlaying()) {
					mp.start();
				}
			} else {
				// The player is created on the first call and after stopMusic; later calls resume
				// the same player.
				mp = MediaPlayer.create(mContext, R.raw.common_click);
				mp.setLooping(true);
				mp.setVolume(volume / 100f, volume / 100f);
				mp.start();
			}
		}
	}

	/**
	 * Once released, a player cannot be reused, so the reference is cleared and the next playMusic
	 * creates a new one.
	 */
	public void stopMusic() {
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
	}

	/**
	 * Keeps the player, so playMusic resumes from the paused position.
	 */
	public void pauseMusic() {
		if (mp != null) {
			mp.pause();
		}
	}

	public boolean isMute() {
		return isMute;
	}

	/**
	 * Muting stops and releases the music and stops the last effect stream; unmuting restarts only
	 * the music.
	 */
	public void setMute(Context mContext,boolean isMute) {
		this.isMute = isMute;
		if(isMute){
			stopMusic();
			if(!this.soundName.equals("")){
				soundPool.stop(streamId);
				this.soundName = "";
			}
		}else{
			playMusic(mContext);
		}
	}

	public int getVolume() {
		return volume;
	}

	/**
	 * Affects effects played and music players created after this call; streams that are already
	 * running keep their old volume.
	 */
	public void setVolume(int volume) {
		this.volume = volume;
	}

	/**
	 * Resets isMute to false and clears the pool and map, so the next preload builds them again.
	 */
	public void onDestroy() {
		isPreload = false;
		isMute = false;
		soundName = "";
		soundsMap = null;
		if(soundPool != null){
			soundPool.release();			
		}
		soundPool = null;
	}
}
