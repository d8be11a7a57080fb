package com.util;

import com.galvaro.sketchbook.SketchEffectActivity;

/** A grey pencil sketch with wide, heavy strokes. */
public class SketchFilter2 extends SketchFilter {

	public SketchFilter2(SketchEffectActivity activity, ActivityHandler activityHelper) {
		super(9, 3f, 0f);
	}
}
