package de.zenletra.appframework.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class OutboxReceiverStarter {

    public static void start(Context context) {
        Intent intent = new Intent(context, OutboxReceiver.class);
        // Both start and stop build the same intent with request code 1337, so the PendingIntent
        // in stop matches the scheduled one; if these differ, cancelling has no effect.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context.getApplicationContext(), 1337, intent, 0);
        // The first run fires immediately and wakes the device if it is asleep.
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // Repeat every 30 seconds
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), 30000L,
                pendingIntent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, OutboxReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context.getApplicationContext(), 1337, intent, 0);
        // Cancelling the matching PendingIntent ends the repeating alarm.
        pendingIntent.cancel();
    }

}
