package com.util;

import com.galvaro.sketchbook.SketchEffectActivity;

/** A coloured sketch: fine strokes over the photo's full colour. */
public class CSketchFilter extends SketchFilter {

	public CSketchFilter(SketchEffectActivity activity, ActivityHandler activityHelper) {
		super(3, 1.2f, 0.7f);
	}
}
