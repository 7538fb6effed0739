/*
 * Entity with no fields of its own, whose text form is always empty.
 */
package de.zenletra.appframework.entities;

public class Drafts extends CustomEntity {
	
	public Drafts() {
		super();
	}

	@Override
	public String toString() {
		return "";
	}
}
