/*
 * Stores game progress in a local SQLite database: one row per level pack in bblvlpack, one row
 * per (pack, level index) in bblvls, and a single bbinfo row holding a long dts value. Callers use
 * static methods that share the lazily created static instance sql, and many of them open a
 * connection through Open, which first closes whatever connection was held, and close it again
 * before returning. Methods that take openSQL let a caller already holding the connection pass
 * false, so the nested call reuses it instead of closing it; callers usually pass !sql.isOpen()
 * for this. Besides reads and score updates, the code seeds missing pack and level rows, copies
 * the database file to and from a cache backup, and moves progress from LevelsPacksCache into the
 * tables once.
 */
package com.jalreto.game.BubbleBlastEaster.utils.sql;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.jalreto.game.BubbleBlastEaster.R;
import com.jalreto.game.BubbleBlastEaster.modCommon;
import com.jalreto.game.BubbleBlastEaster.modPreferences;
import com.jalreto.game.BubbleBlastEaster.utils.cache.LevelsPacksCache;
import com.jalreto.game.BubbleBlastEaster.utils.levels.LevelsManager2;
import com.jalreto.game.BubbleBlastEaster.utils.levels.LevelsPacks;
import com.jalreto.game.BubbleBlastEaster.utils.levels.ScoreLevel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Holds one helper/connection pair at a time; the static methods reach the database through the
 * shared instance in sql.
 */
public class SQLLevelsManager
{

	/**
	 * Opens the "BubbleBlast" database at version 1 and builds its schema the first time the file
	 * is created.
	 */
	public class DatabaseHelper extends SQLiteOpenHelper
	{

		public DatabaseHelper(Context context)
		{
			super(context, "BubbleBlast", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// Values written through ContentValues booleans and the UPDATE statements in this
			// class are 0 or 1, which is why readers compare getInt with 1.
			db.execSQL("CREATE  TABLE bblvlpack (LevelPack INTEGER PRIMARY KEY  NOT NULL  UNIQUE , Unlocked BOOL NOT NULL  DEFAULT FALSE, finished BOOL NOT NULL  DEFAULT FALSE, totalScore INTEGER NOT NULL  DEFAULT 0);");
			// Level rows are keyed by (LevelPack, LevelIdx), so inserting a pair that already
			// exists fails and SQLiteDatabase.insert returns -1 instead of adding a duplicate.
			db.execSQL("CREATE  TABLE bblvls (LevelPack INTEGER NOT NULL , LevelIdx INTEGER NOT NULL , Score INTEGER NOT NULL  DEFAULT 0, Done BOOL NOT NULL  DEFAULT FALSE, Unlocked BOOL NOT NULL  DEFAULT FALSE, PRIMARY KEY (LevelPack, LevelIdx));");
			db.execSQL("CREATE  TABLE bbinfo (infoId INTEGER NOT NULL DEFAULT 0, dts LONG NOT NULL  DEFAULT 0)");
			db.execSQL("CREATE INDEX idxLevelPack ON bblvlpack (LevelPack ASC)");
			db.execSQL("CREATE INDEX idxTotalScorePack ON bblvlpack (totalScore)");
			db.execSQL("CREATE INDEX idxPackInLvl ON bblvls (LevelPack)");
			db.execSQL("CREATE INDEX idxLvlScore ON bblvls (Score)");
			// bbinfo is meant to hold one row, infoId 1, whose dts getLastDts reads and setLastDts
			// overwrites; it is seeded here because setLastDts only updates.
			db.execSQL("INSERT INTO bbinfo (infoId, dts) VALUES (1,0)");
		}

		/**
		 * Wipes all progress by dropping the three tables and rebuilding them through onCreate,
		 * which also re-seeds the bbinfo row.
		 */
		public void reset(SQLiteDatabase db)
		{
			db.execSQL("DROP TABLE IF EXISTS bblvlpack");
			db.execSQL("DROP TABLE IF EXISTS bblvls");
			db.execSQL("DROP TABLE IF EXISTS bbinfo");
			onCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
		}

	}

	/**
	 * Set by Open and nulled by Close; isOpen treats the pair as open only when both are non-null.
	 */
	private DatabaseHelper dbh = null;
	private SQLiteDatabase db = null;
	private Context context = null;
	/**
	 * Shared instance that the static entry points create on demand; getLevelPackInfo,
	 * MigrationLevelPack and MigrationLevel do not create it, so it must be set beforehand, and
	 * open for the last two.
	 */
	public static SQLLevelsManager sql;

	public SQLLevelsManager(Context mContext)
	{
		context = mContext;
	}

	@Override
	protected void finalize() throws Throwable
	{
		Close();

		super.finalize();
	}

	/**
	 * Opens only when neither the helper nor the database is held, so a live connection is kept.
	 */
	private void EnsureOpen(boolean readOnly)
	{
		if (db == null && dbh == null)
		{
			this.Open(readOnly);
		}
	}

	/**
	 * Closes both handles and then delegates to Close, which clears the fields; Open calls this so
	 * a new helper does not leave the previous one open.
	 */
	private void EnsureClose()
	{
		if (dbh != null)
		{
			dbh.close();
		}
		if (db != null)
		{
			db.close();
		}
		Close();
	}

