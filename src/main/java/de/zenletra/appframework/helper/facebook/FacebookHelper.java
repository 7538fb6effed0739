/*
 * Base for the Facebook helpers: it sends Graph API requests through FacebookAsyncLoader,
 * optionally after making sure the active session is open and holds the needed permissions. The
 * authorized methods either use an already open active session right away, or create, activate and
 * open a new one and call themselves again once it opens. The inner FacebookCallback then turns
 * the stored paths and bundles into FacebookRequest objects and asks for any missing publish or
 * read permissions. It starts the loader either at once or, after a permission change, from a
 * session callback. The active Session is static, process-wide state shared by every helper.
 */
package de.zenletra.appframework.helper.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.android.FacebookError;

import de.zenletra.appframework.Constants;
import de.zenletra.appframework.dev.R;

import java.util.ArrayList;
import java.util.List;

public abstract class FacebookHelper {
    protected Activity mContext = null;
    protected long mFacebookAppId;
    protected List<String> mPermissions = new ArrayList<String>();
    protected Boolean mAuthorized = false;
    protected String mLastGraphError = "";

    static boolean sPermissionLock = false;

    /**
     * @param context
     *            The calling activity
     */
    public FacebookHelper(Activity context) {
        mContext = context;
        // The app ID string resource must hold a decimal number, or Long.valueOf throws
        // NumberFormatException and the helper cannot be constructed.
        mFacebookAppId = Long.valueOf(mContext
                .getString(R.string.facebookAppId));

    }

    public void doGraphRequest(String graphURI,
            final FacebookUICallback uicallback) throws FacebookError {
        Bundle params = new Bundle();
        doGraphRequest(graphURI, params, uicallback);
    }

    public void doGraphRequest(final String graphURI,
 final Bundle params,
            final FacebookUICallback uicallback) throws FacebookError {
        // There is no session or permission check here: the request carries whatever active
        // session exists at this moment, which may be null.
        FacebookRequest request = new FacebookRequest();
        request.params = params;
        request.url = graphURI;
        request.callback = uicallback;
        request.session = Session.getActiveSession();
        FacebookAsyncLoader loader = new FacebookAsyncLoader();
        loader.execute(request);
    }

    // ///// Authorization based Facebook graph requests

    public void doAuthorizedGraphRequest(String graphURI,
            final FacebookUICallback uicallback, List<String> readPermission,
            List<String> publishPermission) throws FacebookError {
        Bundle auth = new Bundle();
        doAuthorizedGraphRequest(graphURI, auth, uicallback, readPermission,
                publishPermission);
    }

    public void doAuthorizedGraphRequest(final String graphURI,
            final Bundle params, final FacebookUICallback uicallback,
            final List<String> readPermission, final List<String> publishPermission) throws FacebookError {
        //Is there an open Session?
        if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
            // With an open session, the handler's open is called directly with the current state,
            // which skips login so the permission check and request happen immediately.
            new FacebookCallback(params, graphURI, uicallback, readPermission, publishPermission).open(Session.getActiveSession(), Session.getActiveSession()
                    .getState(), null);
            return;
        }
        
