/*
 * Shows a Facebook web dialog for an action and its parameters, opening the active session first
 * when there is none or it is closed. In that case the dialog is built inside the session
 * handler's open, which runs once the session turns opened; otherwise it is shown at once with the
 * existing session.
 */
package de.zenletra.appframework.helper.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.android.Facebook;
import com.facebook.widget.WebDialog;

public class FacebookDialogHelper extends FacebookHelper {
    public FacebookDialogHelper(Activity context) {
        super(context);
    }

    /**
     * Hint: the listener is not used by the WebDialog.
     */
    public void showDialog(final String action, final Bundle parameters,
            final Facebook.DialogListener listener) {
        Session session = Session.getActiveSession();
        if (session == null || session.isClosed()) {
            // true lets the login UI appear. If login fails, the session never turns opened, so
            // the handler's open is not reached and no dialog is shown.
            Session.openActiveSession(mContext, true,
                    new FacebookSessionHandler() {
                        
                        public void open(Session session, SessionState state,
                                Exception exception) {
                            super.open(session, state, exception);
                            WebDialog.Builder builder = new WebDialog.Builder(mContext, session,
                                    action, parameters);
                            WebDialog webDialog = builder.build();
                            webDialog.show();
                        }
                    });
        } else {
            WebDialog.Builder builder = new WebDialog.Builder(mContext, session,
                    action, parameters);
            WebDialog webDialog = builder.build();
            webDialog.show();
        }

    }

}
