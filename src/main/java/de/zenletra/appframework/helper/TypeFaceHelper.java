/*
 * Replaces a TextView's font with a TTF from the app's assets fonts folder, choosing it from the
 * global configuration held by ActivityMain. Bold text gets the bold font and other text the
 * regular one, each only when the configuration marks that font as available. Any failure is
 * printed and leaves the view's current font in place.
 */
package de.zenletra.appframework.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import de.zenletra.appframework.ActivityMain;

public class TypeFaceHelper {

    /**
     * applies the configured custom font to the given TextView, the bold font for bold text
     * @param context Context
     * @param textView TextView
     */
    public static void setCustomTypeface(Context context, TextView textView) {
        if (textView != null) {
            try {
                // A view counts as bold only when its typeface style is exactly BOLD, so bold
                // italic text gets the regular font.
                if (textView.getTypeface() != null && textView.getTypeface().getStyle() == Typeface.BOLD ) {
                    // The asset path is built as fonts/ plus the configured name plus .ttf, so a
                    // name Sample-Bold resolves to fonts/Sample-Bold.ttf.
                    String fontNameBold = "fonts/" + ActivityMain.getConfig()
                            .getGlobalInformation().getFontNameBold() + ".ttf";
                    if (fontNameBold != null && !fontNameBold.isEmpty()
                            && ActivityMain.getConfig().getGlobalInformation().isFontBoldAvailable()) {
                        try {
                            Typeface typefaceBold = Typeface.createFromAsset(context.getAssets(), fontNameBold);
                            textView.setTypeface(typefaceBold);
                        } catch (Exception typefaceException) {
                            typefaceException.printStackTrace();
                        }
                    }   
                }else{
                    String fontName = "fonts/" +  ActivityMain.getConfig()
                            .getGlobalInformation().getFontName() + ".ttf";
                    if(fontName != null && !fontName.isEmpty()&& ActivityMain.getConfig().getGlobalInformation().isFontAvailable()) {
                        try {
                            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                            textView.setTypeface(typeface);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            catch(Exception e){
                // The outer catch covers failures while reading the configuration itself.
                e.printStackTrace();
            }
        }
    }
}
