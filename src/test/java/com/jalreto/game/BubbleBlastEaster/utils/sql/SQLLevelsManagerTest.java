/*
 * These tests cover the SQL score store and the old file-based save it replaces. They check
 * migration of an old save at the menu's first start, the old cache's fallback to its backups, the
 * score and unlock rules, restoring a lowered total from a database backup, and a preferences
 * round-trip. TestSupport.reset is also called in the middle of tests, to drop static managers and
 * caches so that the next read comes from storage.
 */
package com.jalreto.game.BubbleBlastEaster.utils.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.jalreto.game.BubbleBlastEaster.R;
import com.jalreto.game.BubbleBlastEaster.TestSupport;
import com.jalreto.game.BubbleBlastEaster.activities.MainActivity;
import com.jalreto.game.BubbleBlastEaster.activities.SelectLevelActivity;
import com.jalreto.game.BubbleBlastEaster.activities.SelectLevelPackActivity;
import com.jalreto.game.BubbleBlastEaster.modPreferences;
import com.jalreto.game.BubbleBlastEaster.utils.cache.LevelsPacksCache;
import com.jalreto.game.BubbleBlastEaster.utils.levels.LevelPackInfo;
import com.jalreto.game.BubbleBlastEaster.utils.levels.LevelsPacks;
import com.jalreto.game.BubbleBlastEaster.utils.levels.ScoreLevel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SQLLevelsManagerTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() throws Exception {
		TestSupport.reset();
	}

	/**
	 * Builds the activity with the given intent and returns its roller1 list.
	 */
	static ListView list(Class<? extends android.app.Activity> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get().findViewById(R.id.roller1);
	}

	@Test
	public void anOldSaveMovesIntoSQLAtStartAndShowsInTheLists() throws Exception {
		// The old save holds pack 1, with level 0 done at 420 and level 1 unlocked, and pack 2,
		// built with true, which the SQL pack list later shows unlocked.
		LevelsPacks old = new LevelsPacks();
		old.levelsScoresPacks = new ArrayList<LevelPackInfo>();
		LevelPackInfo pack1 = new LevelPackInfo(1, true);
		pack1.levelsScoresPack.get(0).Score = 420;
		pack1.levelsScoresPack.get(0).Done = true;
		pack1.levelsScoresPack.get(1).Unlocked = true;
		old.levelsScoresPacks.add(pack1);
		old.levelsScoresPacks.add(new LevelPackInfo(2, true));
		LevelsPacksCache.save(ctx, old);
		// The test waits until both the backup file and the shared-preference backup exist before
		// dropping the in-memory cache.
		TestSupport.waitFor(() -> ctx.getFileStreamPath("LevelsPacksScoreBCK").length() > 0
				&& ctx.getSharedPreferences("lvlpacks", Context.MODE_PRIVATE).contains("lvlpacksbackup"));
		TestSupport.reset();

		// startMenu answers the migration dialog, and prefMigrationSQL is then set.
		TestSupport.startMenu();
		assertTrue(modPreferences.prefMigrationSQL);
		// List position 1 is pack 1 and position 2 is pack 2, and the level list uses the same
		// offset.
		ListView packs = list(SelectLevelPackActivity.class, new Intent());
		assertEquals(420, ((SQLLevelPackInfo) packs.getAdapter().getItem(1)).totalScore);
		assertTrue(((SQLLevelPackInfo) packs.getAdapter().getItem(2)).Unlocked);
		ListView levels = list(SelectLevelActivity.class, new Intent().putExtra("lvlpack", 1));
		ScoreLevel first = (ScoreLevel) levels.getAdapter().getItem(1);
		assertEquals(420, first.Score);
		assertTrue(first.Done);
		assertTrue(((ScoreLevel) levels.getAdapter().getItem(2)).Unlocked);

		// A later menu start shows no new dialog, so the migration is not offered again.
		int dialogs = ShadowDialog.getShownDialogs().size();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void oldSaveLoadsFromItsBackupsAndRemoveAllEmptiesIt() throws Exception {
		LevelsPacks old = new LevelsPacks();
		old.ScoreTotalLevels = 42;
		LevelsPacksCache.save(ctx, old);
		TestSupport.waitFor(() -> ctx.getSharedPreferences("lvlpacks", Context.MODE_PRIVATE).contains("lvlpacksbackup"));
		// Deleting both files leaves only the shared-preference backup, and after reset
		// getScoresCache reads the total 42 from it.
		ctx.deleteFile("LevelsPacksScore");
		ctx.deleteFile("LevelsPacksScoreBCK");
		TestSupport.reset();
		assertEquals(42, LevelsPacksCache.getScoresCache(ctx).ScoreTotalLevels);
		// removeAll clears every copy, so the read after reset gives 0.
		LevelsPacksCache.removeAll(ctx);
		TestSupport.reset();
		assertEquals(0, LevelsPacksCache.getScoresCache(ctx).ScoreTotalLevels);
	}

	@Test
	public void scoresOnlyRiseAndUnlockTheNextLevelAndPackTotalsFollow() {
		SQLLevelsManager.getAllLevelsPacks(ctx, true, true);
		// Scores only rise: 500 then 300 on level 0 keeps 500. Adding 200 on level 1 makes the
		// pack total 700, which prefscr also holds, and the latest unlocked level becomes 2.
		SQLLevelsManager.setScoreLevel(ctx, 1, 0, 500);
		SQLLevelsManager.setScoreLevel(ctx, 1, 0, 300);
		SQLLevelsManager.setScoreLevel(ctx, 1, 1, 200);
		assertEquals(500, SQLLevelsManager.getLevelPack(ctx, 1, true, true)._levelsScoresPack.get(0).Score);
		assertEquals(700, SQLLevelsManager.getLevelPackScoreFull(ctx, 1));
		assertEquals(500, SQLLevelsManager.getLevelPackScore(ctx, 1, 0));
		assertEquals(2, SQLLevelsManager.getLatestUnlockedLevel(ctx, 1));
		assertEquals(700, SQLLevelsManager.getAllLevelsPacks(ctx, true, true).levelsScoresPacks.get(0).totalScore);
		assertEquals(700, SQLLevelsManager.getTotalAllLevelPacksScores(ctx));
		assertEquals(700, modPreferences.prefscr);

		// Pack 2 becomes the latest unlocked only after pack 1 is marked finished and pack 2 is
		// unlocked.
		assertEquals(1, SQLLevelsManager.getLatestUnlockedLevelPack(ctx));
		SQLLevelsManager.finishedLevelPack(ctx, 1);
		SQLLevelsManager.unlockLevelPack(ctx, 2);
		assertEquals(2, SQLLevelsManager.getLatestUnlockedLevelPack(ctx));
		assertTrue(SQLLevelsManager.getAllLevelsPacks(ctx, true, true).levelsScoresPacks.get(0).finished);
	}

	@Test
	public void aLockedPackAnswersItsUnlockRule() {
		// Position 2 is pack 2, still locked, so a toast states its rule and the list stays open.
		SelectLevelPackActivity packs = Robolectric.buildActivity(SelectLevelPackActivity.class).setup().get();
		((ListView) packs.findViewById(R.id.roller1)).performItemClick(null, 2, 2);
		assertEquals("Pack 2: finish pack 1 first", ShadowToast.getTextOfLatestToast());
		assertFalse(packs.isFinishing());
	}

	@Test
	public void aTotalFallenBelowTheBestKnownRestoresOnlyFromABackupAndResetEmptiesProgress() {
		modPreferences.prefscr = 0;
		SQLLevelsManager.getAllLevelsPacks(ctx, true, true);
		SQLLevelsManager.setScoreLevel(ctx, 1, 0, 500);
		assertEquals(500, SQLLevelsManager.getTotalAllLevelPacksScores(ctx));
		// prefscr is set to 1000, above the 500 total, but no backup exists yet, so
		// checkForRestore leaves the total at 500.
		modPreferences.prefscr = 1000;
		SQLLevelsManager.checkForRestore(ctx);
		assertEquals(500, SQLLevelsManager.getLevelPackScoreFull(ctx, 1));
		SQLLevelsManager.backupDB(ctx);

		// Reset brings back the initial state: 20 packs with only the first unlocked, and a pack 1
		// total of 0.
		SQLLevelsManager reset = new SQLLevelsManager(ctx);
		reset.Reset();
		reset.Close();
		SQLLevelPacks fresh = SQLLevelsManager.getAllLevelsPacks(ctx, true, true);
		assertEquals(20, fresh.levelsScoresPacks.size());
		assertTrue(fresh.levelsScoresPacks.get(0).Unlocked);
		assertFalse(fresh.levelsScoresPacks.get(1).Unlocked);
		assertEquals(0, SQLLevelsManager.getLevelPackScoreFull(ctx, 1));

		// The total is now 0, below prefscr's 1000, and a backup exists, so the 500 comes back
		// from it.
		SQLLevelsManager.checkForRestore(ctx);
		assertEquals(500, SQLLevelsManager.getLevelPackScoreFull(ctx, 1));
	}

	@Test
	public void preferencesSavedLoadUnderTheSameKeys() {
		// Every field gets a non-default value, is saved, is overwritten and is then loaded.
		// Seeing the saved values again proves that each field is written and read under the same
		// key.
		modPreferences.prefVolumeLevel = 0;
		modPreferences.prefCharacter = 3;
		modPreferences.prefAboutAtStart = false;
		modPreferences.prefBestArcadeScore = 1234;
		modPreferences.prefMigrationSQL = true;
		modPreferences.prefMigrationSQLTryCount = 2;
		modPreferences.savePreferences(ctx);
		modPreferences.prefVolumeLevel = modPreferences.PREF_VOLUME_DEFAULT;
		modPreferences.prefCharacter = 0;
		modPreferences.prefAboutAtStart = true;
		modPreferences.prefBestArcadeScore = 0;
		modPreferences.prefMigrationSQL = false;
		modPreferences.prefMigrationSQLTryCount = 0;
		modPreferences.LoadPreferences(ctx);
		assertEquals(0, modPreferences.prefVolumeLevel);
		assertEquals(3, modPreferences.prefCharacter);
		assertFalse(modPreferences.prefAboutAtStart);
		assertEquals(1234, modPreferences.prefBestArcadeScore);
		assertTrue(modPreferences.prefMigrationSQL);
		assertEquals(2, modPreferences.prefMigrationSQLTryCount);
	}
}
