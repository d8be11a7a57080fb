/* Stand-in for the Android port's EmbossFilter: hands on to com.jhlabs.image.EmbossFilter (see JhlabsFilter). */
package com.jabistudio.androidjhlabs.filter;

public class EmbossFilter extends JhlabsFilter<com.jhlabs.image.EmbossFilter> {
	public EmbossFilter() {
		super(new com.jhlabs.image.EmbossFilter());
	}
}
