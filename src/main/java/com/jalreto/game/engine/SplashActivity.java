/*
 * Subclasses pass the activity to open, the image asset and two times in milliseconds through the
 * constructor. onCreate builds the view, starts the fade and posts the handover on the activity's
 * Handler. onDestroy cancels whatever is still pending on that Handler.
 */
package com.jalreto.game.engine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.jalreto.game.BubbleBlastEaster.modCommon;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image of the assets, fading in, then starts the next activity and finishes, unless it is left before
 */
public abstract class SplashActivity extends Activity {

	private final Class<?> mNext;
	private final String mAsset;
	private final long mFadeIn;
	private final long mDuration;
	/**
	 * This Handler is created with the activity, so the delayed handover runs on the thread that
	 * built it.
	 */
	private final Handler mHandler = new Handler();

	public SplashActivity(Class<?> next, String asset, long fadeIn, long duration) {
		mNext = next;
		mAsset = asset;
		mFadeIn = fadeIn;
		mDuration = duration;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView img = new ImageView(this);
		try {
			InputStream is = getAssets().open(mAsset);
			img.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();
		}
		catch (IOException e) {
			// A missing or unreadable image is only logged: the view stays empty and the handover
			// is still scheduled.
			modCommon.Log_e("Splash image not loaded : " + e.getMessage());
		}
		// The handover delay below is counted from this point, separately from the fade, so a
		// duration shorter than mFadeIn ends the splash mid-fade.
		AlphaAnimation an = new AlphaAnimation(0f, 1f);
		an.setDuration(mFadeIn);
		img.startAnimation(an);
		setContentView(img);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, mNext));
				// Finishing keeps the splash out of the back stack, so Back from the next activity
				// does not return here.
				finish();
			}
		}, mDuration);
	}

	@Override
	protected void onDestroy() {
		// A null token removes every callback still queued on this Handler, so a splash left
		// before mDuration never opens the next activity.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