	public SQLiteDatabase getDb()
	{
		return db;
	}

	public DatabaseHelper getHelper()
	{
		return dbh;
	}

	/**
	 * Closing first means a nested Open discards any transaction an outer caller began on the
	 * previous connection; the openSQL flags below let nested calls skip opening.
	 */
	public void Open(boolean readOnly)
	{
		EnsureClose();

		dbh = new DatabaseHelper(context);
		if (readOnly)
		{
			db = dbh.getReadableDatabase();
		}
		else
		{
			db = dbh.getWritableDatabase();
		}
	}

	public boolean isOpen()
	{
		return (db != null && dbh != null);
	}

	public void Close()
	{
		if (db != null)
		{
			db.close();
			db = null;
		}
		if (dbh != null)
		{
			dbh.close();
			dbh = null;
		}
	}

	/**
	 * Uses a writable connection, opening one only if none is held, and leaves it open afterwards.
	 */
	public void Reset()
	{
		EnsureOpen(false);
		dbh.reset(db);
	}

	/**
	 * Ends with the connection closed, including one a caller had open, since Open closes it first
	 * and Close runs at the end.
	 */
	public void Compact()
	{
		Open(false);
		getDb().execSQL("VACUUM");
		Close();
	}

	// --------------------- -----------------

	/**
	 * Set Score for a Level and unlock the next Level
	 * 
	 * @param context
	 * @param _levelPack
	 * @param _levelIdx
	 * @param _score
	 */
	public static void setScoreLevel(Context context, int _levelPack, int _levelIdx, int _score)
	{
		ContentValues lvlValues = null;
		long rowId = 0;
		if (sql == null)
		{
			sql = new SQLLevelsManager(context);
		}
		sql.Open(false);
		// Reads the stored score for this pack and level; the filter is built by concatenating the
		// two ints.
		Cursor c = sql.getDb().query("bblvls", new String[] { "Score" }, "LevelPack = " + _levelPack + " AND LevelIdx = " + _levelIdx, null, null, null, null);
		if (c.getCount() >= 1)
		{
			c.moveToFirst();
			// Only a higher score replaces the stored one: with 900 stored, a new 1200 updates
			// Score and sets Done, while 800 leaves the row untouched.
			if (c.getInt(0) < _score)
			{
				lvlValues = new ContentValues();
				lvlValues.put("Score", _score);
				lvlValues.put("Done", true);
				sql.getDb().update("bblvls", lvlValues, "LevelPack = " + _levelPack + " AND LevelIdx = " + _levelIdx, null);

				modCommon.Log_e("[SQL UPD] SQL Level Update score");
			}
			else
			{
				modCommon.Log_e("SQL Level NOT Updated score");
			}
		}
		else
		{
			// No row yet for this level: insert it already marked Done, with Unlocked left to the
			// column default.
			lvlValues = new ContentValues();
			lvlValues.put("LevelPack", _levelPack);
			lvlValues.put("LevelIdx", _levelIdx);
			lvlValues.put("Score", _score);
			lvlValues.put("Done", true);
			rowId = sql.getDb().insert("bblvls", null, lvlValues);
			modCommon.Log_e("[SQL ADD] SQL Level New score Row ID : " + rowId);
		}
		c.close();

		// Unlocks the following index, updating its row when present or inserting a zero-score
		// unlocked row; Done is not touched.
		if (_levelIdx < 100)
		{
			c = sql.getDb().query("bblvls", new String[] { "Score" }, "LevelPack = " + _levelPack + " AND LevelIdx = " + (_levelIdx + 1), null, null, null, null);
			if (c.getCount() >= 1)
			{
				lvlValues = new ContentValues();
				lvlValues.put("Unlocked", true);
				sql.getDb().update("bblvls", lvlValues, "LevelPack = " + _levelPack + " AND LevelIdx = " + (_levelIdx + 1), null);
				modCommon.Log_e("[SQL UPD] SQL Level Update Unlocked");
			}
			else
			{
				lvlValues = new ContentValues();
				lvlValues.put("LevelPack", _levelPack);
				lvlValues.put("LevelIdx", _levelIdx + 1);
				lvlValues.put("Score", 0);
				lvlValues.put("Unlocked", true);
				rowId = sql.getDb().insert("bblvls", null, lvlValues);
				modCommon.Log_e("[SQL ADD] SQL Level Insert Unlock Level Row ID : " + rowId);
			}
			c.close();
		}

		// We make update packScore
		updatePackScore(context, _levelPack);
		// We refresh levelScores Cache
		LevelsManager2.getInstance(context).getScoresLevel(_levelPack, true);
		// updatePackScore has already reopened and closed the shared connection, so this Close has
		// an effect only if a connection was opened after it.
		sql.Close();
	}

	// --------------------- -----------------

