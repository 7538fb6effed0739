/*
 * Holds the setup and the typed-in state of a text field in a table form, including a regex with
 * its error message, a clear-button mode, a flag for clearing text when editing starts, and an
 * action for when editing ends. Callers fill it through setters and read it back through the
 * FormItemInterface getters. setViewContent and getDefaultViewContent both go through
 * mDefaultText, so content pushed from the view becomes the new default text. The item counts as a
 * form element, not a list item, lists no images and hands out no group or child actions.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableSearchTextFormItem extends TableTextFormItem implements FormItemInterface
{
    // ######################################################################################
    // ############ M E M B E R
    // ######################################################################################

    private String mTitle = "";
    private String mPlaceholderText = "";
    private String mDefaultText = "";
    /**
     * Unlike the other strings this one has no initial value, so it stays null until
     * setRegexAndroid runs, and toString then prints "null" in its slot.
     */
    private String mRegexAndroid;
    private String mRegexErrorMessage = "";

    // Global Id of the group item this entity is in
    private int mGroupIndex;
    // Index of the entity in the group item children
    private int mItemIndex;
    
    // Stores the text that the user typed
    private String mSavedText = "";
    
    /**
     * Kept as a plain string and passed through as given; nothing here checks which modes are
     * allowed.
     */
    private String mClearButtonMode = "";
    
    /**
     * Starts as true, so the getter reports true unless setClearTextWhenEditingBegins(false) has
     * been called.
     */
    private boolean mClearTextWhenEditingBegins = true; 
    
    /**
     * Stays null until setEndEditingAction runs; toString checks for null before printing it.
     */
    private Action mEndEditingAction;

    // ######################################################################################
    // ############ E N T I T Y
    // ######################################################################################


    @Override
    public Set<String> getImagesFromEntity()
    {
        // A new empty set on every call, so a caller that adds to it changes nothing in this item.
        return new HashSet<String>();
    }

    @Override
    public String toString()
    {
        // Joins the fields in a fixed order, each followed by " - ". An unset regex prints as
        // "null", and without an end-editing action the text ends in " - ".
        String ret = "";
        ret += mTitle + " - ";
        ret += mPlaceholderText + " - ";
        ret += mDefaultText + " - ";
        ret += mRegexAndroid + " - ";
        ret += mRegexErrorMessage + " - ";
        ret += mSavedText + " - ";
        ret += mClearButtonMode + " - ";
        ret += mClearTextWhenEditingBegins + " - ";
        if (mEndEditingAction != null)
        {
            ret += mEndEditingAction.toString();
        }
        return ret;
    }

    @Override
    public int getGroupIndex()
    {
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

    @Override
    public String getSavedText()
    {
        return mSavedText;
    }
    @Override
    public void setSavedText(String pSavedText)
    {
        this.mSavedText = pSavedText;
    }
    
    @Override
    public String getClearButtonMode()
    {
        return mClearButtonMode;
    }

    @Override
    public void setClearButtonMode(String pClearButtonMode)
    {
        this.mClearButtonMode = pClearButtonMode;
    }
    
    @Override
    public String getTitle()
    {
        return mTitle;
    }

    @Override
    public void setTitle(String pTitle)
    {
        this.mTitle = pTitle;
    }

    @Override
    public String getPlaceholderText()
    {
        return mPlaceholderText;
    }

    @Override
    public void setPlaceholderText(String pPlaceholderText)
    {
        this.mPlaceholderText = pPlaceholderText;
    }
    
    @Override
    public String getDefaultText()
    {
        return mDefaultText;
    }

    @Override
    public void setDefaultText(String pDefaultText)
    {
        this.mDefaultText = pDefaultText;
    }

    @Override
    public String getRegexAndroid()
    {
        return mRegexAndroid;
    }
    
    @Override
    public void setRegexAndroid(String pRegexAndroid)
    {
        this.mRegexAndroid = pRegexAndroid;
    }

    @Override
    public String getRegexErrorMessage()
    {
        return mRegexErrorMessage;
    }

    @Override
    public void setRegexErrorMessage(String pRegexErrorMessage)
    {
        this.mRegexErrorMessage = pRegexErrorMessage;
    }

    @Override
    public boolean getClearTextWhenEditingBegins()
    {
        return mClearTextWhenEditingBegins;
    }
    @Override
    public void setClearTextWhenEditingBegins(boolean clearTextWhenEditingBegins)
    {
        this.mClearTextWhenEditingBegins = clearTextWhenEditingBegins;
    } 
    
    @Override
    public Action getGroupItemAction()
    {
        // Always null: this item has no tap action of its own, and mEndEditingAction is reached
        // only through getEndEditingAction.
        return null;
    }

    @Override
    public void setViewObject(View pView)
    {
        // mCustomView is an inherited field; this method and getViewObject store and return the
        // same view.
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
        // Returns null rather than an empty list.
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
	    // String.valueOf turns any object into text, and a null argument becomes the four-letter
	    // string "null". The value replaces the default text, not mSavedText.
	    mDefaultText = String.valueOf(pViewContent);
	}

    @Override
    public Action getEndEditingAction()
    {
        return mEndEditingAction;
    }

    @Override
    public void setEndEditingAction(Action pEndEditingAction)
    {
        mEndEditingAction = pEndEditingAction;
    }

    @Override
    public Object getDefaultViewContent()
    {
        // Reads the same field that setViewContent writes, so after setViewContent(42) this
        // returns "42".
        return mDefaultText;
    }
}
