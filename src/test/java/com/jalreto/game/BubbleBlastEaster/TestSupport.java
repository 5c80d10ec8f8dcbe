package com.jalreto.game.BubbleBlastEaster;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.jalreto.game.BubbleBlastEaster.activities.MainActivity;

import com.jalreto.game.BubbleBlastEaster.stages.StageGame;
import com.jalreto.game.BubbleBlastEaster.utils.cache.LevelsPacksCache;
import com.jalreto.game.BubbleBlastEaster.utils.levels.LevelsManager2;
import com.jalreto.game.BubbleBlastEaster.utils.sql.SQLLevelsManager;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.StageManager;
import com.jalreto.game.engine.TouchScreen;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers of the tests: one Robolectric sandbox keeps the game's static state from test to test. */
public final class TestSupport {

	/** Stops the loops and forgets what a test left in the game's singletons */
	public static void reset() throws Exception {
		Game.onDestroy();
		SQLLevelsManager.sql = null;
		setStatic(LevelsManager2.class, "_levelsManager");
		setStatic(LevelsManager2.class, "_currentLevelPack");
		setStatic(LevelsPacksCache.class, "_levelsPacks");
		StageManager.setCurrentStage(null);
	}

	/**
	 * Nulls a static field through reflection, including private fields; if a field is renamed,
	 * this throws and every teardown that calls reset fails.
	 */
	private static void setStatic(Class<?> cls, String field) throws Exception {
		java.lang.reflect.Field f = cls.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Waits, running the main looper, until the condition holds */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 1000 rounds with a 10 ms sleep, so about ten seconds before failing. The sleep
		// gives the game's own threads time to move between checks.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** A finger down and up on the game's view, at a point of the buffer */
	public static void tap(View view, int x, int y) {
		// Scales buffer coordinates to view pixels. With a buffer width of 320 and a view width of
		// 640, x = 100 becomes 200.
		float vx = x * view.getWidth() / (float) Game.mBufferWidth;
		float vy = y * view.getHeight() / (float) Game.mBufferHeight;
		long now = SystemClock.uptimeMillis();
		// Down and up share one event time, so the view sees a tap with no movement.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, vx, vy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, vx, vy, 0));
	}

	/** Taps a cell of the grid and waits until the stage took the touch and its chain has ended */
	public static void tapCell(View view, StageGame stage, int c, int r) throws InterruptedException {
		// Aims at the cell's centre: half a cell in from its left edge and below TOP plus its row.
		tap(view, c * StageGame.CELL + StageGame.CELL / 2, StageGame.TOP + r * StageGame.CELL + StageGame.CELL / 2);
		waitFor(() -> {
			// Takes the stage's lock, so the check cannot run while other code holding that lock
			// is inside.
			synchronized (stage) {
				return TouchScreen.state == 0 && stage.mProjectiles.isEmpty();
			}
		});
	}

	/** A touch on a cell, taken by the stage's next action */
	public static void tap(StageGame stage, int c, int r) {
		// Sets the touch directly and runs one action on the test's thread, without the game
		// loops; the +1 puts the touch just inside the cell's corner.
		TouchScreen.x = c * StageGame.CELL + 1;
		TouchScreen.y = StageGame.TOP + r * StageGame.CELL + 1;
		TouchScreen.state = 1;
		stage.onAction();
	}

	/** The main menu, its first start's migration dialog answered */
	public static MainActivity startMenu() {
		// Assumes the latest dialog is the migration question. If no dialog is shown, the cast
		// gets null and the click throws.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Starts the activity a main menu's request opened, and picks an item of its list */
	public static <T extends Activity> T pick(Class<T> cls, ShadowActivity.IntentForResult request, int position) {
		// Clicking an item finishes the list after a delay; 600 ms of looper time must cover that
		// delay before finishing can be asserted.
		T list = Robolectric.buildActivity(cls, request.intent).setup().get();
		ListView roller = list.findViewById(R.id.roller1);
		roller.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(list.isFinishing());
		return list;
	}
}