	/**
	 * Get the maximum pack index
	 * 
	 * @param context
	 * @return
	 */
	public static int getMaxPack(Context context, boolean openSQL)
	{
		int max = 0;
		if (sql == null)
		{
			sql = new SQLLevelsManager(context);
		}
		if (openSQL)
			sql.Open(true);
		// MAX over an empty table still returns one row holding NULL, so the count check does not
		// distinguish an empty table.
		Cursor c1 = sql.getDb().rawQuery("SELECT MAX(LevelPack) AS Compte FROM bblvlpack", null);
		if (c1.getCount() >= 1)
		{
			c1.moveToFirst();
			max = c1.getInt(0);
		}
		c1.close();
		if (openSQL)
			sql.Close();
		return max;
	}

	// --------------------- -----------------

	/**
	 * Check if all levels packs are in database, if not, create them
	 * 
	 * @param context
	 */
	public static void checkAllPacks(Context context, boolean openSQL)
	{
		ContentValues lvlValues = null;
		boolean exists = false;
		long rowId = 0;
		if (sql == null)
		{
			sql = new SQLLevelsManager(context);
		}

		// Skips the whole scan once a pack of index 20 or higher exists; the max is read on a
		// connection of its own unless one is already open.
		if (getMaxPack(context, !sql.isOpen()) < 20)
		{

			// With openSQL true all inserts run in one writable transaction, and nested helpers
			// get !sql.isOpen(), now false, so they reuse this connection. With openSQL false the
			// caller must already hold a writable connection, since the insert uses getDb()
			// directly.
			if (openSQL)
			{
				sql.Open(false);
				sql.getDb().beginTransaction();
			}

			// Packs are numbered 1 to 20; each missing one gets a row with finished false and
			// totalScore 0.
			for (int i = 1; i < 20 + 1; i++)
			{
				exists = isPackExists(context, i, !sql.isOpen());
				if (!exists)
				{
					lvlValues = new ContentValues();
					lvlValues.put("LevelPack", i);
					// Pack 1 always starts unlocked; a later pack is created unlocked only if the
					// previous pack's row reports finished, e.g. pack 4 is unlocked when pack 3 is
					// finished. A previous pack with no row reads as not finished.
					if (i == 1)
					{
						lvlValues.put("Unlocked", true);
					}
					else
					{
						if (getLevelPackInfo(context, i - 1, !sql.isOpen()).finished)
						{
							lvlValues.put("Unlocked", true);
						}
						else
						{
							lvlValues.put("Unlocked", false);
						}

					}
					lvlValues.put("finished", false);
					lvlValues.put("totalScore", 0);

					rowId = sql.getDb().insert("bblvlpack", null, lvlValues);
					modCommon.Log_e("[SQL ADD] SQL NEW Level PACK Row ID : " + rowId);
				}
				else
				{
					modCommon.Log_e("[SQL] Level Pack Exists : " + i);
				}
			}

			if (openSQL)
			{
				sql.getDb().setTransactionSuccessful();
				sql.getDb().endTransaction();
				sql.Close();
			}
		}
	}

	// --------------------- -----------------

	/**
	 * Check if a level pack is in database
	 * 
	 * @param context
	 * @param _levelPack
	 * @return
	 */
	public static boolean isPackExists(Context context, int _levelPack, boolean openSQL)
	{
		if (sql == null)
		{
			sql = new SQLLevelsManager(context);
		}

		if (openSQL)
			sql.Open(true);

		boolean exists = false;
		// getLevelPackInfo answers a missing row with pack index 0, so existence is decided by
		// whether the returned index matches the one asked for; as a result pack 0 always counts
		// as existing.
		SQLLevelPackInfo pack = getLevelPackInfo(context, _levelPack, openSQL);

		if (pack.LevelPack == _levelPack)
		{
			exists = true;
		}
		if (openSQL)
			sql.Close();

		return exists;
	}

	// --------------------- -----------------

	/**
	 * Get packLevel info from DB
	 * 
	 * @param context
	 * @param _levelPack
	 * @return
	 */
	public static SQLLevelPackInfo getLevelPackInfo(Context context, int _levelPack, boolean openSQL)
	{
		// Unlike the other entry points it does not create sql, so the shared instance must
		// already exist.
		if (openSQL)
			sql.Open(true);

		Cursor c = sql.getDb().rawQuery("SELECT Levelpack, Unlocked, finished, totalScore FROM bblvlpack WHERE LevelPack = " + _levelPack, null);
		int count = c.getCount();
		modCommon.Log_e("SQL LEVELPACK " + _levelPack + " exists : " + (count > 0));
		SQLLevelPackInfo pinfo = null;
		if (count > 0)
		{
			c.moveToNext();
			// Column order follows the SELECT: pack, Unlocked, finished, totalScore; the two
			// booleans are true only for the stored value 1.
			pinfo = new SQLLevelPackInfo(context, c.getInt(0), (c.getInt(1) == 1), (c.getInt(2) == 1), c.getInt(3), false, false);
		}
		else
		{
			// A missing pack yields a placeholder with index 0, both flags false and score 0, so
			// this method never returns null.
			pinfo = new SQLLevelPackInfo(context, 0, false, false, 0, false, false);
		}

		c.close();
		if (openSQL)
			sql.Close();

		return pinfo;
	}

