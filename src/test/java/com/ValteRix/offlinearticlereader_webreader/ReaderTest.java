/*
 * Drives Web_Article_Reader opened through AppTest.reader. The shared link fills the address field
 * and loads, and the article mode keeps the paragraphs without the nav text. Back first leaves
 * reader mode, then starts MainActivity and finishes. The tag and All Text checks are
 * BrowserTest's own. The save test shows that a title with slashes writes nothing, while a plain
 * title writes a .txt of that name.
 */
package com.ValteRix.offlinearticlereader_webreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;

import java.io.File;

/**
 * Web_Article_Reader, opened by a shared link.
 */
public class ReaderTest extends AppTest {

    @Test
    public void aSharedLinkOpensAndBackLeavesReaderModeThenGoesToMainActivity() {
        Web_Article_Reader reader = reader("/article");
        // The shared text is taken whole as the address, shown in the field and loaded.
        assertEquals(url("/article"), ((EditText) reader.findViewById(R.id.searchtext)).getText().toString());
        assertEquals(url("/article"), BrowserTest.lastLoaded(reader));

        String article = readerMode(reader, R.id.article).getText().toString();
        assertTrue(article.contains(ARTICLE + "\n" + ARTICLE2));
        assertFalse(article.contains("Sport"));

        // The first back only leaves reader mode: the text view is gone, the WebView and arc menu
        // show again, and the activity stays open.
        reader.onBackPressed();
        assertEquals(View.GONE, reader.findViewById(R.id.textview).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.webview).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.arcMenu).getVisibility());
        assertFalse(reader.isFinishing());

        // No interstitial is ever loaded, so back goes straight on.
        reader.onBackPressed();
        // The second back starts MainActivity and finishes the reader.
        assertEquals(MainActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reader.isFinishing());
    }

    @Test
    public void customTagsAndAllTextShowThePagesText() {
        BrowserTest.tagsAndAllText(reader("/page"));
    }

    /**
     * Save writes whatever the text view holds into the picked category, named after the WebView's
     * title.
     */
    static void save(Web_Article_Reader reader, String category) {
        reader.findViewById(R.id.save).performClick();
        pickCategory(category);
    }

    @Test
    public void saveWritesTheShownTextAsTheTitlesFileAndATitleThatLeavesTheFolderWritesNothing() throws Exception {
        File history = category("History");
        category("Science");
        Web_Article_Reader reader = reader("/page");
        readerMode(reader, R.id.alltext);

        // The WebView here gives the page's address as its title, whose slashes leave the folder.
        save(reader, "History");
        assertEquals(0, history.list().length);

        ((WebView) reader.findViewById(R.id.webview)).loadUrl("Glacier Notes");
        // Loading a plain string makes that string the WebView's title as well, one with no slash
        // in it.
        save(reader, "History");
        assertEquals(PAGE_TEXT, read(new File(history, "Glacier Notes.txt")));
    }
}
