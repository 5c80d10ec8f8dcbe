/*
 * Feeds the pack list from SQLLevelsManager, with a blank row at each end, and draws each pack
 * with its label, score and state icon. The pack list is loaded on the first getCount or getItem
 * call and kept in packs; this class never reloads it. The high-score flag turns off scores, lock
 * icons and completion marks, so every pack looks open.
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
import com.jalreto.game.BubbleBlastEaster.utils.sql.SQLLevelPackInfo;
import com.jalreto.game.BubbleBlastEaster.utils.sql.SQLLevelPacks;
import com.jalreto.game.BubbleBlastEaster.utils.sql.SQLLevelsManager;

public class LevelsPacksAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Null until first use; getCount and getItem both load it if needed, so either may run first.
	 */
	private SQLLevelPacks packs;
	private Typeface tf;
	/**
	 * When true, rows show no score and no lock or completion icon.
	 */
	private boolean m4highscore;
	
	public LevelsPacksAdapter(Context context, boolean _4highscore) {
		mContext = context;
        mInflater = LayoutInflater.from(mContext);
        tf = modCommon.getTypeFace(mContext, mContext.getString(R.string.gfxlang));
        m4highscore = _4highscore;
	}
	
	public int getCount() {
		if (packs == null) {
			packs = SQLLevelsManager.getAllLevelsPacks(mContext, true, true);
		}
		// Adds the two blank end rows; 5 packs give 7 rows.
		return (packs.levelsScoresPacks.size() + 2);
	}

	public SQLLevelPackInfo getItem(int position) {
		if (packs == null) {
			packs = SQLLevelsManager.getAllLevelsPacks(mContext, true, true);
		}
		if (position == 0 || position > packs.levelsScoresPacks.size()) {
			// Placeholder with pack 0 for the blank rows and for positions past the end, built as
			// a new SQLLevelPackInfo on each such call.
			return new SQLLevelPackInfo(mContext, 0, false, false, 0, true, false);
		}
		else {
			return packs.levelsScoresPacks.get(position-1);
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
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
	    	SQLLevelPackInfo item = getItem(position);
	    	// End rows clear text and image so a recycled view keeps nothing.
	    	if (position == 0 || position >= getCount() - 1) {
	    		holder.txtText.setText("");
	    		holder.img.setImageBitmap(null);
	    	} else {

	    		// The pack label is followed by a space, the score label and totalScore, but only
	    		// outside high-score mode and only for unlocked packs.
	    		if (!m4highscore) {
	    			if (item.Unlocked == true ) {
	    				holder.txtText.setText(String.format(mContext.getString(R.string.lstItemLevelPack), item.LevelPack) + " " + mContext.getString(R.string.score) +item.totalScore );
	    			}
	    			else {
	    				holder.txtText.setText(String.format(mContext.getString(R.string.lstItemLevelPack), item.LevelPack));
	    			}
	    		} else {
	    			holder.txtText.setText(String.format(mContext.getString(R.string.lstItemLevelPack), item.LevelPack));
	    		}
	    		// In high-score mode every pack gets the plain level icon; otherwise locked packs
	    		// get the lock and finished ones get the completion mark.
	    		if (item.Unlocked == true || m4highscore == true ) {
	    			if (item.finished && !m4highscore) {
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