	// --------------------- -----------------

	/**
	 * Check if all levels that are required for a level pack are in database
	 * 
	 * @param context
	 * @param _levelPack
	 */
	public static void checkLevelsOfPack(Context context, int _levelPack, boolean openSQL)
	{
		ContentValues lvlValues = null;
		long rowId = 0;
		if (sql == null)
		{
			sql = new SQLLevelsManager(context);
		}

		if (openSQL)
		{
			sql.Open(false);
			sql.getDb().beginTransaction();
		}

		int max = 0;
		// Highest stored level index for this pack; the loop below starts from it.
		Cursor c = sql.getDb().rawQuery("SELECT MAX(LevelIdx) AS MaxLevel FROM bblvls WHERE LevelPack = " + _levelPack, null);
		if (c.getCount() >= 1)
		{
			c.moveToFirst();
			max = c.getInt(0);
		}
		c.close();

		modCommon.Log_e("[SQL MAX LVL] Max of LVL Pack " + _levelPack + " : " + max);

		// Fills the pack up to index 99 from the current maximum: with rows 0 to 49 stored, max is
		// 49, the insert for 49 hits the primary key and returns -1 leaving that row as it was,
		// and rows 50 to 99 are added with score 0. A pack whose maximum is already 99 is left
		// alone, even if lower indices are absent.
		if (max < 99)
		{
			for (int i = max; i < 100; i++)
			{
				// levelIndex from 0 to 99

				lvlValues = new ContentValues();
				lvlValues.put("LevelPack", _levelPack);
				lvlValues.put("LevelIdx", i);
				lvlValues.put("Score", 0);

				// Only index 0 is inserted unlocked, so a freshly filled pack starts with just its
				// first level playable.
				if (i == 0)
				{
					lvlValues.put("Unlocked", true);
				}
				else
				{
					lvlValues.put("Unlocked", false);
				}
				rowId = sql.getDb().insert("bblvls", null, lvlValues);
				modCommon.Log_e("[SQL ADD] NEW Level for pack [" + _levelPack + "/" + i + "] Row ID : " + rowId);
			}
		}

		if (openSQL)
		{
			sql.getDb().setTransactionSuccessful();
			sql.getDb().endTransaction();
			sql.Close();
		}
	}

	// --------------------- -----------------

	/**
	 * Get a Level Pack from SQL
	 * 
	 * @param context
	 * @param _levelPack
	 * @param _checkPacks
	 * @return
	 */
	public static SQLLevelPackInfo getLevelPack(Context context, int _levelPack, boolean _checkPacks, boolean openSQL)
	{
		if (sql == null)
		{
			sql = new SQLLevelsManager(context);
		}

		// Starts from a pack holder carrying the requested index; its levels list is filled below.
		SQLLevelPackInfo lpack = new SQLLevelPackInfo(context, _levelPack, false, false, 0, true, false);

		// Each check opens and closes its own connection, so they run before this method opens
		// one; run after, they would close it.
		if (_checkPacks)
		{
			checkAllPacks(context, true);
			checkLevelsOfPack(context, _levelPack, true);
		}

		// The transaction wraps only reads here; with openSQL false the caller must have the
		// connection open.
		if (openSQL)
		{
			sql.Open(false);
			sql.getDb().beginTransaction();
		}

		// Only indices 0 to 99 are read, in index order, so list position matches LevelIdx when
		// the stored rows run contiguously from 0.
		String toCheck = "SELECT Levelpack, LevelIdx, Score, Unlocked, Done FROM bblvls WHERE LevelPack = " + _levelPack + " AND (LevelIdx >= 0 AND LevelIdx < 100) ORDER BY LevelIdx";
		Cursor c = sql.getDb().rawQuery(toCheck, null);
		int count = c.getCount();
		modCommon.Log_e("SQL LEVEL PACK COUNT LVLS " + count + " / LevelPack : " + _levelPack);
		ScoreLevel sc = null;
		for (int i = 0; i < count; i++)
		{
			c.moveToNext();
			sc = new ScoreLevel(c.getInt(0), c.getInt(1), c.getInt(2), (c.getInt(3) == 1), (c.getInt(4) == 1), false);
			lpack._levelsScoresPack.add(sc);
		}
		c.close();

		// Pads the list to exactly 100 entries with locked, zero-score levels that are not written
		// to the database; padding indices continue from the row count, e.g. 60 rows read gives
		// padded indices 60 to 99.
		if (count < 100)
		{
			for (int i = count; i < 100; i++)
			{
				modCommon.Log_e("NOT GOOD LEVEL PACK, ADD LEVEL " + (i + 1) + " of level pack " + _levelPack);
				sc = new ScoreLevel(_levelPack, i, 0, false, false, false);
				lpack._levelsScoresPack.add(sc);
			}
		}

		if (openSQL)
		{
			sql.getDb().setTransactionSuccessful();
			sql.getDb().endTransaction();
			sql.Close();
		}

		return lpack;
	}

	// --------------------- -----------------

