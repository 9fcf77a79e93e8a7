package com.rallevia.fruit;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Short sounds on a SoundPool: load a raw resource once, then play it by the id that load gave.
 */
public class SoundManager {
	SoundPool soundPool;
	private Context context;

	public SoundManager(Context context) {
		this.context = context;
		// The music stream, so that the volume keys set in LearnFruits reach these sounds.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * SoundPool loads asynchronously; playing an id before its load finishes gives no sound.
	 */
	public int load(int rawId) {
		return soundPool.load(context, rawId, 1);
	}

	public void play(int soundId) {
		// Plays at full left and right volume with priority 1, no loop and normal rate.
		soundPool.play(soundId, 1, 1, 1, 0, 1);
	}
}
