/*
 * Marks the callback's page as having edited form elements on every edit and saves a draft on the
 * first edit. setCallback must be called before editForm.
 */
package de.zenletra.appframework.helper;

import de.zenletra.appframework.Constants;
import de.zenletra.appframework.fragments.FragmentgetPage;

public class EditFormListener {
    private FragmentgetPage mCallback;
    private boolean mSavedFirst = false;

    public void setCallback(FragmentgetPage callback){
        mCallback = callback;
    }

    public void editForm(){
        mCallback.setHasEditFormElements(true);
        // Save a draft only on the first edit
        if (!mSavedFirst) {
            mCallback.saveFormData(Constants.FormType.DRAFT, false);
            // Set only after saveFormData returns, so if the save throws, the next edit tries
            // again.
            mSavedFirst = true;
        }
    }

}
