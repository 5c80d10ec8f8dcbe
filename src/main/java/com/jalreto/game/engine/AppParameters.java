/*
 * Holds the game identifier and secret passed to Game.setParameters and returned by getParameters.
 */
package com.jalreto.game.engine;

public class AppParameters {
	public String SCORELOOP_GAME_ID;
	public String SCORELOOP_GAME_SECRET;

	public AppParameters(String gameId, String gameSecret) {
		SCORELOOP_GAME_ID = gameId;
		SCORELOOP_GAME_SECRET = gameSecret;
	}
}
