/*
 * Resets input and rate, initializes the factory and stages, then starts the action and render
 * threads, so both loops begin only after setup.
 */
package com.jalreto.game.engine;

class GameStartThread extends Thread {

	@Override
	public void run() {
		System.gc();
		Keyboard.reset();
		TouchScreen.reset();
		Game.setRate(GameRate.normal);
		Game.factory.onInitialize();
		StageManager.initializeStages();
		Game.renderThread = new RenderCycleThread();
		Game.actionThread = new ActionCycleThread();
		Game.actionThread.start();
		Game.renderThread.start();
	}
}
