/*
 * Serves a fixed list of font file names from the app's assets. getItem returns the file name
 * itself, which is usable with Typeface.createFromAsset. getView shows the name without its
 * extension, set in that font.
 */
package com.meldeto;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The font dialog's list: the asset fonts in the order of SketchEffectActivity's font dialog, each
 * row showing its name in that font.
 */
public class FontAdapter extends BaseAdapter {
	/**
	 * Each name needs a dot, because getView cuts the name at the last one. An asset missing from
	 * this list cannot be chosen, and a listed name with no matching asset fails when its row is
	 * drawn.
	 */
	private static final String[] FONTS = { "SKETCHYCOMIC.TTF", "adrip.ttf", "ANVIL.ttf", "blow.ttf",
			"Buffied.ttf", "SNAP.ttf", "babybloc.ttf", "batmfa.ttf", "brannbollfet.ttf", "calphi.ttf",
			"caviardreams.ttf", "cheri.ttf", "chinrg.ttf", "floralie.ttf", "gisele.ttf", "goodfoot.ttf",
			"halohandletter.ttf", "hand_writing_mutlu.ttf", "handsean.ttf", "ihatcs.ttf", "jester.ttf",
			"josheoriginal.ttf", "korean_calligraphy.ttf" };
	private final Context context;

	public FontAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return FONTS.length;
	}

	@Override
	public Object getItem(int position) {
		return FONTS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call builds a new row and loads the typeface from assets again, because convertView
		// is never reused.
		TextView row = new TextView(context);
		row.setPadding(24, 24, 24, 24);
		row.setTextSize(24);
		// For example, "SKETCHYCOMIC.TTF" is shown as SKETCHYCOMIC and "hand_writing_mutlu.ttf" as
		// hand_writing_mutlu.
		row.setText(FONTS[position].substring(0, FONTS[position].lastIndexOf('.')));
		row.setTypeface(Typeface.createFromAsset(context.getAssets(), FONTS[position]));
		return row;
	}
}
