package de.zenletra.appframework.helper;

import android.annotation.SuppressLint;
import android.view.Gravity;

import de.zenletra.appframework.dev.R;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Helper class which returns the various style-objects which define the colors of the showed Crouton-Notifications.
 *
 */

@SuppressLint("ResourceAsColor")
public class CroutonColorsHelper {

    /**
     * Defines the color and text-style of white Crouton-Notifications.
     *
     * @return {de.keyboardsurfer.android.widget.crouton.Style} Instance of the white style
     */
    public static Style getWhiteStyle() {
        // The ints passed here are color resource IDs, not ARGB values; the class-level
        // ResourceAsColor suppression keeps lint from flagging them. Each call builds a new Style
        // instance.
        Style style = new Style.Builder()
                .setBackgroundColor(android.R.color.white)
                .setGravity(Gravity.CENTER)
                .setTextColor(android.R.color.black)
                .build();
        return style;
    }

    /**
     * Defines the color and text-style of red/error Crouton-Notifications.
     *
     * @return {de.keyboardsurfer.android.widget.crouton.Style} Instance of the red style
     */
    public static Style getRedStyle() {
        // The four styles differ only in background color; text is always black and centered.
        Style style = new Style.Builder()
                .setBackgroundColor(R.color.holo_red)
                .setGravity(Gravity.CENTER)
                .setTextColor(android.R.color.black)
                .build();
        return style;
    }

    /**
     * Defines the color and text-style of green/success Crouton-Notifications.
     *
     * @return {de.keyboardsurfer.android.widget.crouton.Style} Instance of the green style
     */
    public static Style getGreenStyle() {
        Style style = new Style.Builder()
                .setBackgroundColor(R.color.holo_green)
                .setGravity(Gravity.CENTER)
                .setTextColor(android.R.color.black)
                .build();
        return style;
    }

    /**
     * Defines the color and text-style of yellow/info Crouton-Notifications.
     *
     * @return {de.keyboardsurfer.android.widget.crouton.Style} Instance of the yellow style
     */
    public static Style getYellowStyle() {
        Style style = new Style.Builder()
                .setBackgroundColor(R.color.holo_yellow)
                .setGravity(Gravity.CENTER)
                .setTextColor(android.R.color.black)
                .build();
        return style;
    }
}
