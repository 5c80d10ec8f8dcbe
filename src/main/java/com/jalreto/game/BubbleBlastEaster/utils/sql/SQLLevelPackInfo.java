/*
 * Holds one level pack's unlock, completion and total score state, plus an empty per-level score
 * list for callers to fill; building one can also have SQLLevelsManager check that pack's levels.
 */
package com.jalreto.game.BubbleBlastEaster.utils.sql;

import android.content.Context;

import com.jalreto.game.BubbleBlastEaster.utils.levels.ScoreLevel;

import java.util.ArrayList;

public class SQLLevelPackInfo {
	
	public int LevelPack;
	public boolean Unlocked;
	public boolean finished;
	public int totalScore;
	public ArrayList<ScoreLevel> _levelsScoresPack;
	
	public SQLLevelPackInfo(Context context, int _levelPack, boolean _unlocked, boolean _finished, int _totalScore, boolean openSQL, boolean checkLevels){
		
		LevelPack = _levelPack;
		Unlocked = _unlocked;
		finished = _finished;
		totalScore = _totalScore;
		_levelsScoresPack = new ArrayList<ScoreLevel>();
		
		// Pack numbers of zero or below skip the level check, and so does a false checkLevels;
		// openSQL is passed through unchanged.
		if(_levelPack > 0 && checkLevels)
		SQLLevelsManager.checkLevelsOfPack(context, _levelPack, openSQL);
		
	}

}
