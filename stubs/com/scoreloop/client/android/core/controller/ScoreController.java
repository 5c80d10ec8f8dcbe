// Stand-in for the Scoreloop SDK (its leaderboard server is gone): keeps the scores submitted while the app runs, in memory.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

import java.util.ArrayList;
import java.util.List;

public class ScoreController extends RequestController {

	static final List<Score> submitted = new ArrayList<Score>();

	public ScoreController(RequestControllerObserver anObserver) {
		super(anObserver);
	}

	public void submitScore(Score aScore) {
		if (Session.getCurrentSession() == null) {
			observer.requestControllerDidFail(this, new IllegalStateException("no Scoreloop session: create a Client first"));
			return;
		}
		aScore.setUser(Session.getCurrentSession().getUser());
		synchronized (submitted) {
			submitted.add(aScore);
		}
		observer.requestControllerDidReceiveResponse(this);
	}
}
