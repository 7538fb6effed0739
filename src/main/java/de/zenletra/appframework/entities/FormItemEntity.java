/*
 * Base form item that starts with group, item and target indices at -1 and visibility on.
 */
package de.zenletra.appframework.entities;

public class FormItemEntity extends CustomEntity
{

	protected int mGroupIndex = -1;
	protected int mItemIndex = -1;

	protected int mTargetGroupIndex = -1;
	protected int mTargetItemIndex = -1;
	
	protected boolean mIsVisible = true;

	@Override
	public String toString()
	{
		return null;
	}
	
	/**
	 * Writes the inherited color field directly.
	 */
	@Override
	public void setColor(String color)
	{
		mColor = color;
	}

}
