/*
 * Plays one level on a COLS x ROWS grid whose cells hold null or an enumBubbleState. A touch moves
 * a bubble one size towards big, and a big one bursts into four projectiles that advance one cell
 * per step and grow the first bubble they reach, which can chain further bursts. The action loop
 * calls onAction, which reads taps, moves projectiles every TICKS_PER_CELL ticks and decides
 * cleared or game over once no projectile is left. onRender draws the same state, and both methods
 * are synchronized on the stage. The static rules work on any board, and a level's touch budget
 * comes from playing a copy with greedy best touches.
 */
package com.jalreto.game.BubbleBlastEaster.stages;

import android.graphics.Color;
import android.graphics.Paint;

import com.jalreto.game.BubbleBlastEaster.R;
import com.jalreto.game.BubbleBlastEaster.engine.BubbleUtils;
import com.jalreto.game.BubbleBlastEaster.engine.Enums.enumBubbleState;
import com.jalreto.game.BubbleBlastEaster.engine.Enums.enumCharacter;
import com.jalreto.game.BubbleBlastEaster.engine.texts.TextImgGameOver;
import com.jalreto.game.BubbleBlastEaster.engine.texts.TextImgPaused;
import com.jalreto.game.BubbleBlastEaster.modPreferences;
import com.jalreto.game.BubbleBlastEaster.utils.BitmapManager;
import com.jalreto.game.BubbleBlastEaster.utils.ScoreloopManager;
import com.jalreto.game.BubbleBlastEaster.utils.levels.LevelsManager2;
import com.jalreto.game.engine.BackgroundMusic;
import com.jalreto.game.engine.FixedBackground;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameActivity;
import com.jalreto.game.engine.IGameStage;
import com.jalreto.game.engine.Sprite;
import com.jalreto.game.engine.TouchScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The stage where a level is played: a grid of bubbles; a touch grows a bubble, a big one bursts
 * and sends four projectiles that grow (or burst) the first bubble they meet.
 */
public class StageGame implements IGameStage {

	public static final Paint GameBasePaint = new Paint();
	public static String langString = "";

	/**
	 * With CELL 64, the five columns fill the buffer's 320 pixels and the six rows end at 464; TOP
	 * leaves room above row 0 for the touches counter.
	 */
	public static final int COLS = 5;
	public static final int ROWS = 6;
	public static final int CELL = 64;
	public static final int TOP = 80;
	public static final int LEVELS = 100;
	public static final int PACKS = 20;
	/**
	 * The first constant gives the ticks between two projectile steps, the second the ticks
	 * between two animation updates of a bubble.
	 */
	private static final int TICKS_PER_CELL = 3;
	private static final int TICKS_PER_FRAME = 3;
	private static final int BACKGROUND = 0;
	private static final int MUSIC = 168;
	private static final int PROJECTILE_H = 8;
	private static final int PROJECTILE_V = 9;

	public static final int PLAYING = 0;
	public static final int CLEARED = 1;
	public static final int GAMEOVER = 2;

	public int mPack;
	public int mLevel;
	public int mTouchesLeft;
	public int mState;
	public boolean mPaused;
	public enumBubbleState[][] mBoard;
	/**
	 * Each entry is {column, row, dx, dy}: the cell the projectile last reached and its direction,
	 * with one of dx and dy always 0.
	 */
	public final ArrayList<int[]> mProjectiles = new ArrayList<int[]>();
	private final Sprite[][] mBubbles = new Sprite[COLS][ROWS];
	/**
	 * Per-cell value passed to BubbleUtils.setBitmapAnim and replaced by what it returns.
	 */
	private final int[][] mAnims = new int[COLS][ROWS];
	private final Sprite mProjectile = new Sprite();
	/**
	 * Tick of the last touch or step; both the step timing and the render interpolation count from
	 * it.
	 */
	private long mStepTick;
	private TextImgGameOver mGameOver;
	private TextImgPaused mPausedText;
	public enumCharacter mCharacter;
	private String mTouchesLeftText;

	public StageGame(int pack, int level) {
		mPack = pack;
		mLevel = level;
	}

