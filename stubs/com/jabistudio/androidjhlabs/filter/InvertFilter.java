/* Stand-in for the Android port's InvertFilter: hands on to com.jhlabs.image.InvertFilter (see JhlabsFilter). */
package com.jabistudio.androidjhlabs.filter;

public class InvertFilter extends JhlabsFilter<com.jhlabs.image.InvertFilter> {
	public InvertFilter() {
		super(new com.jhlabs.image.InvertFilter());
	}
}
