/*
 * Runs the main menu and chains the screens a game needs. The pack list returns the chosen pack as
 * its result code, and the level list returns the level index. PlayActivity then plays that level,
 * and the level list of the same pack comes back afterwards, with the pack kept in mPack between
 * those results. The high-score dialog either asks for a pack through the same pack list, flagged
 * with "4highscore", or goes straight to the Arcade board; both end in showBoard, which loads the
 * best scores and shows them in a dialog. The options dialog changes a preference, saves it and
 * reopens itself.
 */
package com.jalreto.game.BubbleBlastEaster.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalreto.game.BubbleBlastEaster.R;
import com.jalreto.game.BubbleBlastEaster.activities.adapters.CustomItemList;
import com.jalreto.game.BubbleBlastEaster.activities.adapters.HighScoreTypeAdapter;
import com.jalreto.game.BubbleBlastEaster.activities.adapters.OptionsAdapter;
import com.jalreto.game.BubbleBlastEaster.engine.Enums;
import com.jalreto.game.BubbleBlastEaster.modPreferences;
import com.jalreto.game.BubbleBlastEaster.utils.ScoreloopManager;
import com.jalreto.game.BubbleBlastEaster.utils.sql.SQLLevelsManager;
import com.jalreto.game.engine.AppParameters;
import com.jalreto.game.engine.Game;

