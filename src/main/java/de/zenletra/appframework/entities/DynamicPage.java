/*
 * Page subclass that adds only a no-argument constructor and inherits everything else.
 */
package de.zenletra.appframework.entities;

public class DynamicPage extends Page {
	public DynamicPage() {
		super();
	}
}
