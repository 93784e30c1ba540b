/*
 * Fills the menu grid from MenuActivity's arrays. The length of itemIcons sets the item count, and
 * each cell shows the icon and the name at the same position. itemNames must therefore be at least
 * as long as itemIcons.
 */
package com.garlelio.gre.math;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class GridAdapter extends BaseAdapter {
	final MenuActivity activity;
	private Context context;
	private LayoutInflater inflater;
	
	GridAdapter(MenuActivity activity, Context context){
		this.activity=activity;
		this.context = context;
	    inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return activity.itemIcons.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.itemIcons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reuses a recycled cell when the grid passes one in, and inflates gridlayout only when it
		// does not, then rebinds the image and text by position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridlayout, null);
		}

		ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
		imageView.setImageResource(activity.itemIcons[position]);

		TextView textView = (TextView) convertView.findViewById(R.id.text);
		textView.setText(activity.itemNames[position]);

		return convertView;

	}

}
