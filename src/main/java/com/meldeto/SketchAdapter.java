/*
 * Offers 37 style positions to a Gallery, and getItem returns the position itself. Each view is
 * the bitmap that ProcessBitmapThumb returns for the sample, the resources and that position,
 * sized to the sample's own width and height.
 */
package com.meldeto;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The sketch style Gallery: one item for each effect id that ProcessBitmap handles, each showing
 * that style applied to the sample picture.
 */
public class SketchAdapter extends BaseAdapter {
	/**
	 * SketchEffectActivityTest expects the style gallery's count to be 37.
	 */
	private static final int EFFECT_COUNT = 37;
	private final Context context;
	private final Bitmap sample;
	private final Resources resources;
	private final ProcessBitmapThumb thumbs;

	public SketchAdapter(Context context, Bitmap sample, Resources resources) {
		this.context = context;
		this.sample = sample;
		this.resources = resources;
		thumbs = new ProcessBitmapThumb(context);
	}

	@Override
	public int getCount() {
		return EFFECT_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new Gallery.LayoutParams(sample.getWidth(), sample.getHeight()));
		// doInBackground is called directly on the thread that asks for the view, so each
		// thumbnail is computed synchronously while the Gallery lays out. The adapter keeps none
		// of the bitmaps between calls.
		imageView.setImageBitmap(thumbs.doInBackground(sample, resources, position));
		return imageView;
	}
}
