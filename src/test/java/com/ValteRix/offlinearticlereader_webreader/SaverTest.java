/*
 * Drives Web_Article_Saver under Robolectric as a shared link would. saver builds it from an
 * ACTION_SEND intent. Each test clicks one of its save buttons, then saveInto picks a category in
 * the dialog that follows and returns the completion text, and the written file is read back.
 * Category folders are made first with category so the dialog has a choice, and saved articles are
 * checked row by row through row. idle runs posted main-thread work before anything is read.
 */
package com.ValteRix.offlinearticlereader_webreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Web_Article_Saver, opened by a shared link, and the saved articles that it lists.
 */
public class SaverTest extends AppTest {

    /**
     * Builds, creates and resumes the activity on the shared link, then runs pending main-thread
     * work so its start-up loading has happened before a test touches it.
     */
    static Web_Article_Saver saver(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url(path));
        Web_Article_Saver saver = Robolectric.buildActivity(Web_Article_Saver.class, intent).setup().get();
        idle();
        return saver;
    }

    /**
     * Must match the completion text character for character, including the space before the line
     * break and the one before the final period.
     */
    static final String DONE = "Download Completed \nRefresh the List .";

    /** Picks the category in the latest dialog, waits for the save to finish and gives its message. */
    static String saveInto(Web_Article_Saver saver, String category) {
        // Lets the category dialog opened by the preceding click show before a choice is made in
        // it.
        idle();
        pickCategory(category);
        waitFor(() -> saver.findViewById(R.id.complete_option).getVisibility() == View.VISIBLE);
        return ((TextView) saver.findViewById(R.id.complete)).getText().toString();
    }

    /**
     * Only rows currently laid out as children of the list are searched; a missing category throws
     * AssertionError so the test fails with its name.
     */
    static View row(RecyclerView list, String category) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (category.equals(((TextView) row.findViewById(R.id.article_category)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + category);
    }

    @Test
    public void articleCustomTagsAndAllTextAreSavedIntoTheChosenCategoriesAndListed() throws Exception {
        category("Science");
        category("History");
        category("Travel");
        category("Nature");
        Web_Article_Saver saver = saver("/article");

        saver.findViewById(R.id.article).performClick();
        assertEquals(DONE, saveInto(saver, "Science"));
        // An Article save writes the title on the first line and one paragraph a line after it,
        // with no trailing line break.
        String article = "Rivers of Ice\n" + ARTICLE + "\n" + ARTICLE2;
        assertEquals(article, read(new File(APP_FOLDER, "Science/Rivers of Ice.txt")));

        // Items 0 and 2 of the tag dialog yield the h1 and p lines below, each written as tag,
        // arrow, two spaces and text, every line ending in a line break.
        tags(saver, 0, 2);
        assertEquals(DONE, saveInto(saver, "History"));
        // Each save writes only its own text.
        assertEquals("h1 ->  Rivers of Ice\np ->  " + ARTICLE + "\np ->  " + ARTICLE2 + "\n",
                read(new File(APP_FOLDER, "History/Rivers of Ice.txt")));
        saver.findViewById(R.id.article).performClick();
        assertEquals(DONE, saveInto(saver, "Nature"));
        assertEquals(article, read(new File(APP_FOLDER, "Nature/Rivers of Ice.txt")));

        saver.findViewById(R.id.alltext).performClick();
        assertEquals(DONE, saveInto(saver, "Travel"));
        File allText = new File(APP_FOLDER, "Travel/Rivers of Ice.txt");
        // All Text keeps the whole page, menu and footer included, joined by single spaces.
        assertEquals("Home News Sport Rivers of Ice " + ARTICLE + " " + ARTICLE2 + " Copyright notice", read(allText));

        saver.findViewById(R.id.refresh).performClick();
        RecyclerView list = saver.findViewById(R.id.recyclerview);
        idle();
        // One row for each of the four category saves.
        assertEquals(4, list.getAdapter().getItemCount());
        View row = row(list, "Travel");
        assertEquals("Rivers of Ice.txt", ((TextView) row.findViewById(R.id.article_name)).getText().toString());
        assertEquals(saver.getFileSize(allText), ((TextView) row.findViewById(R.id.article_size)).getText().toString());
        // The doubled quote is one literal apostrophe before the two-digit year.
        assertEquals(new SimpleDateFormat("EEE, MMM d, ''yy").format(new Date(allText.lastModified())),
                ((TextView) row.findViewById(R.id.article_date)).getText().toString());

        // Back leaves for MainActivity and finishes the saver rather than only closing it.
        saver.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(saver).getNextStartedActivity().getComponent().getClassName());
        assertTrue(saver.isFinishing());
    }

    /** Runs Custom Tags with the given items ticked. */
    static void tags(Web_Article_Saver saver, int... items) {
        saver.findViewById(R.id.customtext).performClick();
        androidx.appcompat.app.AlertDialog tags = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        for (int item : items) {
            // Clicking a position toggles that item's tick; with no items passed, OK is pressed
            // with nothing ticked.
            tags.getListView().performItemClick(null, item, item);
        }
        tags.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void withoutThePageOrATagOrTheAppFolderNothingIsSaved() {
        Web_Article_Saver saver = saver("/missing");
        saver.findViewById(R.id.article).performClick();
        // No category folder exists yet, so the dialog has nothing to choose.
        assertEquals(0, shadowOf(latestDialog()).getItems().length);

        File science = category("Science");
        saver.findViewById(R.id.alltext).performClick();
        assertEquals("No Text Found \nTry Again", saveInto(saver, "Science"));
        tags(saver);
        idle();
        // An empty tag selection is rejected with a toast.
        assertEquals("No Tag Selected", ShadowToast.getTextOfLatestToast());
        tags(saver, 2);
        assertEquals("No Text Found \nTry Again", saveInto(saver, "Science"));
        // None of the three attempts leaves a file in the category.
        assertEquals(0, science.list().length);
    }

    @Test
    public void aTappedSavedArticleOpensInTheEditor() throws Exception {
        write(new File(category("Science"), "Ice.txt"), ARTICLE);
        write(new File(category("History"), "Rivers.txt"), ARTICLE2 + "\n" + ARTICLE);
        Web_Article_Saver saver = saver("/page");
        RecyclerView list = saver.findViewById(R.id.recyclerview);
        idle();
        // Files already in the category folders are listed when the saver starts, without Refresh.
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, "History").performClick();
        Intent started = shadowOf(saver).getNextStartedActivity();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, started).setup().get();
        // The editor ends every line, the last one included, with a line break, though the file
        // itself has none at its end.
        assertEquals(ARTICLE2 + "\n" + ARTICLE + "\n", ((TextView) editor.findViewById(R.id.editor)).getText().toString());
    }

    @Test
    public void aPageTitleThatWouldLeaveTheCategoryFolderSavesNothing() {
        File science = category("Science");
        Web_Article_Saver saver = saver("/slash");

        saver.findViewById(R.id.article).performClick();
        assertEquals("Not Saved \nTry Again", saveInto(saver, "Science"));
        assertEquals(0, science.list().length);
        // The title must not carry the file up out of Science into the app folder.
        assertFalse(new File(APP_FOLDER, "escape.txt").exists());
    }

    @Test
    public void fileSizeTextHasTwoDecimalsAtMostAndItsUnit() throws Exception {
        Web_Article_Saver saver = saver("/page");
        File file = new File(category("Science"), "a.txt");

        // 1024 bytes still shows in B; 1536 / 1024 = 1.5 KB, and 1290 / 1024 = 1.2597 rounds to
        // 1.26 KB. 2097153 bytes is 2.00000095 MB, shown as 2 MB since trailing zeros are dropped.
        assertEquals("1024 B", saver.getFileSize(write(file, new String(new char[1024]).replace('\0', 'a'))));
        assertEquals("1.5 KB", saver.getFileSize(write(file, new String(new char[1536]).replace('\0', 'a'))));
        assertEquals("1.26 KB", saver.getFileSize(write(file, new String(new char[1290]).replace('\0', 'a'))));
        assertEquals("2 MB", saver.getFileSize(write(file, new String(new char[2 * 1024 * 1024 + 1]).replace('\0', 'a'))));
        try {
            saver.getFileSize(file.getParentFile());
            fail("a folder has no file size");
        } catch (IllegalArgumentException expected) {
        }
    }
}
