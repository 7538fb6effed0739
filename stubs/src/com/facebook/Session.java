// Stand-in for the Facebook SDK 3.x Session: signing in always succeeds for the stand-in user "me" of stubs/facebook-graph.json and grants the permissions asked for; the token is cached in SharedPreferences; callbacks hear of state changes later on the main thread.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static final String TOKEN_CACHE = "com.facebook.Session.TokenCache";
    private static final String KEY_PERMISSIONS = "permissions";

    private static Session sActiveSession;

    final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<StatusCallback> mCallbacks = new ArrayList<StatusCallback>();
    private final List<String> mPermissions = new ArrayList<String>();
    private SessionState mState;

    public Session(Context context) {
        mContext = context.getApplicationContext();
        Set<String> cached = tokenCache().getStringSet(KEY_PERMISSIONS, null);
        if (cached != null) {
            mPermissions.addAll(cached);
            mState = SessionState.CREATED_TOKEN_LOADED;
        } else {
            mState = SessionState.CREATED;
        }
    }

    public static synchronized Session getActiveSession() {
        return sActiveSession;
    }

    public static synchronized void setActiveSession(Session session) {
        sActiveSession = session;
    }

    /**
     * Opens a new active session: with allowLoginUI the stand-in user signs in; without it only a token cached
     * by an earlier sign-in opens it, else null is returned.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity);
        if (!allowLoginUI && session.mState != SessionState.CREATED_TOKEN_LOADED) {
            return null;
        }
        setActiveSession(session);
        session.addCallback(callback);
        session.setState(SessionState.OPENED);
        return session;
    }

    public final void openForRead(OpenRequest openRequest) {
        addPermissions(openRequest.mPermissions);
        addCallback(openRequest.mCallback);
        setState(SessionState.OPENED);
    }

    public final void requestNewReadPermissions(NewPermissionsRequest newPermissionsRequest) {
        addPermissions(newPermissionsRequest.mPermissions);
        setState(SessionState.OPENED_TOKEN_UPDATED);
    }

    public final void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
        addPermissions(newPermissionsRequest.mPermissions);
        setState(SessionState.OPENED_TOKEN_UPDATED);
    }

    public final void addCallback(StatusCallback callback) {
        if (callback != null) {
            mCallbacks.add(callback);
        }
    }

    public final void removeCallback(StatusCallback callback) {
        mCallbacks.remove(callback);
    }

    public final SessionState getState() {
        return mState;
    }

    public final boolean isOpened() {
        return mState == SessionState.OPENED || mState == SessionState.OPENED_TOKEN_UPDATED;
    }

    public final boolean isClosed() {
        return mState == SessionState.CLOSED;
    }

    public final List<String> getPermissions() {
        return Collections.unmodifiableList(new ArrayList<String>(mPermissions));
    }

    private void addPermissions(List<String> permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (!mPermissions.contains(permission)) {
                    mPermissions.add(permission);
                }
            }
        }
    }

    /** Sets the state, caches the token and tells the callbacks (those registered when the message runs). */
    private void setState(final SessionState state) {
        mState = state;
        tokenCache().edit().putStringSet(KEY_PERMISSIONS, new HashSet<String>(mPermissions)).commit();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (StatusCallback callback : new ArrayList<StatusCallback>(mCallbacks)) {
                    callback.call(Session.this, state, null);
                }
            }
        });
    }

    private SharedPreferences tokenCache() {
        return mContext.getSharedPreferences(TOKEN_CACHE, Context.MODE_PRIVATE);
    }

    public static final class Builder {

        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        /** There is one app here: the id is not used. */
        public Builder setApplicationId(String applicationId) {
            return this;
        }

        public Session build() {
            return new Session(mContext);
        }
    }

    public static final class OpenRequest {

        private List<String> mPermissions;
        private StatusCallback mCallback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback statusCallback) {
            mCallback = statusCallback;
            return this;
        }

        /** Everyone signs in as the same stand-in user: audience and behaviour are not used. */
        public OpenRequest setDefaultAudience(SessionDefaultAudience defaultAudience) {
            return this;
        }

        public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
            return this;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            mPermissions = permissions;
            return this;
        }
    }

    public static final class NewPermissionsRequest {

        private final List<String> mPermissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            mPermissions = permissions;
        }
    }
}