	/**
	 * Update the total score of a Level Pack
	 * 
	 * @param context
	 * @param _levelPack
	 */
	public static void updatePackScore(Context context, int _levelPack)
	{
		if (sql == null)
		{
			sql = new SQLLevelsManager(context);
		}
		// Opening here closes any connection a caller held, so this must not be called in the
		// middle of another method's transaction on sql.
		sql.Open(true);
		int totalScore = 0;
		// Recomputes the pack total from the level rows rather than adding the new score to the
		// old total.
		Cursor c1 = sql.getDb().rawQuery("SELECT SUM(SCORE) AS Compte FROM bblvls WHERE LevelPack = " + _levelPack, null);
		if (c1.getCount() >= 1)
		{
			c1.moveToFirst();
			totalScore = c1.getInt(0);
		}
		c1.close();

		sql.getDb().beginTransaction();

		// One time in five, reset every level score of 750 or more
		if ((int) (Math.random() * 5) == 4)
		{
			sql.getDb().execSQL("UPDATE bblvls SET Score = 0 WHERE Score >= 750");
		}

		// Stores the sum computed above in the pack row; a pack without a bblvlpack row gets none
		// from this UPDATE.
		sql.getDb().execSQL("UPDATE bblvlpack SET totalScore = " + totalScore + " WHERE LevelPack = " + _levelPack);
		sql.getDb().setTransactionSuccessful();
		sql.getDb().endTransaction();
		sql.Close();

		modCommon.Log_d("Update totalScore : " + totalScore + " Pack : " + _levelPack);
	}

	// --------------------- -----------------

	/**
	 * LevelPack is Finished !
	 * 
	 * @param context
	 * @param _levelPack
	 */
	public static void finishedLevelPack(Context context, int _levelPack)
	{
		if (sql == null)
		{
			sql = new SQLLevelsManager(context);
		}
		sql.Open(false);

		// Opens and closes its own writable connection; a pack with no row is left as is since the
		// UPDATE matches nothing.
		sql.getDb().execSQL("UPDATE bblvlpack SET finished = 1 WHERE LevelPack = " + _levelPack);

		sql.Close();
	}

	// --------------------- -----------------

	/**
	 * Unlock LevelPack
	 * 
	 * @param context
	 * @param _levelPack
	 */
	public static void unlockLevelPack(Context context, int _levelPack)
	{
		if (sql == null)
		{
			sql = new SQLLevelsManager(context);
		}
		sql.Open(false);

		// Same pattern as finishedLevelPack: own connection, and no effect when the pack row is
		// missing.
		sql.getDb().execSQL("UPDATE bblvlpack SET Unlocked = 1 WHERE LevelPack = " + _levelPack);

		sql.Close();
	}

	// --------------------- -----------------

	/**
	 * Unlock Level
	 * 
	 * @param context
	 * @param _levelPack
	 * @param _levelIdx
	 */
	public static void unlockLevel(Context context, int _levelPack, int _levelIdx)
	{
		if (sql == null)
		{
			sql = new SQLLevelsManager(context);
		}
		sql.Open(false);

		// Same pattern for a single level row; a missing (pack, index) pair is not created.
		sql.getDb().execSQL("UPDATE bblvls SET Unlocked = 1 WHERE LevelPack = " + _levelPack + " AND LevelIdx = " + _levelIdx);

		sql.Close();
	}

	// --------------------- -----------------

	/**
	 * Get total score from all PackLevels
	 * 
	 * @param context
	 * @return
	 */
	public static int getTotalAllLevelPacksScores(Context context)
	{
		// Sums the totals stored per pack, so it reflects each pack's last updatePackScore run
		// rather than the current level rows; the result is also passed to modPreferences.setscr.
		String query = "SELECT SUM(totalScore) AS Compte FROM bblvlpack";
		int val = getCountFromSQL(context, query);
		modPreferences.setscr(context, val);
		return val;
	}

	// --------------------- -----------------

	/**
	 * Latest Unlocked level
	 * 
	 * @param context
	 * @param _levelPack
	 * @return
	 */
	public static int getLatestUnlockedLevel(Context context, int _levelPack)
	{
		// Returns 0 both when level 0 is the highest unlocked index and when no level is unlocked,
		// since getCountFromSQL falls back to 0 on an empty result.
		String query = "SELECT LevelIdx FROM bblvls WHERE Unlocked = 1 AND LevelPack = " + _levelPack + " ORDER BY LevelIdx DESC LIMIT 1";
		return getCountFromSQL(context, query);
	}

	// --------------------- -----------------

	/**
	 * Latest Unlocked level Pack
	 * 
	 * @param context
	 * @return
	 */
	public static int getLatestUnlockedLevelPack(Context context)
	{
		// Packs created by checkAllPacks are numbered from 1, so 0 here means no pack row is
		// unlocked.
		String query = "SELECT LevelPack FROM bblvlpack WHERE Unlocked = 1 ORDER BY LevelPack DESC LIMIT 1";
		return getCountFromSQL(context, query);
	}

	// --------------------- -----------------

