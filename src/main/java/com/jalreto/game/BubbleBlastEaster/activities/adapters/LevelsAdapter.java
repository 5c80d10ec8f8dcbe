/*
 * Feeds the level list for one pack from the LevelsManager2 singleton, with a blank row at each
 * end. Each getCount and getItem call asks getScoresLevel(levelPack, false) afresh and maps
 * adapter position p to list index p-1. getView turns each level into a label, an optional score
 * line and a state icon.
 */
package com.jalreto.game.BubbleBlastEaster.activities.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalreto.game.BubbleBlastEaster.R;
import com.jalreto.game.BubbleBlastEaster.modCommon;
import com.jalreto.game.BubbleBlastEaster.utils.levels.LevelsManager2;
import com.jalreto.game.BubbleBlastEaster.utils.levels.ScoreLevel;

public class LevelsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Pack number shown in every label and passed to each getScoresLevel call.
	 */
	private int levelPack;
	private Typeface tf;
	
	public LevelsAdapter(Context context, int _levelPack) {
		mContext = context;
        mInflater = LayoutInflater.from(mContext);
        levelPack = _levelPack;
        tf = modCommon.getTypeFace(mContext, mContext.getString(R.string.gfxlang));
	}
	
	public int getCount() {
		// Adds the two blank end rows; 10 levels give 12 rows, with positions 1 to 10 being
		// levels.
		return (LevelsManager2.getInstance(mContext).getScoresLevel(levelPack, false).size() + 2);
	}

	public ScoreLevel getItem(int position) {
		if (position == 0 || position > LevelsManager2.getInstance(mContext).getScoresLevel(levelPack, false).size()) {
			// Placeholder for the blank rows and for positions past the last level.
			return new ScoreLevel(0,-1, -1, false, false, false);
		}
		else {
			return LevelsManager2.getInstance(mContext).getScoresLevel(levelPack, false).get(position-1);
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
            // The holder keeps the child views and the font set once per inflated row.
            convertView = mInflater.inflate(R.layout.item_roller, null);
            holder = new ViewHolder();
            holder.txtText = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.txtText.setTypeface(tf);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		if (position >= getCount()) {
	        holder.txtText.setText(mContext.getString(R.string.loading));
	    } else {
	    	ScoreLevel item = getItem(position);
	    	// End rows clear text and image so a recycled view shows nothing.
	    	if (position == 0 || position >= getCount() - 1) {
	    		holder.txtText.setText("");
	    		holder.img.setImageBitmap(null);
	    	} else {
	    		// The label reads "pack-level", with LevelIdx shifted to count from 1, so pack 2
	    		// and LevelIdx 4 read "2-5"; the score goes on a second line only when it is above
	    		// 0.
	    		if (item.Score > 0 ) {
	    			holder.txtText.setText(String.format(mContext.getString(R.string.lstItemLevel), ""+levelPack + "-" + (item.LevelIdx+1)) + "\n" + mContext.getString(R.string.score) + item.Score);
	    		}
	    		else {
	    			holder.txtText.setText(String.format(mContext.getString(R.string.lstItemLevel), ""+levelPack + "-" + (item.LevelIdx+1)));
	    		}
	    		// A locked level shows the lock icon; an unlocked one shows the completed mark
	    		// when Done and the plain level icon otherwise.
	    		if (item.Unlocked == true ) {
	    			if (item.Done) {
	    				holder.img.setImageResource(R.drawable.lvlcomplete32);
	    			}
	    			else {
	    				holder.img.setImageResource(R.drawable.lvl32);
	    			}
	    		}
	    		else {
	    			holder.img.setImageResource(R.drawable.lock24);
	    		}
	    	}
	    }
		return convertView;
	}
	
    public static class ViewHolder {
        ImageView img;
        TextView txtText;
    }
	
}
