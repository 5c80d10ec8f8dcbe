/*
 * Holds the game's settings and counters in static fields that the rest of the code reads and
 * changes directly. LoadPreferences fills them from the default SharedPreferences and
 * savePreferences writes most of them back. Callers should load before reading, or the fields keep
 * their initial values, which can differ from the load defaults; prefAboutAtStart, for example,
 * starts false but loads as true when unset. prefscr is stored only by setscr, and LastVersion is
 * read but never written here.
 */
package com.jalreto.game.BubbleBlastEaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class modPreferences {
	/**
	 * Set only while a save runs; a savePreferences call that arrives while it is set returns
	 * without writing anything.
	 */
	private static boolean savingPrefs = false;

	public static String prefLastVersion = "";
	public static boolean prefAboutAtStart = false;
	public static final int PREF_VOLUME_DEFAULT = 15;
	public static int prefVolumeLevel = PREF_VOLUME_DEFAULT;
	public static boolean prefArcadeUnlocked = false;
	public static int prefBestArcadeScore = 0;
	public static int prefBestArcadeLevel = 0;
	public static int prefStartCount = 0;
	public static int prefGameCount = 0;
	public static int prefAskedMarketCount = 0;
	public static boolean prefAsk4RateNeverAskAgain = false;
	public static int prefscr = 0;
	public static boolean prefMigrationSQL = false;
	public static int prefMigrationSQLTryCount = 0;
	public static int prefCharacter = 0;
	
	public static void LoadPreferences(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		
		// Second arguments apply when a key is absent, as on first start.
		prefLastVersion = settings.getString("LastVersion", "0");	
		prefAboutAtStart = settings.getBoolean("AboutAtStart", true);
		prefVolumeLevel = settings.getInt("prefVolumeLevel", PREF_VOLUME_DEFAULT);
		prefArcadeUnlocked = settings.getBoolean("prefArcadeUnlocked", false);
		// The stored keys differ from the field names, so renaming a field must keep the key
		// strings like "prefBestScoreArcade" unchanged.
		prefBestArcadeScore = settings.getInt("prefBestScoreArcade", 0);
		prefBestArcadeLevel = settings.getInt("prefBestLevelArcade", 0);
		prefStartCount = settings.getInt("prefStartCount", 0);
		prefGameCount = settings.getInt("prefGameCount", 0);
		prefAskedMarketCount = settings.getInt("prefAskedMarketCount", 0);
		prefAsk4RateNeverAskAgain = settings.getBoolean("prefAsk4RateNeverAskAgain", false);
		prefscr = settings.getInt("prefscr", 0);
		prefMigrationSQL = settings.getBoolean("prefMigrationSQL", false);
		prefMigrationSQLTryCount = settings.getInt("prefMigrationSQLTryCount", 0);			
		prefCharacter = settings.getInt("prefCharacter", 0);
	}
	
	
	public static void savePreferences(Context context) {
		if (!savingPrefs) {
			savingPrefs = true;
			
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = settings.edit();
			
			editor.putBoolean("AboutAtStart", prefAboutAtStart);		
			editor.putInt("prefVolumeLevel", prefVolumeLevel);
			editor.putInt("prefBestScoreArcade", prefBestArcadeScore);
			editor.putInt("prefBestLevelArcade", prefBestArcadeLevel);
			editor.putBoolean("prefArcadeUnlocked", prefArcadeUnlocked);
			editor.putInt("prefStartCount", prefStartCount);
			editor.putInt("prefGameCount", prefGameCount);
			editor.putInt("prefAskedMarketCount", prefAskedMarketCount);
			editor.putBoolean("prefAsk4RateNeverAskAgain", prefAsk4RateNeverAskAgain);	
			editor.putBoolean("prefMigrationSQL", prefMigrationSQL);	
			editor.putInt("prefMigrationSQLTryCount", prefMigrationSQLTryCount);				
			editor.putInt("prefCharacter", prefCharacter);

			// commit writes synchronously and blocks until the values are stored.
			editor.commit();
		
			savingPrefs = false;
		}
	}

	public static void setscr(Context context, int score) {
		// Only a strictly higher score is kept: with prefscr at 120, a call with 120 does nothing,
		// while 130 updates both the field and the stored "prefscr".
		if (score>prefscr) {
			prefscr = score;
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("prefscr", score);		
			editor.commit();
		}			
	}
}
