/*
 * Entity holding one Action. Its text form is the action's own toString, so an action must be set
 * before toString is called.
 */
package de.zenletra.appframework.entities;

import de.zenletra.appframework.actions.Action;

public class AutomaticActionData extends CustomEntity {

	private Action mAction;
	
	public AutomaticActionData() {
		super();
	}
	
	@Override
	public String toString() {
		return this.mAction.toString();
	}
	
	public Action getAction() {
		return mAction;
	}

	public void setAction(Action action) {
		this.mAction = action;
	}
}
