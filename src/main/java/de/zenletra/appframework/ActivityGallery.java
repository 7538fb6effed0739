package de.zenletra.appframework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.fragments.GalleryViewPager;
import de.zenletra.appframework.fragments.ImageFragment;

/**
 * Full screen picture gallery opened from the Facebook album grid: one ImageFragment per image,
 * starting at the chosen one.
 */
public class ActivityGallery extends FragmentActivity {

    private GalleryViewPager mViewPager;
    private String[] mImageUrls;
    private String mTitle;
    private boolean mCacheImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        Intent intent = getIntent();
        mImageUrls = intent.getStringArrayExtra("imageUrls");
        mTitle = intent.getStringExtra("title");
        mCacheImages = intent.getBooleanExtra("cache_images", false);

        // the chosen image is given by its id
        String chosenId = intent.getStringExtra("id");
        String[] imageIds = intent.getStringArrayExtra("imageIds");
        int position = 0;

        for (int i = 0; i < imageIds.length; i++) {
            if (imageIds[i].equals(chosenId)) {
                position = i;
                break;
            }
        }

        mViewPager = (GalleryViewPager) findViewById(R.id.galleryViewPager);
        mViewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));

        if (savedInstanceState == null) {
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * Called by the ZoomableImageView: no swiping between images while one is zoomed.
     *
     * @param zoomed true if the image is zoomed in
     */
    public void onImageZoomed(boolean zoomed) {
        mViewPager.setPagingEnabled(!zoomed);
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putString("actionbar_title", mTitle);
            args.putString("gallery_imgage_url", mImageUrls[position]);
            args.putBoolean("bundleCacheImages", mCacheImages);

            ImageFragment fragment = new ImageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return mImageUrls.length;
        }
    }
}
