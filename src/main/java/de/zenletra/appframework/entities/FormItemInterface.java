/*
 * Contract for a form item that binds content to a view element, and tracks its position, target
 * and visibility among groups. It extends GroupItemInterface.
 */
package de.zenletra.appframework.entities;

public interface FormItemInterface extends GroupItemInterface {
	void setViewContent(Object viewContent);

	Object getDefaultViewContent();

	Class<?> getViewElementClass();

	String getViewElementUniqueName();

	int getGroupIndex();

	void setGroupIndex(int groupIndex);

	int getItemIndex();

	void setItemIndex(int itemIndex);

	int getTargetGroupIndex();

	void setTargetGroupIndex(int targetGroupIndex);

	int getTargetItemIndex();

	void setTargetItemIndex(int targetItemIndex);
	
	void setIsVisible(boolean isVisible);
	
	boolean isVisible();
}
