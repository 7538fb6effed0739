/*
 * Loads images into ImageViews through Universal Image Loader and keeps a PNG copy of each in the
 * app's private files directory as an offline fallback. Files are named after the last path
 * segment of the image name, which parseName derives and stores in mName. When loadIcon succeeds,
 * this object runs as a background task to write the loaded bitmap. When loading fails or is
 * cancelled, the stored copy is decoded and shown instead. An AsyncTask can be executed only once,
 * so each instance can write at most one image.
 */
package de.zenletra.appframework.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * helper class for image managing and storing
 *
 */
public class StoreImageHelper extends AsyncTask<Void, Void, Void> {

    /**
     * Target file name for the stored PNG, overwritten by loadIcon and getStoredImage, so the
     * background write uses whichever name was set last.
     */
    private String mName;
    private Bitmap mBitmap;
    private Context mContext;

    /**
     * Constructor for loading and reading images, where mBitmap and mName stay unset until
     * loadIcon supplies them.
     */
    public StoreImageHelper(Context context) {
        mContext = context;
    }

    public StoreImageHelper(Context context, String name, Bitmap bmp) {
        mContext = context;
        mBitmap = bmp;
        mName = parseName(name);
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // MODE_PRIVATE replaces any existing file of that name, and PNG compression ignores
            // the quality value of 100.
            FileOutputStream out = mContext.openFileOutput(mName, Context.MODE_PRIVATE);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void loadIcon(String name, final ImageView imageView) {
        mName = parseName(name);
        DisplayImageOptions.Builder defaultOptions = getDisplayImageOptions(true);
        // The loader is initialised from here only when the context is an ActivityMain.
        if (!ImageLoader.getInstance().isInited() && mContext instanceof ActivityMain) {
            initImageLoader(mContext);
        }
        ImageLoader.getInstance().displayImage(name, imageView, defaultOptions.build(), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure, the PNG saved by an earlier successful load is shown if one exists,
                // otherwise the loader's fail image stays.
                Bitmap bmp = getStoredImage(mName);
                if (bmp != null) {
                    imageView.setImageBitmap(bmp);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Keeps the downloaded bitmap and starts the background write of it under mName.
                mBitmap = loadedImage;
                execute();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Bitmap bmp = getStoredImage(mName);
                if (bmp != null) {
                    imageView.setImageBitmap(bmp);
                }
            }
        });
    }

    /**
     * returns the stored image from stored icons
     * @param name name or url of the image
     * @return the stored image, or null if it could not be read
     */
    public Bitmap getStoredImage(String name) {
        try {
            mName = parseName(name);
            // A missing or unreadable file gives null without logging, and only other exceptions
            // are printed.
            FileInputStream fis = mContext.openFileInput(mName);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            return bitmap;
        } catch(IllegalArgumentException ie) {
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void deleteFiles(int pageId) {
        File files[]  = mContext.getFilesDir().listFiles();
        for(File f: files) {
            // Matches by suffix, so pageId 7 removes every file whose name ends in pageId7.
            if(f.getName().endsWith("pageId" + pageId)) {
                f.delete();
            }
        }
    }
    
    public void deleteFile(String name) {
        File[] files = mContext.getFilesDir().listFiles();
        for (File f : files) {
            // Matching is by suffix, so every file whose name ends with the given text is removed,
            // not only an exact match.
            if (f.getName().endsWith(name)) {
                f.delete();
            }
        }
    }   

    public String parseName(String name) {
        // A null name becomes an empty string, a/b/logo.png gives logo.png, and a name without a
        // slash is kept whole.
        String value = name == null ? "" : name;
        if (name != null && name.contains("/")) {
            int pos = name.lastIndexOf('/');
            value = name.substring(pos + 1);
        }
        return value;
    }

    /**
     * setups the ImageLoader
     * @param context
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions.Builder defaultOptions = getDisplayImageOptions(true);
        
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Reads the stored configuration under getConfig, and the disk cache file limit is applied
        // only when offline functionality is enabled.
        Config appConfig = (Config) SharedPreferenceHelper.getInstance(context).getCustomEntity(context, "getConfig");
        if (appConfig.getGlobalInformation().isOfflineFunctionalityEnabled()) {
            config.diskCacheFileCount(appConfig.getGlobalInformation().getAmountOfImagesToCache());
        }
        config.defaultDisplayImageOptions(defaultOptions.build());
        try {
            // Init errors are caught and printed, so a failed setup does not stop the caller.
            ImageLoader.getInstance().init(config.build());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * creates DisplayImageOptions
     * @param cacheActive whether memory and disc caching are enabled
     * @return the options builder
     */
    public static DisplayImageOptions.Builder getDisplayImageOptions(boolean cacheActive) {
        DisplayImageOptions.Builder defaultOptions = new DisplayImageOptions.Builder();
        // Both branches show the launcher icon while loading, on failure and for empty URIs, and
        // decode as RGB_565. They differ only in whether memory and disk caching are on.
        if (cacheActive) {
            defaultOptions.showImageOnLoading(R.drawable.ic_launcher)
                    .showImageOnFail(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true);
        } else {
            defaultOptions.showImageOnLoading(R.drawable.ic_launcher)
                    .showImageOnFail(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false).cacheOnDisc(false);
        }
        return defaultOptions;
    }
}
