package de.zenletra.appframework.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.facebook.Session;
import com.facebook.android.FacebookError;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.GroupMap;
import de.zenletra.appframework.entities.TableSliderSmallFacebookEventFacesImagesSquareItem;
import de.zenletra.appframework.helper.CroutonColorsHelper;
import de.zenletra.appframework.helper.GoogleAnalyticsHelper;
import de.zenletra.appframework.helper.facebook.FacebookEventHelper;
import de.zenletra.appframework.helper.facebook.FacebookUICallback;
import de.zenletra.appframework.views.StyledFrameLayout;
import de.zenletra.appframework.views.TableSliderSmallFacebookEventFacesImagesSquareItemView;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ActionparticipateFacebookEvent participates or removes from a facebook event.
 * 
 * @see Action
 * 
 */
public class ActionparticipateFacebookEvent extends Action {

    /** Indicates if the user attends the event. */
    private boolean mIsAttending = false;

    /** The m progressbar visible indicates if the action progress bar is currently displayed. */
    private boolean mProgressbarVisible = false;

    /** The m original title. */
    private String mOriginalTitle = "";

    /** The m title. */
    private String mTitle = "";

    /** The m sub title. */
    private String mSubtitle = "";

    /** The m faces view. */
    private TableSliderSmallFacebookEventFacesImagesSquareItemView mFacesView; 

    /**
     * Instantiates a new action participate facebook event.
     * 
     * @param context the context
     * @param actionObject the action object
     * @throws JSONException the jSON exception
     */
    public ActionparticipateFacebookEvent(Context context, JSONObject actionObject) throws JSONException {
        super(context, actionObject);
    }

    /**
     * Checks whether the user attends the event and updates the view.
     * 
     * @param actionView the action view
     * @throws JSONException the jSON exception
     * @see Action
     */
    @Override
    public void run(View actionView) throws JSONException {
        // getLong throws if "eid" is missing, before any view state changes.
        long eventId = this.mParams.getLong("eid");

        // remember the original title
        this.mOriginalTitle = ((StyledFrameLayout) actionView).getValue("title");
        FacebookEventHelper facebook = new FacebookEventHelper((ActivityMain) this.mContext);
        Session session = Session.getActiveSession();
        // Tries to reopen a missing or closed session. If none is open afterwards, the attendance
        // check is skipped and the view stays unchanged.
        if (session == null || session.isClosed()) {
            session = Session.openActiveSession((Activity) this.mContext, false, null);
        }
        if (session != null && session.isOpened()) {
            // The flag is set before updateData so the view shows progress. One of the callbacks
            // clears it again.
            this.mProgressbarVisible = true;
            ((StyledFrameLayout) actionView).updateData(this);
            // The result arrives later through the callback. Until then, clicks are ignored
            // because the flag is set.
            facebook.isUserAttending(eventId, new IsAttendingCallback((StyledFrameLayout) actionView));
        }
    }

    /**
     * Toggles the attendance of the event.
     * 
     * @see Action
     */
    @Override
    public void click(View view) throws JSONException {

        // Break if a action is in progress
        if (!this.mProgressbarVisible) {
            // trackAction for GoogleAnalytics
            this.mTrackingHeader = String.valueOf(this.mParams.getLong("eid"));
            // A click made while the flag is set is dropped entirely, including its tracking.
            GoogleAnalyticsHelper.getInstance(mContext).trackAction(getClass().getSimpleName(),this.mTrackingHeader);
            
            this.mProgressbarVisible = true;
            ((StyledFrameLayout) view).updateData(this);
           
            // The faces view is looked up lazily from mGroupMap on the first click or the first
            // "attending" result.
            if(mFacesView == null){
                setFacesView();
            }
            if (!this.mIsAttending) {
                this.clickAttend(view);
                // Faces are drawn for the expected outcome before the request finishes.
                // endWithoutChange redraws the previous state on error or cancel.
                this.mFacesView.drawUsers();
            } else {
                this.clickDecline(view);
                this.mFacesView.drawEmptyList();
            }
        }
    }

    private void clickAttend(View actionView) throws JSONException {
        long eventId = this.mParams.getLong("eid");
        FacebookEventHelper facebook = new FacebookEventHelper((ActivityMain) this.mContext);
        try {
            // After a successful attend the title becomes "changeTitle". After a decline it
            // returns to the title remembered in run.
            facebook.attendUser(eventId, new AttendDeclineCallback((StyledFrameLayout) actionView, this.mParams.getString("changeTitle")));
        } catch (FacebookError e) {
            Crouton.makeText((Activity) this.mContext, this.mContext.getString(R.string.fb_error), CroutonColorsHelper.getRedStyle(), R.id.fragmentContainer).show();
        }
    }

    private void clickDecline(View actionView) throws JSONException {
        long eventId = this.mParams.getLong("eid");
        FacebookEventHelper facebook = new FacebookEventHelper((ActivityMain) this.mContext);
        try {
            // mOriginalTitle is still empty if run was never called for this action.
            facebook.declineUser(eventId, new AttendDeclineCallback((StyledFrameLayout) actionView, this.mOriginalTitle));
        } catch (FacebookError e) {
            Crouton.makeText((Activity) this.mContext, this.mContext.getString(R.string.fb_error), CroutonColorsHelper.getRedStyle(), R.id.fragmentContainer).show();
        }
    }

    /**
     * Action does not support the getIntent method.
     * 
     * @see Action
     */
    @Override
    public Intent getIntent() throws JSONException, IllegalArgumentException {
        return null;
    }

