/*
 * Loads a set of raw sound resources into one SoundPool, keyed by the class's int constants, and
 * plays them at the music stream's volume. initSounds must run first: it sets the static context,
 * pool and key-to-sample map that playSound reads. playSound checks the cached "check_sound"
 * setting and plays only when it is 1. All state is static, so one pool serves the whole process.
 */
package com.dortarex.gamebai.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dortarex.gamebai.khanh.R;

import java.util.HashMap;

/**
 * The Class SoundManager.
 */
public class SoundManager {

	/** The context. */
	static Context context;

	/** The Constant SOUND_TURN. */
	public static final int SOUND_TURN = 1;

	/** The Constant SOUND_DANH. */
	public static final int SOUND_DANH = 2;
	
	/**
	 * These constants are keys into the sample map, not resource ids; any distinct values work.
	 */
	public static final int SOUND_AN = 3;
	public static final int SOUND_BOC = 4;

	/** The Constant SOUND_THANG. */
	public static final int SOUND_THANG = 5;

	/** The Constant SOUND_THUA. */
	public static final int SOUND_THUA = 6;

	/** The Constant SOUND_U. */
	public static final int SOUND_U = 7;

	/** The Constant SOUND_MOM. */
	public static final int SOUND_MOM = 8;
	public static final int SOUND_START = 12;

	/** The Constant SOUND_CLICK_IN. */
	public static final int SOUND_CLICK_IN = 100;

	/** The Constant SOUND_CLICK_OUT. */
	public static final int SOUND_CLICK_OUT = 101;

	/** The Constant SOUND_CLICK. */
	public static final int SOUND_CLICK = 102;

	/** The Constant SOUND_WIN. */
	public static final int SOUND_WIN = 103;

	/** The Constant SOUND_LOSE. */
	public static final int SOUND_LOSE = 104;



	/** The sound pool map. */
	@SuppressLint("UseSparseArrays") private static HashMap<Integer, Integer> soundPoolMap;

	/** The sound pool. */
	@SuppressWarnings("deprecation")
	private static SoundPool soundPool;

	/**
	 * Values only need to differ from the other keys, since SoundPool never sees them.
	 */
	public static final int SOUND_CO_MOVIE = 60;
	public static final int SOUND_CO_EAT = 61;
	
	public static final int SOUND_TLMN_DANHBAI = 30;
	
	public static final int SOUND_XITO_PHINH = 50;
	
	
	public static final int SOUND_GUI = 11;
	public static final int SOUND_ANCHOT = 13;
	
	
	//Sound cho mau binh
	public static final int SOUND_MAUBINH = 20;
	public static final int SOUND_XEPXONG = 21;
	public static final int SOUND_BAN_SAP_LANG = 22;
	
	// Sound danh bai
	public static final int SOUND_SAM_BAOSAM_TC = 40;
	public static final int SOUND_SAM_BAOSAM_BICHAN = 41;
	public static final int SOUND_SAM_CHATHANG = 42;
	public static final int SOUND_SAM_TOITRANG = 43;

