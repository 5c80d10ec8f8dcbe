/*
 * Holds the text, bitmap and tag of one row for OptionsAdapter, which shows the text and bitmap.
 */
package com.jalreto.game.BubbleBlastEaster.activities.adapters;

import android.graphics.Bitmap;

public class CustomItemList
{
	public String text = "";
	public Bitmap bm = null;
	public String tag = "";

	public CustomItemList (String mText, Bitmap mBm, String mTag)
	{
		text = mText;
		bm = mBm;
		tag = mTag;
	}
}
