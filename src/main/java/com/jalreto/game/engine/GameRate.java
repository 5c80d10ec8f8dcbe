package com.jalreto.game.engine;

/**
 * Pace of the action loop: the delay in milliseconds between two actions
 */
public enum GameRate {
	normal(40);

	public final int delay;

	GameRate(int _delay) {
		delay = _delay;
	}
}
