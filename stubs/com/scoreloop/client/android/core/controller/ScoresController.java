// Stand-in for the Scoreloop SDK (its leaderboard server is gone): keeps the scores submitted while the app runs, in memory.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the best scores of one mode, best first, at most the range length
 */
public class ScoresController extends RequestController {

	private int rangeLength = 25;
	private Integer mode;
	private List<Score> scores = new ArrayList<Score>();

	public ScoresController(RequestControllerObserver anObserver) {
		super(anObserver);
	}

	public void setRangeLength(int aLength) {
		rangeLength = aLength;
	}

	public void setMode(Integer aMode) {
		mode = aMode;
	}

	public List<Score> getScores() {
		return scores;
	}

	public void loadNextRange() {
		if (Session.getCurrentSession() == null) {
			observer.requestControllerDidFail(this, new IllegalStateException("no Scoreloop session: create a Client first"));
			return;
		}
		List<Score> found = new ArrayList<Score>();
		synchronized (ScoreController.submitted) {
			for (Score s : ScoreController.submitted) {
				if (mode == null || mode.equals(s.getMode())) {
					found.add(s);
				}
			}
		}
		Collections.sort(found, new Comparator<Score>() {
			@Override
			public int compare(Score a, Score b) {
				return b.getResult().compareTo(a.getResult());
			}
		});
		scores = found.subList(0, Math.min(rangeLength, found.size()));
		observer.requestControllerDidReceiveResponse(this);
	}
}
