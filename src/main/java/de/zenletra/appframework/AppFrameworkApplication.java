package de.zenletra.appframework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import de.zenletra.appframework.helper.SharedPreferenceHelper;

public class AppFrameworkApplication extends Application {

    private Activity mCurrentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mCurrentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (mCurrentActivity == activity) {
                    mCurrentActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * @return the activity in the foreground, or null if none is
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * @return true if a test mode QR code has been scanned (see QRCodeCalculatorTask)
     */
    public static boolean isTestMode(Context context) {
        return SharedPreferenceHelper.getInstance(context).getBoolean("test_mode_is_initialized", false);
    }
}
