package com.util;

import android.app.Activity;
import android.content.Context;

/**
 * The activity that a sketch is made for, handed on to the sketch filters with the context that
 * they run in.
 */
public class ActivityHandler {
	private final Activity activity;
	private final Context context;

	public ActivityHandler(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
}
