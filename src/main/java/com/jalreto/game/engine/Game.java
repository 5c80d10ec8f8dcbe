package com.jalreto.game.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalreto.game.BubbleBlastEaster.KHD;
import com.jalreto.game.BubbleBlastEaster.modCommon;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The engine: the game's view, its back buffer, the action and render loops and the packed resources
 */
public final class Game {

	/** Packed resource file in the assets, its entries at KHD's offsets and sizes */
	static final String PACK = "khd.pak";

	public static final int mBufferWidth = 320;
	public static final int mBufferHeight = 480;
	public static final int mBufferCW = mBufferWidth / 2;
	public static final int mBufferCH = mBufferHeight / 2;
	private static final Rect mBufferRect = new Rect(0, 0, mBufferWidth, mBufferHeight);

	public static volatile long tick;
	public static IGameFactory factory;
	public static Context mContext;
	public static Activity mActivity;
	public static Bitmap mBuffer;
	public static Canvas mCanvas;

	static Thread renderThread;
	static Thread actionThread;
	private static Thread mStartThread;
	private static volatile boolean mRunning;
	private static GameRate mRate = GameRate.normal;
	private static SurfaceView mView;
	private static AppParameters mParameters;
	private static byte[] mPack;
	private static final Bitmap[] mBitmaps = new Bitmap[KHD.SIZES.length];
	private static final Music[] mMusics = new Music[KHD.SIZES.length];

	public static void onCreate(Activity activity) {
		mActivity = activity;
		if (mBuffer == null) {
			mBuffer = Bitmap.createBitmap(mBufferWidth, mBufferHeight, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBuffer);
		}
		mView = new SurfaceView(activity);
		mView.setOnTouchListener(new TouchScreen());
		activity.setContentView(mView);
	}

	public static void onStart() {
	}

	public static void onStop() {
	}

	public static void onResume() {
		mRunning = true;
		mStartThread = new GameStartThread();
		mStartThread.start();
	}

	public static void onPause() {
		stopLoops();
		BackgroundMusic.stop();
	}

	public static void onDestroy() {
		stopLoops();
	}

	private static void stopLoops() {
		mRunning = false;
		join(mStartThread);
		join(actionThread);
		join(renderThread);
	}

	private static void join(Thread thread) {
		if (thread != null && thread != Thread.currentThread()) {
			try {
				thread.join();
			}
			catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private static boolean pace() {
		try {
			Thread.sleep(mRate.delay);
		}
		catch (InterruptedException e) {
			return false;
		}
		return mRunning;
	}

	public static void setRate(GameRate rate) {
		mRate = rate;
	}

	/**
	 * Action loop: one tick and one action of the current stage per cycle
	 */
	static void onActionCycle() {
		do {
			tick++;
			IGameStage gs = StageManager.getCurrentStage();
			if (gs != null) {
				gs.onAction();
			}
		} while (mRunning && pace());
	}

	/**
	 * Render loop: the current stage renders into the buffer, drawn on the view when it gives a canvas
	 */
	static void onRenderCycle() {
		do {
			IGameStage gs = StageManager.getCurrentStage();
			if (gs != null) {
				gs.onRender();
				SurfaceHolder holder = mView.getHolder();
				Canvas c = holder.lockCanvas();
				if (c != null) {
					c.drawBitmap(mBuffer, null, new Rect(0, 0, c.getWidth(), c.getHeight()), null);
					holder.unlockCanvasAndPost(c);
				}
			}
		} while (mRunning && pace());
	}

	public static void drawBitmap(Bitmap bm) {
		if (bm != null) {
			mCanvas.drawBitmap(bm, null, mBufferRect, null);
		}
	}

	/**
	 * Draws a bitmap centred on (x, y); Integer.MIN_VALUE centres it on that axis of the buffer
	 */
	public static void drawBitmapCentered(Bitmap bm, int x, int y, Paint paint) {
		if (bm != null) {
			if (x == Integer.MIN_VALUE) {
				x = mBufferCW;
			}
			if (y == Integer.MIN_VALUE) {
				y = mBufferCH;
			}
			mCanvas.drawBitmap(bm, x - bm.getWidth() / 2, y - bm.getHeight() / 2, paint);
		}
	}

	/**
	 * Bitmap of entry i of the packed resource file, or null for an empty entry
	 */
	public static synchronized Bitmap getBitmap(int i) {
		if (mBitmaps[i] == null && KHD.SIZES[i] > 0) {
			try {
				if (mPack == null) {
					byte[] pack = new byte[KHD.OFFSETS[KHD.OFFSETS.length - 1] + KHD.SIZES[KHD.SIZES.length - 1]];
					DataInputStream is = new DataInputStream(mContext.getAssets().open(PACK));
					is.readFully(pack);
					is.close();
					mPack = pack;
				}
				mBitmaps[i] = BitmapFactory.decodeByteArray(mPack, KHD.OFFSETS[i], KHD.SIZES[i]);
			}
			catch (IOException e) {
				modCommon.Log_e("Pack not read : " + e.getMessage());
			}
		}
		return mBitmaps[i];
	}

	/**
	 * Music of entry i of the packed resource file, or null for an empty entry
	 */
	public static synchronized Music getMusic(int i) {
		if (mMusics[i] == null && KHD.SIZES[i] > 0) {
			mMusics[i] = new Music(i);
		}
		return mMusics[i];
	}

	/** The game draws its sprites with anti-aliasing */
	public static boolean getAliasing() {
		return true;
	}

	public static AppParameters getParameters() {
		return mParameters;
	}

	public static void setParameters(AppParameters parameters) {
		mParameters = parameters;
	}
}
