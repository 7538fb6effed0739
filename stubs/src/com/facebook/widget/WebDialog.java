// Stand-in for the Facebook SDK 3.x WebDialog: an empty Dialog; no web page is loaded.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.Session;

public class WebDialog extends Dialog {

    private WebDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context mContext;

        public Builder(Context context, Session session, String action, Bundle parameters) {
            mContext = context;
        }

        public WebDialog build() {
            return new WebDialog(mContext);
        }
    }
}
