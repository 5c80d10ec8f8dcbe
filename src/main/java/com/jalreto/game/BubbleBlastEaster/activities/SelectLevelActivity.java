/*
 * Lets the player pick a level from one level pack in a list that centres its rows, with a bar
 * that slides in on open and out on leave. onCreate reads the pack from the "lvlpack" extra, fills
 * the list through LevelsAdapter and scrolls near the latest unlocked level. A tap on an unlocked
 * level sets its LevelIdx as the result code and puts the pack back in the intent. quit then runs
 * the exit slide, and onAnimationEnd finishes the activity. The scroll callbacks track which row
 * to snap to the middle once scrolling stops.
 */
package com.jalreto.game.BubbleBlastEaster.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.jalreto.game.BubbleBlastEaster.R;
import com.jalreto.game.BubbleBlastEaster.activities.adapters.LevelsAdapter;
import com.jalreto.game.BubbleBlastEaster.modCommon;
import com.jalreto.game.BubbleBlastEaster.utils.levels.LevelsManager2;
import com.jalreto.game.BubbleBlastEaster.utils.levels.ScoreLevel;

public class SelectLevelActivity extends Activity implements Animation.AnimationListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private ListView mRoller;
	private LevelsAdapter mAdapter;
	/**
	 * Set by the first quit call, so later taps or back presses during the exit slide start no
	 * second animation.
	 */
	private boolean _quit;
	/**
	 * Adapter position to centre when scrolling stops, updated by the scroll and tap callbacks.
	 */
	private int mSelectedItem;
	/**
	 * Stays 0 when the launching intent has no "lvlpack" extra.
	 */
	private int _levelpack;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_select);  
        
        final Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("lvlpack")) {
        	_levelpack = extras.getInt("lvlpack");
        }
        
        modCommon.useDpi(this);
        
        // Starts one full bar height below its place (Y delta 1 relative to itself) and eases up
        // to 0 over 500 ms.
        final Animation an = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f,				
				Animation.RELATIVE_TO_SELF, 0f);
		an.setInterpolator(new DecelerateInterpolator());
		an.setFillAfter(false);
		an.setDuration(500);
		findViewById(R.id.discover_bar).startAnimation(an);
        
        // Default result, so leaving with back before any pick reports RESULT_OK; a pick replaces
        // it.
        setResult(RESULT_OK);
                
        mAdapter = new LevelsAdapter(this, _levelpack);
		mRoller = (ListView) findViewById(R.id.roller1);
		mRoller.setAdapter(mAdapter);
		// Puts the row whose position equals the latest unlocked level of this pack at the very
		// top of the list.
		mRoller.setSelectionFromTop(LevelsManager2.getInstance(this).getLatestUnlockedLevel(_levelpack), 0);
		mRoller.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ScoreLevel lvl = (ScoreLevel) parent.getAdapter().getItem(position);
				// Rows without a positive pack are ignored.
				if (lvl.LevelPack > 0) {
					if (lvl.Unlocked) {
						getIntent().putExtra("lvlpack", _levelpack);
						// The level index goes back as the result code and the pack as an extra in
						// the returned intent, so the caller reads both in onActivityResult.
						setResult(lvl.LevelIdx, getIntent());
						quit();
					}
					else {
						Toast.makeText(SelectLevelActivity.this, getString(R.string.puzzle_level_unlock_rule), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		mRoller.setOnScrollListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mRoller.setSelectionFromTop(position, ((mRoller.getHeight() / 2) - modCommon.dpi(32)));
		mSelectedItem = position;
		modCommon.Log_i("ITEM SELECTED : " + mAdapter.getItem(mSelectedItem).toString());
	}
	
	@Override
	public void onScroll(AbsListView view, final int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Position 0 of the adapter is a blank row, so the row after the first visible one is
		// taken as the pick; firstVisibleItem 0 gives 1.
		mSelectedItem = firstVisibleItem + 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Places the tracked row's top at half the list height minus dpi(32); with a height of
			// 800 and dpi(32) returning 48, the offset is 352, which centres a row 96 pixels tall.
			mRoller.setSelectionFromTop(mSelectedItem, ((mRoller.getHeight() / 2) - modCommon.dpi(32)));
			modCommon.Log_i("ITEM SELECTED : " + mAdapter.getItem(mSelectedItem).toString());
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back is consumed here so the exit slide plays before finish, instead of the activity
			// closing at once.
			if (keyCode == KeyEvent.KEYCODE_BACK) {			
				quit();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// ===================== Transitions =======================
	
	private void quit() {
		if (!_quit) {
			_quit = true;
			
			final Animation an = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f,				
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 1f);
			an.setInterpolator(new AccelerateInterpolator());
			an.setAnimationListener(this);
			// Keeps the bar at its end position, off screen, until finish runs, so it does not
			// jump back.
			an.setFillAfter(true);
			an.setDuration(500);
			findViewById(R.id.discover_bar).startAnimation(an);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs only for the exit slide, since only that animation gets this listener.
		finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {	
	}

	@Override
	public void onAnimationStart(Animation animation) {		
	}
	
}
