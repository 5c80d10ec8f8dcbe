/*
 * Holds the stage that the loops act on and render; initializeStages initializes a stage once and
 * enters it on every call.
 */
package com.jalreto.game.engine;

public final class StageManager {

	private static IGameStage _currentStage;
	private static IGameStage _initializedStage;

	public static void setCurrentStage(IGameStage stage) {
		_currentStage = stage;
	}

	public static IGameStage getCurrentStage() {
		return _currentStage;
	}

	/**
	 * Initializes the current stage the first time, then enters it
	 */
	public static void initializeStages() {
		if (_currentStage != null) {
			// Comparing with the last initialized stage means each new stage object is initialized
			// once, however often it is entered.
			if (_initializedStage != _currentStage) {
				_initializedStage = _currentStage;
				_currentStage.onInitialize();
			}
			_currentStage.onEnter();
		}
	}
}
