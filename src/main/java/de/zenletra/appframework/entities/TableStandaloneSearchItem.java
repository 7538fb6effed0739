/*
 * Describes a search row that stands on its own in a table, with placeholder text, send-button
 * text and three separate actions: one for submit, one for the row and one for the keyboard's done
 * key. Only mAction is returned as the group item action; the submit and done actions are reached
 * only through their own getters. The row lists no images and is neither a list item nor a form
 * element.
 */
package de.zenletra.appframework.entities;

import android.view.View;

import de.zenletra.appframework.actions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableStandaloneSearchItem extends CustomEntity implements GroupItemInterface
{

    // ######################################################################################
    // ############ M E M B E R
    // ######################################################################################

    private String mPlaceholderText;
    
    /**
     * Like every field here, it has no initial value, so it stays null until its setter runs.
     */
    private String mSendButtonText;

    /**
     * Held apart from mAction and never returned by getGroupItemAction.
     */
    private Action mOnSubmitAction;
    
    private Action mAction;
    
    /**
     * Returned only by getKeyboardDoneAction.
     */
    private Action mKeyboardDoneAction;

    // ######################################################################################
    // ############ G E T T E R / S E T T E R
    // ######################################################################################

    public String getPlaceholderText()
    {
        return mPlaceholderText;
    }
 
    public void setPlaceholderText(String pPlaceholderText)
    {
        this.mPlaceholderText = pPlaceholderText;
    }
    
    public String getSendButtonText()
    {
        return mSendButtonText;
    }
 
    public void setSendButtonText(String pSendButtonText)
    {
        this.mSendButtonText = pSendButtonText;
    }
    
    public Action getOnSubmitAction()
    {
        return mOnSubmitAction;
    }

    public void setOnSubmitAction(Action pOnSubmitAction)
    {
        this.mOnSubmitAction = pOnSubmitAction;
    }

    public Action getAction()
    {
        return mAction;
    }

    public void setAction(Action pAction)
    {
        this.mAction = pAction;
    }
    
    public Action getKeyboardDoneAction()
    {
        return mKeyboardDoneAction;
    }
 
    public void setKeyboardDoneAction(Action pKeyboardDoneAction)
    {
        this.mKeyboardDoneAction = pKeyboardDoneAction;
    }
    
    // ######################################################################################
    // ############ P L A T F O R M
    // ######################################################################################

    @Override
    public String toString()
    {
        // Joins the two texts with one space. Unset fields print "null", so a placeholder of
        // "Search" alone gives "Search null".
        return this.mPlaceholderText  + " " + this.mSendButtonText;  
    }

    @Override
    public boolean isListItem()
    {
        return false;
    }

    @Override
    public boolean isFormElement()
    {
        return false;
    }

    @Override
    public boolean hasActionWhenVisible()
    {
        return false;
    }
    
    @Override
    public ArrayList<Action> getGroupItemChildrenActions()
    {
        return null;
    }

    @Override
    public Action getGroupItemAction()
    {
        // Reads the field directly, so this returns the same object as getAction.
        return this.mAction;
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
    public Set<String> getImagesFromEntity()
    {
        // Always a new empty set.
        return new HashSet<String>();
    }

   

}
