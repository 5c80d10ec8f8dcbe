package com.jalreto.game.engine;

/**
 * Game keys: keys[] is -1 while a key is down, state[] is -1 when it went down and 1 when it went up
 */
public final class Keyboard {

	public static final int[] keys = new int[1];
	public static final int[] state = new int[1];

	public static void reset() {
		for (int i = 0; i < keys.length; i++) {
			keys[i] = 0;
			state[i] = 0;
		}
	}
}
