// Stand-in for the Scoreloop SDK (its leaderboard server is gone): keeps the scores submitted while the app runs, in memory.
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver {
	void requestControllerDidReceiveResponse(RequestController aRequestController);

	void requestControllerDidFail(RequestController aRequestController, Exception anException);
}
