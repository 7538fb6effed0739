/*
 * Pairs an Action with a display title and an image string, plus a parent-action name that falls
 * back to the title. toString joins the title and the action with " - ".
 */
package de.zenletra.appframework.entities;

import de.zenletra.appframework.actions.Action;

public class ActionData extends CustomEntity {
	
	private Action 	mAction;
	private String 	mTitle  = "";
	private String 	mImage  = "";
	private String mParentAction;
	
	public ActionData() {
		super();
	}

	public String getParentAction() {
		// The first read with no parent set copies the title and caches it. After that, a later
		// setTitle leaves the parent action unchanged.
		if(mParentAction == null) {
			mParentAction = mTitle;
		}
		return mParentAction;
	}

	public void setParentAction(String parentAction) {
		this.mParentAction = parentAction;
	}

	public String getTitle() {
		return mTitle;
	}
	
	@Override
	public String toString() {
		return mTitle + " - " + mAction;
	}

	public void setImage(String image) {
		this.mImage = image;
	}
	
	public String getImage() {
		return mImage;
	}
	
	public void setTitle(String title) {
		this.mTitle = title;
	}
	
	public Action getAction() {
		return mAction;
	}
	
	public void setAction(Action action) {
		this.mAction = action;
	}
}