	@Override
	public synchronized void onInitialize() {
		langString = Game.mContext.getString(R.string.gfxlang);
		mTouchesLeftText = Game.mContext.getString(R.string.touchesleft);
		GameBasePaint.setAntiAlias(Game.getAliasing());
		GameBasePaint.setColor(Color.WHITE);
		GameBasePaint.setTextSize(24);
		GameBasePaint.setTextAlign(Paint.Align.CENTER);
		FixedBackground.onInitialize(BACKGROUND);
		BackgroundMusic.initialize();
		mGameOver = new TextImgGameOver();
		mPausedText = new TextImgPaused();
		mProjectile.show();
		for (int c = 0; c < COLS; c++) {
			for (int r = 0; r < ROWS; r++) {
				mBubbles[c][r] = new Sprite();
				mBubbles[c][r].show();
				// Sprites sit at cell centres, so column 2, row 3 is drawn at (160, 304).
				mBubbles[c][r].x = c * CELL + CELL / 2;
				mBubbles[c][r].y = TOP + r * CELL + CELL / 2;
				mBubbles[c][r].setAntiAlias(Game.getAliasing());
			}
		}
		loadLevel();
	}

	/**
	 * (Re)starts the current level with the character of the options
	 */
	private void loadLevel() {
		mBoard = generate(mPack, mLevel);
		// The budget is the number of touches the greedy solver needs; it is computed on a copy,
		// so mBoard is left untouched.
		mTouchesLeft = countTouches(mBoard);
		mProjectiles.clear();
		mState = PLAYING;
		mPaused = false;
		// Read here so a character changed in the options applies from the next level that is
		// loaded.
		mCharacter = enumCharacter.values()[modPreferences.prefCharacter];
	}

	@Override
	public void onEnter() {
		BackgroundMusic.play(MUSIC);
	}

	@Override
	public synchronized void onAction() {
		// A state of 1 means a finger was lifted; resetting it to 0 makes each tap count only
		// once.
		boolean tap = TouchScreen.state == 1;
		if (tap) {
			TouchScreen.state = 0;
		}
		// While paused, a tap only resumes the game and is used up without touching the board.
		if (mPaused) {
			mPaused = !tap;
			return;
		}
		if (mState == CLEARED && tap) {
			// After level 99 the next pack starts at level 0; past pack 20, play stays in pack 20
			// and restarts at level 0.
			if (++mLevel == LEVELS) {
				mLevel = 0;
				mPack = Math.min(mPack + 1, PACKS);
			}
			loadLevel();
		} else if (mState == GAMEOVER && tap) {
			loadLevel();
		} else if (mState == PLAYING) {
			// Only one chain runs at a time, so taps are ignored while projectiles fly. The y test
			// matters because integer division truncates towards zero: y 50 gives (50 - 80) / 64 =
			// 0 and would hit row 0.
			if (tap && mProjectiles.isEmpty() && TouchScreen.y >= TOP) {
				// x 200 lands in column 3; a y below the grid (464 and up) gives row 6, which
				// touch rejects.
				if (touch(mBoard, mProjectiles, TouchScreen.x / CELL, (TouchScreen.y - TOP) / CELL)) {
					mTouchesLeft--;
					// Resetting the step tick delays the first step of a new burst by
					// TICKS_PER_CELL ticks.
					mStepTick = Game.tick;
				}
			}
			if (!mProjectiles.isEmpty() && Game.tick - mStepTick >= TICKS_PER_CELL) {
				step(mBoard, mProjectiles);
				mStepTick = Game.tick;
			}
			// The level is judged only after the chain has ended, so a last touch whose chain
			// empties the board still clears it.
			if (mProjectiles.isEmpty()) {
				if (count(mBoard) == 0) {
					cleared();
				} else if (mTouchesLeft == 0) {
					mState = GAMEOVER;
					mGameOver.onReset();
				}
			}
		}
		mGameOver.onAction();
		for (int c = 0; c < COLS; c++) {
			for (int r = 0; r < ROWS; r++) {
				if (mBoard[c][r] != null) {
					// The bitmap is set on every tick, but the returned value is kept only when
					// the tick is a multiple of TICKS_PER_FRAME.
					int next = BubbleUtils.setBitmapAnim(mBubbles[c][r], mBoard[c][r], mAnims[c][r], true, mCharacter);
					if (Game.tick % TICKS_PER_FRAME == 0) {
						mAnims[c][r] = next;
					}
				}
			}
		}
	}

	/**
	 * Saves the score of the cleared level (more for touches left), unlocks what follows and sends the pack's total
	 */
	private void cleared() {
		mState = CLEARED;
		LevelsManager2 lm = LevelsManager2.getInstance(Game.mContext);
		// The score is 500 plus 50 per touch left, capped at 749: 0 left gives 500, 2 give 600,
		// and 5 or more give 749.
		lm.setScoreLevel(mPack, mLevel, Math.min(749, 500 + 50 * mTouchesLeft));
		// Clearing level 99 finishes the pack and unlocks the next one, except after pack 20.
		if (mLevel == LEVELS - 1) {
			lm.finishedLevelPack(mPack);
			if (mPack < PACKS) {
				lm.unlockLevelPack(mPack + 1);
			}
		}
		ScoreloopManager.submitScore(mLevel, lm.getLevelPackScoreFull(mPack), mPack);
	}

