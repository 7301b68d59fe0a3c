/*
 * Feeds colour swatches to an AdapterView. Each row paints layout_color from its ColorItem's
 * colour string and shows image_tick only when that item is selected. selectPosition rewrites
 * every item's flag and then asks for a redraw, which runs getView again for the visible rows.
 */
package com.selnodex.notepad.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnodex.notepad.R;

import java.util.List;

public class ColorAdapter extends BaseAdapter {

	public Context context;
	public int layoutResId;
	public List items;
	
	public String defaultColor = "#D0D0D0";
	
	public ColorAdapter(Context ctx,int layoutResourceId, List objects){
		context=ctx;
		layoutResId=layoutResourceId;
		items=objects;
	}
	
	/**
	 * At most one item ends up selected, and a position outside 0..size-1 clears them all.
	 */
	public void selectPosition(int position) {
		
		for(int i=0;i<items.size();i++) {
			if(position==i) {
				((com.selnodex.notepad.model.ColorItem) items.get(i)).setSelected(true);
			}else {
				((com.selnodex.notepad.model.ColorItem) items.get(i)).setSelected(false);
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		com.selnodex.notepad.model.ColorItem item = (com.selnodex.notepad.model.ColorItem) items.get(position);
		View view = convertView;
		
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(layoutResId, null);
		}
		
		RelativeLayout imgRly = (RelativeLayout) view.findViewById(R.id.layout_color);
		ImageView imgTick = (ImageView) view.findViewById(R.id.image_tick);
		
		// Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
		imgRly.setBackgroundColor(Color.parseColor(item.getColor()));
		// Both branches set the tick because a recycled row may still show the previous item's
		// tick.
		if(item.isSelected()){
				imgTick.setVisibility(View.VISIBLE);
		}
		else{
			imgTick.setVisibility(View.GONE);
		}
		
		return view;
	}

}
