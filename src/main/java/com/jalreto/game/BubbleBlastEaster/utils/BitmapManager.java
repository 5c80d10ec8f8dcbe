/*
 * Gives Game.getBitmap a fixed bitmap number for each interface image. Every getter ignores its
 * language argument and always returns the same constant, so all languages get the same image from
 * a given getter.
 */
package com.jalreto.game.BubbleBlastEaster.utils;

public class BitmapManager
{
	public static int getBtnScore(String language) {
		return 15;
	}

	public static int getBtnRateTheGame(String language) {
		return 13;
	}	
	
	
	public static int getBtnContinue(String language) {
		return 10;
	}
	
	
	public static int getBtnNextLevel(String language) {
		return 12;
	}
	
	public static int getBtnRetry(String language) {
		return 14;
	}
	
	public static int getGameOver(String language) {
		return 17;
	}
	
	public static int getCongrats(String language) {
		return 16;
	}
	
	public static int getGamePaused(String language) {
		return 18;
	}
	
	public static int getGoodJob(String language) {
		return 19;
	}
	
	
}