	@Override
	public synchronized void onRender() {
		FixedBackground.onRender();
		for (int c = 0; c < COLS; c++) {
			for (int r = 0; r < ROWS; r++) {
				if (mBoard[c][r] != null) {
					mBubbles[c][r].onRender();
				}
			}
		}
		// Fraction of the way to the next cell, from 0 to 1. One tick after a step it is 1/3, so a
		// projectile at column 1 moving right is drawn at (1 + 1/3) * 64 + 32.
		float moved = Math.min(1f, (float) (Game.tick - mStepTick) / TICKS_PER_CELL);
		for (int[] p : mProjectiles) {
			// one on its way out of the grid is already lost
			if (p[0] + p[2] >= 0 && p[0] + p[2] < COLS && p[1] + p[3] >= 0 && p[1] + p[3] < ROWS) {
				// The bitmap is chosen by direction: the horizontal one when dx is non-zero.
				mProjectile.setBitmap(p[2] != 0 ? PROJECTILE_H : PROJECTILE_V);
				mProjectile.x = (int) ((p[0] + p[2] * moved) * CELL) + CELL / 2;
				mProjectile.y = TOP + (int) ((p[1] + p[3] * moved) * CELL) + CELL / 2;
				mProjectile.onRender();
			}
		}
		// The counter is drawn centred horizontally, at half of TOP above the grid.
		Game.mCanvas.drawText(String.format(mTouchesLeftText, mTouchesLeft), Game.mBufferCW, TOP / 2, GameBasePaint);
		if (mState == CLEARED) {
			// The last level of a pack shows a different image from the other levels; the button
			// sits one cell below the buffer's centre.
			Game.drawBitmapCentered(Game.getBitmap(mLevel == LEVELS - 1 ? BitmapManager.getCongrats(langString) : BitmapManager.getGoodJob(langString)), Integer.MIN_VALUE, Integer.MIN_VALUE, GameBasePaint);
			Game.drawBitmapCentered(Game.getBitmap(BitmapManager.getBtnNextLevel(langString)), Integer.MIN_VALUE, Game.mBufferCH + CELL, GameBasePaint);
		} else if (mState == GAMEOVER) {
			mGameOver.onRender();
			Game.drawBitmapCentered(Game.getBitmap(BitmapManager.getBtnRetry(langString)), Integer.MIN_VALUE, Game.mBufferCH + CELL, GameBasePaint);
		}
		if (mPaused) {
			mPausedText.onRender();
		}
	}

	/**
	 * Back pauses the level; back again quits to the level list
	 */
	@Override
	public void onBackButton() {
		boolean quit;
		synchronized (this) {
			// The choice is made under the stage's lock, but quit is called only after that lock
			// has been left.
			quit = mPaused;
			if (!mPaused) {
				mPaused = true;
				mPausedText.onReset();
			}
		}
		if (quit) {
			((GameActivity) Game.mActivity).quit();
		}
	}

	// ===================== Rules =======================

	/**
	 * Touch on a cell: grows its bubble; false, and nothing happens, on an empty cell or outside the grid
	 */
	public static boolean touch(enumBubbleState[][] board, List<int[]> projectiles, int c, int r) {
		// The bounds are tested before board is indexed, so no cell outside the grid is ever read.
		if (c < 0 || c >= COLS || r < 0 || r >= ROWS || board[c][r] == null) {
			return false;
		}
		grow(board, projectiles, c, r);
		return true;
	}

	/**
	 * Grows a bubble by one state; a big one bursts and sends projectiles up, down, left and right
	 */
	private static void grow(enumBubbleState[][] board, List<int[]> projectiles, int c, int r) {
		// big has ordinal 0, so moving one ordinal down grows a bubble: micro, mini, medium, then
		// big.
		if (board[c][r] == enumBubbleState.big) {
			board[c][r] = null;
			projectiles.add(new int[] { c, r, 1, 0 });
			projectiles.add(new int[] { c, r, -1, 0 });
			projectiles.add(new int[] { c, r, 0, 1 });
			projectiles.add(new int[] { c, r, 0, -1 });
		} else {
			board[c][r] = enumBubbleState.values()[board[c][r].ordinal() - 1];
		}
	}

