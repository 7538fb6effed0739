package de.zenletra.appframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.GroupItemInterface;
import de.zenletra.appframework.entities.ListTextRowItem;
import de.zenletra.appframework.entities.ListTileItem;
import de.zenletra.appframework.entities.ListWithMultipleLeftImageAndRightThreeColumnsItem;
import de.zenletra.appframework.entities.ListWithMultipleLocalFormItem;
import de.zenletra.appframework.entities.ListWithMultipleTextRowsItem;
import de.zenletra.appframework.views.CustomListAdapter;
import de.zenletra.appframework.views.ListImageTextItemAdapter;
import de.zenletra.appframework.views.ListTextItemAdapter;
import de.zenletra.appframework.views.ListTileItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

public class TableItemsTest extends AppTestCase {

    /**
     * The sample pages that together hold every item type: the way there (drawer item, then the items tapped)
     * and the item views expected, each as view name (without "ItemView") = one text it shows.
     */
    private static final String[][] PAGES = {
        {"Startseite", "TableSliderMonsterImagesLandscapeWithTitleAndSubtitle=Stadt der Festspiele",
            "TableText=Richard-Wagner-Festspiele", "TableTitleAndSubtitle=Aktuelles aus der Stadt",
            "ListWithMultipleTiles=Sehenswürdigkeiten", "TableLeftSmallImageSquareWithTitleAndSubtitle=Stadtplan",
            "TableLeftMediumImageSquareWithTitleAndText=Festspielhaus-Führung", "TableCalendar=Bürgerfest",
            "ListWithMultipleLeftImageAndRightThreeColumns=Gasthof Altstadt"},
        {"Startseite > Willkommen in Bayreuth - Stadt der Festspiele",
            "TableLeftLargeImageSquareWithTitleAndText=UNESCO-Welterbe", "TableIFrameWebContent="},
        {"Startseite > Festspielhaus-Führung", "TableStaticMapWithTitleAndSubtitle=Festspielhügel 1-2",
            "TableMapWithTitleAndSubtitle=Parkplätze am Festspielhaus"},
        {"Startseite > Festspielhaus-Führung > Parkplätze am Festspielhaus", "TableEeGeo="},
        {"Startseite > Festspielhaus-Führung > Jetzt anmelden", "TableTextForm=Name",
            "TableDatePickerForm=Wunschtermin", "TableSignatureForm=Unterschrift", "TableButtonForm=Anmelden"},
        {"Aktuelles", "TableExtendedSliderMonsterImagesLandscapeWithTitleAndSubtitle=Auf dem Grünen Hügel",
            "TableLeftMediumImageLandscapeWithTitleAndSubtitle=Opernhaus wieder geöffnet",
            "TableTopRightImageAndBottomImageWithTitleAndSubtitle=Fränkische Küche", "TableAd="},
        {"Termine", "ListWithMultipleTextRows=Bürgerfest – Innenstadt", "TableShowNextPage="},
        {"Termine > Termine filtern", "TableSwitchForm=Nur kostenlose Veranstaltungen",
            "TableWheelPickerForm=Alle Kategorien", "TableListForm=St. Georgen"},
        {"Suche", "TableSearchTextForm=Suchbegriff", "TableRadiusSearchForm=Umkreis: 10 km",
            "TableStandaloneSearch=Schnellsuche"},
        {"Mitgliederbereich", "TableUsernameForm=Benutzername", "TablePasswordForm=Passwort"},
        {"Kontakt", "ListWithMultipleLocalForm=Weber, Lisa", "ListThreeColumns=Info-Punkt Hauptbahnhof"},
        {"Kontakt > Kontaktformular", "TableFreeTextForm=Nachricht",
            "TableHeadlineForm=Wie haben Sie von uns erfahren?"},
        {"Datenschutz", "TablePrivacyPolicy=Anonyme Nutzungsstatistik erlauben"},
        {"Facebook > Sommerfest", "TableSliderSmallFacebookEventFacesImagesSquare=Noch keine Zusagen von Freunden."},
    };

    @Test
    public void pagesShowEveryItemTypeWithItsContent() {
        ActivityMain main = startApp();
        TreeSet<String> shown = new TreeSet<String>();
        for (String[] page : PAGES) {
            String[] path = page[0].split(" > ");
            clickDrawerItem(main, path[0]);
            for (int i = 1; i < path.length; i++) {
                waitForItems(main, page[0], path[i - 1], "=" + path[i]);
                item(main, "", path[i]).findViewById(R.id.border).performClick();
                waitFor(() -> true);
            }
            for (int i = 1; i < page.length; i++) {
                waitForItems(main, page[0], path[path.length - 1], page[i]);
                shown.add(page[i].split("=")[0] + "ItemView.java");
            }
        }
        // every item view of the app is among them
        TreeSet<String> views = new TreeSet<String>();
        for (String name : new File("src/main/java/de/zenletra/appframework/views").list()) {
            if (name.endsWith("ItemView.java")) {
                views.add(name);
            }
        }
        assertEquals(views, shown);
    }

