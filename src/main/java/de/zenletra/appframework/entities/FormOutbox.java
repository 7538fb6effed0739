/*
 * Entity with no fields; its toString returns an empty string.
 */
package de.zenletra.appframework.entities;

public class FormOutbox extends CustomEntity
{

	@Override
	public String toString()
	{
		return "";
	}
}
