/*
 * Entity that holds one Action, set through setAction; its toString returns an empty string.
 */
package de.zenletra.appframework.entities;

import de.zenletra.appframework.actions.Action;

public class Form extends CustomEntity
{

	private Action mAction;

	public Action getAction()
	{
		return mAction;
	}

	public void setAction(Action action)
	{
		this.mAction = action;
	}

	@Override
	public String toString()
	{
		return "";
	}
}