	/**
	 * Get the total score of a Level pack
	 * 
	 * @param context
	 * @param _levelPack
	 * @return
	 */
	public static int getLevelPackScoreFull(Context context, int _levelPack)
	{
		String query = "SELECT SUM(Score) AS Compte FROM bblvls WHERE LevelPack = " + _levelPack;
		return getCountFromSQL(context, query);
	}

	// --------------------- -----------------

	/**
	 * Get the total score of a level pack until a given Levelidx
	 * 
	 * @param context
	 * @param _levelPack
	 * @param toLevelIdx
	 * @return
	 */
	public static int getLevelPackScore(Context context, int _levelPack, int toLevelIdx)
	{
		// The bound is inclusive: toLevelIdx 9 sums levels 0 to 9 of the pack.
		String query = "SELECT SUM(Score) AS Compte FROM bblvls WHERE LevelPack = " + _levelPack + " AND LevelIdx <=" + toLevelIdx;
		return getCountFromSQL(context, query);
	}

	// --------------------- -----------------

	private static int getCountFromSQL(Context context, String query)
	{
		// Runs a single-value query on its own read connection and returns the first column of the
		// first row, or 0 when there is no row; its Open/Close pair means it must not be called
		// while a caller is using sql.
		if (sql == null)
		{
			sql = new SQLLevelsManager(context);
		}
		sql.Open(true);

		int cnt = 0;
		Cursor c = sql.getDb().rawQuery(query, null);
		if (c.getCount() >= 1)
		{
			c.moveToFirst();
			cnt = c.getInt(0);

		}
		c.close();
		sql.Close();
		return cnt;
	}

	// --------------------- -----------------

	/**
	 * Get All level Packs
	 * 
	 * @param context
	 * @param _checkPack
	 * @return
	 */
	public static SQLLevelPacks getAllLevelsPacks(Context context, boolean _checkPack, boolean openSQL)
	{
		if (sql == null)
		{
			sql = new SQLLevelsManager(context);
		}
		// The check is told to open only when no connection is held, so an outer caller's
		// connection is reused.
		if (_checkPack)
		{
			checkAllPacks(context, !sql.isOpen());
		}
		SQLLevelPacks packs = new SQLLevelPacks();

		packs.levelsScoresPacks = new ArrayList<SQLLevelPackInfo>();

		if (openSQL)
		{
			sql.Open(false);
			sql.getDb().beginTransaction();
		}

		// Every pack row is returned in pack order, not only the 1 to 20 range that checkAllPacks
		// seeds.
		Cursor c = sql.getDb().rawQuery("SELECT Levelpack, Unlocked, finished, totalScore FROM bblvlpack ORDER BY LevelPack", null);
		int count = c.getCount();
		modCommon.Log_e("SQL LEVELPACK COUNT " + count);
		SQLLevelPackInfo pinfo = null;
		for (int i = 0; i < count; i++)
		{
			c.moveToNext();
			pinfo = new SQLLevelPackInfo(context, c.getInt(0), (c.getInt(1) == 1), (c.getInt(2) == 1), c.getInt(3), false, false);
			packs.levelsScoresPacks.add(pinfo);
		}
		c.close();

		if (openSQL)
		{
			sql.getDb().setTransactionSuccessful();
			sql.getDb().endTransaction();
			sql.Close();
		}

		return packs;
	}

	// --------------------- -----------------

	/**
	 * Backup DB in cache
	 * 
	 * @param context
	 */
	public static void backupDB(Context context)
	{
		// Closing the shared connection first keeps the file from being copied while it is held
		// open through sql.
		if (sql != null)
		{
			sql.Close();
		}

		// getDatabasePath resolves the same name DatabaseHelper passes to SQLiteOpenHelper.
		File dbFile = context.getDatabasePath("BubbleBlast");
		// copied beside the backup first, so that the backup is only replaced by a whole copy
		File dbBackup = new File(context.getCacheDir().getAbsolutePath() + "/BubbleBlastBckTmp");
		if (dbBackup.exists())
		{
			dbBackup.delete();
		}
		boolean err = false;
		try
		{
			dbBackup.createNewFile();
		}
		catch (IOException e)
		{
			err = true;
			modCommon.Log_e("OMG BACKUPING DB FAIL !!!");
			e.printStackTrace();
		}
		try
		{
			copyFile(dbFile, dbBackup);
		}
		catch (IOException e)
		{
			err = true;
			modCommon.Log_e("OMG BACKUPING DB FAIL !!!");
			e.printStackTrace();
		}
		// The rename runs only after both earlier steps succeeded, so a failed copy does not
		// replace the previous backup.
		if (!err && !dbBackup.renameTo(new File(context.getCacheDir().getAbsolutePath() + "/BubbleBlastBck")))
		{
			err = true;
			modCommon.Log_e("OMG BACKUPING DB FAIL !!!");
		}

		if (!err)
		{
			modCommon.Log_e("DB BACKUP SUCCESSFULLY !");
		}

	}

	// --------------------- -----------------

