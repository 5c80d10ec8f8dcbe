/*
 * Serializable container of play counts and score totals, kept apart for level play and arcade
 * play, plus the list of pack records.
 */
package com.jalreto.game.BubbleBlastEaster.utils.levels;

import java.io.Serializable;
import java.util.ArrayList;

public class LevelsPacks implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public int GameCountPlayedLevels;
	public int ScoreTotalLevels;

	public int GameCountPlayedArcade;
	public int ScoreTotalArcade;
	
	public ArrayList<LevelPackInfo> levelsScoresPacks;
}
