// Stand-in for the Scoreloop SDK (its leaderboard server is gone): keeps the scores submitted while the app runs, in memory.
package com.scoreloop.client.android.core.model;

public class User {

	private final String displayName;

	User(String aDisplayName) {
		displayName = aDisplayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
