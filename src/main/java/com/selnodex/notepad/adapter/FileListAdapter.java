/*
 * Shows FileItem objects as list rows built from a layout the caller chooses, filling in a name, a
 * size or data text, a date and an icon drawable that is looked up by the item's image name. A
 * recycled row is refilled in place; otherwise the layout is inflated afresh.
 */
package com.selnodex.notepad.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnodex.notepad.R;
import com.selnodex.notepad.model.FileItem;

import java.util.List;

public class FileListAdapter extends ArrayAdapter {

	private Context context;
	private int layoutId;
	/**
	 * The same list handed to ArrayAdapter, read directly here so that getView and getFileItem see
	 * the same entries.
	 */
	private List items;

	public FileListAdapter(Context context, int textViewResourceId,
			List objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		layoutId = textViewResourceId;
		items = objects;
	}

	public FileItem getFileItem(int index) {
		return (FileItem) items.get(index);
	}

	public Object getItem(int i) {
		return getFileItem(i);
	}

	public View getView(int index, View view, ViewGroup parent) {
		if (view == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(layoutId, null);
		}
		FileItem sortItem = (FileItem) items.get(index);
		if (sortItem != null) {
			TextView name = (TextView) view.findViewById(R.id.text_file_name);
			TextView sizeView = (TextView) view.findViewById(R.id.text_file_size);
			TextView date = (TextView) view.findViewById(R.id.text_file_date);
			ImageView icon = (ImageView) view
					.findViewById(R.id.image_file_icon);
			// The icon is found at run time by name, so getImage must return the file name of a
			// drawable in this package. The icon view, unlike the text views, has no null check,
			// so the layout must contain image_file_icon.
			String iconName = "drawable/" + sortItem.getImage();
			int imageResource = context.getResources().getIdentifier(iconName,
					null, context.getPackageName());
			Drawable imageIcon = context.getResources().getDrawable(
					imageResource);
			icon.setImageDrawable(imageIcon);
			if (name != null) {
				name.setText(sortItem.getName());
			}

			if (sizeView != null) {
				sizeView.setText(sortItem.getData());
			}

			if (date != null) {
				date.setText(sortItem.getDate());
			}
		}
		return view;
	}

}
