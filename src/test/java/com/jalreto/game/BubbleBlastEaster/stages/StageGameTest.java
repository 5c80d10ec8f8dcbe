/*
 * These tests cover StageGame. One test plays a whole level through the real activities, the view
 * and TouchScreen. The others call the static grid functions on boards made by board(), or drive a
 * stage's onAction through TestSupport.tap. Grids are indexed [column][row], and null marks an
 * empty cell. A touch grows a bubble from micro to mini, medium and big, and a big bubble bursts
 * into four projectiles that grow or burst the first bubble each one meets.
 */
package com.jalreto.game.BubbleBlastEaster.stages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.jalreto.game.BubbleBlastEaster.R;
import com.jalreto.game.BubbleBlastEaster.TestSupport;
import com.jalreto.game.BubbleBlastEaster.activities.MainActivity;
import com.jalreto.game.BubbleBlastEaster.activities.PlayActivity;
import com.jalreto.game.BubbleBlastEaster.activities.SelectLevelActivity;
import com.jalreto.game.BubbleBlastEaster.activities.SelectLevelPackActivity;
import com.jalreto.game.BubbleBlastEaster.engine.Enums.enumBubbleState;
import com.jalreto.game.BubbleBlastEaster.utils.levels.ScoreLevel;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.StageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StageGameTest {

	@After
	public void tearDown() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void aLevelClearedByTouchesIsSavedAndUnlocksTheNext() throws Exception {
		// The path is: Play, pick list position 1 in the pack list, pick position 1 in the level
		// list, then PlayActivity. The assertions below show that these positions are pack 1 and
		// level 0.
		MainActivity main = TestSupport.startMenu();
		main.findViewById(R.id.imgBtnPlay).performClick();
		ShadowActivity menu = shadowOf(main);
		ShadowActivity.IntentForResult request = menu.getNextStartedActivityForResult();
		Activity packs = TestSupport.pick(SelectLevelPackActivity.class, request, 1);
		menu.receiveResult(request.intent, shadowOf(packs).getResultCode(), shadowOf(packs).getResultIntent());
		request = menu.getNextStartedActivityForResult();
		Activity levels = TestSupport.pick(SelectLevelActivity.class, request, 1);
		menu.receiveResult(request.intent, shadowOf(levels).getResultCode(), shadowOf(levels).getResultIntent());
		request = menu.getNextStartedActivityForResult();
		assertEquals(PlayActivity.class.getName(), request.intent.getComponent().getClassName());

		PlayActivity play = Robolectric.buildActivity(PlayActivity.class, request.intent).setup().get();
		// The stage is set up by the engine's threads, so the test polls until it exists and has a
		// board.
		TestSupport.waitFor(() -> StageManager.getCurrentStage() != null && ((StageGame) StageManager.getCurrentStage()).mBoard != null);
		final StageGame stage = (StageGame) StageManager.getCurrentStage();
		assertEquals(1, stage.mPack);
		assertEquals(0, stage.mLevel);
		// tapCell goes through the view, so TouchScreen's scaling from view to buffer coordinates
		// is exercised. It also waits until the chain has ended, so count sees a settled board.
		while (StageGame.count(stage.mBoard) > 0) {
			int[] t = StageGame.bestTouch(stage.mBoard);
			TestSupport.tapCell(Game.mActivity.findViewById(android.R.id.content), stage, t[0], t[1]);
		}
		// The board can be empty before the stage has switched to CLEARED, hence the wait.
		TestSupport.waitFor(() -> stage.mState == StageGame.CLEARED);

		// Two back presses are needed before the activity is finishing.
		play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(play.isFinishing());
		// A cancelled result from PlayActivity makes the menu open the level list again, which the
		// test reads next.
		menu.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		request = menu.getNextStartedActivityForResult();
		ListView roller = Robolectric.buildActivity(SelectLevelActivity.class, request.intent).setup().get().findViewById(R.id.roller1);
		ScoreLevel cleared = (ScoreLevel) roller.getAdapter().getItem(1);
		assertTrue(cleared.Done);
		// With 500 for the clear plus 50 per touch left, a score under 750 means fewer than five
		// touches were left.
		assertTrue(cleared.Score > 0 && cleared.Score < 750);
		assertTrue(((ScoreLevel) roller.getAdapter().getItem(2)).Unlocked);
	}

	/**
	 * The arguments are triples (column, row, state). For example, board(2, 2, micro) fills only
	 * [2][2]. A count that is not a multiple of three fails with an index error.
	 */
	static enumBubbleState[][] board(Object... cells) {
		enumBubbleState[][] b = new enumBubbleState[StageGame.COLS][StageGame.ROWS];
		for (int i = 0; i < cells.length; i += 3) {
			b[(Integer) cells[i]][(Integer) cells[i + 1]] = (enumBubbleState) cells[i + 2];
		}
		return b;
	}

	@Test
	public void touchGrowsABubbleAndBurstsABigOneIntoFourProjectiles() {
		enumBubbleState[][] b = board(2, 2, enumBubbleState.micro);
		ArrayList<int[]> p = new ArrayList<int[]>();
		// Three touches grow micro to big without any projectile, and the fourth touch bursts it.
		for (enumBubbleState s : new enumBubbleState[] { enumBubbleState.mini, enumBubbleState.medium, enumBubbleState.big }) {
			assertTrue(StageGame.touch(b, p, 2, 2));
			assertEquals(s, b[2][2]);
		}
		assertTrue(p.isEmpty());
		StageGame.touch(b, p, 2, 2);
		assertNull(b[2][2]);
		assertEquals(4, p.size());
	}

	@Test
	public void touchOnAnEmptyCellOrOutsideTheGridDoesNothing() {
		enumBubbleState[][] b = board(0, 0, enumBubbleState.big);
		ArrayList<int[]> p = new ArrayList<int[]>();
		// Each call returns false and changes nothing: the first hits an empty cell, the next two
		// fall outside the grid.
		assertFalse(StageGame.touch(b, p, 1, 0));
		assertFalse(StageGame.touch(b, p, StageGame.COLS, 0));
		assertFalse(StageGame.touch(b, p, 0, -1));
		assertEquals(enumBubbleState.big, b[0][0]);
		assertTrue(p.isEmpty());
	}

	@Test
	public void projectilesGrowTheFirstBubbleTheyMeetAndAreLostOutsideTheGrid() {
		// a corner burst: two projectiles leave the grid, one flies, one meets a bubble two cells away
		enumBubbleState[][] b = board(0, 0, enumBubbleState.big, 2, 0, enumBubbleState.mini, 4, 0, enumBubbleState.micro);
		ArrayList<int[]> p = new ArrayList<int[]>();
		StageGame.touch(b, p, 0, 0);
		// After the first step, only two of the corner's four projectiles are left, because the
		// grid has no cell above or to the left of (0, 0).
		StageGame.step(b, p);
		assertEquals(2, p.size());
		// The rightward projectile stops at the mini at column 2, growing it to medium, so the
		// micro at column 4 is never reached.
		StageGame.step(b, p);
		assertEquals(enumBubbleState.medium, b[2][0]);
		assertEquals(enumBubbleState.micro, b[4][0]);
		assertEquals(1, p.size());
		// play touches a cell and runs its projectiles to the end, growing the medium to big.
		StageGame.play(b, 2, 0);
		assertEquals(enumBubbleState.big, b[2][0]);
	}

	@Test
	public void burstsChain() {
		// The burst at (1,1) sends a projectile down that bursts (1,3). That bubble's rightward
		// projectile bursts (4,3), and its downward one grows (1,5) from micro to mini, leaving
		// one bubble.
		enumBubbleState[][] b = board(1, 1, enumBubbleState.big, 1, 3, enumBubbleState.big, 4, 3, enumBubbleState.big, 1, 5, enumBubbleState.micro);
		StageGame.play(b, 1, 1);
		assertNull(b[1][3]);
		assertNull(b[4][3]);
		assertEquals(enumBubbleState.mini, b[1][5]);
		assertEquals(1, StageGame.count(b));
	}

	@Test
	public void levelsAreTheSameEachTimeGrowAndCanBeClearedWithinTheirTouches() {
		// Each pack and level gives the same board every time, and in pack 1 level 99 holds more
		// bubbles than level 0.
		assertArrayEquals(StageGame.generate(3, 17), StageGame.generate(3, 17));
		assertTrue(StageGame.count(StageGame.generate(1, 99)) > StageGame.count(StageGame.generate(1, 0)));
		// Levels 0, 33, 66 and so on up to LEVELS are sampled. The countTouches budget must be
		// enough for bestTouch to empty each board.
		for (int level = 0; level < StageGame.LEVELS; level += 33) {
			enumBubbleState[][] b = StageGame.generate(2, level);
			int touches = StageGame.countTouches(b);
			for (int i = 0; i < touches; i++) {
				int[] t = StageGame.bestTouch(b);
				StageGame.play(b, t[0], t[1]);
			}
			assertEquals(0, StageGame.count(b));
		}
	}

	@Test
	public void outOfTouchesIsGameOverAndATouchRetries() {
		StageGame stage = new StageGame(1, 0);
		stage.onInitialize();
		stage.mBoard = board(0, 0, enumBubbleState.micro, 3, 3, enumBubbleState.micro);
		stage.mTouchesLeft = 1;
		// A tap on an empty cell does not spend a touch.
		TestSupport.tap(stage, 1, 1);
		assertEquals(1, stage.mTouchesLeft);
		// Spending the last touch with a bubble still on the board ends the game.
		TestSupport.tap(stage, 0, 0);
		assertEquals(0, stage.mTouchesLeft);
		assertEquals(StageGame.GAMEOVER, stage.mState);
		// A touch after game over restarts the level from generate(1, 0), with its full touch
		// budget.
		TestSupport.tap(stage, 0, 0);
		assertEquals(StageGame.PLAYING, stage.mState);
		assertArrayEquals(StageGame.generate(1, 0), stage.mBoard);
		assertEquals(StageGame.countTouches(stage.mBoard), stage.mTouchesLeft);
	}

	@Test
	public void pausedTheGridIgnoresTouchesUntilOneResumes() {
		StageGame stage = new StageGame(1, 0);
		stage.onInitialize();
		stage.mBoard = board(0, 0, enumBubbleState.micro);
		stage.onBackButton();
		assertTrue(stage.mPaused);
		// While paused, a tap only resumes the game: the micro at (0,0) is not grown.
		TestSupport.tap(stage, 0, 0);
		assertFalse(stage.mPaused);
		assertEquals(enumBubbleState.micro, stage.mBoard[0][0]);
	}
}
