package com.evdenia;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

/** Puts the frame drawable tapped in the frame Gallery on the frame view over the sketch. */
public class FrameListener implements OnItemClickListener {
	private final ImageView frameView;

	public FrameListener(ImageView frameView) {
		this.frameView = frameView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		frameView.setImageResource((Integer) parent.getItemAtPosition(position));
	}
}
