/*
 * An ImageView that takes an image source as a string. http and https URLs are loaded through
 * StoreImageHelper; any other string is treated as the name of a drawable bundled in the app
 * package.
 */
package de.zenletra.appframework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.zenletra.appframework.helper.StoreImageHelper;

/**
 * ImageView class which presents the image specified via the URI (String).
 */
public class ImageViewWithUrl extends ImageView {

    /**
     * Set only for http or https sources; a bundled name leaves the previous value in place.
     */
    private String mUrl;

    public ImageViewWithUrl(Context context) {
        super(context);
    }

    public ImageViewWithUrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewWithUrl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUrl(String url) {
        // url must be non-null, or startsWith throws.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            mUrl = url;
            StoreImageHelper helper = new StoreImageHelper(getContext());
            helper.loadIcon(mUrl, this);
        } else {
            try {
                String fileName = url.replace("bundle://", "");
                fileName = fileName.replace(".png", "");
                this.setImageResource(getContext().getResources().getIdentifier(
                        fileName, "drawable",
                        getContext().getApplicationContext().getPackageName()));
            } catch (Exception e) {
                // Exceptions are printed and the image is left unchanged.
                e.printStackTrace();
            }
        }
    }

    public String getUrl() {
        return mUrl;
    }
}
