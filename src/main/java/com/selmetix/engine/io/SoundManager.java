/*
 * Static audio facade: SoundPool plays short effects and a single MediaPlayer plays looping music.
 * initialize must run first; until then, and after dispose, most public calls return without doing
 * anything. Effects load lazily on first play and are keyed by resource ID. The last stream
 * started for each resource is remembered so it can be stopped. A daemon thread polls every 50 ms
 * and seeks the music back to a start offset once it passes an end margin, which gives a trimmed
 * loop.
 */
package com.selmetix.engine.io;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {

	private static boolean isInitialized = false;

	/**
	 * Resource ID to the sample ID returned by SoundPool.load.
	 */
	private static HashMap<Integer, Integer> soundPoolMap;
	// The stream each sound last played on, which SoundPool.stop takes.
	private static HashMap<Integer, Integer> streamIDMap = new HashMap<Integer, Integer>();

	private static Context context;
	private static SoundPool soundPool;
	private static AudioManager audioManager;

	private static MediaPlayer mediaPlayer = null;
	// The polling thread of the current initialize; dispose clears it, which ends that thread.
	private static volatile MediaThread mediaThread = null;

	private static float streamVolume;
	/**
	 * Loop start offset and end margin for the music, in milliseconds; both zero means the whole
	 * track loops.
	 */
	private static int musicStartTime = 0;
	private static int musicEndTime = 0;

	private static boolean enabledMusic = true;
	private static boolean enabledSound = true;

	private SoundManager() {}

	public static void initialize(Context context) {
		SoundManager.context = context;

		// Up to 100 streams at once, all on the music stream, so the media volume keys control
		// effects too.
		soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		isInitialized = true;

		// Assigning a new thread makes any earlier thread's loop condition false, so that thread
		// stops on its next check.
		mediaThread = new MediaThread();
		mediaThread.setDaemon(true);
		mediaThread.start();
	}

	public static void dispose() {
		if (isInitialized) {
			stopMusic();
			stopAllSound();
			soundPool.release();
			// The polling thread sees this within about 50 ms and exits.
			mediaThread = null;
			isInitialized = false;

			context = null;
		}
	}

	public static void playMusic(int resourceID) {
		playMusic(resourceID, 0, 0);
	}

	public static void playMusic(int resourceID, final int startTime, final int endTime) {
		if (!isInitialized) { return; }
		if (!enabledMusic) { return; }
		
		musicStartTime = startTime;
		musicEndTime = endTime;

		// Stops and releases any previous player before a new one is created, so only one track
		// plays.
		stopMusic();

		try {
			mediaPlayer = MediaPlayer.create(context, resourceID);
			mediaPlayer.setLooping(true);

			// The thread starts the player created here, even if mediaPlayer has moved on since.
			final MediaPlayer player = mediaPlayer;
			new Thread() {
				@Override
				public void run() {
					try {
						player.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void stopMusic() {
		if (!isInitialized) { return; }

		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadSound(int resourceID) {
		if (!isInitialized) { return; }

		try {
			soundPoolMap.put(resourceID, soundPool.load(context, resourceID, resourceID));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void playSound(int resourcdID) {
		playSound(resourcdID, 0);
	}

	public static void playSound(int resourcdID, int loopCount) {
		playSound(resourcdID, loopCount, 1.0f);
	}

	public static void playSound(int resourcdID, int loopCount, float volumeFactor) {
		if (!isInitialized) { return; }
		if (!enabledSound) { return; }

		try {
			// The first play of a resource also loads it.
			if (soundPoolMap.get(resourcdID) == null) { loadSound(resourcdID); }

			// SoundPool takes a volume from 0 to 1: the music stream's level over its maximum.
			streamVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			streamVolume *= volumeFactor;

			// Priority 1 and rate 1; loopCount 0 plays once. The new stream ID replaces the old
			// one, so stopSound reaches only the latest stream of this resource.
			streamIDMap.put(resourcdID, soundPool.play(soundPoolMap.get(resourcdID), streamVolume, streamVolume, 1, loopCount, 1f));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void stopSound(int resourcdID) {
		if (!isInitialized) { return; }

		try {
			if (soundPool != null && streamIDMap.get(resourcdID) != null) {
				soundPool.stop(streamIDMap.get(resourcdID)); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void stopAllSound() {
		// Only resources that have been loaded are visited, one latest stream each.
		if (soundPoolMap == null) { return; }

		for (Integer resourceID : soundPoolMap.keySet()) {
			stopSound(resourceID);
		}
	}

	private static void loopMusic() {
		if (!isInitialized) { return; }

		try {
			if (mediaPlayer == null) { return; }
			if (!mediaPlayer.isPlaying()) { return; }

			// Example: duration 60000, end 2000, start 1000. Once the position passes 58000, it
			// seeks to 1000.
			if (mediaPlayer.getCurrentPosition() > (mediaPlayer.getDuration() - musicEndTime)) {
				mediaPlayer.seekTo(musicStartTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Disabling stops the current track; enabling again does not restart it until the next
	 * playMusic.
	 */
	public static void setEnabledMusic(boolean enabled) {
		enabledMusic = enabled;

		if (!enabledMusic) {
			stopMusic();
		}
	}

	public static void setEnabledSound(boolean enabled) {
		enabledSound = enabled;

		if (!enabledSound) {
			stopAllSound();
		}
	}

	/**
	 * Runs until dispose or the next initialize replaces it. Interruption is caught too, so an
	 * interrupt never ends it.
	 */
	private static class MediaThread extends Thread {
		@Override
		public void run() {
			// keep polling even after an exception
			while (mediaThread == this) {
				try {
					// An exception leaves this inner loop, and the outer loop re-enters it while
					// the thread is still current.
					while (mediaThread == this) {
						loopMusic();                    	
						Thread.sleep(50);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
