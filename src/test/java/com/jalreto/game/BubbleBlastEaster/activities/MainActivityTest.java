/*
 * These are Robolectric tests of the main menu. The first test clears a level by calling a
 * StageGame directly, then reads the score back through the high-score menu, the pack list and the
 * board dialog. The second test changes an option, builds a new menu and checks that the option
 * shows in that menu's dialog and in a new stage. TestSupport.reset after each test clears the
 * static state the game keeps between tests.
 */
package com.jalreto.game.BubbleBlastEaster.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import com.jalreto.game.BubbleBlastEaster.R;
import com.jalreto.game.BubbleBlastEaster.TestSupport;
import com.jalreto.game.BubbleBlastEaster.activities.adapters.CustomItemList;
import com.jalreto.game.BubbleBlastEaster.engine.Enums;
import com.jalreto.game.BubbleBlastEaster.modPreferences;
import com.jalreto.game.BubbleBlastEaster.stages.StageGame;
import com.jalreto.game.engine.Game;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void tearDown() throws Exception {
		TestSupport.reset();
	}

	/**
	 * Clicks a menu button and returns the list of the AlertDialog that the click showed last.
	 */
	static ListView menuList(MainActivity main, int button) {
		main.findViewById(button).performClick();
		return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
	}

	@Test
	public void aClearedLevelsScoreShowsOnItsPacksBoardAndArcadesIsEmpty() throws Exception {
		MainActivity main = TestSupport.startMenu();
		StageGame stage = new StageGame(1, 0);
		stage.onInitialize();
		// No action loop runs for a stage built this way, so Game.tick is advanced by hand. Each
		// onAction then moves the chain until no projectile is left, and only then is the next
		// touch made.
		while (stage.mState != StageGame.CLEARED) {
			int[] t = StageGame.bestTouch(stage.mBoard);
			TestSupport.tap(stage, t[0], t[1]);
			while (!stage.mProjectiles.isEmpty()) {
				Game.tick += 3;
				stage.onAction();
			}
		}
		// Running the main looper lets anything the cleared stage posted to it run before the menu
		// reads the scores.
		shadowOf(Looper.getMainLooper()).idle();

		// Item 1 of the high-score menu opens the pack list with the "4highscore" flag, and
		// position 1 of that list picks pack 1.
		menuList(main, R.id.BtnHighScore).performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertTrue(request.intent.getBooleanExtra("4highscore", false));
		SelectLevelPackActivity packs = TestSupport.pick(SelectLevelPackActivity.class, request, 1);
		shadowOf(main).receiveResult(request.intent, shadowOf(packs).getResultCode(), null);
		ListView board = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		String best = (String) board.getAdapter().getItem(0);
		// The expected line is rank 1, then the score, then "(you)". The score is 500 plus 50 per
		// touch left, so 2 touches left gives " : 600".
		assertTrue(best, best.startsWith("1 ") && best.contains(" : " + (500 + 50 * stage.mTouchesLeft)) && best.endsWith("(you)"));

		// Item 2 has no score recorded in this test, so it answers with a message instead of a
		// board.
		menuList(main, R.id.BtnHighScore).performItemClick(null, 2, 2);
		assertEquals("No score yet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aChangedOptionSurvivesARestartAndReachesTheGame() throws Exception {
		MainActivity main = TestSupport.startMenu();
		menuList(main, R.id.imgBtnOptions).performItemClick(null, 0, 0);
		ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Item 0 of the options list is the sound entry and the characters start at position 1, so
		// egg2 is at position 3.
		options.performItemClick(null, 1 + Enums.enumCharacter.egg2.ordinal(), 0);

		// The in-memory values are overwritten, so the values asserted after the new menu starts
		// can only come from saved preferences.
		modPreferences.prefVolumeLevel = modPreferences.PREF_VOLUME_DEFAULT;
		modPreferences.prefCharacter = 0;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(0, modPreferences.prefVolumeLevel);
		options = menuList(main, R.id.imgBtnOptions);
		assertEquals(main.getString(R.string.res_sound_off), ((CustomItemList) options.getAdapter().getItem(0)).text);
		// The chosen character is the one marked with "> ".
		assertEquals("> egg2", ((CustomItemList) options.getAdapter().getItem(1 + Enums.enumCharacter.egg2.ordinal())).text);

		// A stage built after the restart reads its character from the preferences.
		StageGame stage = new StageGame(1, 0);
		stage.onInitialize();
		assertEquals(Enums.enumCharacter.egg2, stage.mCharacter);
	}
}
