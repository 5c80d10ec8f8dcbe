/*
 * Builds the list of high-score categories, two entries with type codes 0 and 1, and shares one
 * instance through getInstance.
 */
package com.jalreto.game.BubbleBlastEaster.utils.highscore;

import android.content.Context;

import com.jalreto.game.BubbleBlastEaster.R;

import java.util.ArrayList;

public class HighScoreManager {

	
	private Context mContext;
	public ArrayList<HighScoreType> types;
	
	private static HighScoreManager _HighScoreManager;
	
	/**
	 * Creates the shared instance on the first call only; later calls return that instance and
	 * ignore the context they pass.
	 */
	public static HighScoreManager getInstance(Context _context) {
		
		if (_HighScoreManager == null) {
			_HighScoreManager = new HighScoreManager(_context);
		}
		
		return _HighScoreManager;
	}
	
	public HighScoreManager(Context _context) {
		
		mContext = _context;
		
		types = new ArrayList<HighScoreType>();
		// Without a context the names cannot be read from resources, so fixed English labels are
		// used; the type codes stay 0 and 1 either way.
		if (mContext == null) {
			types.add(new HighScoreType("Puzzle"
					, 0));
			
			types.add(new HighScoreType("Arcade"
					, 1));
		} else {
			
			types.add(new HighScoreType(mContext.getString(R.string.gamemode_puzzle)
					, 0));
			
			types.add(new HighScoreType(mContext.getString(R.string.gamemode_arcade)
					, 1));
		}

	}
	
	public static class HighScoreType {
		public String Name;
		public int type;
		
		public HighScoreType(String _Name, int _type) {
			this.Name = _Name;
			this.type = _type;
		}
	}

}
