/*
 * Fixed-size static LIFO of up to 16 int actions; pushes past capacity are silently dropped, and
 * popping when empty returns 0.
 */
package com.jalreto.game.engine;

public final class GameActionStack {

	private static final int MAX_ACTION = 16;

	private static int[] stack = new int[MAX_ACTION];
	private static int pointer = 0;
	
	public static void push(int action) {
		if (pointer < MAX_ACTION) {
			stack[pointer] = action;
			pointer++;
		}
	}
	
	public static int pop() {
		if (pointer <= 0) {
			return 0;
		}
		pointer--;
		return stack[pointer];
	}
	
	public static boolean hasData() {
		return pointer > 0;
	}
}
