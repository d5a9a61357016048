/*
 * Runs each reading-tool check once on every screen that screen builds. Screen 0 is the browser
 * showing All Text of /page, screen 1 is the shared-link reader in the same mode, and screen 2 is
 * EditorActivity on a file holding PAGE_TEXT, so all three show the same text. shown and click
 * cover the editor's own text view and button ids. The tools cover read aloud with word colouring
 * and the play button, speech after a pause and on closing, the translate list, share, find, text
 * style, size, theme, brightness, and the stored font style and size.
 */
package com.ValteRix.offlinearticlereader_webreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ValteRix.offlinearticlereader_webreader.adapter.Language_Adapter;
import com.ValteRix.offlinearticlereader_webreader.prefrences.FSize_Prefrences;
import com.ValteRix.offlinearticlereader_webreader.prefrences.Fstyle_Prefrences;
import com.ValteRix.offlinearticlereader_webreader.prefrences.Sound_Prefrences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * The reading tools that Web_Fragment, Web_Article_Reader and EditorActivity each hold a copy
 * of, tried on all three, each showing the served page's text.
 */
public class ReadingToolsTest extends AppTest {

    /** An engine that is still reading: its start and done come only when the test sends them. */
    @Implements(TextToSpeech.class)
    public static class ReadingTextToSpeech extends ShadowTextToSpeech {
        /**
         * Only the utterance id changes, to null; the shadow still records the spoken text, so
         * getLastSpokenText works.
         */
        @Implementation
        protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
            return super.speak(text, queueMode, params, null);
        }
    }

    static Activity screen(int which) throws IOException {
        // Screen 0 is the browser, with All Text run on /page.
        if (which == 0) {
            MainActivity browser = browser();
            follow(browser, "/page");
            readerMode(browser, R.id.alltext);
            return browser;
        } else if (which == 1) {
            Web_Article_Reader reader = reader("/page");
            readerMode(reader, R.id.alltext);
            return reader;
        }
        // Screen 2 is EditorActivity on a file in the Notes category that holds PAGE_TEXT, the
        // text the other two screens show.
        return editor(write(new File(category("Notes"), "Page.txt"), PAGE_TEXT));
    }

    static TextView shown(Activity activity) {
        TextView textView = activity.findViewById(R.id.textview);
        // EditorActivity shows its text in R.id.editor rather than R.id.textview.
        return textView != null ? textView : activity.findViewById(R.id.editor);
    }

    /** Clicks the button, or the editor's button of the same tool. */
    static void click(Activity activity, int id, int editorId) {
        View button = activity.findViewById(id);
        (button != null ? button : activity.findViewById(editorId)).performClick();
    }

    static boolean coloured(TextView textView, int start, int end, int colour) {
        // Plain text has no spans. A match needs a span of that colour covering exactly start to
        // end, not one that merely overlaps.
        if (textView.getText() instanceof Spanned) {
            Spanned text = (Spanned) textView.getText();
            for (ForegroundColorSpan span : text.getSpans(start, end, ForegroundColorSpan.class)) {
                if (span.getForegroundColor() == colour && text.getSpanStart(span) == start && text.getSpanEnd(span) == end) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    @Config(shadows = ReadingTextToSpeech.class)
    public void readAloudSpeaksAtTheStoredRateColoursTheWordAndPlayStopsAndResumesAtTheNextWord() throws Exception {
        // A stored rate of 2 is expected to reach the engine as a rate parameter of 200.
        Sound_Prefrences.init(RuntimeEnvironment.getApplication());
        Sound_Prefrences.write("sound", 2f);
        for (int which = 0; which < 3; which++) {
            Activity activity = screen(which);
            TextView textView = shown(activity);
            String text = textView.getText().toString();
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            // The init callback is sent here by hand, with SUCCESS.
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            UtteranceProgressListener engine = shadowOf(tts).getUtteranceProgressListener();
            // The black theme gives white text, the colour checked on the words already read.
            activity.findViewById(R.id.blacks).performClick();

            click(activity, R.id.readaloud, R.id.speak);
            assertEquals(text, shadowOf(tts).getLastSpokenText());
            // The rate sits in the engine's private parameter bundle, which is read by reflection.
            assertEquals(200, ((Bundle) ReflectionHelpers.getField(tts, "mParams")).getInt("rate"));
            // "One" of "Heading One Para one. ..."
            engine.onRangeStart("id", 8, 11, 0);
            waitFor(() -> coloured(textView, 8, 11, Color.RED));
            // The words read keep the theme's white text on black.
            assertTrue(coloured(textView, 0, 8, activity.getColor(R.color.white)));

            // The play button's tag names its state: "stop" while reading and "play" once done.
            View play = activity.findViewById(R.id.playbutton);
            assertEquals(View.VISIBLE, play.getVisibility());
            play.performClick();
            // The first press stops the engine partway through the text.
            assertTrue(shadowOf(tts).isStopped());
            play.performClick();
            // Resuming starts after the last coloured word: "One" ends at 11, the space is
            // skipped, and the text from 12 starts "Para one.".
            assertEquals(text.substring(12), shadowOf(tts).getLastSpokenText());
            // "Para", the first word of the resumed text, is coloured where it stands in the whole
            engine.onRangeStart("id", 0, 4, 0);
            waitFor(() -> coloured(textView, 12, 16, Color.RED));
            assertEquals("stop", play.getTag());

            // A fresh read counts from the start again; stopped on its last word, nothing is left.
            click(activity, R.id.readaloud, R.id.speak);
            // The range from last - 4 to last is "page", the final word of PAGE_TEXT.
            int last = PAGE_TEXT.length();
            engine.onRangeStart("id", last - 4, last, 0);
            waitFor(() -> coloured(textView, last - 4, last, Color.RED));
            // Stop and then play: the resumed text would start past the end, so the engine gets an
            // empty string.
            play.performClick();
            play.performClick();
            assertEquals("", shadowOf(tts).getLastSpokenText());

            // The engine is done, on its own thread; play then reads from the top.
            Thread done = new Thread(() -> engine.onDone("id"));
            done.start();
            done.join();
            // The button's tag changes only after the main looper runs, which waitFor does.
            waitFor(() -> "play".equals(play.getTag()));
            play.performClick();
            // After done, play reads the whole text from the top.
            assertEquals(text, shadowOf(tts).getLastSpokenText());
        }
    }

    @Test
    public void speechStillWorksAfterThePauseAndTheEngineIsReleasedOnClosing() throws Exception {
        for (int which = 0; which < 3; which++) {
            Activity activity = screen(which);
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            // As when Settings opens over the screen and closes again.
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            // Pause and resume must leave the engine usable: read aloud afterwards still speaks
            // the whole shown text.
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnResume(activity);

            click(activity, R.id.readaloud, R.id.speak);
            assertEquals(shown(activity).getText().toString(), shadowOf(tts).getLastSpokenText());
            // Destroying the screen is expected to shut the engine down.
            instrumentation.callActivityOnDestroy(activity);
            assertTrue(shadowOf(tts).isShutdown());
        }
    }

    @Test
    public void translateListsTheLanguagesWithFlagsAndSwitchesSpeechToTheChosenOne() throws Exception {
        for (int which = 0; which < 3; which++) {
            Activity activity = screen(which);
            String text = shown(activity).getText().toString();
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            // The dialog from before the click is kept, so the wait can tell the language dialog
            // from an older one.
            AlertDialog before = latestDialog();

            activity.findViewById(R.id.translate).performClick();
            // The list may be filled after the dialog shows, so the wait also checks for the
            // adapter.
            waitFor(() -> latestDialog() != before && latestDialog().getListView() != null
                    && latestDialog().getListView().getAdapter() instanceof Language_Adapter);
            AlertDialog dialog = latestDialog();
            ListAdapter languages = dialog.getListView().getAdapter();
            // 65 language rows; position 21 is FRENCH.
            assertEquals(65, languages.getCount());
            View french = languages.getView(21, null, dialog.getListView());
            assertEquals("FRENCH", ((TextView) french.findViewById(R.id.language_name)).getText().toString());
            // Each row has its flag drawable set from the model's resource id.
            assertNotNull(((ImageView) french.findViewById(R.id.language_flag)).getDrawable());

            // Picking a row closes the dialog, stops speech and sets the engine's language to that
            // row's code, fr here.
            shadowOf(dialog).clickOnItem(21);
            idle();
            assertFalse(dialog.isShowing());
            assertEquals(new Locale("fr"), shadowOf(tts).getCurrentLanguage());
            assertTrue(shadowOf(tts).isStopped());
            // The stand-in translation hands the text back as it was.
            assertEquals(text, shown(activity).getText().toString());
        }
    }

    @Test
    public void shareSendsTheShownText() throws Exception {
        for (int which = 0; which < 3; which++) {
            Activity activity = screen(which);

            activity.findViewById(R.id.share).performClick();
            // Share starts a chooser that wraps a plain-text send of the shown text.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("text/plain", send.getType());
            assertEquals(shown(activity).getText().toString(), send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    static EditText input(AlertDialog dialog) {
        // The find dialog's EditText is its private custom view, read by reflection from the
        // dialog's controller.
        return (EditText) ReflectionHelpers.getField(ReflectionHelpers.getField(dialog, "mAlert"), "mView");
    }

    static int[] found(Activity activity, String word) {
        // Find sits in the popup opened by R.id.more; its click listener is called directly with
        // the find item.
        activity.findViewById(R.id.more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.find));
        AlertDialog dialog = latestDialog();
        input(dialog).setText(word);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Spanned text = (Spanned) shown(activity).getText();
        // Every highlight must be a yellow background span. Their starts are returned in the order
        // getSpans gives them.
        BackgroundColorSpan[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        int[] starts = new int[spans.length];
        for (int i = 0; i < spans.length; i++) {
            assertEquals(Color.YELLOW, spans[i].getBackgroundColor());
            starts[i] = text.getSpanStart(spans[i]);
        }
        return starts;
    }

    @Test
    public void findHighlightsEveryMatchAndAnEmptyWordNone() throws Exception {
        for (int which = 0; which < 3; which++) {
            Activity activity = screen(which);

            // "Item" occurs twice in PAGE_TEXT, in "Item A" and "Item B". An empty word leaves no
            // spans at all, so the earlier highlights are cleared too.
            assertArrayEquals(new int[]{PAGE_TEXT.indexOf("Item"), PAGE_TEXT.lastIndexOf("Item")}, found(activity, "Item"));
            assertArrayEquals(new int[0], found(activity, ""));
        }
    }

    @Test
    public void textSettingsSetStyleSizeThemeAndBrightness() throws Exception {
        for (int which = 0; which < 3; which++) {
            Activity activity = screen(which);
            TextView textView = shown(activity);

            click(activity, R.id.txtsetting, R.id.setting);
            // Text settings open the slider panel that holds the style, size, theme and brightness
            // controls.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.sliderview).getVisibility());

            activity.findViewById(R.id.bolds).performClick();
            assertEquals(Typeface.BOLD, textView.getTypeface().getStyle());
            activity.findViewById(R.id.italics).performClick();
            assertEquals(Typeface.ITALIC, textView.getTypeface().getStyle());
            activity.findViewById(R.id.normals).performClick();
            // Normal clears the typeface to null rather than setting a normal one.
            assertNull(textView.getTypeface());

            TextView size = activity.findViewById(R.id.textsize_value);
            // The size counts on from the stored one, 18 when none is stored.
            activity.findViewById(R.id.increase).performClick();
            // The size shows with one decimal and " %"; one step is 1.
            assertEquals("19.0 %", size.getText().toString());
            assertEquals(19f, textView.getTextSize(), 0.01f);
            // Five steps down from 19 reach 14, the lowest; the sixth press leaves 14 and shows
            // the toast.
            for (int i = 0; i < 6; i++) {
                activity.findViewById(R.id.decrease).performClick();
            }
            assertEquals("14.0 %", size.getText().toString());
            assertEquals("Reach to lowest", ShadowToast.getTextOfLatestToast());

            // Each theme sets a background colour and a text colour to go with it: gray uses gr
            // with white, and yellow uses ye with bl.
            activity.findViewById(R.id.gray).performClick();
            assertEquals(activity.getColor(R.color.gr), ((ColorDrawable) textView.getBackground()).getColor());
            assertEquals(activity.getColor(R.color.white), textView.getCurrentTextColor());
            activity.findViewById(R.id.yellows).performClick();
            assertEquals(activity.getColor(R.color.ye), ((ColorDrawable) textView.getBackground()).getColor());
            assertEquals(activity.getColor(R.color.bl), textView.getCurrentTextColor());

            SeekBar seekbar = activity.findViewById(R.id.seekbar);
            // The window follows the system brightness at first; plus starts from the bar's 0.
            activity.findViewById(R.id.plus).performClick();
            // 0 plus 0.1 gives brightness 0.1 and progress 10.
            assertEquals(10, seekbar.getProgress());
            assertEquals(0.1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
            // Bright from 0.1 gives 1, and plus stays at 1 from there.
            activity.findViewById(R.id.bright).performClick();
            assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
            activity.findViewById(R.id.plus).performClick();
            assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
            // Plus and minus move by 0.1 and the bar settles on the tenth below.
            activity.findViewById(R.id.minus).performClick();
            assertEquals(90, seekbar.getProgress());
            activity.findViewById(R.id.minus).performClick();
            assertEquals(80, seekbar.getProgress());
            assertEquals(0.8f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
            // Bright from 0.8 gives 0.2, so its result depends on the brightness it starts from.
            activity.findViewById(R.id.bright).performClick();
            assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
            // Three steps down from 0.2 stop at 0, the lowest.
            for (int i = 0; i < 3; i++) {
                activity.findViewById(R.id.minus).performClick();
            }
            assertEquals(0, seekbar.getProgress());
            assertEquals(0f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
            // Moving the bar sets the brightness to progress / 100. Plus from 0.35 then ends on
            // 0.4, not 0.45.
            seekbar.setProgress(35);
            assertEquals(0.35f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
            activity.findViewById(R.id.plus).performClick();
            assertEquals(40, seekbar.getProgress());
            assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        }
    }

    @Test
    public void theStoredFontStyleAndSizeApplyOnOpening() throws Exception {
        Fstyle_Prefrences.init(RuntimeEnvironment.getApplication());
        FSize_Prefrences.init(RuntimeEnvironment.getApplication());
        // The stored style 1 is expected to open as bold, and the stored size 22 as 22.0 %; both
        // are written before any screen opens.
        Fstyle_Prefrences.write("fstyle", 1);
        FSize_Prefrences.write("fsize", 22f);
        try {
            for (int which = 0; which < 3; which++) {
                Activity activity = screen(which);
                TextView textView = shown(activity);
                assertEquals(Typeface.BOLD, textView.getTypeface().getStyle());
                assertEquals(22f, textView.getTextSize(), 0.01f);
                assertEquals("22.0 %", ((TextView) activity.findViewById(R.id.textsize_value)).getText().toString());
            }
        } finally {
            // Cleared in finally, so the stored style and size are removed even when an assertion
            // fails.
            Fstyle_Prefrences.Clear_Pref();
            FSize_Prefrences.Clear_Pref();
        }
    }
}
