/*
 * Turns the Game.tick count elapsed since construction or reset into a cycling index, dividing by
 * the frame length and wrapping by the modulo.
 */
package com.jalreto.game.engine;

public class FrameCounter {

	private long _tick;
	private int _frame;
	private int _modulo;

	public FrameCounter(int frame, int modulo) {
		_frame = frame;
		_modulo = modulo;
		_tick = Game.tick;
	}

	public void reset() {
		_tick = Game.tick;
	}
	
	public int getValue() {
		// With frame 4 and modulo 3, 10 elapsed ticks give 10/4=2, then 2%3=2.
		return (int) (((Game.tick - _tick) / _frame) % _modulo);
	}

	public int getModulo() {
		return _modulo;
	}

	public void setModulo(int value) {
		_modulo = value;
	}
}
