package de.zenletra.appframework.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import de.zenletra.appframework.dev.R;

public class DisplaySizeHelper {

    /**
     * Returns the available window-width from the actual display in pixels.
     *
     * @param context App-context of the running activity
     * @return int width of the display
     */
    @SuppressLint("NewApi")
    public static int getDisplayWidth(Context context) {
        Display display = getDefaultDisplay(context);
        int width;
        // Display.getSize needs API 13. Below the checked version, the deprecated getWidth is
        // used. Both return pixels.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        } else {
            width = display.getWidth();
        }
        return width;
    }

    /**
     * Returns the available window-height from the actual display in pixels.
     *
     * @param context App-context of the running activity
     * @return int height of the display
     */
    @SuppressLint("NewApi")
    public static int getDisplayHeight(Context context) {
        Display display = getDefaultDisplay(context);
        int height;
        // The height branch checks HONEYCOMB_MR2 (API 13), while width checks ICE_CREAM_SANDWICH.
        // The NewApi suppression relies on these guards.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
            Point size = new Point();
            display.getSize(size);
            height = size.y;
        } else {
            height = display.getHeight();
        }
        return height;
    }

    /**
     * Returns the default display.
     *
     * @param context App-context of the running activity.
     * @return Display
     */
    private static Display getDefaultDisplay (Context context) {
        // The context must provide WINDOW_SERVICE; the size reported is that of the default
        // display only.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    /**
     * Helper function to detect if the app is currently running on a tablet or a smartphone. Which type
     * is used depends on the bool-resource isTablet.
     *
     * @return String phone-type of the mobile device. Returns "smartphone" whether parameter isTablet is
     *                                                 false or "tablet" whether parameter set to true.
     */
    public static String getDeviceType(Context context) {
        // Only "smartphone" or "tablet" is ever returned. Callers compare against these exact
        // literals, and "smartphone" is the default when the resource is false.
        String deviceType = "smartphone";

        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);

        if(isTablet) {
            deviceType = "tablet";
        }

        return deviceType;
    }
}
