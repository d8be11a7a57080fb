/* Stand-in for the Android port's GaussianFilter: hands on to com.jhlabs.image.GaussianFilter (see JhlabsFilter). */
package com.jabistudio.androidjhlabs.filter;

public class GaussianFilter extends JhlabsFilter<com.jhlabs.image.GaussianFilter> {
	public GaussianFilter() {
		super(new com.jhlabs.image.GaussianFilter());
	}

	public void setRadius(float radius) {
		op.setRadius(radius);
	}
}
