/*
 * Stand-in for the Android port of the JH Labs filters (com.jabistudio.androidjhlabs), which no
 * registry serves. Each filter of this package hands its work on to the served com.jhlabs.image
 * filter of the same name: the ARGB pixels go into a BufferedImage and come back filtered.
 */
package com.jabistudio.androidjhlabs.filter;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

abstract class JhlabsFilter<T extends BufferedImageOp> {
	protected final T op;

	JhlabsFilter(T op) {
		this.op = op;
	}

	/** Filters width x height ARGB pixels and returns the filtered pixels in a new array. */
	public int[] filter(int[] pixels, int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, width, height, pixels, 0, width);
		return op.filter(image, null).getRGB(0, 0, width, height, null, 0, width);
	}
}