    @Test
    public void adItemShowsTheLoadedBanner() {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Aktuelles");
        waitForItems(main, "Aktuelles", "Aktuelles", "TableAd=");
        View container = item(main, "TableAd", "").findViewById(R.id.adViewContainer);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(((ViewGroup) container).getChildAt(0) instanceof PublisherAdView);
    }

    @Test
    public void listItemsWithoutRowsHaveNoImagesNorActionsAndTakeAddedRows() {
        // items whose JSON has no "rows", as the page and its views ask them
        for (GroupItemInterface item : new GroupItemInterface[] {new ListWithMultipleLeftImageAndRightThreeColumnsItem(),
                new ListWithMultipleTextRowsItem(), new ListWithMultipleLocalFormItem()}) {
            assertTrue(item.getImagesFromEntity().isEmpty());
            assertTrue(item.getGroupItemChildrenActions().isEmpty());
        }
        ListWithMultipleLeftImageAndRightThreeColumnsItem item = new ListWithMultipleLeftImageAndRightThreeColumnsItem();
        item.addRows(new ArrayList<ListTextRowItem>(Collections.singletonList(new ListTextRowItem())));
        assertEquals(1, item.getRows().size());
    }

    @Test
    public void iframeKeepsOnlyLinksOfItsOwnSiteAndOpensOthersInTheBrowser() {
        ActivityMain main = startApp();
        clickDrawerItem(main, "Startseite");
        waitForItems(main, "Startseite", "Startseite", "=Willkommen in Bayreuth - Stadt der Festspiele");
        item(main, "", "Willkommen in Bayreuth - Stadt der Festspiele").findViewById(R.id.border).performClick();
        waitForItems(main, "Startseite", "Willkommen", "TableIFrameWebContent=");
        WebView web = (WebView) item(main, "TableIFrameWebContent", "").findViewById(R.id.iframe_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();

        client.shouldOverrideUrlLoading(web, "http://localhost:8089/images/opernhaus.png");
        assertEquals("http://localhost:8089/images/opernhaus.png", shadowOf(web).getLastLoadedUrl());
        // a page elsewhere doesn't get the app's bridge ("Android"): the browser shows it
        client.shouldOverrideUrlLoading(web, "http://example.com/");
        assertEquals("http://localhost:8089/images/opernhaus.png", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://example.com/", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void recycledRowsShowTheImageAndTitleOfTheirNewItem() {
        ActivityMain main = startApp();
        ListView list = new ListView(main);
        ListTextRowItem withImage = new ListTextRowItem();
        withImage.setImage("http://localhost:8089/images/hotel_1.png");
        ArrayList<ListTextRowItem> rows = new ArrayList<ListTextRowItem>(Arrays.asList(new ListTextRowItem(), withImage));
        for (CustomListAdapter rowAdapter : new CustomListAdapter[] {new ListTextItemAdapter(main, rows, false),
                new ListImageTextItemAdapter(main, rows, false)}) {
            View row = rowAdapter.getView(0, null, list);
            assertEquals(View.VISIBLE, rowAdapter.getView(1, row, list).findViewById(R.id.image).getVisibility());
        }
        ListTileItem withTitle = new ListTileItem();
        withTitle.setTitle("Termine");
        ListTileItemAdapter tiles = new ListTileItemAdapter(main,
                new ArrayList<ListTileItem>(Arrays.asList(new ListTileItem(), withTitle)), false);
        View tile = tiles.getView(0, null, list);
        assertEquals(View.VISIBLE, tiles.getView(1, tile, list).findViewById(R.id.tileTitle).getVisibility());
    }

    /** Waits until the page is built and shows the item "view=text" (any view when the name is empty). */
    private static void waitForItems(ActivityMain main, String path, String page, String expected) {
        String[] viewAndText = expected.split("=", -1);
        try {
            waitFor(() -> main.getCurrentFragment().getView() != null
                    && main.getCurrentFragment().getView().findViewById(R.id.progressBarContent).getVisibility() == View.GONE
                    && item(main, viewAndText[0], viewAndText[1]) != null);
        } catch (AssertionError e) {
            fail(path + ": " + page + " shows no " + expected + " but " + itemTexts(main));
        }
    }

    /** The item view of the current page of the given type (any, if empty) showing the text. */
    private static View item(ActivityMain main, String view, String text) {
        ViewGroup content = (ViewGroup) main.getCurrentFragment().getView().findViewById(R.id.pageContent);
        for (int i = 0; i < content.getChildCount(); i++) {
            View item = content.getChildAt(i);
            if ((view.isEmpty() || item.getClass().getSimpleName().equals(view + "ItemView"))
                    && String.join("\n", texts(item)).contains(text)) {
                return item;
            }
        }
        return null;
    }

    private static List<String> itemTexts(ActivityMain main) {
        List<String> items = new ArrayList<String>();
        ViewGroup content = (ViewGroup) main.getCurrentFragment().getView().findViewById(R.id.pageContent);
        for (int i = 0; i < content.getChildCount(); i++) {
            items.add(content.getChildAt(i).getClass().getSimpleName() + texts(content.getChildAt(i)));
        }
        return items;
    }
}
