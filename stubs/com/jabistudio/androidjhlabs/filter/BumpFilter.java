/* Stand-in for the Android port's BumpFilter: hands on to com.jhlabs.image.BumpFilter (see JhlabsFilter). */
package com.jabistudio.androidjhlabs.filter;

public class BumpFilter extends JhlabsFilter<com.jhlabs.image.BumpFilter> {
	public BumpFilter() {
		super(new com.jhlabs.image.BumpFilter());
	}
}
