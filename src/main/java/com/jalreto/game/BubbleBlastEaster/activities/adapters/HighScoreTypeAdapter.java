/*
 * Feeds a list with the high-score types held by the HighScoreManager singleton, adding a blank
 * row at each end. getCount and getItem read the type list on every call and map adapter position
 * p to list index p-1. getView draws each real row with a joystick icon for type 1 and a puzzle
 * icon for any other type.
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
import com.jalreto.game.BubbleBlastEaster.utils.highscore.HighScoreManager;

public class HighScoreTypeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private Typeface tf;
	
	public HighScoreTypeAdapter(Context context) {
		mContext = context;
        mInflater = LayoutInflater.from(mContext);
        tf = modCommon.getTypeFace(mContext, mContext.getString(R.string.gfxlang));
	}
	
	/**
	 * Adds the two blank end rows; with 3 types the count is 5, and only positions 1 to 3 show
	 * types.
	 */
	public int getCount() {
		return (HighScoreManager.getInstance(mContext).types.size() + 2);
	}

	public HighScoreManager.HighScoreType getItem(int position) {
		// Positions 0 and past the last type return a placeholder with an empty name and type -1
		// instead of reading the list.
		if (position == 0 || position > HighScoreManager.getInstance(mContext).types.size()) {
			return new HighScoreManager.HighScoreType("", -1);
		}
		else {
			return HighScoreManager.getInstance(mContext).types.get(position-1);
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
            // ViewHolder caches the two child views, so each inflated row does its view lookups
            // and font setup only once.
            convertView = mInflater.inflate(R.layout.item_roller, null);
            holder = new ViewHolder();
            holder.txtText = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.txtText.setTypeface(tf);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		// Positions past the count show the loading text.
		if (position >= getCount()) {
	        holder.txtText.setText(mContext.getString(R.string.loading));
	    } else {
	    	HighScoreManager.HighScoreType item = getItem(position);
	    	// Blank end rows clear both text and image, since a recycled view may still show an
	    	// earlier type.
	    	if (position == 0 || position >= getCount() - 1) {
	    		holder.txtText.setText("");
	    		holder.img.setImageBitmap(null);
	    	} else {
	    		if (item.type == 1) {
	    			holder.img.setImageResource(R.drawable.joystick48);
	    			holder.txtText.setText(item.Name);
	    		}
	    		else {
	    			holder.img.setImageResource(R.drawable.puzzle48);
	    			holder.txtText.setText(item.Name);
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
