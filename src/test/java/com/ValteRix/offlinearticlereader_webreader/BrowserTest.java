/*
 * Exercises MainActivity and its Web_Fragment through their views, against the pages AppTest
 * serves. It covers the start page and the permission request, adding categories from the menu,
 * search, home and close, each reader mode, saving into a category, opening the full-screen
 * reader, and the banner fallback. tags and tagsAndAllText are static so ReaderTest can run the
 * same checks on Web_Article_Reader, which uses the same view ids.
 */
package com.ValteRix.offlinearticlereader_webreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ValteRix.offlinearticlereader_webreader.setting.Setting;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/**
 * The start and the browser: MainActivity with Web_Fragment, and the reader modes that the
 * browser shares with Web_Article_Reader.
 */
public class BrowserTest extends AppTest {

    /**
     * Reads, from Robolectric's shadow, the address the WebView was last told to load.
     */
    static String lastLoaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void startShowsTheBrowserMakesTheAppFolderAndAsksForStorage() {
        MainActivity activity = browser();

        // The browser's start page; the trailing slash is part of the expected address.
        assertEquals("https://www.google.com/", lastLoaded(activity));
        assertTrue(APP_FOLDER.isDirectory());
        // Robolectric grants no permission by default, so onCreate asks for both permissions, in
        // this order.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    /**
     * Works the add_category dialog as a user would. The dialog's only view is MainActivity's
     * EditText, and idle runs anything the Add click posted before the caller checks the toast.
     */
    static void addCategory(MainActivity activity, String name) {
        shadowOf(activity).clickMenuItem(R.id.add_category);
        AlertDialog dialog = latestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void addedCategoriesShowInTheSaveDialogAndANameThatMakesNoFolderAddsNone() {
        MainActivity activity = browser();
        // Without the app folder there is nothing to choose.
        APP_FOLDER.delete();
        // The delete succeeds because the fresh storage leaves the app folder empty.
        activity.findViewById(R.id.save).performClick();
        assertEquals(0, shadowOf(latestDialog()).getItems().length);

        // Making the first category's folder also makes the deleted app folder again.
        addCategory(activity, "Science");
        assertEquals("Category added", ShadowToast.getTextOfLatestToast());
        addCategory(activity, "History");
        // A space trims to an empty name, and a second Science finds its folder already there;
        // both give the not-added toast.
        addCategory(activity, " ");
        assertEquals("Category not added", ShadowToast.getTextOfLatestToast());
        addCategory(activity, "Science");
        assertEquals("Category not added", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.save).performClick();
        CharSequence[] items = shadowOf(latestDialog()).getItems();
        // Sorted because only which folders the dialog lists is checked, not their order.
        Arrays.sort(items);
        assertArrayEquals(new CharSequence[]{"History", "Science"}, items);
    }

    @Test
    public void searchHomeAndCloseAndLinksStayInTheBrowser() {
        MainActivity activity = browser();
        EditText field = activity.findViewById(R.id.searchtext);

        field.setText("glacier");
        activity.findViewById(R.id.search).performClick();
        // The search sends the typed word to a fixed search address, here as both q and oq.
        assertTrue(lastLoaded(activity).startsWith("https://www.google.com.pk/search?"));
        assertTrue(lastLoaded(activity).contains("&q=glacier&oq=glacier&"));

        WebView webView = activity.findViewById(R.id.webview);
        // true means the link stays in this WebView; the address field then shows the new address.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url("/page")));
        idle();
        assertEquals(url("/page"), lastLoaded(activity));
        assertEquals(url("/page"), field.getText().toString());

        activity.findViewById(R.id.home).performClick();
        assertEquals("https://www.google.com/", lastLoaded(activity));

        // Close empties the address field.
        activity.findViewById(R.id.close).performClick();
        assertEquals("", field.getText().toString());
    }

    /** Runs Custom Tags with the given items ticked and gives the text shown. */
    static String tags(Activity activity, int... items) {
        TextView textView = activity.findViewById(R.id.textview);
        // Emptied first so the wait at the end cannot pass on an earlier run's text.
        textView.setText("");
        activity.findViewById(R.id.customtext).performClick();
        // The tag dialog is an AndroidX AlertDialog, which ShadowAlertDialog does not return, so
        // it is taken as the latest Dialog.
        androidx.appcompat.app.AlertDialog tags = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        for (int item : items) {
            // Clicking a position with that position as its id ticks the item, as a tap would.
            tags.getListView().performItemClick(null, item, item);
        }
        tags.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The extraction finishes on its own time; the text view turns visible when its result is
        // shown.
        waitFor(() -> textView.getVisibility() == View.VISIBLE && textView.length() > 0);
        return textView.getText().toString();
    }

    /** Custom Tags with no tag, then twice, then All Text, on the page that the screen shows. */
    static void tagsAndAllText(Activity activity) {
        // Pressing positive with nothing ticked only shows a toast.
        activity.findViewById(R.id.customtext).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("No Tag Selected", ShadowToast.getTextOfLatestToast());
        // Ticking items 0 and 5 gives one line per h1 and li element in page order, each being the
        // tag, " ->  " and the element's text.
        assertEquals("h1 ->  Heading One\nli ->  Item A\nli ->  Item B\n", tags(activity, 0, 5));
        // Showing the result hides the WebView without removing it.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.webview).getVisibility());
        // A second run shows only its own lines.
        assertEquals("p ->  Para one.\n", tags(activity, 2));

        // All Text on the same page gives exactly PAGE_TEXT.
        assertEquals(PAGE_TEXT, readerMode(activity, R.id.alltext).getText().toString());
    }

    @Test
    public void readerModesShowTheArticleTheChosenTagsAndAllTextAndHomeReturnsToThePage() {
        MainActivity activity = browser();
        follow(activity, "/article");

        // The article mode keeps both paragraphs of the article element and drops the nav links.
        String article = readerMode(activity, R.id.article).getText().toString();
        assertTrue(article.contains(ARTICLE + "\n" + ARTICLE2));
        assertFalse(article.contains("Sport"));
        // Home leaves reader mode: the WebView shows, the text view hides and the start page
        // loads.
        activity.findViewById(R.id.home).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webview).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textview).getVisibility());
        assertEquals("https://www.google.com/", lastLoaded(activity));