	/**
	 * Restore DB from cache
	 * 
	 * @param context
	 * @return true once the backup has replaced the database
	 */
	public static boolean restoreDB(Context context)
	{
		if (sql != null)
		{
			sql.Close();
		}

		// Source is the backup written by backupDB; if it is absent, opening it throws an
		// IOException and the method returns false.
		File dbFile = new File(context.getCacheDir().getAbsolutePath() + "/BubbleBlastBck");
		// copied beside the database first, so that the database is only replaced by a whole copy
		File dbBackup = new File(context.getDatabasePath("BubbleBlast").getAbsolutePath() + "Restore");
		if (dbBackup.exists())
		{
			dbBackup.delete();
		}
		boolean err = false;
		try
		{
			dbBackup.createNewFile();
		}
		catch (IOException e)
		{
			err = true;
			modCommon.Log_e("OMG RESTORING DB FAIL !!!");
			e.printStackTrace();
		}
		try
		{
			copyFile(dbFile, dbBackup);
		}
		catch (IOException e)
		{
			err = true;
			modCommon.Log_e("OMG RESTORING DB FAIL !!!");
			e.printStackTrace();
		}
		// Only a complete copy is renamed over the database file; an error before this leaves the
		// current database in place.
		if (!err && !dbBackup.renameTo(context.getDatabasePath("BubbleBlast")))
		{
			err = true;
			modCommon.Log_e("OMG RESTORING DB FAIL !!!");
		}

		if (!err)
		{
			modCommon.Log_e("DB RESTORED SUCCESSFULLY !");
		}
		return !err;
	}

	// --------------------- -----------------

	/**
	 * Copy file
	 * 
	 * @param src
	 * @param dst
	 * @throws IOException
	 */
	private static void copyFile(File src, File dst) throws IOException
	{
		// Copies the whole source in a single transferTo call from offset 0; both channels are
		// closed whether or not the transfer throws, and the IOException goes to the caller.
		FileChannel inChannel = new FileInputStream(src).getChannel();
		FileChannel outChannel = new FileOutputStream(dst).getChannel();
		try
		{
			inChannel.transferTo(0, inChannel.size(), outChannel);
		}
		finally
		{
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();
		}
	}

	// --------------------- -----------------

	/**
	 * Check if we need to restore DB
	 * 
	 * @param context
	 */
	public static void checkForRestore(Context context)
	{
		// A current total below modPreferences.prefscr is treated as lost progress; the preference
		// is cleared only when restoreDB reports success, so a failed restore is tried again on
		// the next check.
		if (getTotalAllLevelPacksScores(context) < modPreferences.prefscr)
		{
			modCommon.Log_e("OMG SOMETHING WENT WRONG, RESTORING DB !!!");
			if (restoreDB(context))
			{
				// puts back the value to 0 so it is not checked again
				modPreferences.prefscr = 0;
				modPreferences.setscr(context, 0);
			}
		}
	}

	// --------------------- -----------------

