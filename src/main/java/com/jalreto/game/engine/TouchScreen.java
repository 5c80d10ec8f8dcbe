package com.jalreto.game.engine;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the game's view, in buffer coordinates: state is -1 when a finger went down, 1 when it went up
 */
public final class TouchScreen implements View.OnTouchListener {

	public static volatile int x;
	public static volatile int y;
	public static volatile int state;

	public static void reset() {
		state = 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		x = (int) (event.getX() * Game.mBufferWidth / Math.max(1, v.getWidth()));
		y = (int) (event.getY() * Game.mBufferHeight / Math.max(1, v.getHeight()));
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			state = -1;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			state = 1;
		}
		return true;
	}
}
