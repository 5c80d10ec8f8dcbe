/*
 * Thread whose run body hands control to Game.onRenderCycle.
 */
package com.jalreto.game.engine;

class RenderCycleThread extends Thread {

	@Override
	public void run() {
		Game.onRenderCycle();
	}
}