        follow(activity, "/page");
        tagsAndAllText(activity);

        follow(activity, "/empty");
        // /empty has no text for the article mode to find, so it gives a toast.
        activity.findViewById(R.id.article).performClick();
        waitFor(() -> "No Text Found".equals(ShadowToast.getTextOfLatestToast()));
        // /missing gets a 404 from the server, which ends in a different toast from the empty
        // page.
        follow(activity, "/missing");
        activity.findViewById(R.id.article).performClick();
        waitFor(() -> "No Article Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showLinksListsMediaImportsAndLinks() {
        MainActivity activity = browser();
        follow(activity, "/page");

        // Media lists the img with its absolute address, its width x height and its alt text cut
        // short and ended with a dot, then the script. Imports list the stylesheet link with its
        // rel, and links list each anchor with its text. Each section's count is in brackets.
        assertEquals("\nMedia: (2)\n"
                + " img: <" + url("/pic.png") + "> 10x20 (A picture of a long.)\n"
                + "  script: <" + url("/app.js") + ">\n"
                + "\nImports: (1)\n"
                + "  link <" + url("/style.css") + "> (stylesheet)\n"
                + "\nLinks: (1)\n"
                + "  a: <" + url("/next") + ">  (Next page)\n", readerMode(activity, R.id.showlinks).getText().toString());
    }

    @Test
    public void saveWritesTheShownTextIntoTheChosenCategory() throws Exception {
        // Two categories, so the check below can show that the text went only to the chosen one.
        category("Science");
        category("History");
        MainActivity activity = browser();
        follow(activity, "/page");
        // Save writes what the text view shows, so a reader mode runs first.
        readerMode(activity, R.id.alltext);

        activity.findViewById(R.id.save).performClick();
        pickCategory("History");

        // The page title is the address here; its slashes become underscores in the file name.
        File saved = new File(APP_FOLDER, "History/" + url("/page").replace("/", "_") + ".txt");
        assertEquals(PAGE_TEXT, read(saved));
        // The category that was not picked stays empty.
        assertEquals(0, new File(APP_FOLDER, "Science").list().length);
        assertEquals("File saved successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenOpensThePageInTheReader() {
        MainActivity activity = browser();
        follow(activity, "/page");

        // Full screen starts Web_Article_Reader. The reader is then built from that very intent,
        // to see it load the same address.
        activity.findViewById(R.id.fullscreen).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Web_Article_Reader.class.getName(), started.getComponent().getClassName());
        Web_Article_Reader reader = Robolectric.buildActivity(Web_Article_Reader.class, started).setup().get();
        assertEquals(url("/page"), lastLoaded(reader));
    }

    @Test
    public void theFallbackBannerTakesTheFailedBannersPlaceOnceWhateverTheRefreshes() {
        // MainActivity and Setting carry the same banner container and are checked the same way.
        for (Activity activity : new Activity[]{browser(), Robolectric.buildActivity(Setting.class).setup().get()}) {
            idle();
            // Right after start, the container is expected to be visible and to hold the fallback
            // AdView.
            LinearLayout container = activity.findViewById(R.id.banner_container1);
            assertEquals(View.VISIBLE, container.getVisibility());
            assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);

            ((com.google.android.gms.ads.AdView) activity.findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
            idle();
            // Loading the other banner again adds no second fallback: the container still holds
            // one child.
            assertEquals(1, container.getChildCount());
        }
    }
}
