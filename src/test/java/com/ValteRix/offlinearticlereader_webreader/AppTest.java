/*
 * Every Robolectric test class here extends this shared base. A local HttpServer, started once per
 * class, serves the fixed pages in PAGES. Each test starts from an emptied storage folder
 * registered as external storage. The helpers open MainActivity, Web_Article_Reader from a shared
 * link, or EditorActivity on a file, and each one idles the main looper afterwards so that posted
 * work runs. waitFor polls the looper while background page work finishes. The dialog helpers read
 * Robolectric's latest AlertDialog, so they must run right after the click that shows the dialog.
 */
package com.ValteRix.offlinearticlereader_webreader;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the job tests share: pages served from 127.0.0.1, external storage in target/storage, and
 * the screens opened as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The two paragraphs of the /article page. Tests expect them joined by a newline, with none of
     * the page's nav text alongside.
     */
    static final String ARTICLE = "Glaciers are rivers of ice that move slowly down mountain valleys, carving the rock beneath them over thousands of years and leaving long lakes behind when they melt.";
    static final String ARTICLE2 = "Scientists measure their speed with stakes driven into the ice, and many glaciers now retreat faster each year as summers grow warmer across the northern mountains.";
    /**
     * Maps a request path to its HTML body; any other path gets a 404.
     */
    static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("/article", "<html><head><title>Rivers of Ice</title></head><body>"
                + "<nav><a href='/home'>Home</a> <a href='/news'>News</a> <a href='/sport'>Sport</a></nav>"
                + "<article><h1>Rivers of Ice</h1><p>" + ARTICLE + "</p><p>" + ARTICLE2 + "</p></article>"
                + "<footer>Copyright notice</footer></body></html>");
        // A page with navigation only, and no article or paragraph text.
        PAGES.put("/empty", "<html><head><title>Empty</title></head><body><nav><a href='/home'>Home</a></nav></body></html>");
        // Holds each kind of element the reader modes list: a heading, a paragraph, list items, an
        // image with size and alt text, a stylesheet link, a script and a link.
        PAGES.put("/page", "<html><head><title>Page</title><link rel='stylesheet' href='/style.css'></head><body>"
                + "<h1>Heading One</h1><p>Para one.</p><ul><li>Item A</li><li>Item B</li></ul>"
                + "<img src='/pic.png' width='10' height='20' alt='A picture of a long glacier valley'>"
                + "<script src='/app.js'></script><a href='/next'>Next page</a></body></html>");
        // Its title holds a slash and a parent-folder segment.
        PAGES.put("/slash", "<html><head><title>../escape</title></head><body><p>" + ARTICLE + "</p></body></html>");
    }

    /**
     * The text All Text gives for /page: the visible text of its elements joined by single spaces,
     * without the title or the image's alt text.
     */
    static final String PAGE_TEXT = "Heading One Para one. Item A Item B Next page";
    /**
     * Resolved once against the working directory, so later paths do not depend on it.
     */
    static final File STORAGE = new File("target/storage").getAbsoluteFile();
    /**
     * The folder MainActivity is expected to make under external storage.
     */
    static final File APP_FOLDER = new File(STORAGE, "Offline Articles Reader");
    static HttpServer server;

    @BeforeClass
    public static void serve() throws IOException {
        // Port 0 lets the system choose a free port, which url reads back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String page = PAGES.get(exchange.getRequestURI().getPath());
            // String.valueOf turns an unknown path's null page into the text "null", which is sent
            // as the 404 body.
            byte[] body = String.valueOf(page).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // A fixed length is given, so it must be the byte length of the UTF-8 body, not the
            // string length.
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
            // Closing the body stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stop() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Before
    public void storage() throws IOException {
        if (STORAGE.exists()) {
            // Reverse order puts each path before its parent, so files and subfolders are deleted
            // before the folders holding them; File.delete fails on a folder that is not empty.
            Files.walk(STORAGE.toPath()).sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
        }
        STORAGE.mkdirs();
        // Each test thus begins with no app folder and no categories, until the code under test
        // makes them.
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
    }

    static String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    static void idle() {
        // Runs the tasks queued on the main looper, including ones posted from other threads, and
        // then returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background tasks work. */
    static void waitFor(BooleanSupplier condition) {
        // A 15 second limit on the wall clock. The condition is tried after each idle, so a
        // condition that is already true returns after one idle.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of silently ending the wait.
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    static File category(String name) {
        File folder = new File(APP_FOLDER, name);
        // mkdirs also makes the app folder if it is absent, so a category can exist before any
        // activity starts.
        folder.mkdirs();
        return folder;
    }

    static File write(File file, String text) throws IOException {
        // Overwrites any file of that name. The file is returned so a call can pass it on, as
        // editor(write(...)) does.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static MainActivity browser() {
        // setup takes the activity through create, start and resume, so onCreate has run and the
        // fragment has been added.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** A tap on a link in the browser's page: the WebView's client loads it. */
    static void follow(Activity activity, String path) {
        // The client is called directly, as a tap would call it; BrowserTest expects it to return
        // true and load the address into the WebView.
        WebView webView = activity.findViewById(R.id.webview);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url(path));
        idle();
    }

    static Web_Article_Reader reader(String path) {
        // The link arrives as shared plain text in EXTRA_TEXT, the way another app would send it.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url(path));
        Web_Article_Reader activity = Robolectric.buildActivity(Web_Article_Reader.class, intent).setup().get();
        idle();
        return activity;
    }

    static EditorActivity editor(File file) {
        // EditorActivity reads the absolute path from the "path" extra, the same extra
        // Article_Saver_Adpater sends.
        Intent intent = new Intent().putExtra("path", file.getAbsolutePath());
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Clicks a reader mode's button and waits until its text shows. */
    static TextView readerMode(Activity activity, int button) {
        TextView textView = activity.findViewById(R.id.textview);
        // The old text is kept by reference, so the wait ends once a new, non-empty text object is
        // set, even one equal to the old text.
        CharSequence before = textView.getText();
        activity.findViewById(button).performClick();
        waitFor(() -> textView.getText() != before && textView.getText().length() > 0);
        return textView;
    }

    static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the category of that name in the latest "Select Category" dialog. */
    static void pickCategory(String category) {
        AlertDialog dialog = latestDialog();
        // Matching by name keeps the test independent of the order the folders are listed in; a
        // name that is not listed gives index -1.
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(category));
    }
}
