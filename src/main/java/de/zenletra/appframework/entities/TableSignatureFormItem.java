/*
 * Describes a signature field in a form: a title, a required flag, an error message, an optional
 * bitmap, the signature as a string, and the action the row triggers. The form reads and writes
 * the signature string as its view content, typed as String. setFormId records the form number
 * and, if the action is an ActionshowSignatureForm, passes that action the unique element name
 * built from the group index, item index and form id. Group and item indices should therefore be
 * set before setFormId, or the action gets a name built from the old indices. Visibility and
 * target indices sit in inherited fields and are only passed through here.
 */
package de.zenletra.appframework.entities;

import android.graphics.Bitmap;
import android.view.View;

import de.zenletra.appframework.actions.Action;
import de.zenletra.appframework.actions.ActionshowSignatureForm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TableSignatureFormItem extends FormItemEntity implements FormItemInterface
{

    // ######################################################################################
    // ############ M E M B E R
    // ######################################################################################
    
    private String mTitle;
    
    /**
     * Kept apart from mSignatureString; neither setter updates the other.
     */
    private Bitmap mBitmap;
    
    /**
     * Starts empty and is replaced by setSignatureString or setViewContent.
     */
    private String mSignatureString = "";

    /**
     * A Java boolean field, so false until setRequired(true) runs.
     */
    private boolean mRequired;

    private String mErrorMessage;

    private Action mAction;

    /**
     * -1 until setFormId runs, so until then the unique name ends in "Formular-1".
     */
    private int mFormId = -1;

    // ######################################################################################
    // ############ E N T I T Y
    // ######################################################################################

    @Override
    public Set<String> getImagesFromEntity()
    {
        Set<String> retValue = new HashSet<String>();
        return retValue;
    }

    @Override
    public String toString()
    {
        // Prints only the title, the required flag and the error message, joined by "_". For
        // example, "Sign", true and "Please sign" give "Sign_true_Please sign", and an unset title
        // prints "null".
        String ret = "";
        ret += mTitle + "_";
        ret += mRequired + "_";
        ret += mErrorMessage;
        return ret;
    }
    
    public Bitmap getBitmap()
    {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap)
    {
        this.mBitmap = bitmap;
    }

    public String getSignatureString()
    {
        return mSignatureString;
    }

    public void setSignatureString(String image)
    {
        this.mSignatureString = image;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String pTitle)
    {
        this.mTitle = pTitle;
    }

    public boolean isRequired()
    {
        return mRequired;
    }

    public void setRequired(boolean pRequired)
    {
        this.mRequired = pRequired;
    }

    public String getErrorMessage()
    {
        return mErrorMessage;
    }

    public void setErrorMessage(String pErrorMessage)
    {
        this.mErrorMessage = pErrorMessage;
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
    
    public void setFormId(int pFormId)
    {
        // The id is stored first so that the name handed to the action below already holds the new
        // id.
        this.mFormId  = pFormId;
        
        // Any exception from building the name or from setSignatureName is printed and swallowed;
        // the form id stays set either way.
        try
        {
            // instanceof is false for null, so no action, or an action of another type, means no
            // call.
            if (mAction instanceof ActionshowSignatureForm)
            {
                ((ActionshowSignatureForm) mAction).setSignatureName(getViewElementUniqueName());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    
    public int getFormId()
    {
        return this.mFormId;
    }
    
    public void setNameAsActionParam()
    {

    }
    
    @Override
    public boolean isListItem()
    {
        return false;
    }

    @Override
    public boolean isFormElement()
    {
        return true;
    }

    @Override
    public ArrayList<Action> getGroupItemChildrenActions()
    {
        return null;
    }

    @Override
    public Action getGroupItemAction()
    {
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
    public void setViewContent(Object pViewContent) 
    {
        // String.valueOf stores a null argument as the string "null".
        this.mSignatureString = String.valueOf(pViewContent);
    }
    
    @Override
    public Object getDefaultViewContent()
    {
        return mSignatureString;
    }
    
    @Override
    public String getViewElementUniqueName()
    {
        // The leading + "" makes the rest string concatenation rather than integer addition. Group
        // 2, item 13 and form 5 give "213Formular5".
        return mGroupIndex + "" + mItemIndex + "Formular" + mFormId;
    }
    
    @Override
    public Class<?> getViewElementClass()
    {
        // Matches the String that setViewContent stores and getDefaultViewContent returns.
        return String.class;
    }
    
    // ######################################################################################
    // ############ Group/Item
    // ######################################################################################
    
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
        // The target indices are inherited fields; this class passes them through unchanged.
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
