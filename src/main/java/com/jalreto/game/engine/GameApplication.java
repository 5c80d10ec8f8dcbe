package com.jalreto.game.engine;

import android.app.Application;

public class GameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Game.mContext = this;
	}

	/**
	 * Ends what the engine still holds: the loops and the music
	 */
	public void onQuit() {
		BackgroundMusic.stop();
		Game.onDestroy();
	}
}
