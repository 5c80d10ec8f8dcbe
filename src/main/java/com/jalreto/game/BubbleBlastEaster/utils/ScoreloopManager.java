/*
 * Wraps the Scoreloop client. start builds the shared static client from the game parameters and
 * creates a Handler, submitScore queues a score upload on that Handler's thread, and stop drops
 * the client so later uploads are skipped. BestScoresRetreiver requests one range of leaderboard
 * scores for a mode, turns the response into ranked Result rows inside its observer, and reports
 * the outcome through an EventListener. start must run before submitScore, because the handler is
 * only created there.
 */
package com.jalreto.game.BubbleBlastEaster.utils;

import android.content.Context;
import android.os.Handler;

import com.jalreto.game.BubbleBlastEaster.modCommon;
import com.jalreto.game.engine.AppParameters;
import com.jalreto.game.engine.Game;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Client;
import com.scoreloop.client.android.core.model.Range;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.List;

/**
 * Gestionnaire de scoreloop. Fournit un wrapping pour le client et des méthodes
 * utilitaires.
 * 
 */
public final class ScoreloopManager {
	/**
	 * Null before start and after stop; submitScoreThread checks it and does nothing while it is
	 * null.
	 */
	public static Client client;
	private static Handler handler;


	public final static void start(Context ctx) {

		AppParameters ap = Game.getParameters();

		// Get a client instance
		client = new Client(ctx, ap.SCORELOOP_GAME_ID, ap.SCORELOOP_GAME_SECRET, null);

 		
 		client.setGameLevels(new Range(0,100));
 		client.setGameModes(new Range(0,100));
 		
 		// A Handler created with no arguments binds to the calling thread's Looper, so start needs
 		// a thread that has one, and queued uploads run on that thread.
 		handler = new Handler();

	}

	public final static void stop() {
		client = null;
	}

	public final static void submitScore(final int _level, final long _score, final int _gameMode) {		

		// Returns at once and the upload runs later on the handler's thread; calling this before
		// start throws NullPointerException because handler is still null.
		handler.post(new Runnable() {
			@Override
			public void run() {
				submitScoreThread(_level, _score, _gameMode);
			}
		});	

	}

	private final static void submitScoreThread(int _level,long _score, int _gameMode) {
		try {
			modCommon.Log_d("level:" + _level + " score:" + _score + " gameMode:" + _gameMode);
			if (client != null) {
				
				// The long score is stored as a Double result, and the level and mode are attached
				// to it before submission.
				Score score = new Score(Double.valueOf(_score), null);
				ScoreController ctrl = new ScoreController(new BaseObserver());
				score.setLevel(_level);
		 		score.setMode(_gameMode);
		 		ctrl.submitScore(score);
		 		modCommon.Log_d("score submited");
		 		
			} 
		}
		catch (Exception e) {
			// Any exception from building or submitting is logged and swallowed, so submitScore's
			// caller never learns of a failure.
			modCommon.Log_e("ERREUR SCORELOOP : " + e.getMessage());			
			e.printStackTrace();
		}
	}

	/**
	 * Observer that only logs the outcome; BestScoresRetreiver overrides both callbacks to fill
	 * its own state.
	 */
	static class BaseObserver implements RequestControllerObserver {
		public void requestControllerDidReceiveResponse(RequestController aRequestController) {
			modCommon.Log_d("Scoreloop", "Ok");
		}
		public void requestControllerDidFail(RequestController aRequestController, Exception anException) {
			modCommon.Log_d("Scoreloop", "Raté :" + anException.getMessage());
		}
	}
	

	/**
	 * Both callbacks receive the BestScoresRetreiver itself as target, so the listener reads
	 * results or the error from it.
	 */
	public interface EventListener {
		void onFail(Object target);
		void onSucceed(Object target);
	}

	/**
	 * State of one leaderboard query. isReady becomes true in both callbacks, and getResults is
	 * null while loading, after a failure, or when no scores came back.
	 */
	public static class BestScoresRetreiver {

		public static class Result {
			public String user;
			public String label;
			public long score;
			public boolean you;
			/**
			 * Free slot for the caller; being transient keeps it out of Java-serialized copies.
			 */
			public transient Object tag = null;
		}

		private int _mode;
		private int _level;
		/**
		 * Caller-chosen identifier, only read and written through getId and setId.
		 */
		private int _id;
		EventListener _listener;
		Result[] _results;
		private int _pageSize = 100;
		String _lastError;
		boolean _ready;
		private BaseObserver _obs;
		
		public BestScoresRetreiver(int mode, EventListener listener) {
			_mode = mode;
			_listener = listener;			
			_obs = new BaseObserver() {
				@Override
				public void requestControllerDidFail(RequestController aRequestController, Exception anException) {
					_ready = true;
					_results = null;
					_lastError = anException.getMessage();
					if (_listener != null) {
						_listener.onFail(BestScoresRetreiver.this);
					}
				}
				@Override
				public void requestControllerDidReceiveResponse(RequestController aRequestController) {
					_ready = true;
					ScoresController sc = (ScoresController)aRequestController;
					List<Score> l = sc.getScores();
					// An empty list leaves results null, the same as a failure, but still calls
					// onSucceed with getLastError null.
					if (l.size()>0) {
						_results = new Result[l.size()];
						User cu = Session.getCurrentSession().getUser();
						for (int i=0, n=l.size(); i<n; i++) {
							Result b = new Result();
							Score s = l.get(i);
							// The double result is truncated toward zero, so 1234.9 becomes 1234.
							b.score = (long) (s.getResult()+0);
							b.user = s.getUser().getDisplayName();
							// Rank comes from list position, so index 0 with display name Player
							// gives the label "1 Player".
							b.label = String.valueOf(i+1).concat(" ").concat(b.user);
							// Marks the rows that belong to the user of the current session.
							if (s.getUser().equals(cu)) {
								b.you = true;
							}
							_results[i] = b;
						}
					}
					else {
						_results = null;
					}
					if (_listener != null) {
						_listener.onSucceed(BestScoresRetreiver.this);
					}
				}};
		}
		
		/**
		 * Clears the error, readiness and results before each request, so nothing from an earlier
		 * query shows while this one is pending.
		 */
		public void retreive() {
			_lastError = null;
			_ready = false;
			_results = null;
			try {
				ScoresController ctrl = new ScoresController(_obs);
				ctrl.setRangeLength(_pageSize);
				ctrl.setMode(_mode);
				ctrl.loadNextRange();
			}
			catch (Exception e) {
				e.printStackTrace();
				// A synchronous failure goes through the same fail callback with a null
				// controller, so the listener gets onFail in either case.
				_obs.requestControllerDidFail(null, e);
			}
		}
		
		
		public int getMode() {
			return _mode;
		}
		
		public int getLevel() {
			return _level;
		}
		
		public Result[] getResults() {
			return _results;
		}
		
		public String getLastError() {
			return _lastError;
					
		}
		
		public int getId() {
			return _id;
		}
		
		public void setId(int v) {
			_id = v;
		}

		public boolean isReady() {
			return _ready;
		}
		
		/**
		 * Used only by later retreive calls; the default is 100.
		 */
		public void setPageSize(int v) {
			_pageSize = v;
		}
		
		public int getPageSize() {
			return _pageSize;
		}
		
	}
}
