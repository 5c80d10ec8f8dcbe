/*
 * Shows the CustomItemList entries in myDatas as black text beside an image, one row per entry.
 * Callers fill myDatas directly, and getCount, getItem and getView read it on each call. As with
 * any BaseAdapter, the list must be told of changes through notifyDataSetChanged.
 */
package com.jalreto.game.BubbleBlastEaster.activities.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalreto.game.BubbleBlastEaster.R;
import com.jalreto.game.BubbleBlastEaster.modCommon;

import java.util.ArrayList;

public class OptionsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private Typeface tf;
	/**
	 * Public and filled by callers; its size is the row count, and entry i is row i.
	 */
	public ArrayList<CustomItemList> myDatas = new ArrayList<CustomItemList>();
	
	public OptionsAdapter(Context context) {
		mContext = context;
        mInflater = LayoutInflater.from(mContext);
        tf = modCommon.getTypeFace(mContext, mContext.getString(R.string.gfxlang));
	}
	
	public int getCount() {
		return myDatas.size();
	}

	public CustomItemList getItem(int position) {
		return myDatas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_option, null);
            holder = new ViewHolder();
            holder.txtText = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.txtText.setTypeface(tf);
            // Text colour is set once at inflation, so recycled rows keep it.
            holder.txtText.setTextColor(Color.BLACK);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		// Positions past the end of the list show the loading text.
		if (position >= myDatas.size()) {
	        holder.txtText.setText(mContext.getString(R.string.loading));
	    } else {
	    	CustomItemList item = myDatas.get(position);
    		holder.txtText.setText(item.text);
    		// A null bm clears any image left from a recycled row.
    		holder.img.setImageBitmap(item.bm);
	    }
		return convertView;
	}
	
    public static class ViewHolder {
        ImageView img;
        TextView txtText;
    }
	
}
