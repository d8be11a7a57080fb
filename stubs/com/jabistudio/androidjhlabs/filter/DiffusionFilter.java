/* Stand-in for the Android port's DiffusionFilter: hands on to com.jhlabs.image.DiffusionFilter (see JhlabsFilter). */
package com.jabistudio.androidjhlabs.filter;

public class DiffusionFilter extends JhlabsFilter<com.jhlabs.image.DiffusionFilter> {
	public DiffusionFilter() {
		super(new com.jhlabs.image.DiffusionFilter());
	}

	public void setColorDither(boolean colorDither) {
		op.setColorDither(colorDither);
	}

	public void setSerpentine(boolean serpentine) {
		op.setSerpentine(serpentine);
	}

	public void setLevels(int levels) {
		op.setLevels(levels);
	}
}
