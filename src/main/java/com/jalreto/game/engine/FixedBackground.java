/*
 * Holds one shared bitmap in a static field and draws it whole on each render; it is set from a
 * view id, a bitmap or the setter, and cleared by onTerminate.
 */
package com.jalreto.game.engine;

import android.graphics.Bitmap;

public final class FixedBackground {

	private static Bitmap _bm;
	
	public static void onInitialize(int viewId) {
		_bm = Game.getBitmap(viewId);
	}
	
	public static void onInitialize(Bitmap bm) {
		_bm = bm;
	}
	/**
	 * Dispose up memory of background
	 */
	public static void onTerminate() {
		_bm = null;
	}
	
	public static void onAction() {
	}
	
	public static void onRender() {
		Game.drawBitmap(_bm);
	}

	public static void setBitmap(Bitmap bm) {
		_bm = bm;
	}
	
	public static Bitmap getBitmap() {
		return _bm;
	}
}
