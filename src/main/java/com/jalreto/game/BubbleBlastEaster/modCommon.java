/*
 * Shared helpers: logging under one tag, dp-to-pixel conversion with a density stored by useDpi,
 * the typeface of the lists, and Base64 with the platform's default flags.
 */
package com.jalreto.game.BubbleBlastEaster;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Base64;
import android.util.Log;

public final class modCommon {
	private static final String TAG = "BubbleBlastEaster";
	/**
	 * Stays 1 until useDpi runs, so before then dpi returns its argument unchanged.
	 */
	private static float density = 1f;

	public static void Log_i(String msg) {
		Log.i(TAG, msg);
	}

	public static void Log_d(String msg) {
		Log.d(TAG, msg);
	}

	public static void Log_d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void Log_e(String msg) {
		Log.e(TAG, msg);
	}

	public static void Log_w(String msg) {
		Log.w(TAG, msg);
	}

	/**
	 * Takes the screen density that dpi() converts with
	 */
	public static void useDpi(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public static int dpi(int value) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 5 at density 1.5 gives 7.5 +
		// 0.5 = 8.
		return (int) (value * density + 0.5f);
	}

	/**
	 * Typeface of the lists for the language of the graphics (R.string.gfxlang)
	 */
	public static Typeface getTypeFace(Context context, String lang) {
		// Both arguments are ignored, so every language gets the default bold face.
		return Typeface.DEFAULT_BOLD;
	}

	public static String base64Encode(byte[] data) {
		return Base64.encodeToString(data, Base64.DEFAULT);
	}

	public static byte[] base64Decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}
}
