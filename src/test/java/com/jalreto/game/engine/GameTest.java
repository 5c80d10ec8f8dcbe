/*
 * Robolectric tests that run the engine through a real play activity and through its static
 * helpers. The first test watches the tick counter and render buffer while the game threads run,
 * then after a pause and a resume. The others check packed entries, decoding and caching,
 * background music, the action stack and the frame counter with fixed inputs.
 */
package com.jalreto.game.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.jalreto.game.BubbleBlastEaster.KHD;
import com.jalreto.game.BubbleBlastEaster.TestSupport;
import com.jalreto.game.BubbleBlastEaster.activities.PlayActivity;
import com.jalreto.game.BubbleBlastEaster.stages.StageGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	@After
	public void tearDown() throws Exception {
		// Engine state such as Game.tick and its threads is static, so each test must start from a
		// reset state.
		TestSupport.reset();
	}

	@Test
	public void gameActivityRunsItsStageRendersAndStopsOnPause() throws Exception {
		ActivityController<PlayActivity> play = Robolectric.buildActivity(PlayActivity.class, new Intent().putExtra("lvlpack", 1).putExtra("level", 0)).setup();
		final long start = Game.tick;
		final int background = Game.getBitmap(0).getPixel(0, 0);
		// A drawn frame shows here as at least four ticks passing and the buffer pixel matching
		// the background bitmap.
		TestSupport.waitFor(() -> Game.tick > start + 3 && Game.mBuffer.getPixel(2, 2) == background);
		StageGame stage = (StageGame) StageManager.getCurrentStage();
		assertEquals(1, stage.mPack);

		// Back pauses the stage instead of leaving it.
		play.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(stage.mPaused);

		play.pause();
		assertFalse(Game.actionThread.isAlive());
		assertFalse(Game.renderThread.isAlive());
		long paused = Game.tick;
		// If any thread still advanced the tick, it would differ after this sleep.
		Thread.sleep(150);
		assertEquals(paused, Game.tick);

		play.resume();
		TestSupport.waitFor(() -> Game.tick > paused);
		// Resuming keeps the same stage object rather than building a new one.
		assertTrue(StageManager.getCurrentStage() == stage);
	}

	@Test
	public void packedEntriesFollowEachOtherAndDecode() {
		for (int i = 1; i < KHD.OFFSETS.length; i++) {
			// Entries are contiguous: offset[i] = offset[i-1] + size[i-1].
			assertEquals("entry " + i, KHD.OFFSETS[i - 1] + KHD.SIZES[i - 1], KHD.OFFSETS[i]);
		}
		Bitmap bubble = Game.getBitmap(24);
		assertTrue(bubble.getWidth() > 0);
		// Identity, not equality, proves the decoded bitmap is cached.
		assertTrue(Game.getBitmap(24) == bubble);
		assertNull(Game.getBitmap(4));
		assertNull(Game.getMusic(4));
		assertTrue(Game.getMusic(168) == Game.getMusic(168));
	}

	@Test
	public void backgroundMusicPlaysItsPackedEntryUntilStopped() {
		// Gives every source a 1000 ms duration so the shadow player can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		BackgroundMusic.initialize();
		BackgroundMusic.play(168);
		assertTrue(Game.getMusic(168).isPlaying());
		BackgroundMusic.stop();
		assertFalse(Game.getMusic(168).isPlaying());
	}

	@Test
	public void actionStackIsLastInFirstOutAndBounded() {
		while (GameActionStack.hasData()) {
			GameActionStack.pop();
		}
		assertEquals(0, GameActionStack.pop());
		for (int i = 1; i <= 20; i++) {
			GameActionStack.push(i);
		}
		// Twenty pushes but 16 pops first, so only 16 entries are kept.
		assertEquals(16, GameActionStack.pop());
		assertEquals(15, GameActionStack.pop());
	}

	@Test
	public void frameCounterCountsFramesOfTicksModulo() {
		FrameCounter fc = new FrameCounter(3, 4);
		Game.tick += 7;
		// FrameCounter(3, 4) gives 7 / 3 = 2 frames here, then 16 / 3 = 5 and 5 % 4 = 1.
		assertEquals(2, fc.getValue());
		Game.tick += 9;
		assertEquals(1, fc.getValue());
		fc.reset();
		assertEquals(0, fc.getValue());
	}
}
