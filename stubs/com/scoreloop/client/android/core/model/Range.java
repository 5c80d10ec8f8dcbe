// Stand-in for the Scoreloop SDK (its leaderboard server is gone): keeps the scores submitted while the app runs, in memory.
package com.scoreloop.client.android.core.model;

public class Range {

	private final int location;
	private final int length;

	public Range(int aLocation, int aLength) {
		location = aLocation;
		length = aLength;
	}
}
