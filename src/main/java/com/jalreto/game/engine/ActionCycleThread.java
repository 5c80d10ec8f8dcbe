/*
 * Thread whose run body hands control to Game.onActionCycle.
 */
package com.jalreto.game.engine;

class ActionCycleThread extends Thread {

	@Override
	public void run() {
		Game.onActionCycle();
	}
}