        // No valid token found -> request authorization
        Session.OpenRequest openRequest = new Session.OpenRequest(mContext);
        if (openRequest != null) {
            // New sessions post to a friends audience, use SSO with a fallback login, and always
            // ask for Constants.FACEBOOK_READ_PERMISSIONS rather than readPermission. Other
            // missing permissions are requested later by FacebookCallback.
            openRequest.setDefaultAudience(SessionDefaultAudience.FRIENDS);
            openRequest.setPermissions(Constants.FACEBOOK_READ_PERMISSIONS);
            openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
            Session session = new Session.Builder(mContext).setApplicationId(
                    mContext.getString(R.string.facebookAppId)).build();
            // The new session is made active before it opens so that the re-entered call below
            // finds it through getActiveSession.
            Session.setActiveSession(session);
            openRequest.setCallback(new Session.StatusCallback() {
                public void call(Session session, SessionState state,
                        Exception exception) {
                    if (session.isOpened()) {
                        session.removeCallback(this); // a later token update must not send the request again
                        // Re-entry now takes the open-session branch. A first call with no session
                        // goes: build session, log in, session opened, callback removes itself,
                        // recursive call, FacebookCallback.open.
                        doAuthorizedGraphRequest(graphURI, params, uicallback,
                                readPermission, publishPermission);
                    }
                }
            });
            session.openForRead(openRequest);
        }

    }

    public void doAuthorizedGraphBatchRequest(final List<String> graphURI,
            final List<Bundle> params,
            final FacebookUICallback facebookUICallback,
            final List<String> readPermission, final List<String> publishPermission) throws FacebookError {
        //Is there an open Session?
        if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
            // Same flow as the single-request method, except that all paths and bundles travel
            // together and the loader sends them as one batch.
            new FacebookCallback(params, graphURI, facebookUICallback, readPermission, publishPermission).open(Session.getActiveSession(), Session.getActiveSession()
                    .getState(), null);
            return;
        }
        
        // No valid token found -> request authorization
        Session.OpenRequest openRequest = new Session.OpenRequest(mContext);
        if (openRequest != null) {
            openRequest.setDefaultAudience(SessionDefaultAudience.FRIENDS);
            openRequest.setPermissions(Constants.FACEBOOK_READ_PERMISSIONS);
            openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
            Session session = new Session.Builder(mContext).setApplicationId(
                    mContext.getString(R.string.facebookAppId)).build();
            Session.setActiveSession(session);
            openRequest.setCallback(new Session.StatusCallback() {
                public void call(Session session, SessionState state,
                        Exception exception) {
                    if (session.isOpened()) {
                        session.removeCallback(this);
                        doAuthorizedGraphBatchRequest(graphURI, params,
                                facebookUICallback, readPermission,
                                publishPermission);
                    }
                }
            });
            session.openForRead(openRequest);
        }

    }

    public String getLastGraphError() {
        return mLastGraphError;
    }

    /**
     * Holds one or more graph paths with their parameter bundles and one UI callback until a
     * session is open, then checks permissions and launches the requests. mParams and mGraphURI
     * are parallel lists that must have the same length, because requests are built by index from
     * both.
     */
    private class FacebookCallback extends FacebookSessionHandler {
        private List<Bundle> mParams;
        private List<String> mGraphURI;
        private FacebookUICallback mUICallback;
        private List<String> mReadPermission;
        private List<String> mPublishPermission;

        public FacebookCallback(final Bundle params,
                final String graphURI, final FacebookUICallback uicallback, List<String> readPermissions, List<String> publishPermissions) {
            // The single-request constructor wraps its arguments in one-element lists so that open
            // handles single and batch requests alike.
            mParams = new ArrayList<Bundle>();
            mParams.add(params);
            mGraphURI = new ArrayList<String>();
            mGraphURI.add(graphURI);
            this.mReadPermission = readPermissions;
            this.mPublishPermission = publishPermissions;
            mUICallback = uicallback;
        }

        public FacebookCallback(final List<Bundle> params,
                final List<String> graphURI,
                final FacebookUICallback uicallback, List<String> readPermissions, List<String> publishPermissions) {
            mParams = params;
            mGraphURI = graphURI;
            mUICallback = uicallback;
            mReadPermission = readPermissions;
            mPublishPermission = publishPermissions;
        }

        @Override
        public synchronized void open(final Session session,
                final SessionState state, final Exception exception){
            super.open(session, state, exception);
            // Nothing is sent if the session has closed meanwhile, and in that case the UI
            // callback is never called.
            if (!session.isClosed()){
                final FacebookRequest[] facebookRequests = new FacebookRequest[mParams.size()];
                for (int i=0; i<mParams.size();i++){
                    FacebookRequest request = new FacebookRequest();
                    // Each bundle is copied, so the request's parameters no longer follow later
                    // changes to the Bundle the caller passed.
                    request.params = new Bundle(mParams.get(i));
                    request.url = mGraphURI.get(i);
                    // All requests share one UI callback, which FacebookAsyncLoader calls once per
                    // request.
                    request.callback = mUICallback;
                    request.context = mContext;
                    facebookRequests[i] = request;
                }
                
                boolean requestPublish=false;
                boolean requestRead = false;
                // A single missing permission in a list is enough to request that whole list
                // again.
                List<String> availablePermissionList = session.getPermissions();
                if (mReadPermission != null) {
                    for (String permission : mReadPermission){
                        if (!availablePermissionList.contains(permission)){
                            requestRead = true;
                        }
                    }
                }
                if (mPublishPermission != null) {
                    for (String permission : mPublishPermission) {
                        if (!availablePermissionList.contains(permission)) {
                            requestPublish = true;
                        }
                    }
                }
                // Publish takes precedence: when both lists have gaps, only the publish list is
                // requested in this pass. An UnsupportedOperationException from either request is
                // swallowed, and the waiting callback below is still added.
                if (requestPublish) {
                    Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
                            mContext, mPublishPermission);
                    try {
                        session.requestNewPublishPermissions(newPermissionsRequest);
                    } catch (UnsupportedOperationException ex) {
                    }
                } else if (requestRead) {
                    Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
                            mContext, mReadPermission);
                    try {
                        session.requestNewReadPermissions(newPermissionsRequest);
                    } catch (UnsupportedOperationException e) {
                    }
                }
                // The session reports its state after the permission request through status
                // callbacks. This one waits until the session is opened, attaches that session to
                // every request, starts one loader and removes itself so that later state changes
                // don't resend the requests.
                if (requestPublish || requestRead) {
                    //We have to request permissions and therefore the callback will be called again.
                    //So we wait for session to be open and then do the actual request.
                    session.addCallback(new Session.StatusCallback() {
                        @Override
                        public void call(Session session, SessionState state, Exception exception) {
                            if (session.isOpened()) {
                                for (int i = 0; i < facebookRequests.length; i++) {
                                    facebookRequests[i].session = session;
                                }
                                FacebookAsyncLoader loader = new FacebookAsyncLoader();
                                loader.execute(facebookRequests);
                                session.removeCallback(this);
                            }
                        }
                    });

                } else {
                    //Session is open, user has permissions
                    for (int i = 0; i < facebookRequests.length; i++) {
                        facebookRequests[i].session = session;
                    }
                    FacebookAsyncLoader loader = new FacebookAsyncLoader();
                    loader.execute(facebookRequests);
                }
                
            }
        }

    }

}
