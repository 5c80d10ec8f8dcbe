/*
 * Routes level and pack progress reads and writes to SQLLevelsManager through one shared instance,
 * passing along the context stored when that instance was built. Only getScoresLevel keeps state:
 * it caches one SQLLevelPackInfo and reloads it when another pack is asked for or a reload is
 * forced. Writes such as setScoreLevel or unlockLevel go straight to SQLLevelsManager and leave
 * that cache as it was, so a caller needs overrideloadall set to see them.
 */
package com.jalreto.game.BubbleBlastEaster.utils.levels;

import android.content.Context;

import com.jalreto.game.BubbleBlastEaster.modCommon;
import com.jalreto.game.BubbleBlastEaster.utils.sql.SQLLevelPackInfo;
import com.jalreto.game.BubbleBlastEaster.utils.sql.SQLLevelPacks;
import com.jalreto.game.BubbleBlastEaster.utils.sql.SQLLevelsManager;

import java.util.ArrayList;

public class LevelsManager2 {


	private static Context mContext;
	private static LevelsManager2 _levelsManager;
	
	private static SQLLevelPackInfo _currentLevelPack;
	
	private LevelsManager2(Context _context, int Levelpack) {
		mContext = _context;
		
		_currentLevelPack = SQLLevelsManager.getLevelPack(mContext, Levelpack, true, true);
	}
	
	private LevelsManager2(Context _context) {
		mContext = _context;
	}
	
	
	public static LevelsManager2 getInstance(Context _context){
		if (_levelsManager == null)
		{
			_levelsManager = new LevelsManager2(_context);
		}
    	return _levelsManager;
	}
	
	/**
	 * Example: with pack 2 cached, asking for pack 2 returns the cached list, asking for pack 3
	 * loads and caches pack 3, and overrideloadall true loads the pack again whatever is cached.
	 */
	public ArrayList<ScoreLevel> getScoresLevel(int _levelPack
			, boolean overrideloadall
			) {

		if (_currentLevelPack != null && overrideloadall != true)
		{
			if (_currentLevelPack.LevelPack != _levelPack)
			{
				_currentLevelPack = SQLLevelsManager.getLevelPack(mContext, _levelPack, true, true);
			}
		}
		else
		{
			_currentLevelPack = SQLLevelsManager.getLevelPack(mContext, _levelPack, true, true);
		}
		
		if (overrideloadall == true)
		{  
			modCommon.Log_d("SQL Pack Reloaded");
		}
		
		return _currentLevelPack._levelsScoresPack;
	}
	
	public SQLLevelPacks getAllLevelsPacks() {
		
		return SQLLevelsManager.getAllLevelsPacks(mContext, true, true);
	}
	
	public int getLevelPackScoreFull(int _levelPack) {
		
		return SQLLevelsManager.getLevelPackScoreFull(mContext, _levelPack);
	}
	
	public int getLevelPackScore(int _levelPack, int toLevelIdx) {
		
		return SQLLevelsManager.getLevelPackScore(mContext, _levelPack, toLevelIdx);
	}
	
	public int getLatestUnlockedLevel(int _levelPack) {
		
		return SQLLevelsManager.getLatestUnlockedLevel(mContext, _levelPack);
	}

	public int getLatestUnlockedLevelPack() {
		
		return SQLLevelsManager.getLatestUnlockedLevelPack(mContext);
	}
	
	public void setScoreLevel(int _levelPack, int _levelIdx, int _score) {
		
		SQLLevelsManager.setScoreLevel(mContext, _levelPack, _levelIdx, _score);
		
		// Back up the database about one time in five
		if (((int) (Math.random() * 5)) == 4) {
			SQLLevelsManager.backupDB(mContext);
		}
		SQLLevelsManager.checkForRestore(mContext);

	}
	
	public void unlockLevelPack(int _levelPack) {
		
		SQLLevelsManager.unlockLevelPack(mContext, _levelPack);
	}
	
	/**
	 * Static, so it relies on mContext having been set by an earlier getInstance call.
	 */
	public static int getTotalAllLevelPacksScores() {
		
		return SQLLevelsManager.getTotalAllLevelPacksScores(mContext);
	}

	public void finishedLevelPack(int _levelPack) {
		
		SQLLevelsManager.finishedLevelPack(mContext, _levelPack);
	}
	
	public void unlockLevel(int _levelPack, int _levelIdx, boolean _override) {

		SQLLevelsManager.unlockLevel(mContext, _levelPack, _levelIdx);
	}
}
