/*
 * Page subtype that adds nothing; its constructor only calls Page's.
 */
package de.zenletra.appframework.entities;

public class Impressum extends Page {

	public Impressum() {
		super();
	}

}
