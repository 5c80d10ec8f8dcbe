// Stand-in for the Scoreloop SDK (its leaderboard server is gone): keeps the scores submitted while the app runs, in memory.
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {

	private final Double result;
	private Integer level;
	private Integer mode;
	private User user;

	public Score(Double aResult, Map<String, Object> aContext) {
		result = aResult;
	}

	public Double getResult() {
		return result;
	}

	public void setLevel(Integer aLevel) {
		level = aLevel;
	}

	public void setMode(Integer aMode) {
		mode = aMode;
	}

	public Integer getMode() {
		return mode;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User aUser) {
		user = aUser;
	}
}
