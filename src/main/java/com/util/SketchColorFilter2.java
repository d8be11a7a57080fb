package com.util;

import com.galvaro.sketchbook.SketchEffectActivity;

/** A coloured sketch: dark, wide strokes over a light tint of the photo's colour. */
public class SketchColorFilter2 extends SketchFilter {

	public SketchColorFilter2(SketchEffectActivity activity, ActivityHandler activityHelper) {
		super(8, 2.5f, 0.3f);
	}
}
