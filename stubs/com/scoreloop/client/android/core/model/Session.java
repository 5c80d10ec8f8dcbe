// Stand-in for the Scoreloop SDK (its leaderboard server is gone): keeps the scores submitted while the app runs, in memory.
package com.scoreloop.client.android.core.model;

public class Session {

	private static Session currentSession;
	private final User user;

	private Session(User aUser) {
		user = aUser;
	}

	static void open() {
		if (currentSession == null) {
			currentSession = new Session(new User("Player"));
		}
	}

	public static Session getCurrentSession() {
		return currentSession;
	}

	public User getUser() {
		return user;
	}
}
