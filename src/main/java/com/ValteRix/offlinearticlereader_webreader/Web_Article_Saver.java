/*
 * Saves a web page shared to the app as a text file in a category folder under external storage,
 * and lists the files already saved. The shared text is taken as the URL, and a background fetch
 * stores the page title, which articleFile later uses as the file name. Each of the three buttons
 * asks for a category folder from get_Directories and then runs an AsyncTask: goose article
 * extraction, text of the elements matching chosen CSS selectors, or the whole body text. Each
 * task moves the screen from the menu panel to the progress panel to the completion panel. The
 * tasks share url, title, directory and, for two of the modes, stringBuilder. An AdMob banner
 * falls back to a Facebook banner, and back presses go through an interstitial whose closing
 * returns to MainActivity.
 */
package com.ValteRix.offlinearticlereader_webreader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ValteRix.offlinearticlereader_webreader.adapter.Article_Saver_Adpater;
import com.ValteRix.offlinearticlereader_webreader.model.List_Model;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.angrybyte.goose.Article;
import me.angrybyte.goose.Configuration;
import me.angrybyte.goose.ContentExtractor;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Web_Article_Saver extends AppCompatActivity {


    /**
     * Facebook banner, built only after the AdMob banner fails. It stays null until then, is
     * replaced on each later failure, and is destroyed in onDestroy.
     */
    AdView adView;
    /**
     * Facebook interstitial, the second choice in displayInterstitial after the AdMob one.
     */
    InterstitialAd interstitialAd;
    com.google.android.gms.ads.AdView mAdView;
    /**
     * AdMob interstitial, tried first on a back press.
     */
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Holds the Facebook fallback banner; hidden whenever the AdMob banner loads.
     */
    LinearLayout adContainer;
    /**
     * url is the shared text and is passed as strings[0] to every background task. title is filled
     * in by the title fetch in onCreate and names every saved file.
     */
    String url, title;
    /**
     * Root folder scanned by listf and Refresh. The save code and get_Directories build the same
     * folder from their own string literals.
     */
    public static final String path = Environment.getExternalStorageDirectory() + "/Offline Articles Reader/";
    RecyclerView recyclerView;
    /**
     * Rows given to the adapter. onCreate and Refresh clear it before a rescan, and listf only
     * appends to it.
     */
    List<List_Model> list = new ArrayList<>();
    Article_Saver_Adpater adapter;
    ImageView refresh;
    RelativeLayout menu_option, progress_option, complete_option;
    ProgressBar progress;
    TextView complete;
    FloatingActionButton article, customtext, alltext;
    /**
     * Text buffer shared by the article and custom-tag modes. Each mode empties it before filling
     * it, and the all-text mode never uses it.
     */
    StringBuilder stringBuilder = new StringBuilder();
    /**
     * Selectors ticked in the tag dialog. Being a set, a selector that is ticked twice still
     * appears only once in the joined query.
     */
    Set<String> set = new HashSet<>();
    /**
     * Parallel arrays: the label at index i in tags is shown in the dialog, and tagsid[i] is the
     * Jsoup CSS selector it adds. For example, "Paragraph After Headings" maps to "h1 ~ p", which
     * matches p siblings that follow an h1.
     */
    String[] tags = new String[]{"headings", "Paragraph After Headings", "Paragraph", "Text Area", "Pre", "unordered list", "ordered list", "div", "span"},
            tagsid = new String[]{"h1", "h1 ~ p", "p", "textarea", "pre", "ul > li", "ol > li", "div", "span"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before any findViewById call below.
        setContentView(R.layout.web_article_saver_activity);

        adContainer = findViewById(R.id.banner_container1);

        // The initialization callback is empty, and the banner request is sent straight after
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A successful AdMob banner hides the container, which also hides any Facebook
                // banner added earlier.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int i) {

                // The Facebook banner fills the container that the AdMob success path hides. A
                // refresh that fails again replaces the earlier fallback instead of adding another.
                if (adView != null) {
                    adContainer.removeView(adView);
                    adView.destroy();
                }
                adView =
                        new AdView(Web_Article_Saver.this, getResources().getString(R.string.fbanner), AdSize.BANNER_HEIGHT_50);
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(adView);
                // Set the listeners.
                com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // When the Facebook banner loads, the AdMob view is hidden so that only
                        // one banner takes the space.
                        mAdView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                adView.setAdListener(listener);
                adView.loadAd();

            }
        });
        // Loaded at start so that a back press finds it ready.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.interstil));

        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // A new request is sent only if none is pending or ready, so closing the ad does
                // not queue a duplicate load.
                if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }

                // Closing the ad finishes the back navigation: MainActivity opens and this
                // activity finishes.
                Intent intent = new Intent(Web_Article_Saver.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        });


        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fintrestail));
        // Set the listeners.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal mirrors the AdMob close path: reload for next time, then leave to
                // MainActivity.
                interstitialAd.loadAd();
                Intent intent = new Intent(Web_Article_Saver.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();

        // Only an ACTION_SEND intent of type text/plain sets url. Any other launch leaves it null,
        // and every task then receives null as its address.
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                // The whole shared text is used as the address, so text that has words around a
                // link is passed along unchanged.
                url = intent.getStringExtra(Intent.EXTRA_TEXT);
            }
        }

        // The page is fetched off the UI thread. AsyncTask runs its tasks one after another, so
        // the title is set before any save task, which starts later, runs.
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... strings) {
                Document document = null;

                try {
                    // Downloads the page over HTTP and parses it into a DOM. This only reads the
                    // title and saves nothing.
                    document = Jsoup.connect(strings[0]).get();
                } catch (IOException | IllegalArgumentException e) {
                    // An unfetchable page or a shared text that is no URL.
                    e.printStackTrace();
                }

                // This page title becomes the file name used by articleFile for every save mode.
                // A page that can't be fetched leaves it unset.
                if (document != null) {
                    title = document.title();
                }
                return null;
            }
        }.execute(url);


        // The layout manager is set before listf, because listf attaches an adapter to this view.
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Empties the list and then scans the root folder and its subfolders into it.
        list.clear();
        listf(path);

        menu_option = findViewById(R.id.menu_option);
        progress_option = findViewById(R.id.progress_option);
        complete_option = findViewById(R.id.complete_option);
        refresh = findViewById(R.id.refresh);
        complete = findViewById(R.id.complete);
        progress = findViewById(R.id.progress);


        // Start state: only the three save buttons show. A save task then switches to the progress
        // panel and finally to the completion panel.
        menu_option.setVisibility(View.VISIBLE);
        progress_option.setVisibility(View.GONE);
        complete_option.setVisibility(View.GONE);

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rescans the folders so that files saved since the last scan show up in the list.
                Refresh();
            }
        });

        article = findViewById(R.id.article);
        customtext = findViewById(R.id.customtext);
        alltext = findViewById(R.id.alltext);


        article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The folder names are read again on each tap, so category folders created since
                // the last dialog appear. The dialog's choice positions index into this array.
                get_Directories();
                AlertDialog.Builder builder = new AlertDialog.Builder(Web_Article_Saver.this);
                builder.setTitle("Select Category");
                builder.setCancelable(false);
                // Item 0 starts checked, but a save starts only when a choice is tapped, and the
                // tap also closes the dialog. With no category folders the list is empty and only
                // Cancel remains.
                builder.setSingleChoiceItems(directory, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        dialogInterface.dismiss();
                        new AsyncTask<String, Void, Article>() {

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();

                                menu_option.setVisibility(View.GONE);
                                progress_option.setVisibility(View.VISIBLE);
                                complete_option.setVisibility(View.GONE);


                            }

                            @Override
                            protected Article doInBackground(String... strings) {
                                // goose stores its working files under the app cache directory and
                                // extracts the main article from the URL in the background.
                                Configuration config = new Configuration(getCacheDir().getAbsolutePath());
                                ContentExtractor extractor = new ContentExtractor(config);
                                return extractor.extractContent(strings[0], true);
                            }

                            @Override
                            protected void onPostExecute(Article article) {
                                super.onPostExecute(article);

                                // There are three outcomes: no article, an article without cleaned
                                // text, or success. Each one shows the completion panel with its
                                // own message, and only success writes a file.
                                if (article == null) {
                                    menu_option.setVisibility(View.GONE);
                                    progress_option.setVisibility(View.GONE);
                                    complete_option.setVisibility(View.VISIBLE);
                                    complete.setText("No Article Found \nTry Again");

                                } else if (article.getCleanedArticleText() == null) {
                                    menu_option.setVisibility(View.GONE);
                                    progress_option.setVisibility(View.GONE);
                                    complete_option.setVisibility(View.VISIBLE);
                                    complete.setText("No Text Found \nTry Again");
                                } else {
                                    menu_option.setVisibility(View.GONE);
                                    progress_option.setVisibility(View.GONE);
                                    complete_option.setVisibility(View.VISIBLE);
                                    // The success text is set before writing. A write failure
                                    // below overwrites it with "Not Saved".
                                    complete.setText("Download Completed \nRefresh the List .");
                                    // The activity-wide builder is emptied first, so the file
                                    // holds only this article's cleaned text.
                                    stringBuilder.delete(0, stringBuilder.length());
                                    stringBuilder.append(article.getCleanedArticleText());

                                    try {
                                        // Only the root folder is created here. The category
                                        // folder comes from an existing listing, so it already
                                        // exists.
                                        File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Offline Articles Reader/");
                                        if (!root.mkdirs()) {
                                            root.mkdirs();
                                        }
                                        // directory[position] is read from the array as it stands
                                        // when the task finishes, so this is the category that was
                                        // tapped unless get_Directories rebuilt the array in
                                        // between.
                                        File file = articleFile(directory[position]);
                                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                                        // Closing the writer also closes the file stream it wraps.
                                        // With no charset given, it uses the platform default,
                                        // which on Android is UTF-8.
                                        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream)) {
                                            outputStreamWriter.write(stringBuilder.toString());
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        complete.setText("Not Saved \nTry Again");

                                    }

                                }
                            }
                        }.execute(url);

                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        customtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The set is emptied on every open, and the dialog starts with nothing ticked
                // (null checked array), so the ticks and the set agree.
                set.clear();
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(Web_Article_Saver.this);
                builder.setTitle("Select Tags");
                builder.setMultiChoiceItems(tags, null, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                        if (isChecked) {
                            // position indexes tags and tagsid alike, so the ticked label adds its
                            // matching selector.
                            set.add(tagsid[position]);
                        } else {
                            set.remove(tagsid[position]);
                        }
                    }
                });

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {

                        dialogInterface.dismiss();
                        // With no tag ticked there is no selector to run.
                        if (set.isEmpty()) {
                            // Toast.LENGTH_LONG keeps the message up for the longer standard
                            // duration. The category dialog is never shown.
                            Toast.makeText(Web_Article_Saver.this, "No Tag Selected", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // From here on the flow matches the article mode: refresh the category
                        // names, then choose a folder.
                        get_Directories();
                        AlertDialog.Builder builder = new AlertDialog.Builder(Web_Article_Saver.this);
                        builder.setTitle("Select Category");
                        builder.setCancelable(false);
                        builder.setSingleChoiceItems(directory, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int position) {

                                // The dialog closes on a tap, as in the other two modes, so one
                                // tap starts one save.
                                dialogInterface.dismiss();
                                // The file holds only this run's elements, so earlier text is dropped first.
                                stringBuilder.delete(0, stringBuilder.length());
                                new AsyncTask<String, Void, Boolean>() {
                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();

                                        menu_option.setVisibility(View.GONE);
                                        progress_option.setVisibility(View.VISIBLE);
                                        complete_option.setVisibility(View.GONE);
                                    }

                                    @Override
                                    protected Boolean doInBackground(String... strings) {
                                        try {
                                            Document document = Jsoup.connect(strings[0]).get();
                                            // The selected tags joined as a comma-separated CSS selector
                                            Elements elements = document.body().select(set.toString().substring(1, set.toString().length() - 1));
                                            // Example: with Paragraph and Pre ticked, the set
                                            // prints as "[p, pre]" (HashSet order may vary), and
                                            // trimming the brackets leaves "p, pre". The matches
                                            // come back in document order.
                                            for (Element element : elements) {
                                                // Each match becomes one line holding its tag name,
                                                // an arrow and its whitespace-normalized text, for
                                                // example "p ->  Some sentence". Nested matches such
                                                // as div inside div each add their own line.
                                                stringBuilder.append(element.tagName() + " ->  " + element.text() + "\n");
                                            }
                                        } catch (IOException | IllegalArgumentException e) {
                                            // An unfetchable page or a shared text that is no URL.
                                            e.printStackTrace();
                                            // false tells onPostExecute that the fetch failed, so
                                            // no file is written.
                                            return false;
                                        }
                                        return true;
                                    }

                                    @Override
                                    protected void onPostExecute(Boolean fetched) {
                                        super.onPostExecute(fetched);

                                        // Once the page is fetched, the completed message is shown
                                        // no matter how many elements matched. A failed fetch
                                        // writes nothing.
                                        menu_option.setVisibility(View.GONE);
                                        progress_option.setVisibility(View.GONE);
                                        complete_option.setVisibility(View.VISIBLE);
                                        if (!fetched) {
                                            complete.setText("No Text Found \nTry Again");
                                            return;
                                        }
                                        complete.setText("Download Completed \nRefresh the List .");

                                        try {
                                            File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Offline Articles Reader/");
                                            if (!root.mkdirs()) {
                                                root.mkdirs();
                                            }
                                            // Same target as the article mode: the title, as a
                                            // .txt file, inside the chosen category folder.
                                            File file = articleFile(directory[position]);
                                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                                            try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream)) {
                                                // The buffer holds the lines appended in
                                                // doInBackground. AsyncTask makes them visible here
                                                // on the UI thread.
                                                outputStreamWriter.write(stringBuilder.toString());
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            complete.setText("Not Saved \nTry Again");

                                        }
                                    }
                                }.execute(url);

                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int position) {
                                dialogInterface.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();


                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });
        alltext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_Directories();
                AlertDialog.Builder builder = new AlertDialog.Builder(Web_Article_Saver.this);
                builder.setTitle("Select Category");
                builder.setCancelable(false);

                builder.setSingleChoiceItems(directory, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        dialogInterface.dismiss();

                        // All-text mode: the page's complete body text is returned as the task
                        // result instead of going through stringBuilder.
                        new AsyncTask<String, Void, String>() {
                            // Holds the fetched text until it is returned. A failed fetch returns
                            // null, not this empty string.
                            String builder = new String();

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();

                                menu_option.setVisibility(View.GONE);
                                progress_option.setVisibility(View.VISIBLE);
                                complete_option.setVisibility(View.GONE);
                            }

                            @Override
                            protected String doInBackground(String... strings) {
                                try {
                                    Document document = Jsoup.connect(strings[0]).get();
                                    // Jsoup's text() joins all text in the body with whitespace
                                    // collapsed, so the file is one run of text with no line
                                    // breaks.
                                    builder = document.body().text();
                                } catch (IOException | IllegalArgumentException e) {
                                    // An unfetchable page or a shared text that is no URL.
                                    e.printStackTrace();
                                    return null;
                                }
                                return builder;
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);

                                menu_option.setVisibility(View.GONE);
                                progress_option.setVisibility(View.GONE);
                                complete_option.setVisibility(View.VISIBLE);
                                // A failed fetch writes nothing.
                                if (s == null) {
                                    complete.setText("No Text Found \nTry Again");
                                    return;
                                }
                                complete.setText("Download Completed \nRefresh the List .");
                                try {
                                    File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Offline Articles Reader/");
                                    if (!root.mkdirs()) {
                                        root.mkdirs();
                                    }
                                    File file = articleFile(directory[position]);
                                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                                    try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream)) {
                                        // Writes the task result s, so this mode leaves
                                        // stringBuilder untouched.
                                        outputStreamWriter.write(s);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    complete.setText("Not Saved \nTry Again");
                                }


                            }
                        }.execute(url);

                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });


    }

    /*Get All files in Directory (Function)*/
    public void listf(String directoryName) {
        // Walks the folder tree depth-first. Each file adds a row with its name, size, date, path
        // and parent folder name, the last of which shows the category. Subfolders are handled by
        // a recursive call into the same list.
        File directory = new File(directoryName);

        // get all the files from a directory
        File[] fList = directory.listFiles();
        // listFiles returns null for a missing or unreadable folder. Nothing is added then, but
        // the adapter is still rebuilt.
        if (fList != null) {
            for (File file : fList) {
                if (file.isFile()) {
                    // In the date pattern, '' prints a literal apostrophe before the two-digit
                    // year. The parent folder name is the category, or the root folder's own name
                    // for a file stored directly under it.
                    list.add(new List_Model(file.getName(), getFileSize(file)
                            , new SimpleDateFormat("EEE, MMM d, ''yy").format(new Date(file.lastModified())), file.getAbsolutePath(), file.getParentFile().getName()));

                } else if (file.isDirectory()) {
                    listf(file.getAbsolutePath());
                }
            }
        }
        // Each recursive call rebuilds the adapter, so the outermost call, which finishes last,
        // sets the one that is shown.
        adapter = new Article_Saver_Adpater(Web_Article_Saver.this, list);
        recyclerView.setAdapter(adapter);
    }

    public String getFileSize(File file) {
        DecimalFormat df = new DecimalFormat("#.##");
        String fileSize = "";
        // listf and Refresh call this only for entries where isFile is true, so they never reach
        // this exception.
        if (!file.isFile()) {
            throw new IllegalArgumentException("Expected a file");
        }
        // Using a double avoids integer division: 1536 / 1024 gives 1.5, not 1.
        final double length = file.length();

        // The comparisons are strict. 1536 bytes gives "1.5 KB", and exactly 1024 bytes gives
        // "1024 B".
        if (length > 1024 * 1024) {
            // "#.##" rounds to at most two decimals and drops trailing zeros. For example,
            // 1,500,000 bytes / 1,048,576 = 1.4305… gives "1.43 MB", and 3,145,728 bytes gives "3
            // MB".
            fileSize = df.format(length / (1024 * 1024)) + " MB";
        } else if (length > 1024) {
            fileSize = df.format(length / 1024) + " KB";
        } else {
            fileSize = df.format(length) + " B";
        }
        return fileSize;

    }

    /**
     * Builds the path as the category folder plus the title with ".txt". If title is still null,
     * string concatenation makes the name "null.txt".
     */
    private File articleFile(String category) throws IOException {
        File base = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Offline Articles Reader/" + category);
        File file = new File(base, title + ".txt");
        // Canonical paths resolve "..", separators and links. A title such as "a/b" gives
        // base/a/b.txt, whose parent is base/a, not base. The resulting IOException reaches the
        // callers' catch blocks, which show "Not Saved".
        if (!base.getCanonicalFile().equals(file.getCanonicalFile().getParentFile())) {
            throw new IOException("Invalid article title: " + title);
        }
        return file;
    }

    public void Refresh() {
        // Like onCreate's scan, but it clears the list itself. Files directly under the root are
        // added here, and each subfolder is handed to listf, which appends to the same list.
        list.clear();
        File directory = new File(path);

        // get all the files from a directory
        File[] fList = directory.listFiles();
        if (fList != null) {
            for (File file : fList) {
                if (file.isFile()) {
                    list.add(new List_Model(file.getName(), getFileSize(file)
                            , new SimpleDateFormat("EEE, MMM d, ''yy").format(new Date(file.lastModified())), file.getAbsolutePath(), file.getParentFile().getName()));
                } else if (file.isDirectory()) {
                    listf(file.getAbsolutePath());
                }

            }
        }
        // Set after all listf calls, so this adapter replaces any adapter those calls set along
        // the way.
        adapter = new Article_Saver_Adpater(Web_Article_Saver.this, list);
        recyclerView.setAdapter(adapter);
    }

    /*Destroy All Ads*/
    @Override
    public void onDestroy() {
        // Only the Facebook objects are destroyed here. The AdMob banner and interstitial are left
        // as they are.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }


    /* Show Interstitial Ad*/
    public void displayInterstitial() {
        // Order of choice: the AdMob ad if loaded, then the Facebook ad if loaded. When either ad
        // is shown, its close listener does the navigation.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            // With no ad ready, both are requested again for a later time, and the user goes
            // straight to MainActivity.
            interstitialAd.loadAd();
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            Intent intent = new Intent(Web_Article_Saver.this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    //  Show an interstitial ad when going back
    @Override
    public void onBackPressed() {
        // super is never called, so back navigation always goes through displayInterstitial, which
        // opens MainActivity and finishes this activity.
        displayInterstitial();

    }

    /*Get All Directories in Offline Articles Reader Folder*/
    String[] directory;

    public void get_Directories() {
        File folder = new File(Environment.getExternalStorageDirectory() + "/Offline Articles Reader");
        // The filter keeps only subfolders, whose names become the categories. Files are left out,
        // and listFiles gives no particular order.
        File[] listOfFiles = folder.listFiles(File::isDirectory);
        // listFiles returns null when the folder does not exist yet; there are no categories then.
        if (listOfFiles == null) {
            listOfFiles = new File[0];
        }
        // Example: subfolders "News" and "Tech" give a two-element array, and choosing position 1
        // in a dialog saves into the second one listed.
        directory = new String[listOfFiles.length];
        for (int i = 0; i < directory.length; i++) {
            directory[i] = listOfFiles[i].getName();
        }


    }

}
