/* Stand-in for the Android port's OilFilter: hands on to com.jhlabs.image.OilFilter (see JhlabsFilter). */
package com.jabistudio.androidjhlabs.filter;

public class OilFilter extends JhlabsFilter<com.jhlabs.image.OilFilter> {
	public OilFilter() {
		super(new com.jhlabs.image.OilFilter());
	}

	public void setLevels(int levels) {
		op.setLevels(levels);
	}

	public void setRange(int range) {
		op.setRange(range);
	}
}
