/*
 * Contract for entries placed in a group: their own action and child actions, images to load,
 * whether they are form or list elements, and the View built for them.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.Set;

public interface GroupItemInterface {
	public boolean hasActionWhenVisible();

	public Set<String> getImagesFromEntity();

	public Action getGroupItemAction();

	public boolean isFormElement();

	public void setViewObject(View view);

	public View getViewObject();

	public boolean isListItem();

	public ArrayList<Action> getGroupItemChildrenActions();
}
