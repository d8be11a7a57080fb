/* Stand-in for the Android port's HighPassFilter: hands on to com.jhlabs.image.HighPassFilter (see JhlabsFilter). */
package com.jabistudio.androidjhlabs.filter;

public class HighPassFilter extends JhlabsFilter<com.jhlabs.image.HighPassFilter> {
	public HighPassFilter() {
		super(new com.jhlabs.image.HighPassFilter());
	}

	public void setRadius(float radius) {
		op.setRadius(radius);
	}
}
