package com.jalreto.game.BubbleBlastEaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalreto.game.BubbleBlastEaster.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start: Main, launched as Android launches it, shows its splash, then hands over to the main menu.
 * README's start command runs this test and prints the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void launchingMainReachesMainActivity() {
		// Builds Main with the same MAIN and LAUNCHER intent a home screen sends.
		Main splash = Robolectric.buildActivity(Main.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// Delayed posts run only when the looper clock passes them, so 2500 ms must be at least
		// the splash duration Main uses, or no activity has started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertTrue(splash.isFinishing());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Reuses the started intent, so the menu opens just as the splash asked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		System.out.println("Reached screen: " + main.getClass().getSimpleName() + " (" + main.getTitle() + ")");
		assertTrue(main.findViewById(R.id.imgBtnPlay).isShown());
	}
}
