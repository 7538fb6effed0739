package de.zenletra.appframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.fragments.FragmentgetDynamicPage;
import de.zenletra.appframework.helper.CircularHorizontalScrollView;
import de.zenletra.appframework.views.ListWithMultipleTilesItemView;
import de.zenletra.appframework.views.TableSliderMonsterImagesLandscapeWithTitleAndSubtitleItemView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SliderAndTilesTest extends AppTestCase {

    @Test
    public void firstPageShowsSliderAndTilesAndTileClickOpensItsPage() {
        ActivityMain main = startApp();
        View page = main.getCurrentFragment().getView();
        waitFor(() -> find(page, ListWithMultipleTilesItemView.class) != null);

        View slider = find(page, TableSliderMonsterImagesLandscapeWithTitleAndSubtitleItemView.class);
        assertTrue(texts(slider).toString(), texts(slider).get(0).contains("Willkommen in Bayreuth - Stadt der Festspiele"));
        // the three images, the loading text and the footer
        assertEquals(3 + 2, ((ViewGroup) slider.findViewById(R.id.imageContainer)).getChildCount());

        GridView grid = (GridView) find(page, ListWithMultipleTilesItemView.class).findViewById(R.id.list_element);
        assertEquals(Arrays.asList("Termine", "Sehenswürdigkeiten", "Ausflugsziele", "Kontakt"), texts(grid));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        waitFor(() -> main.getCurrentFragment().getView() != page);
        waitForPage(main);
        assertTrue(texts(main.getCurrentFragment().getView()).contains("Weihnachtsmarkt"));
    }

    @Test
    public void dynamicPageShowsExtendedSliderImages() {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Aktuelles");
        waitFor(() -> main.getCurrentFragment() instanceof FragmentgetDynamicPage
                && main.getCurrentFragment().getView() != null
                && find(main.getCurrentFragment().getView(), CircularHorizontalScrollView.class) != null);

        List<String> texts = texts(find(main.getCurrentFragment().getView(), CircularHorizontalScrollView.class));
        // the last and first image are repeated around the three for endless scrolling
        assertEquals(Arrays.asList("Eremitage", "Sonnentempel und Wasserspiele", "Festspielhaus", "Auf dem Grünen Hügel",
                "Opernhaus", "UNESCO-Welterbe", "Eremitage", "Sonnentempel und Wasserspiele", "Festspielhaus",
                "Auf dem Grünen Hügel"), texts);
    }

    @Test
    public void tapConfirmedWhileSlidingOntoTheCopyOfTheFirstImageOpensItsPage() {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Aktuelles");
        waitFor(() -> main.getCurrentFragment() instanceof FragmentgetDynamicPage
                && main.getCurrentFragment().getView() != null
                && find(main.getCurrentFragment().getView(), CircularHorizontalScrollView.class) != null);
        CircularHorizontalScrollView slider = find(main.getCurrentFragment().getView(), CircularHorizontalScrollView.class);
        slider.slideBackwards();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // a tap on the last image is confirmed 300 ms later; meanwhile the timer slides on to the first image's copy
        long time = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 160, 90, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 160, 90, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(260));
        slider.slideForwards(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        waitFor(() -> "Festspielhaus-Führung".equals(String.valueOf(main.getTitle())));
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
