package de.zenletra.appframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.fragments.FragmentgetDynamicPage;

import org.junit.Test;

public class AppShellTest extends AppTestCase {

    @Test
    public void splashForwardsToMainWithNavigationAndFirstPage() {
        ActivityMain main = startApp();
        assertEquals(17, ((android.widget.ListView) main.findViewById(R.id.drawerList)).getAdapter().getCount());
        assertTrue(texts(main.getCurrentFragment().getView()).contains("Willkommen"));
    }

    @Test
    public void drawerItemSwitchesToItsFragment() {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Aktuelles");
        waitFor(() -> main.getCurrentFragment() instanceof FragmentgetDynamicPage);
        waitForPage(main);
    }
}