    /**
     * Checks if is progressbar visible.
     * 
     * @return true, if is progressbar visible
     */
    public boolean isProgressbarVisible() {
        return this.mProgressbarVisible;
    }

    /**
     * Sets the progressbar visible.
     * 
     * @param progressbarVisible Indicates the progressbar action.
     */
    public void setProgressbarVisible(boolean progressbarVisible) {
        // The callbacks also reset this flag. Setting it to true from outside blocks clicks until
        // a callback or this setter clears it.
        this.mProgressbarVisible = progressbarVisible;
    }

    /**
     * Gets the title.
     * 
     * @return Title of the action.
     */
    public String getTitle() {
        return this.mTitle;
    }

    /**
     * Sets the title.
     * 
     * @param title Title of the action.
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Gets the sub title.
     * 
     * @return Sub-title of the action.
     */
    public String getSubtitle() {
        return this.mSubtitle;
    }

    /**
     * Sets the sub title.
     * 
     * @param subTitle Sub-title of the action.
     */
    public void setSubtitle(String subTitle) {
        this.mSubtitle = subTitle;
    }

  /**
   * Gets the view to show the user faces.
   */
  private void setFacesView(){
      
      // If several faces items exist, the last one found wins. If none exists, mFacesView is left
      // unchanged.
      for (GroupMap groupMap : mGroupMap) {
          for (CustomEntity entity : groupMap.getGroupItems()) {
              if (entity instanceof TableSliderSmallFacebookEventFacesImagesSquareItem) {
                  mFacesView = (TableSliderSmallFacebookEventFacesImagesSquareItemView) ((TableSliderSmallFacebookEventFacesImagesSquareItem) entity).getViewObject();
                  }
              }
          }
  }
    
    /**
     * The Class IsAttendingCallback is introducing FacebookUICallback.
     */
    private class IsAttendingCallback extends FacebookUICallback {

        /** The view. */
        private StyledFrameLayout view = null;

        /**
         * Instantiates a new is attending callback.
         * 
         * @param actionView the action view
         */
        public IsAttendingCallback(StyledFrameLayout actionView) {
            this.view = actionView;
        }

        /**
         * Adapt title and update view after callback.
         * 
         * @see FacebookUICallback
         */
        @Override
        public void complete(String result) {
            mProgressbarVisible = false;
            try {
                // Any result other than "attending" leaves mIsAttending false and the title
                // unchanged.
                if (result.equals("attending")) {
                    mTitle = mParams.getString("changeTitle");
                    mIsAttending = true;
                    if (mFacesView == null) {
                        setFacesView();
                    }
                    mFacesView.drawUsers();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the catch, so the view is updated even if "changeTitle" is missing.
            this.view.updateData(ActionparticipateFacebookEvent.this);
        }

        /**
         * Error callback for IsAttendingCallback. Unset progress bar and update view.
         * 
         * @see FacebookUICallback
         */
        @Override
        public void error(String result) {
            // Error and cancel only clear the flag; the attendance state stays as it was.
            mProgressbarVisible = false;
            this.view.updateData(ActionparticipateFacebookEvent.this);
        }

        /**
         * Cancel callback for IsAttendingCallback.
         * 
         * @see FacebookUICallback
         */
        @Override
        public void cancel() {
            mProgressbarVisible = false;
            this.view.updateData(ActionparticipateFacebookEvent.this);
        }
    }

    /**
     * The Class AttendDeclineCallback is introducing FacebookUICallback.
     */
    private class AttendDeclineCallback extends FacebookUICallback {

        /** The action view. */
        private StyledFrameLayout actionView = null;

        /** The new title. */
        private String newTitle;

        /**
         * Instantiates a new attend decline callback.
         * 
         * @param actionView the action view
         * @param newTitle the new title
         */
        public AttendDeclineCallback(StyledFrameLayout actionView, String newTitle) {
            this.actionView = actionView;
            this.newTitle = newTitle;
        }

        /**
         * Error callback, show crouton and unset progress bar.
         */
        @Override
        public void error(String result) {
            Crouton.makeText((Activity) mContext, mContext.getString(R.string.fb_error), CroutonColorsHelper.getRedStyle(), R.id.fragmentContainer).show();
            endWithoutChange();
        }

        /**
         * Unsets the progress bar and shows the faces as they were before the click.
         */
        private void endWithoutChange() {
            // mIsAttending was not flipped, so it still holds the state from before the click.
            mProgressbarVisible = false;
            this.actionView.updateData(ActionparticipateFacebookEvent.this);
            // the faces were drawn for the change, show them as they were
            if (mIsAttending) {
                mFacesView.drawUsers();
            } else {
                mFacesView.drawEmptyList();
            }
        }

        /**
         * Complete/success callback for AttendDeclineCallback.
         * 
         * @see FacebookUICallback
         */
        @Override
        public void complete(String result) {
            // The title is set before updateData, but mIsAttending flips only afterwards, so this
            // view update still sees the old attendance flag.
            mTitle = this.newTitle;
            mProgressbarVisible = false;
            this.actionView.updateData(ActionparticipateFacebookEvent.this);
            // Toggling keeps the flag in step with whichever request, attend or decline, has just
            // succeeded.
            mIsAttending = !mIsAttending;
        }

        /**
         * Cancel callback, unset progress bar.
         */
        @Override
        public void cancel() {
            endWithoutChange();
        }
    }
}