	/**
	 * Inits the sounds.
	 *
	 * @param theContext the the context
	 */
	@SuppressWarnings("deprecation")
	public static void initSounds(Context theContext) {
		// Every call builds a new pool and map and replaces the earlier ones.
		context = theContext;
		// At most 6 sounds play at once, on stream type 3, which is AudioManager.STREAM_MUSIC, the
		// same stream whose volume playSound reads.
		soundPool = new SoundPool(6, 3, 100);
		soundPoolMap = new HashMap<Integer, Integer>();

		// load returns the pool's sample id, which is stored under the constant. Loading is
		// asynchronous, so a play right after init may be silent until the sample is ready.
		soundPoolMap.put(SOUND_CLICK,
				soundPool.load(context.getApplicationContext(), R.raw.common_click, 1));
		soundPoolMap
				.put(SOUND_CLICK_IN,
						soundPool.load(context.getApplicationContext(),
								R.raw.common_in_table, 1));
		soundPoolMap
				.put(SOUND_CLICK_OUT,
						soundPool.load(context.getApplicationContext(),
								R.raw.common_out_table, 1));
		soundPoolMap.put(SOUND_WIN,
				soundPool.load(context.getApplicationContext(), R.raw.common_win,
						1));
		soundPoolMap.put(SOUND_LOSE,
				soundPool.load(context.getApplicationContext(), R.raw.common_lose,
						1));
		soundPoolMap.put(SOUND_START,
				soundPool.load(context.getApplicationContext(), R.raw.common_start,
						1));
		
		// SOUND_DANH, SOUND_BOC, SOUND_GUI and SOUND_MAUBINH all load danh_gui_boc, each as its
		// own sample id.
		soundPoolMap.put(SOUND_DANH,
				soundPool.load(context.getApplicationContext(), R.raw.danh_gui_boc,
						1));
		soundPoolMap.put(SOUND_AN,
				soundPool.load(context.getApplicationContext(), R.raw.an,
						1));
		soundPoolMap.put(SOUND_THANG,
				soundPool.load(context.getApplicationContext(), R.raw.thang,
						1));
		soundPoolMap.put(SOUND_THUA,
				soundPool.load(context.getApplicationContext(), R.raw.thua,
						1));
		soundPoolMap.put(SOUND_U,
				soundPool.load(context.getApplicationContext(), R.raw.u,
						1));
		soundPoolMap.put(SOUND_START,
				soundPool.load(context.getApplicationContext(), R.raw.start,
						1));
		soundPoolMap.put(SOUND_ANCHOT,
				soundPool.load(context.getApplicationContext(), R.raw.anchot,
						1));
		soundPoolMap.put(SOUND_BOC,
				soundPool.load(context.getApplicationContext(), R.raw.danh_gui_boc,
						1));
		soundPoolMap.put(SOUND_GUI,
				soundPool.load(context.getApplicationContext(), R.raw.danh_gui_boc,
						1));
		// SOUND_MOM and SOUND_SAM_BAOSAM_BICHAN share the sam_bichan_sam file.
		soundPoolMap.put(SOUND_MOM,
				soundPool.load(context.getApplicationContext(), R.raw.sam_bichan_sam,
						1));
		
		soundPoolMap.put(SOUND_MAUBINH,
				soundPool.load(context.getApplicationContext(), R.raw.danh_gui_boc,
						1));
		
		// SOUND_XEPXONG reuses anchot and SOUND_BAN_SAP_LANG reuses common_win, each loaded as a
		// separate sample.
		soundPoolMap.put(SOUND_XEPXONG,
				soundPool.load(context.getApplicationContext(), R.raw.anchot,
						1));
		soundPoolMap.put(SOUND_BAN_SAP_LANG,
				soundPool.load(context.getApplicationContext(), R.raw.common_win,
						1));
		
		soundPoolMap.put(SOUND_TLMN_DANHBAI,
				soundPool.load(context.getApplicationContext(), R.raw.tlmn_danhbai,
						1));
		
		soundPoolMap.put(SOUND_SAM_BAOSAM_TC,
				soundPool.load(context.getApplicationContext(), R.raw.sam_baosam_tc,
						1));
		
		soundPoolMap.put(SOUND_SAM_BAOSAM_BICHAN,
				soundPool.load(context.getApplicationContext(), R.raw.sam_bichan_sam,
						1));
		soundPoolMap.put(SOUND_SAM_CHATHANG,
				soundPool.load(context.getApplicationContext(), R.raw.sam_chathang,
						1));
		soundPoolMap.put(SOUND_SAM_TOITRANG,
				soundPool.load(context.getApplicationContext(), R.raw.sam_toitrang,
						1));
		
		soundPoolMap.put(SOUND_XITO_PHINH,
				soundPool.load(context.getApplicationContext(), R.raw.xito_phinh,
						1));
		soundPoolMap.put(SOUND_CO_EAT,
				soundPool.load(context.getApplicationContext(), R.raw.coup_eat,
						1));
		soundPoolMap.put(SOUND_CO_MOVIE,
				soundPool.load(context.getApplicationContext(), R.raw.coup_movie,
						1));		
	}

	/**
	 * Play sound.
	 *
	 * @param sound the sound
	 */
	public static void playSound(int sound) {
		// The "check_sound" item must hold integer text: 1 plays the sound, and any other number
		// stays silent. A value that is not integer text throws NumberFormatException to the
		// caller.
		int check_sound = Integer.parseInt(CacheJson.getItem(context,
				"check_sound"));

		if (check_sound == 1) {
			// A loop count of 0 plays the sample once.
			playSound(sound, 0);
		}
	}

	/**
	 * Play sound.
	 *
	 * @param sound the sound
	 * @param loop the loop
	 */
	private static void playSound(int sound, int loop) {
		/** Getting the user sound settings */
		AudioManager audioManager = (AudioManager) context.getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE);
		// The music stream's volume index is passed unchanged as both left and right volume, so an
		// index of 7 becomes 7f.
		float streamVolume = (float) audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		try {
			// A key with no loaded sample, such as SOUND_TURN, makes get return null. Unboxing it
			// throws, the catch below absorbs the exception, and nothing plays. Priority is 1, and
			// a rate of 1f is normal speed.
			soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume, 1, loop, 1f);
		}
		catch (Exception e) {
			// fillInStackTrace only records the trace and prints nothing, so play failures pass
			// silently.
			e.fillInStackTrace();
		}
	}

}
