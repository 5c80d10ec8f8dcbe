/*
 * Serializable record of one level pack: its number, unlock and finish flags, total score and
 * per-level ScoreLevel entries.
 */
package com.jalreto.game.BubbleBlastEaster.utils.levels;

import java.io.Serializable;
import java.util.ArrayList;

public class LevelPackInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public int LevelPack;
	public boolean Unlocked;
	public boolean finished;
	public ArrayList<ScoreLevel> levelsScoresPack;
	public int totalScore;
	
	/** 
	 * POJO only. Fills the pack with 100 empty levels, only the first one unlocked.
	 */
	public LevelPackInfo(int _levelPack, boolean _unlocked)
	{
		LevelPack = _levelPack;
		Unlocked = _unlocked;
		finished = false;
		levelsScoresPack = new ArrayList<ScoreLevel>();
		totalScore = 0;
		
		for (int l = 0; l < 100; l++)
		{
			// Each entry starts with score 0, not done and no joker; l == 0 unlocks index 0 only,
			// and indexes run from 0 to 99.
			levelsScoresPack.add(new ScoreLevel(_levelPack, l, 0, l == 0, false, false));
		}
	}
	
	
}
