/*
 * Base Android activity that forwards each lifecycle callback to the static Game after the
 * framework call, and records key presses in the Keyboard arrays. Menu and volume keys get the
 * default handling; every other key is consumed, with Back also notifying the current stage.
 * Returning from a launched activity calls the current stage's onEnter again.
 */
package com.jalreto.game.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public abstract class GameActivity extends Activity {
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Game.onCreate(this);
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
		Game.onDestroy();
	}
	
	@Override
    protected void onStart() {
		super.onStart();
		Game.onStart();
	}
	
	@Override
    protected void onStop() {
		super.onStop();
		Game.onStop();
	}
	
	@Override
    protected void onPause() {
		super.onPause();
		Game.onPause();
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		Game.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eaten = false;
		// Only menu and volume keys reach the framework, so the system volume and menu still work;
		// every other key returns true.
		switch(keyCode) {
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			eaten = super.onKeyDown(keyCode, event);
			break;

		default:
			int key = keyConvert(keyCode);
			if (key != -1) {
				// A held key is marked -1 in both arrays; on release, keys becomes 0 and state
				// becomes 1.
				Keyboard.keys[key] = -1;
				Keyboard.state[key] = -1;
			}
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				IGameStage gs = StageManager.getCurrentStage();
				if (gs != null) {
					gs.onBackButton();
				}
			}
			eaten = true;
			break;
		}
		return eaten;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean eaten = false;
		switch(keyCode) {
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			eaten = super.onKeyUp(keyCode, event);
			break;
		default:
			int key = keyConvert(keyCode);
			if (key != -1) {
				Keyboard.keys[key] = 0;
				Keyboard.state[key] = 1;
			}
			eaten = true;
			break;

		}
		return eaten;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		IGameStage gs = StageManager.getCurrentStage();
		if (gs != null) {
			gs.onEnter();
		}
	}
	
	/**
	 * Quit the game
	 */
	public void quit() {
		this.finish();
		((GameApplication)this.getApplication()).onQuit();
	}
	
	/**
	 * Convert a keyCode (Android) to a game keycode
	 * @param keyCode Android keycode
	 * @return Game keycode
	 */
	private static final int keyConvert(int keyCode) {
		// Only the Back key maps, to game key 0; any other code gives -1, which both key handlers
		// skip.
		int code = -1;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			code = 0;
			break;
		}
		return code;
	}
}
