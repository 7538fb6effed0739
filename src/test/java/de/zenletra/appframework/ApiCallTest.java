package de.zenletra.appframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import de.zenletra.appframework.callbacks.AsyncCallback;
import de.zenletra.appframework.contenthandler.DownloadManager;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.CustomEntityError;
import de.zenletra.appframework.entities.Page;
import de.zenletra.appframework.entities.TableCalendarItem;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ApiCallTest extends AppTestCase {

    @Test
    public void getPageCallIsAnsweredAsPage() {
        CustomEntity entity = loadPage("3");

        Page page = (Page) entity;
        assertTrue(page.isValid() && page.isApiCall());
        assertEquals("Termine", page.getHeader());
        assertEquals("Kalender", page.getTableData().get(0).getName());
        assertTrue(page.getTableData().get(0).getGroupItems().get(0) instanceof TableCalendarItem);
    }

    @Test
    public void errorAnswersBecomeErrorEntities() {
        // the server knows no such page
        CustomEntity missing = loadPage("999");
        assertEquals("Content not found", ((CustomEntityError) missing).getErrorMessage());

        // no server answers: an invalid entity of the requested class carrying the client's error
        mServer.stop();
        CustomEntity unreachable = loadPage("3");
        assertEquals(Page.class, unreachable.getClass());
        assertFalse(unreachable.isValid());
        assertTrue(unreachable.getAsJsonObject().has("error"));
    }

    /** Sends getPage for an activity whose intent carries the call as the app's actions put it. */
    private static CustomEntity loadPage(String pageId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageId", pageId);
        Intent intent = new Intent().putExtra("apiPoint", "getPage").putExtra("params", params);
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();

        AtomicReference<CustomEntity> result = new AtomicReference<CustomEntity>();
        DownloadManager downloadManager = new DownloadManager(activity);
        downloadManager.setCallback(new AsyncCallback() {
            @Override
            public void setCustomEntity(CustomEntity ce) {
                result.set(ce);
            }

            @Override
            public void addPendingLoader() {
            }

            @Override
            public void addPendingLoader(int i) {
            }

            @Override
            public void finishPendingLoader(boolean toSwitchFragment) {
            }
        });
        downloadManager.execute(new Page());
        waitFor(() -> result.get() != null);
        return result.get();
    }
}
