/*
 * Models an on/off switch in a form, with a title, an optional image, a default value, a required
 * flag with its error message, a main action and a separate on-change action. The switch state
 * travels as a Boolean through setViewContent and getDefaultViewContent, both backed by
 * mDefaultValue, so a value pushed from the view replaces the default. Four extra indices name a
 * group and an item for the on state and for the off state, next to the single inherited target
 * pair; this class stores them but does not choose between them. The unique view name is the title
 * followed by the group and item indices.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableSwitchFormItem extends FormItemEntity implements FormItemInterface
{

    // ######################################################################################
    // ############ M E M B E R
    // ######################################################################################
    
    private String mTitle = "";
    
    /**
     * Null until setImageUrl runs, and it is added to the image set as is.
     */
    private String mImageUrl;

    /**
     * The state that getDefaultViewContent reports and setViewContent overwrites.
     */
    private boolean mDefaultValue = false;

    private Action mAction;

    /**
     * false unless setRequired(true) runs; mErrorMessage is the text kept alongside it.
     */
    private boolean mRequired = false;

    private String mErrorMessage;

    /**
     * Kept apart from mAction; only mAction is returned as the group item action.
     */
    private Action mOnChangeAction;

    /*
     * The following members store the parameters that say which sections will be displayed if the switch is active and if the switch is inactive.
     * These group / item indices are stored in the members of the super class: TargetGroupIndex / TargetItemIndex. 
     */
    protected int mActiveTargetGroupIndex = -1;
    /**
     * All four indices start at -1 and keep that value until their setters run.
     */
    protected int mActiveTargetItemIndex = -1;
    protected int mInactiveTargetGroupIndex = -1;
    protected int mInactiveTargetItemIndex = -1;
    
    
    // ######################################################################################
    // ############ E N T I T Y
    // ######################################################################################

    @Override
    public Set<String> getImagesFromEntity()
    {
        // HashSet accepts a null element, so an unset image URL gives the set {null} rather than
        // an empty set.
        Set<String> retValue = new HashSet<String>();
        retValue.add(mImageUrl);
        return retValue;
    }

    @Override
    public String toString()
    {
        // Fields are joined with " - ", and the two actions, when set, follow one after the other
        // with no separator between them.
        String ret = "";
        ret += mTitle + " - ";
        ret += mImageUrl + " - ";
        ret += mDefaultValue + " - ";
        ret += mRequired + " - ";
        ret += mErrorMessage + " - ";
        if (mAction != null)
        {
            ret += mAction.toString();
        }
        if (mOnChangeAction != null)
        {
            ret += mOnChangeAction.toString();
        }
        return ret;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String pTitle)
    {
        this.mTitle = pTitle;
    }

    public String getImageUrl()
    {
        return mImageUrl;
    }

    public void setImageUrl(String pImageUrl)
    {
        this.mImageUrl = pImageUrl;
    }
    
    public boolean getDefaultValue()
    {
        return mDefaultValue;
    }
    public void setDefaultValue(boolean pDefaultValue)
    {
        this.mDefaultValue = pDefaultValue;
    }


    /**
     * Getter for the action that loads the results
     * @return action
     */
    public Action getAction()
    {
        return mAction;
    }

    public void setAction(Action action)
    {
        this.mAction = action;
    }

    public Action getOnChangeAction()
    {
        return mOnChangeAction;
    }

    public void setOnChangeAction(Action onChangeAction)
    {
        this.mOnChangeAction = onChangeAction;
    }

    public boolean isRequired()
    {
        return mRequired;
    }

    public void setRequired(boolean required)
    {
        this.mRequired = required;
    }

    public String getErrorMessage()
    {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.mErrorMessage = errorMessage;
    }
    
    @Override
    public Action getGroupItemAction()
    {
        // Returns the main action; the on-change action is reachable only through
        // getOnChangeAction.
        return getAction();
    }
    
    @Override
    public void setViewObject(View pView)
    {
        this.mCustomView = pView;
    }

    @Override
    public View getViewObject()
    {
        return this.mCustomView;
    }

    @Override
    public boolean isListItem()
    {
        return false;
    }

    @Override
    public ArrayList<Action> getGroupItemChildrenActions()
    {
        return null;
    }

    @Override
    public boolean isFormElement()
    {
        return true;
    }

	@Override
	public void setViewContent(Object pViewContent) 
	{
	    // The (Boolean) cast and auto-unboxing throw NullPointerException for null and
	    // ClassCastException for a non-Boolean, and in both cases mDefaultValue keeps its old
	    // value.
	    this.mDefaultValue = (Boolean) pViewContent;
	}
	
	@Override
	public Object getDefaultViewContent()
	{
	    // Autoboxed to Boolean, the type that getViewElementClass names.
	    return mDefaultValue;
	}
	
	
	@Override
	public String getViewElementUniqueName()
	{
	    // Since mTitle is a String and comes first, + joins the ints as text rather than adding
	    // them: "Wifi" in group 1 at item 4 gives "Wifi14".
	    return mTitle + mGroupIndex + mItemIndex;
	}
	
	@Override
	public Class<?> getViewElementClass()
	{
	    // Matches the Boolean that setViewContent expects and getDefaultViewContent returns.
	    return Boolean.class;
	}
	
	// ######################################################################################
    // ############ Group/Item
    // ######################################################################################
	
    @Override
    public int getGroupIndex()
    {
        // mGroupIndex and mItemIndex are inherited; these overrides only read and write them.
        return mGroupIndex;
    }

    @Override
    public void setGroupIndex(int pGroupIndex)
    {
        this.mGroupIndex = pGroupIndex;
    }
    
    @Override
    public int getItemIndex()
    {
        return mItemIndex;
    }

    @Override
    public void setItemIndex(int pItemIndex)
    {
        this.mItemIndex = pItemIndex;
    }    
	
    /**
     * Holds the group index for the on state, apart from the inherited mTargetGroupIndex.
     */
    public int getActiveTargetGroupIndex()
    {
        return mActiveTargetGroupIndex;
    }

    public void setActiveTargetGroupIndex(int activeTargetGroupIndex)
    {
        mActiveTargetGroupIndex = activeTargetGroupIndex;
    }

    public int getInactiveTargetGroupIndex()
    {
        return mInactiveTargetGroupIndex;
    }

    public void setInactiveTargetGroupIndex(int inactiveTargetGroupIndex)
    {
        mInactiveTargetGroupIndex = inactiveTargetGroupIndex;
    }

    public int getActiveTargetItemIndex()
    {
        return mActiveTargetItemIndex;
    }

    public void setActiveTargetItemIndex(int activeTargetItemIndex)
    {
        mActiveTargetItemIndex = activeTargetItemIndex;
    }

    /**
     * Holds the item index for the off state, -1 until set.
     */
    public int getInactiveTargetItemIndex()
    {
        return mInactiveTargetItemIndex;
    }

    public void setInactiveTargetItemIndex(int inactiveTargetItemIndex)
    {
        mInactiveTargetItemIndex = inactiveTargetItemIndex;
    }
    
    
    // ######################################################################################
    // ############ ActiviyForResult
    // ######################################################################################
    
    @Override
    public boolean isVisible()
    {
        // mIsVisible is inherited; this pair only reads and writes it.
        return mIsVisible;
    }
    
    @Override
    public void setIsVisible(boolean pIsVisible)
    {
        this.mIsVisible = pIsVisible;
    }

    @Override
    public boolean hasActionWhenVisible()
    {
        // Always false for this row.
        return false;
    }
    
    
    @Override
    public int getTargetGroupIndex()
    {
        // The inherited target group index, which stays separate from the on and off indices
        // above.
        return mTargetGroupIndex;
    }

    @Override
    public void setTargetGroupIndex(int targetGroupIndex)
    {
        mTargetGroupIndex = targetGroupIndex;
    }
    
    @Override
    public int getTargetItemIndex()
    {
        return mTargetItemIndex;
    }

    @Override
    public void setTargetItemIndex(int targetItemIndex)
    {
        mTargetItemIndex = targetItemIndex;
    }
}
