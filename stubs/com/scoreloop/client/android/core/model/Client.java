// Stand-in for the Scoreloop SDK (its leaderboard server is gone): keeps the scores submitted while the app runs, in memory.
package com.scoreloop.client.android.core.model;

import android.content.Context;

public class Client {

	private Range gameLevels;
	private Range gameModes;

	/** Opens the session of the one local user; the game's id and secret are not checked */
	public Client(Context context, String gameID, String gameSecret, Object observer) {
		Session.open();
	}

	public void setGameLevels(Range aRange) {
		gameLevels = aRange;
	}

	public void setGameModes(Range aRange) {
		gameModes = aRange;
	}
}
