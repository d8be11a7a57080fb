/* Stand-in for the Android port's GrayscaleFilter: hands on to com.jhlabs.image.GrayscaleFilter (see JhlabsFilter). */
package com.jabistudio.androidjhlabs.filter;

public class GrayscaleFilter extends JhlabsFilter<com.jhlabs.image.GrayscaleFilter> {
	public GrayscaleFilter() {
		super(new com.jhlabs.image.GrayscaleFilter());
	}

	public void setDimensions(int width, int height) {
		op.setDimensions(width, height);
	}
}
