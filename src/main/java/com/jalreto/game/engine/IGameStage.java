/*
 * Stage callbacks: StageManager initializes and enters a stage, and Game's loops call its action
 * and render steps.
 */
package com.jalreto.game.engine;

public interface IGameStage {
	void onInitialize();
	void onEnter();
	void onAction();
	void onRender();
	void onBackButton();
}
