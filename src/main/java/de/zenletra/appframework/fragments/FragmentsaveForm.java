/*
 * Holds the form delivered through setCustomEntity, and otherwise loads it through a
 * RefreshHandler found by reflection. loadData and displayFragment call each other only in
 * opposite form states, so they can't loop: loadData displays when a form exists, and
 * displayFragment loads when none does. mLoadingData stops a second refresh from starting while
 * one is still running.
 */
package de.zenletra.appframework.fragments;

import android.widget.LinearLayout;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.Form;
import de.zenletra.appframework.refreshhandler.RefreshHandler;

import org.json.JSONException;

/**
 * Die "saveForm" Fragmentklasse. Lädt das Formular.
 * @extends FragmentgetPage
 */
public class FragmentsaveForm extends FragmentgetPage {

    private Form mForm;

    @Override
    public void setCustomEntity(CustomEntity ce) throws JSONException {
        // Runs the queued callbacks once, clears the loading flag and reports a null entity as a
        // failed load.
        mForm = (Form) ce;
        for (Runnable runnable : mCallbacks) {
            runnable.run();
        }
        mCallbacks.clear();
        mLoadingData = false;
        finishPendingLoader(ce != null);
    }

    /**
     * Ruft displayFragment auf, wenn das Formular vorhanden ist, sonst wird es über den passenden RefreshHandler geladen.
     */
    @Override
    public void loadData() {
        if (mView != null && mView.findViewById(R.id.pageContent) != null) {
            ((LinearLayout) mView.findViewById(R.id.pageContent)).removeAllViews();
        }
        // The activity intent gets this fragment's arguments as its extras before anything loads.
        sActivity.getIntent().replaceExtras(mArguments);
        if (mForm != null) {
            displayFragment();
        } else if (!mLoadingData) {
            mLoadingData = true;
            /* Refresh Handler starten */
            try {
                // The handler class name is built from mApiPoint; a value "X" gives
                // "...refreshhandler.RefreshX". It must have a public constructor taking
                // ActivityMain.
                Class<?> refreshClass = Class.forName("de.zenletra.appframework.refreshhandler.Refresh" + mApiPoint);
                Class<?>[] ctorArgs = {ActivityMain.class};
                RefreshHandler refreshHandler = (RefreshHandler) refreshClass.getConstructor(ctorArgs).
                                                    newInstance(sActivity);
                refreshHandler.refresh();
            } catch (Exception e) {
                // Clearing the flag on failure lets a later loadData try again.
                mLoadingData = false;
                e.printStackTrace();
            }
        }
    }

    @Override
    public void displayFragment() {
        if (mView != null) {
            mContent = (LinearLayout) mView.findViewById(R.id.pageContent);
            mContent.removeAllViews();
        }
        if (mForm == null) {
            loadData();
        }
    }
}