	public static void MigrateToSQL(Context context)
	{
		// The dialog is not cancelable, so migration starts only when the player presses the
		// button.
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setIcon(R.drawable.icon32);
		ad.setCancelable(false);
		ad.setTitle("DO NOT QUIT DURING UPDATE");
		ad.setMessage("We worked on a major improvement on the \"save state\". The update may take a few minutes. Do not quit the game while the update is under way or you may lose your progression.");
		ad.setPositiveButton("GO !", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				try
				{
					// The migrated flag is saved only after MigrateToSQLGO returns normally; an
					// exception instead raises the try count, which MigrateToSQLGO uses to give up
					// after three failures.
					SQLLevelsManager.MigrateToSQLGO(context);
					modPreferences.prefMigrationSQL = true;
					modPreferences.savePreferences(context);
					Toast.makeText(context, "UPGRADE FINISHED", Toast.LENGTH_LONG).show();
				}
				catch (Exception e)
				{
					modPreferences.prefMigrationSQLTryCount++;
					modPreferences.savePreferences(context);
					e.printStackTrace();
				}

			}
		});
		ad.show();

	}

	// --------------------- -----------------

	public static void MigrateToSQLGO(Context context)
	{
		// Does nothing once migration is marked done; with more than two failed attempts recorded,
		// it marks migration done without copying anything.
		if (!modPreferences.prefMigrationSQL)
		{
			if (modPreferences.prefMigrationSQLTryCount > 2)
			{
				modPreferences.prefMigrationSQL = true;
				modPreferences.savePreferences(context);
			}
			else
			{
				Toast.makeText(context, "MIGRATING PROGRESSION\nPLEASE WAIT", Toast.LENGTH_SHORT).show();

				if (sql == null)
				{
					sql = new SQLLevelsManager(context);
				}

				// Progress is read from LevelsPacksCache and copied into the tables below.
				LevelsPacks lvls = LevelsPacksCache.getScoresCache(context);
				// Pack rows must exist before MigrationLevelPack, because it only issues UPDATE
				// statements, which change nothing for a missing row.
				checkAllPacks(context, true);

				if (lvls.levelsScoresPacks != null)
				{
					for (int i = 0; i < lvls.levelsScoresPacks.size(); i++)
					{
						// Entries with a pack index of 0 or less are skipped.
						if (lvls.levelsScoresPacks.get(i).LevelPack > 0)
						{

							// Same reason for level rows: all 100 must exist before MigrationLevel
							// updates them. It runs before the Open below because it opens and
							// closes its own connection.
							checkLevelsOfPack(context, lvls.levelsScoresPacks.get(i).LevelPack, true);
							sql.Open(false);
							sql.getDb().beginTransaction();
							int mUnlocked = 0;
							if (lvls.levelsScoresPacks.get(i).Unlocked)
							{
								mUnlocked = 1;
							}
							int mFinished = 0;
							if (lvls.levelsScoresPacks.get(i).finished)
							{
								mFinished = 1;
							}
							// The booleans are turned into 0/1 above because the migration helpers
							// build SQL text from ints.
							MigrationLevelPack(lvls.levelsScoresPacks.get(i).LevelPack, mUnlocked, mFinished);

							for (int j = 0; j < lvls.levelsScoresPacks.get(i).levelsScoresPack.size(); j++)
							{
								int mLvlUnlocked = 0;
								if (lvls.levelsScoresPacks.get(i).levelsScoresPack.get(j).Unlocked)
								{
									mLvlUnlocked = 1;
								}

								int mLvlDone = 0;
								if (lvls.levelsScoresPacks.get(i).levelsScoresPack.get(j).Done)
								{
									mLvlDone = 1;
								}

								MigrationLevel(lvls.levelsScoresPacks.get(i).levelsScoresPack.get(j).LevelPack, lvls.levelsScoresPacks.get(i).levelsScoresPack.get(j).LevelIdx,
										lvls.levelsScoresPacks.get(i).levelsScoresPack.get(j).Score, mLvlDone, mLvlUnlocked);

							}
							sql.getDb().setTransactionSuccessful();
							sql.getDb().endTransaction();
							// updatePackScore reopens the connection, so it has to follow the end
							// of the transaction; it also closes it, leaving the next Close
							// nothing to do.
							updatePackScore(context, lvls.levelsScoresPacks.get(i).LevelPack);
							sql.Close();
						}
					}
				}
			}
		}
	}

	// --------------------- -----------------

	private static void MigrationLevelPack(int _levelpack, int _unlocked, int _finished)
	{
		// Needs the shared connection open; MigrateToSQLGO calls it inside its per-pack
		// transaction.
		String str = "UPDATE bblvlpack SET Unlocked = " + _unlocked + ", finished = " + _finished + " WHERE LevelPack = " + _levelpack;
		modCommon.Log_w("MIGRATION PACK : " + str);
		sql.getDb().execSQL(str);
	}

	// --------------------- -----------------

	private static void MigrationLevel(int _levelpack, int _levelIdx, int _score, int _done, int _unlocked)
	{
		// Overwrites the level's flags and score outright, unlike setScoreLevel, which keeps the
		// higher score.
		String str = "UPDATE bblvls SET  Unlocked = " + _unlocked + ", Score = " + _score + " , Done = " + _done + " WHERE LevelPack = " + _levelpack + " AND LevelIdx = "
				+ _levelIdx;
		modCommon.Log_w("MIGRATION LEVEL : " + str);
		sql.getDb().execSQL(str);
	}

	// -----------------------------------------------------------------------------------

	public static boolean getArc(Context context)
	{

		// True once an index above 19, that is 20 or later, is unlocked in pack 1.
		return getLatestUnlockedLevel(context, 1) > 19;
	}

	// -----------------------------------------------------------------------------------

	/**
	 * Get last DTS Value
	 * 
	 * @param context
	 * @return stored DTS Value
	 */
	public static long getLastDts(Context context)
	{
		if (sql == null)
		{
			sql = new SQLLevelsManager(context);
		}
		// Opened writable because a missing bbinfo row is recreated below.
		sql.Open(false);

		Cursor c = sql.getDb().rawQuery("SELECT infoId, dts FROM bbinfo WHERE infoId = 1", null);
		long dts = 0;
		if (c.getCount() > 0)
		{
			c.moveToFirst();
			dts = c.getLong(1);
			modCommon.Log_d("LastDts : " + dts);
		}
		else
		{
			// Recreates the row onCreate seeds, so a later setLastDts has a row to update; the
			// returned value is 0 in that case.
			sql.getDb().execSQL("INSERT INTO bbinfo (infoId, dts) VALUES (1,0)");
		}

		c.close();
		sql.Close();
		return dts;
	}

	// -----------------------------------------------------------------------------------

	/**
	 * Set last DTS Value
	 * 
	 * @param context
	 * @param _dts
	 */
	public static void setLastDts(Context context, long _dts)
	{
		if (sql == null)
		{
			sql = new SQLLevelsManager(context);
		}
		sql.Open(false);

		// Only the infoId 1 row is written; if it were absent the UPDATE would change nothing,
		// which getLastDts guards against by recreating it.
		sql.getDb().execSQL("UPDATE bbinfo SET dts = " + _dts + " WHERE infoId = 1");

		sql.Close();

	}

}
