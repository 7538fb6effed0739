package de.zenletra.appframework;

import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.fragments.FragmentgetPage;

import org.robolectric.fakes.RoboMenu;

/**
 * Finds and uses what a page shows, as a user does.
 */
public abstract class ActionTestCase extends AppTestCase {

    /** Waits until the current page shows the text and has built all its views; returns the page's view. */
    protected static View waitForText(ActivityMain main, String text) {
        waitFor(() -> {
            FragmentgetPage page = main.getCurrentFragment();
            return page != null && page.getView() != null && texts(page.getView()).contains(text)
                    && page.getView().findViewById(R.id.progressBarContent).getVisibility() == View.GONE;
        });
        return main.getCurrentFragment().getView();
    }

    /** Opens the page of the opera house (page 21) from the news page, as the app shows it. */
    protected static View openOperaHouse(ActivityMain main) {
        clickDrawerItem(main, "Aktuelles");
        clickItem(waitForText(main, "Opernhaus wieder geöffnet"), "Opernhaus wieder geöffnet");
        return waitForText(main, "Teilen und Kontakt");
    }

    /** Clicks the table item (its frame R.id.border) that shows the text. */
    protected static void clickItem(View root, String text) {
        View view = findText(root, text, true);
        while (view.getId() != R.id.border) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitFor(() -> true);
    }

    /** Clicks the list row that shows the text. */
    protected static void clickRow(View root, String text) {
        View row = findText(root, text, false);
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        AbsListView list = (AbsListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        waitFor(() -> true);
    }

    /** Taps the middle of the view with touch events sent to the window, as a finger does. */
    protected static void tap(ActivityMain main, View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = location[0] + view.getWidth() / 2f;
        float y = location[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> true);
    }

    /** Selects the visible options menu item with the title. */
    protected static void selectMenuItem(ActivityMain main, String title) {
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible() && title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                main.onOptionsItemSelected(menu.getItem(i));
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The first TextView below root showing the text; inItem: only one inside a table item's frame. */
    protected static TextView findText(View root, String text, boolean inItem) {
        TextView found = search(root, text, inItem);
        if (found == null) {
            throw new AssertionError("no text " + text);
        }
        return found;
    }

    private static TextView search(View view, String text, boolean inItem) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && (!inItem || hasItemFrame(view))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = search(((ViewGroup) view).getChildAt(i), text, inItem);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean hasItemFrame(View view) {
        for (View v = view; v != null; v = (v.getParent() instanceof View) ? (View) v.getParent() : null) {
            if (v.getId() == R.id.border) {
                return true;
            }
        }
        return false;
    }
}
