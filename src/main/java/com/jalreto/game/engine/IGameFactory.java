package com.jalreto.game.engine;

/**
 * Implemented by the game: creates its stages when the engine starts
 */
public interface IGameFactory {
	void onInitialize();
}
