/*
 * An abstract BaseAdapter over a list of ListTextRowItem rows. It holds the colors of the Config
 * stored in shared preferences and offers an image display helper that honors the caching flag.
 * Subclasses inflate and bind each row in getView.
 */
package de.zenletra.appframework.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.zenletra.appframework.entities.Colors;
import de.zenletra.appframework.entities.Config;
import de.zenletra.appframework.entities.ListTextRowItem;
import de.zenletra.appframework.helper.SharedPreferenceHelper;
import de.zenletra.appframework.helper.StoreImageHelper;

import java.util.ArrayList;

/**
 * This class is an abstract class which handles data binding based on a
 * given customized list layout.
 */
public abstract class CustomListAdapter extends BaseAdapter {

    protected Colors mColors;
    protected Context mContext;

    protected ArrayList<ListTextRowItem> mItems;

    /**
     * Passed to StoreImageHelper on every displayImage call to choose the display options.
     */
    protected boolean mCacheImages = true;

    public CustomListAdapter(Context context, ArrayList<ListTextRowItem> items, boolean cacheImages) {
        this.mContext = context;
        this.mItems = items;
        this.mCacheImages = cacheImages;

        // The stored entity under this key must be a Config. If it is absent, getColors on the
        // next line throws a NullPointerException.
        Config config = (Config) SharedPreferenceHelper.getInstance(mContext).getCustomEntity(
                mContext,
                "getConfig");
        mColors = config.getColors();
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * Initialises the shared loader on first use, then builds fresh options for each call, so a
     * change to mCacheImages applies to the next image.
     */
    public void displayImage(String image, ImageView imageView) {
        if (!ImageLoader.getInstance().isInited()) {
            StoreImageHelper.initImageLoader(mContext);
        }

        DisplayImageOptions.Builder options = StoreImageHelper.getDisplayImageOptions(mCacheImages);
        ImageLoader.getInstance().displayImage(image, imageView, options.build());
    }

    @Override
    public int getCount() {
        // The list must be non-null; the count and positions follow whatever list is current.
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }
}
