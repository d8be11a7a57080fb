/*
 * Backs a Gallery with four frame drawables. getItem hands back the boxed resource id, which
 * FrameListener casts to Integer and sets on the frame view. getView draws each frame as a 120 by
 * 120 thumbnail.
 */
package com.meldeto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.galvaro.sketchbook.R;

/** The frame Gallery: each item is a frame drawable, whose id is the item. */
public class FrameAdapter extends BaseAdapter {
	private static final int[] FRAMES = { R.drawable.frame1, R.drawable.frame2, R.drawable.frame3,
			R.drawable.frame4 };
	private final Context context;

	public FrameAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return FRAMES.length;
	}

	@Override
	public Object getItem(int position) {
		// This must stay a boxed int, because FrameListener casts the item straight to Integer.
		return FRAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new Gallery.LayoutParams(120, 120));
		imageView.setImageResource(FRAMES[position]);
		return imageView;
	}
}
