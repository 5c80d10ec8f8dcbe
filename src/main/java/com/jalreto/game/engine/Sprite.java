/*
 * Wraps one bitmap and the paint it is drawn with; onRender draws it centred on x, y only while
 * visible is set.
 */
package com.jalreto.game.engine;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * A bitmap drawn centred on (x, y) in the buffer
 */
public class Sprite extends GameObject {

	public int x;
	public int y;
	private Bitmap _bm;
	private final Paint _paint = new Paint();

	public void setBitmap(Bitmap bm) {
		_bm = bm;
	}

	public void setBitmap(int resId) {
		_bm = Game.getBitmap(resId);
	}

	public void setAntiAlias(boolean value) {
		_paint.setAntiAlias(value);
		_paint.setFilterBitmap(value);
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onAction() {
	}

	@Override
	public void onRender() {
		if (visible) {
			Game.drawBitmapCentered(_bm, x, y, _paint);
		}
	}
}
