package de.zenletra.appframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.GridView;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.fragments.FragmentgetFacebookAlbum;
import de.zenletra.appframework.fragments.GalleryViewPager;
import de.zenletra.appframework.fragments.ImageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GalleryTest extends AppTestCase {

    @Test
    public void albumImageClickOpensGalleryAtThatImage() {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Fotos");
        waitFor(() -> main.getCurrentFragment() instanceof FragmentgetFacebookAlbum
                && ((GridView) main.getCurrentFragment().getView().findViewById(R.id.mainGrid)).getChildCount() == 4);

        ((GridView) main.getCurrentFragment().getView().findViewById(R.id.mainGrid)).getChildAt(2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityGallery.class.getName(), intent.getComponent().getClassName());

        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class, intent).setup().get();
        GalleryViewPager pager = (GalleryViewPager) gallery.findViewById(R.id.galleryViewPager);
        assertEquals(2, pager.getCurrentItem());
        // the pager's fragment for the current item, already shown
        ImageFragment shown = (ImageFragment) ((FragmentStatePagerAdapter) pager.getAdapter())
                .instantiateItem(pager, pager.getCurrentItem());
        assertNotNull(shown.getView());
        assertEquals("http://localhost:8089/images/album_500_3_big.png",
                shown.getArguments().getString("gallery_imgage_url"));
    }
}
