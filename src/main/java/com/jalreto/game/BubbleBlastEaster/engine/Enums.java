package com.jalreto.game.BubbleBlastEaster.engine;

public final class Enums {

	/** Bubble sizes, from the one that bursts at the next touch to the smallest */
	public enum enumBubbleState {
		big, medium, mini, micro
	}

	public enum enumCharacter {
		bunny, egg1, egg2, egg3, egg4
	}
}
