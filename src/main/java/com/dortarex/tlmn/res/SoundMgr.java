/*
 * Plays short sound effects through a SoundPool and looping background music through a
 * MediaPlayer, reading sound entries from a JSON config given to setConfig. preload must run after
 * setConfig and before any playSound, since it builds soundPool, soundsMap and oJson. Entries
 * marked isPreload are loaded up front, and the others load on their first playSound and play once
 * loading completes. Volume, mute state, and the last played sound name and stream id are shared
 * by playSound, setMute and the music methods.
 */
package com.dortarex.tlmn.res;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.util.Log;

import com.dortarex.gamebai.khanh.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 
 * Load and play sound resource
 *
 */
public class SoundMgr {
	private static SoundMgr instance = null;
	private String resJSON = "";
	private boolean isPreload = false;
	private SoundPool soundPool;
	private HashMap<String, Integer> soundsMap;
	private JSONObject oJson;
	private String soundName = "";
	private MediaPlayer mp;
	/**
	 * Starts true, so playMusic does nothing until setMute is called with false.
	 */
	private boolean isMute = true;
	private int volume = 100;
	private int streamId;
	/**
	 * Holds the sample ids that are still loading, mapped to the sound name and loop count
	 * requested for them; onLoadComplete removes each entry as it plays it.
	 */
	private final HashMap<Integer, String> pendingSounds = new HashMap<Integer, String>();
	private final HashMap<Integer, Integer> pendingLoops = new HashMap<Integer, Integer>();
	
	private Class rawClass = null;
	
	public SoundMgr() {
		try {
			rawClass = Class.forName("R.raw");
		}catch (Exception e) {
		}
	}
	
	public static SoundMgr getInstance() {
		if (instance == null) {
			instance = new SoundMgr();
		}
		return instance;
	}
	
	public void setConfig(String resJson) {
		this.resJSON = resJson;
	}
	
	public void preload(Context context) {
		Log.e("am thanh", "load tai nguyen am thanh");
		if (!isPreload) {
			isPreload = true;
			try {
				// At most two streams play at once.
				soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
				soundsMap = new HashMap<String, Integer>();
				if (oJson == null) {
					Log.e("am thanh", "load tai nguyen am thanh" + resJSON);
					oJson = new JSONObject(resJSON);
				}
				for (Iterator<String> iterator = oJson.keys(); iterator.hasNext(); ) {
					String key = iterator.next();
					JSONObject param = oJson.getJSONObject(key);
					boolean isPreload = param.getBoolean("isPreload");
					if (isPreload) {
						String path = param.getString("path");
						// path names a static field of R.raw whose int value is the raw resource
						// id.
						Field field = R.raw.class.getField(path);
						int idSound = field.getInt(rawClass);
						soundsMap.put(key, soundPool.load(context, idSound, 1));
					}
					
				}
			}catch (Exception e) {
				Log.e("am thanh", "preload failed", e);
			}
		}
	}
	
	public void playSound(Context context, String soundName) {
		playSound(context, soundName, 0);
	}

	public void playSound(final Context context, final String soundName, final int loop) {
		Log.e("sound", "am thanh khi vao ban00");
		Log.e("sound", "am thanh khi vao ban11");
		// A name that is not yet cached is loaded now and played later from onLoadComplete, so
		// this call returns before the sound starts.
		if (!soundsMap.containsKey(soundName)) {
			try {
				Log.e("sound", "am thanh khi vao ban22");
				JSONObject param = oJson.getJSONObject(soundName);
				Log.e("sound", "am thanh khi vao ban2233");
				String path = param.getString("path");
				Log.e("sound", "am thanh khi vao ban22233");
				Log.e("sound", "duong dan" + path);
				Field field = R.raw.class.getField(path);
				Log.e("sound", "am thanh khi vao ban222233");
				int idSound = field.getInt(rawClass);
				Log.e("sound", "am thanh khi vao ban33");
				
				final int sound = soundPool.load(context, idSound, 1);
				pendingSounds.put(sound, soundName);
				pendingLoops.put(sound, loop);
				Log.e("sound", "am thanh khi vao ban44");
				// play the sound once it has finished loading and cache its id
				soundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {			
					@Override
					public void onLoadComplete(SoundPool soundPool, int sampleId,
							int status) {
						// Samples loaded by preload have no pending entry, so here they are only
						// loaded and not played.
						String name = pendingSounds.remove(sampleId);
						Integer sampleLoop = pendingLoops.remove(sampleId);
						if (name == null) {
							return;
						}
						soundsMap.put(name, sampleId);
						SoundMgr.this.soundName = name;
						// volume is a percentage mapped to 0..1, so 50 gives 0.5 on both channels;
						// a loop of 0 plays the sound once.
						SoundMgr.this.streamId = SoundMgr.this.soundPool.play(sampleId, volume / 100f, volume / 100f, 1, sampleLoop, 1f);
					}
				});
				Log.e("sound", "am thanh khi vao ban55");
			}catch (Exception e) {
			}
		}else {		
			SoundMgr.this.soundName = soundName;
			streamId = soundPool.play(soundsMap.get(soundName), volume / 100f, volume / 100f, 1, loop, 1f);
		}
	}
	
	public void playMusic(Context context, int resId) {
		if (isMute) {
			return;
		}
		// An existing player is resumed rather than recreated, so a new resId only takes effect
		// after stopMusic.
		if (mp != null) {
			if (!mp.isPlaying()) {
				mp.start();
			}
		}else {
			mp = MediaPlayer.create(context, resId);
			mp.setLooping(true);
			mp.setVolume(volume, volume);
			mp.start();
		}
	}

	public void stopMusic() {
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
	}
	
	public void pauseMusic() {
		if (mp != null) {
			mp.pause();
		}
	}
	
	public boolean isMute() {
		return isMute;
	}
	
	/**
	 * Mute stops music and the current sound, unmute starts music resId
	 */
	public void setMute(Context context, boolean isMute, int resId) {
		this.isMute = isMute;
		if (isMute) {
			stopMusic();
			// An empty soundName means no sound stream has been started since the last reset.
			if (!soundName.equals("")) {
				soundPool.stop(streamId);
				soundName = "";
			}
		}else {
			playMusic(context, resId);
		}
	}
	
	public int getVolume() {
		return volume;
	}
	
	public void setVolume(int volume) {
		this.volume = volume;
	}
	
	/**
	 * Releases both players and resets the config, with isMute set to false and volume back to
	 * 100, so setConfig and preload must run again before playSound.
	 */
	public void onDestroy() {
		this.isPreload = false;
		this.isMute = false;
		soundName = "";
		soundsMap = null;
		if (soundPool != null) {
			soundPool.release();
		}
		soundPool = null;
		resJSON = "";
		this.isPreload = false;
		oJson = null;
		soundPool = null;
		soundsMap = null;
		soundName = "";
		if (mp != null) {
			mp.release();
		}
		mp = null;
		this.isMute = false;
		this.volume = 100;
	}
}