/**
 * The main menu: Play, High scores, Options and Quit
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Request codes that onActivityResult switches on to tell which screen has returned.
	 */
	static final int REQUEST_PACK = 1;
	static final int REQUEST_LEVEL = 2;
	static final int REQUEST_PLAY = 3;
	static final int REQUEST_HIGHSCORE = 4;
	/** Game mode of the Arcade board: the puzzle packs take the modes 1 to 20 */
	static final int ARCADE_MODE = 0;
	/**
	 * Pack chosen in the pack list, kept so the level list can be reopened for it after a level
	 * has been played.
	 */
	private int mPack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_main);
		// Preferences are loaded before prefMigrationSQL is read, so the migration runs only while
		// the saved flag is still false.
		modPreferences.LoadPreferences(this);
		Game.setParameters(new AppParameters("BubbleBlastEaster", ""));
		ScoreloopManager.start(this);
		if (!modPreferences.prefMigrationSQL) {
			SQLLevelsManager.MigrateToSQL(this);
		}
		findViewById(R.id.imgBtnPlay).setOnClickListener(this);
		findViewById(R.id.BtnHighScore).setOnClickListener(this);
		findViewById(R.id.imgBtnOptions).setOnClickListener(this);
		findViewById(R.id.txtQuitTheGame).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnPlay:
			startActivityForResult(new Intent(this, SelectLevelPackActivity.class), REQUEST_PACK);
			break;
		case R.id.BtnHighScore:
			showHighScoreTypes();
			break;
		case R.id.imgBtnOptions:
			showOptions();
			break;
		case R.id.txtQuitTheGame:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A pack number is positive, so the test below drops both RESULT_CANCELED (0) and
		// RESULT_OK (-1).
		case REQUEST_PACK:
			// the pack chosen, or RESULT_CANCELED
			if (resultCode > 0) {
				mPack = resultCode;
				showLevels();
			}
			break;
		case REQUEST_LEVEL:
			// the level index chosen, with the extra "lvlpack"; RESULT_OK when the list was left
			if (resultCode >= 0 && data != null) {
				// Level 0 is a valid answer, hence the >= 0 test; the pack comes from the extra,
				// falling back to mPack when the extra is absent.
				Intent play = new Intent(this, PlayActivity.class);
				play.putExtra("lvlpack", data.getIntExtra("lvlpack", mPack));
				play.putExtra("level", resultCode);
				startActivityForResult(play, REQUEST_PLAY);
			}
			break;
		case REQUEST_PLAY:
			// Whatever the result, the level list of mPack is reopened, so leaving a level goes
			// back to that list rather than to the menu.
			showLevels();
			break;
		case REQUEST_HIGHSCORE:
			if (resultCode > 0) {
				// For high scores the pack number doubles as the board's mode, and its title comes
				// from the lstItemLevelPack format filled with that number.
				showBoard(resultCode, String.format(getString(R.string.lstItemLevelPack), resultCode));
			}
			break;
		}
	}

	private void showLevels() {
		startActivityForResult(new Intent(this, SelectLevelActivity.class).putExtra("lvlpack", mPack), REQUEST_LEVEL);
	}

	// ===================== High scores =======================

	private void showHighScoreTypes() {
		final HighScoreTypeAdapter adapter = new HighScoreTypeAdapter(this);
		new AlertDialog.Builder(this).setTitle(R.string.highscore_title).setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Type 0 asks for a pack first, and the answer arrives later as REQUEST_HIGHSCORE;
				// type 1 shows the Arcade board at once.
				if (adapter.getItem(which).type == 0) {
					startActivityForResult(new Intent(MainActivity.this, SelectLevelPackActivity.class).putExtra("4highscore", true), REQUEST_HIGHSCORE);
				}
				else if (adapter.getItem(which).type == 1) {
					showBoard(ARCADE_MODE, getString(R.string.gamemode_arcade));
				}
			}
		}).show();
	}

	/**
	 * Loads the best scores of a game mode and shows them
	 */
	private void showBoard(int mode, final String title) {
		// Success and failure both go to showResults, which tells them apart through getLastError.
		new ScoreloopManager.BestScoresRetreiver(mode, new ScoreloopManager.EventListener() {
			@Override
			public void onSucceed(Object target) {
				showResults((ScoreloopManager.BestScoresRetreiver) target, title);
			}

			@Override
			public void onFail(Object target) {
				showResults((ScoreloopManager.BestScoresRetreiver) target, title);
			}
		}).retreive();
	}

	/**
	 * The board's lines, the player's own marked, or why there are none
	 */
	private void showResults(ScoreloopManager.BestScoresRetreiver board, String title) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this).setTitle(title);
		ScoreloopManager.BestScoresRetreiver.Result[] results = board.getResults();
		// An error takes precedence over any results; null results with no error mean the board
		// has no score yet.
		if (board.getLastError() != null) {
			ad.setMessage(getString(R.string.scoreloop_error_network) + "\n" + board.getLastError());
		}
		else if (results == null) {
			ad.setMessage("No score yet");
		}
		else {
			String[] lines = new String[results.length];
			for (int i = 0; i < results.length; i++) {
				// For example, the player's own line reads "label : 600 (you)".
				lines[i] = results[i].label + " : " + results[i].score + (results[i].you ? " (you)" : "");
			}
			ad.setItems(lines, null);
		}
		ad.show();
	}

	// ===================== Options =======================

	/**
	 * The sound on or off and the character to play with; picking one applies and saves it
	 */
	private void showOptions() {
		final OptionsAdapter adapter = new OptionsAdapter(this);
		// The list is rebuilt each time the dialog opens, so the sound label and the "> " mark of
		// the current character show the saved values.
		adapter.myDatas.add(new CustomItemList(getString(modPreferences.prefVolumeLevel > 0 ? R.string.res_sound_on : R.string.res_sound_off), null, "sound"));
		for (Enums.enumCharacter ch : Enums.enumCharacter.values()) {
			adapter.myDatas.add(new CustomItemList((ch.ordinal() == modPreferences.prefCharacter ? "> " : "") + ch.name(), Game.getBitmap(24 + 20 * ch.ordinal()), ch.name()));
		}
		new AlertDialog.Builder(this).setTitle(R.string.btn_settings).setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A tag is either "sound" or a character's enum name, which valueOf turns back
				// into its ordinal.
				String tag = adapter.getItem(which).tag;
				if (tag.equals("sound")) {
					// Sound toggles between 0 and PREF_VOLUME_DEFAULT, with any non-zero level
					// counting as on.
					modPreferences.prefVolumeLevel = modPreferences.prefVolumeLevel > 0 ? 0 : modPreferences.PREF_VOLUME_DEFAULT;
				}
				else {
					modPreferences.prefCharacter = Enums.enumCharacter.valueOf(tag).ordinal();
				}
				modPreferences.savePreferences(MainActivity.this);
				// Reopening the dialog shows the new choice straight away.
				showOptions();
			}
		}).show();
	}
}
