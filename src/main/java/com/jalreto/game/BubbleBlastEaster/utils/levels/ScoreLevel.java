/*
 * Serializable progress record for one level, keyed by pack number and level index, holding its
 * score and its done, unlocked and joker-used flags; the constructor takes unlocked before done.
 */
package com.jalreto.game.BubbleBlastEaster.utils.levels;

import java.io.Serializable;

public class ScoreLevel implements Serializable {

	private static final long serialVersionUID = 1L;
	public int LevelPack;
	public int LevelIdx;
	public int Score;
	public boolean Done;
	public boolean Unlocked;
	public boolean JokerUsed;
	
	public ScoreLevel(int _levelPack, int _levelIdx, int _score
			, boolean _unlocked
			, boolean _done, boolean _jokerUsed)
	{
		LevelPack = _levelPack;
		LevelIdx = _levelIdx;
		Score = _score;
		Done = _done;
		Unlocked = _unlocked;
		JokerUsed = _jokerUsed;
	}

}
