package com.util;

import com.galvaro.sketchbook.SketchEffectActivity;

/** A coloured sketch: soft strokes over the photo's colour washed out with white. */
public class SketchColorFilter extends SketchFilter {

	public SketchColorFilter(SketchEffectActivity activity, ActivityHandler activityHelper) {
		super(6, 1.5f, 0.5f);
	}
}