	/**
	 * Moves each projectile one cell: one that meets a bubble grows it and stops, one that leaves the grid is lost
	 */
	public static void step(enumBubbleState[][] board, List<int[]> projectiles) {
		// The list is copied and then emptied, so bursts during this step add their projectiles to
		// the emptied list; those start moving on the next step, not this one.
		ArrayList<int[]> moving = new ArrayList<int[]>(projectiles);
		projectiles.clear();
		for (int[] p : moving) {
			// Order counts: when two projectiles reach one cell in the same step, the first grows
			// it and the second meets the new state, passing through if the first burst it.
			p[0] += p[2];
			p[1] += p[3];
			// A projectile that leaves the grid is simply not added back.
			if (p[0] >= 0 && p[0] < COLS && p[1] >= 0 && p[1] < ROWS) {
				if (board[p[0]][p[1]] != null) {
					grow(board, projectiles, p[0], p[1]);
				} else {
					projectiles.add(p);
				}
			}
		}
	}

	public static int count(enumBubbleState[][] board) {
		int n = 0;
		for (enumBubbleState[] col : board) {
			for (enumBubbleState b : col) {
				if (b != null) {
					n++;
				}
			}
		}
		return n;
	}

	/**
	 * The column arrays are cloned, so playing trial touches on the copy leaves the original board
	 * unchanged.
	 */
	private static enumBubbleState[][] copy(enumBubbleState[][] board) {
		enumBubbleState[][] b = new enumBubbleState[COLS][];
		for (int c = 0; c < COLS; c++) {
			b[c] = board[c].clone();
		}
		return b;
	}

	/**
	 * The level of a pack, the same each time: more bubbles as levels go on
	 */
	public static enumBubbleState[][] generate(int pack, int level) {
		// The seed comes from pack and level, so the same level gives the same board on every
		// call: pack 2, level 7 uses seed 2007.
		Random rnd = new Random(pack * 1000L + level);
		enumBubbleState[][] board = new enumBubbleState[COLS][ROWS];
		// Pack 1, level 0 gives 4 bubbles; pack 20, level 99 would give 47 and is capped at the 30
		// cells.
		int n = Math.min(COLS * ROWS, 3 + pack + level / 4);
		while (n > 0) {
			int c = rnd.nextInt(COLS);
			int r = rnd.nextInt(ROWS);
			// Occupied cells are drawn again, so exactly n distinct cells each get a random size.
			if (board[c][r] == null) {
				board[c][r] = enumBubbleState.values()[rnd.nextInt(enumBubbleState.values().length)];
				n--;
			}
		}
		return board;
	}

	/**
	 * Touches a level allows: those of a player who always makes the best touch
	 */
	public static int countTouches(enumBubbleState[][] level) {
		enumBubbleState[][] board = copy(level);
		int touches = 0;
		while (count(board) > 0) {
			int[] t = bestTouch(board);
			play(board, t[0], t[1]);
			touches++;
		}
		return touches;
	}

	/**
	 * The touch that clears most bubbles once its chain has ended, the biggest bubble on a tie
	 */
	public static int[] bestTouch(enumBubbleState[][] board) {
		int[] best = null;
		// Starts at -1 so the first bubble is taken even when its touch clears nothing.
		int bestCleared = -1;
		for (int c = 0; c < COLS; c++) {
			for (int r = 0; r < ROWS; r++) {
				if (board[c][r] != null) {
					enumBubbleState[][] b = copy(board);
					play(b, c, r);
					// Each candidate is played on its own copy, and cleared counts the bubbles
					// gone once its whole chain has ended.
					int cleared = count(board) - count(b);
					// Ties go to the lower ordinal, which is the bigger bubble; best is already
					// set by then, because the first candidate always beats -1.
					if (cleared > bestCleared || (cleared == bestCleared && board[c][r].ordinal() < board[best[0]][best[1]].ordinal())) {
						best = new int[] { c, r };
						bestCleared = cleared;
					}
				}
			}
		}
		// Null only on an empty board, which countTouches never passes.
		return best;
	}

	/**
	 * A touch and its whole chain
	 */
	public static void play(enumBubbleState[][] board, int c, int r) {
		ArrayList<int[]> projectiles = new ArrayList<int[]>();
		// Steps are repeated until no projectile is left, without the tick timing that onAction
		// uses.
		touch(board, projectiles, c, r);
		while (!projectiles.isEmpty()) {
			step(board, projectiles);
		}
	}
}
