/*
 * Hosts the game for one level: as the engine's factory, it creates one StageGame from the extras
 * (pack 1 and level 0 when they are missing) and makes it the current stage.
 */
package com.jalreto.game.BubbleBlastEaster.activities;

import android.os.Bundle;

import com.jalreto.game.BubbleBlastEaster.stages.StageGame;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameActivity;
import com.jalreto.game.engine.IGameFactory;
import com.jalreto.game.engine.StageManager;

/**
 * Plays the level given by the extras "lvlpack" and "level"
 */
public class PlayActivity extends GameActivity implements IGameFactory {
	private StageGame mStage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the factory is already in place while GameActivity's
		// onCreate runs.
		Game.factory = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onInitialize() {
		// Only the first call creates the stage; later calls keep the same stage with its
		// progress.
		if (mStage == null) {
			mStage = new StageGame(getIntent().getIntExtra("lvlpack", 1), getIntent().getIntExtra("level", 0));
			StageManager.setCurrentStage(mStage);
		}
	}
}
