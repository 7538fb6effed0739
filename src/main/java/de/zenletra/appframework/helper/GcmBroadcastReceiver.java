package de.zenletra.appframework.helper;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.AppFrameworkApplication;
import de.zenletra.appframework.contenthandler.ContentManager;
import de.zenletra.appframework.dev.R;

/**
 * Receives Google Cloud Messaging's broadcasts: the push token of the registration ("registration_id")
 * and the pushes, with the extras "message" (the text) and "pushId" (the id of its PushDetails).
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "push";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(context);
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
            prefs.saveString("pushToken", intent.getStringExtra("registration_id"));
            ContentManager.registerPushToken(context);
            return;
        }

        String pushId = intent.getStringExtra("pushId");
        prefs.saveString("newNotification", intent.getStringExtra("message"));
        prefs.saveInteger("pushDetailsId", (pushId != null) ? Integer.parseInt(pushId) : 0);

        Activity activity = ((AppFrameworkApplication) context.getApplicationContext()).getCurrentActivity();
        if (activity instanceof ActivityMain) {
            prefs.saveBoolean("isAppRunning", true);
            ((ActivityMain) activity).showPushDialog(true);
        } else {
            // ActivityMain loads the push details when it resumes
            prefs.saveBoolean("hasPush", true);
            showNotification(context, intent.getStringExtra("message"));
        }
    }

    /**
     * Posts a notification that opens the app.
     */
    private void showNotification(Context context, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getString(R.string.neue_notification);
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL_ID);
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title).setContentText(message).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
