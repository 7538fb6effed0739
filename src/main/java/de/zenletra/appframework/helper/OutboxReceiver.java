/*
 * Runs one send pass over the unsent forms each time the outbox alarm fires, logging any failure
 * instead of throwing.
 */
package de.zenletra.appframework.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OutboxReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            FormularHelper.sendOutboxContent(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
