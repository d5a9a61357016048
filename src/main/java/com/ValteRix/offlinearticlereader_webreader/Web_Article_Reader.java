/*
 * Hosts a browser and a reader on one screen: a WebView shows the address from the launching
 * intent, and on request the address in the search field is fetched again off the main thread and
 * its text is put in a scrolling TextView, as an extracted article, as the elements of chosen
 * tags, as all body text, or as a listing of media, imports and links. The reader text can then be
 * restyled, searched, translated, shared, saved as a .txt file in a chosen category folder, or
 * read aloud with the spoken word coloured. Reading aloud keeps its place in the shared fields
 * pause_text, pause_text1 and check, which the play button and the engine's range callbacks update
 * in turn. Back first returns from the reader to the page; after a launch by shared text it then
 * goes through an interstitial to MainActivity. Brightness controls, a banner with a second
 * network as fallback, and search and home buttons complete the screen.
 */
package com.ValteRix.offlinearticlereader_webreader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ValteRix.offlinearticlereader_webreader.adapter.Language_Adapter;
import com.ValteRix.offlinearticlereader_webreader.model.Language_model;
import com.ValteRix.offlinearticlereader_webreader.prefrences.FSize_Prefrences;
import com.ValteRix.offlinearticlereader_webreader.prefrences.Fstyle_Prefrences;
import com.ValteRix.offlinearticlereader_webreader.prefrences.Sound_Prefrences;
import com.ValteRix.offlinearticlereader_webreader.setting.Setting;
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
import com.mannan.translateapi.TranslateAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import me.angrybyte.goose.Article;
import me.angrybyte.goose.Configuration;
import me.angrybyte.goose.ContentExtractor;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Activity that is also the text-to-speech init listener: onCreate creates the engine with this as
 * listener, and onInit then attaches the per-word progress callbacks.
 */
public class Web_Article_Reader extends AppCompatActivity  implements TextToSpeech.OnInitListener {
    WebView webView;
    FloatingActionButton translate,readaloud,save,share,showlinks,txtsetting,more;
     ImageView bright,minus,plus,close,home,search;
    /**
     * Translation choices, rebuilt by get_Data on each translate tap; the index the language
     * dialog reports picks an entry here.
     */
    List<Language_model> list;
    RelativeLayout cardView;
    TextView normals,bolds,italics,increase,decrease,textsize_value,whites,yellows,gray,blacks;
    FloatingActionButton playbtn,setting,article,customtext,alltext,arcMenu;
    LinearLayout menulayout,menulayout2;
    SeekBar seekbar;
    /**
     * Speech engine shared by read aloud, the play button, translation, the links listing, onPause
     * and onDestroy. It is made once in onCreate and released only in onDestroy.
     */
    TextToSpeech tts;
    /**
     * Address field: set from the launching intent and from each navigation by MyBrowser, and the
     * address that every fetch and search in this activity reads.
     */
    EditText autoCompleteTextView;
    /**
     * Reader view; its current text is what is spoken, saved, shared, translated and searched by
     * the find dialog.
     */
    TextView textView;
    /**
     * Category folder names, filled by get_Directories just before the save dialog lists them; the
     * dialog's index points into this array.
     */
    String [] directory;
    /**
     * Primary banner. Only when it fails to load is adView built in adContainer as the fallback.
     */
    com.google.android.gms.ads.AdView mAdView;
    /**
     * Fallback interstitial from the second network, shown by displayInterstitial when the Google
     * one is not loaded.
     */
    InterstitialAd interstitialAd;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    LinearLayout adContainer;
    AdView adView;

    /**
     * Shows whichever interstitial is ready, the Google one first. Each ad's close listener opens
     * MainActivity and finishes, so in those two cases the hand-off waits until the ad is closed.
     * With neither ready, both are requested for a later visit and the hand-off to MainActivity
     * happens at once.
     */
    public void displayInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }else if(interstitialAd != null && interstitialAd.isAdLoaded())
        {
            interstitialAd.show();
        }
        else {
            interstitialAd.loadAd();
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);

            Intent intent1=new Intent(this, MainActivity.class);
            startActivity(intent1);
            finish();

        }
    }

    @Override
    public void onDestroy() {

        // The fallback banner exists only after the Google banner failed to load, hence the null
        // check.
        if (adView != null) {
            adView.destroy();
        }
        if(interstitialAd != null){
            interstitialAd.destroy();
        }
        // shutdown releases the engine for good, unlike the stop in onPause, which keeps it for a
        // return to the foreground.
        if(tts != null){
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_article_reader_activity);

        // Holds the fallback banner; hidden as soon as the Google banner loads.
        adContainer = findViewById(R.id.banner_container1);
        // Initialize the Google Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Fallback chain: a loaded Google banner hides the fallback container; a failure builds
        // the second network's banner in the container, and when that one loads the Google banner
        // view is hidden, so only one banner takes space.
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener(){

            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A refresh that fails again replaces the earlier fallback instead of adding another.
                if (adView != null) {
                    adContainer.removeView(adView);
                    adView.destroy();
                }
                // Instantiate an AdView object.
                adView = new AdView(Web_Article_Reader.this, getResources().getString(R.string.fbanner), AdSize.BANNER_HEIGHT_50);

                adContainer.setVisibility(View.VISIBLE);

                // Add the ad view to your activity layout
                adContainer.addView(adView);

                adView.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded callback
                        mAdView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }

                });
                adView.loadAd();

            }
        });

        // Requested right away so an ad can be ready by the time Back reaches displayInterstitial.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstil));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);
        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener()
        {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The next ad is requested only when none is loading or loaded, so closing does
                // not stack a second request; the screen then leaves for MainActivity.
                if(!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded())
                {
                    AdRequest adIRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adIRequest);
                }
                Intent intent=new Intent(Web_Article_Reader.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Only the dismissal callback of this fallback has work to do: it queues the next ad and
        // leaves for MainActivity, as the Google close handler does.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fintrestail));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Ad dismissed callback
                interstitialAd.loadAd();
                Intent intent2=new Intent(Web_Article_Reader.this, MainActivity.class);
                startActivity(intent2);
                finish();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

        });
        interstitialAd.loadAd();



        // Opened before any read-aloud handler reads the speech rate from it.
        Sound_Prefrences.init(this);
        autoCompleteTextView= findViewById(R.id.searchtext);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // A share from another app puts the shared text into the address field and sets checklink,
        // so Back later goes through an interstitial. Any other launch takes the address from the
        // link extra and Back just finishes. An ACTION_SEND of a type other than text/plain sets
        // neither, and checklink keeps its default false.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String link_name = intent.getStringExtra(Intent.EXTRA_TEXT);
                autoCompleteTextView.setText(link_name);
                checklink=true;
            }
        } else {
            String data1=getIntent().getStringExtra("link");
            autoCompleteTextView.setText(data1);
            checklink=false;
        }

        home=findViewById(R.id.home);
        close=findViewById(R.id.close);

        search=findViewById(R.id.search);
        textView=findViewById(R.id.textview);
        // Both preference stores are opened before the reads just below.
        Fstyle_Prefrences.init(this);
        FSize_Prefrences.init(this);

        // Stored style 1 is bold, 2 italic and 3 normal, and 3 is also the default when nothing is
        // stored. Any other value leaves the layout's typeface as it is.
        switch (Fstyle_Prefrences.read("fstyle",3))
        {
            case 1:
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                break;
            case 2:
                textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                break;
            case 3:
                textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
        }

        // Size is in sp, with a default of 18. The size buttons count on from it.
        size=FSize_Prefrences.read("fsize",18.0f);
        textView.setTextSize(size);

        // JavaScript is on and MyBrowser keeps every link inside this WebView. The first page
        // loaded is whatever address the intent put in the field.
        webView=findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(autoCompleteTextView.getText().toString() );

        playbtn=findViewById(R.id.playbutton);
        // Hidden until read aloud queues text. From then on its tag, not its icon, decides between
        // stop and play.
        playbtn.setVisibility(View.INVISIBLE);
        // Passing this makes onInit run once the engine has started, which is where the range
        // callbacks get attached.
        tts = new TextToSpeech(this, this);

        arcMenu=findViewById(R.id.arcMenu);
        menulayout=findViewById(R.id.menulayout);
        article=findViewById(R.id.article);
        customtext=findViewById(R.id.customtext);
        alltext=findViewById(R.id.alltext);
        setting=findViewById(R.id.setting);

        menulayout2=findViewById(R.id.menulayout2);
        readaloud=findViewById(R.id.readaloud);
        save=findViewById(R.id.save);
        share=findViewById(R.id.share);
        translate=findViewById(R.id.translate);
        showlinks=findViewById(R.id.showlinks);
        txtsetting=findViewById(R.id.txtsetting);
        more=findViewById(R.id.more);
        // The text settings panel, shown and hidden by txtsetting and hidden too when a long press
        // closes the second menu.
        cardView=findViewById(R.id.sliderview);

        bright=findViewById(R.id.bright);
        // Toggles between full and dim. mode starts false, so the first tap sets 1 and the second
        // 0.2. The seek bar is left where it stands.
        bright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                  if (mode) {

                    mode = false;
                    bright.setImageResource(R.drawable.brightnessdim);
                    WindowManager.LayoutParams layout = getWindow().getAttributes();
                    layout.screenBrightness = 0.2F;
                    getWindow().setAttributes(layout);

                } else {

                    mode = true;
                    bright.setImageResource(R.drawable.brightnessfull);
                    WindowManager.LayoutParams layout = getWindow().getAttributes();
                    layout.screenBrightness = 1F;
                    getWindow().setAttributes(layout);

                }
            }
        });


        minus=findViewById(R.id.minus);
        plus=findViewById(R.id.plus);
        seekbar=findViewById(R.id.seekbar);
        // Progress maps to a brightness of progress / 100. Calls to setProgress made by the code
        // below also land here, so each of them writes a brightness to the window as well.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                WindowManager.LayoutParams layout = getWindow().getAttributes();
                layout.screenBrightness = progress / 100.0F;
                getWindow().setAttributes(layout);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // A window that never set its own brightness reports a negative value, which matches no
        // step and leaves the bar where the layout put it. Any value from 0.1 up is rounded down
        // to a tenth, and the listener then writes that tenth back: 0.95 gives 90 and a brightness
        // of 0.9.
        Float brightness = getWindow().getAttributes().screenBrightness;

        if (brightness >=1)
            seekbar.setProgress(100);
        else if(brightness >= .9)
            seekbar.setProgress(90);
        else if(brightness >= .8)
            seekbar.setProgress(80);
        else if(brightness >= .7)
            seekbar.setProgress(70);
        else if(brightness >= .6)
            seekbar.setProgress(60);
        else if(brightness >= .5)
            seekbar.setProgress(50);
        else if(brightness >= .4)
            seekbar.setProgress(40);
        else if(brightness >= .3)
            seekbar.setProgress(30);
        else if(brightness >= .2)
            seekbar.setProgress(20);
        else if(brightness >= .1)
            seekbar.setProgress(10);


        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                WindowManager.LayoutParams layout = getWindow().getAttributes();

                // One tap moves brightness by 0.1, down to 0, since a negative value would hand the
                // screen back to the system setting. The level is rounded to hundredths, the bar's
                // step, since .9F and .7F lie just below .9 and .7.
                layout.screenBrightness = Math.max(0F, layout.screenBrightness - .1F);
                double newBrightness = Math.round(layout.screenBrightness * 100) / 100.0;

                // The rounded level picks the bar's tenth, which again passes through the
                // listener: 0.35 gives 30. Below 0.1 the bar goes to 0, unlike the start-up
                // ladder, which has no zero step.
                if (newBrightness >= 1)
                    seekbar.setProgress(100);
                else if(newBrightness >= .9)
                    seekbar.setProgress(90);
                else if(newBrightness >= .8)
                    seekbar.setProgress(80);
                else if(newBrightness >= .7)
                    seekbar.setProgress(70);
                else if(newBrightness >= .6)
                    seekbar.setProgress(60);
                else if(newBrightness >= .5)
                    seekbar.setProgress(50);
                else if(newBrightness >= .4)
                    seekbar.setProgress(40);
                else if(newBrightness >= .3)
                    seekbar.setProgress(30);
                else if(newBrightness >= .2)
                    seekbar.setProgress(20);
                else if(newBrightness >= .1)
                    seekbar.setProgress(10);
                else
                    seekbar.setProgress(0);

                // Changing the attributes object alone does not alter the screen; setAttributes
                // pushes it to the window.
                getWindow().setAttributes(layout);

            }
        });

        // Same tenth ladder as the minus button, but the level is compared without rounding first.
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                WindowManager.LayoutParams layout = getWindow().getAttributes();

                // One tap raises brightness by 0.1, up to 1. The system default of -1 counts as 0,
                // where the bar stands.
                layout.screenBrightness = Math.min(1F, Math.max(0F, layout.screenBrightness) + .1F);

                if (layout.screenBrightness >= 1)
                    seekbar.setProgress(100);
                else if(layout.screenBrightness >= .9)
                    seekbar.setProgress(90);
                else if(layout.screenBrightness >= .8)
                    seekbar.setProgress(80);
                else if(layout.screenBrightness >= .7)
                    seekbar.setProgress(70);
                else if(layout.screenBrightness >= .6)
                    seekbar.setProgress(60);
                else if(layout.screenBrightness >= .5)
                    seekbar.setProgress(50);
                else if(layout.screenBrightness >= .4)
                    seekbar.setProgress(40);
                else if(layout.screenBrightness >= .3)
                    seekbar.setProgress(30);
                else if(layout.screenBrightness >= .2)
                    seekbar.setProgress(20);
                else if(layout.screenBrightness >= .1)
                    seekbar.setProgress(10);

                getWindow().setAttributes(layout);


            }
        });


        normals=findViewById(R.id.normals);
        bolds=findViewById(R.id.bolds);
        italics=findViewById(R.id.italics);

        // The style buttons act on the reader for this session only; nothing is written back to
        // Fstyle_Prefrences. setTypeface(null, style) uses the default family in that style, the
        // chosen button gets the white background and the other two the texxt one.
        normals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              textView.setTypeface(null,Typeface.NORMAL);

                normals.setBackgroundColor(getResources().getColor(R.color.white));
                normals.setTextColor(getResources().getColor(R.color.bl));

                bolds.setBackgroundColor(getResources().getColor(R.color.texxt));
                bolds.setTextColor(getResources().getColor(R.color.white));
                italics.setBackgroundColor(getResources().getColor(R.color.texxt));
                italics.setTextColor(getResources().getColor(R.color.white));

            }
        });

        bolds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setTypeface(null,Typeface.BOLD);

                normals.setBackgroundColor(getResources().getColor(R.color.texxt));
                normals.setTextColor(getResources().getColor(R.color.white));

                bolds.setBackgroundColor(getResources().getColor(R.color.white));
                bolds.setTextColor(getResources().getColor(R.color.bl));
                italics.setBackgroundColor(getResources().getColor(R.color.texxt));
                italics.setTextColor(getResources().getColor(R.color.white));

            }
        });

        italics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setTypeface(null,Typeface.ITALIC);

                normals.setBackgroundColor(getResources().getColor(R.color.texxt));
                normals.setTextColor(getResources().getColor(R.color.white));

                bolds.setBackgroundColor(getResources().getColor(R.color.texxt));
                bolds.setTextColor(getResources().getColor(R.color.white));
                italics.setBackgroundColor(getResources().getColor(R.color.white));
                italics.setTextColor(getResources().getColor(R.color.bl));

            }
        });


        // size came from FSize_Prefrences in onCreate. These buttons change it by 1 per tap for
        // this session only, and the label shows the raw number.
        increase=findViewById(R.id.increase);
        decrease=findViewById(R.id.decrease);
        textsize_value=findViewById(R.id.textsize_value);
        textsize_value.setText(size+" %");
        // No upper limit; each tap adds 1 to the size passed to setTextSize, which takes sp.
        increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               size=size+1f;
               textsize_value.setText(size+" %");
               textView.setTextSize(size);

            }
        });
        decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floor: at 14 or below no tap reduces further. From the default 18, four taps
                // reach 14 and the fifth shows the toast.
                if (size>14f) {
                    size = size - 1f;
                    textsize_value.setText(size + " %");
                    textView.setTextSize(size);
                }
                else
                {
                    Toast.makeText(Web_Article_Reader.this, "Reach to lowest", Toast.LENGTH_LONG).show();
                }
            }
        });

        whites=findViewById(R.id.whites);
        yellows=findViewById(R.id.yellows);
        gray=findViewById(R.id.gray);
        blacks=findViewById(R.id.blacks);

        // Each colour button sets a background and a text colour on the reader only; the choice is
        // not stored and is lost when the screen closes.
        whites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setBackgroundColor(getResources().getColor(R.color.wh));
                textView.setTextColor(getResources().getColor(R.color.bl));
            }
        });
        yellows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setBackgroundColor(getResources().getColor(R.color.ye));
                textView.setTextColor(getResources().getColor(R.color.bl));
            }
        });
        gray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setBackgroundColor(getResources().getColor(R.color.gr));
                textView.setTextColor(getResources().getColor(R.color.white));
            }
        });
        blacks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setBackgroundColor(getResources().getColor(R.color.bl));
                textView.setTextColor(getResources().getColor(R.color.white));
            }
        });
        // Maps the stored sound setting to a speech rate: stored values 1 to 5 give the same rate,
        // where 1 is the engine's normal speed. Any other stored value leaves rate at 0, which is
        // then passed on.
        readaloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             float rate=0;

                if(Sound_Prefrences.read("sound",1.0f)==1) {
                    rate = 1;

                }
                else
                    if(Sound_Prefrences.read("sound",1.0f)==2) {
                    rate = 2;

                }
                else
                    if(Sound_Prefrences.read("sound",1.0f)==3) {
                    rate = 3;

                }
                else
                    if(Sound_Prefrences.read("sound",1.0f)==4) {
                    rate = 4;

                }
                else
                    if(Sound_Prefrences.read("sound",1.0f)==5) {
                    rate = 5;

                }


            tts.setSpeechRate(rate);
            tts.setPitch(1);
            // A fresh read reports offsets into the whole text.
            check=false;
            // QUEUE_FLUSH drops whatever was being spoken, so a second tap restarts from the top.
            // The utterance id is a fixed string, and neither onDone nor onRangeStart looks at it.
            int result=tts.speak(textView.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, "doesn't matter yet");
            tts.setLanguage(new Locale(target_language));

            // The engine starts speaking later, so the button follows whether speak queued the
            // text.
            if(result==TextToSpeech.SUCCESS)
            {
                playbtn.setVisibility(View.VISIBLE);
                playbtn.setImageResource(R.drawable.ic_baseline_stop_24);
                playbtn.setTag("stop");
            }
            else
            {
                playbtn.setVisibility(View.INVISIBLE);

            }
            }
        });

        // Lists the category folders and saves as soon as one is tapped. With no folders the list
        // is empty and only Cancel is left.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                get_Directories();
                AlertDialog.Builder builder = new AlertDialog.Builder(Web_Article_Reader.this);
                builder.setTitle("Select Category");
                builder.setCancelable(false);
                builder.setSingleChoiceItems(directory, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try{
                            // Makes the app folder if it is missing. mkdirs returns false when the
                            // folder already exists, and that case is not treated as an error.
                            File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/Offline Articles Reader/");
                            if (!root.mkdirs())
                            {
                                root.mkdirs();
                            }
                            // The category folder came from get_Directories, so it already exists.
                            // The file is named after the WebView's page title.
                            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/Offline Articles Reader/"+directory[which]);
                            File file = new File(folder, webView.getTitle()+".txt");
                            // A title such as ../x would resolve outside the category folder.
                            // Comparing canonical paths catches that, and the save fails with the
                            // toast below.
                            if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                                throw new IOException("Invalid file name: " + file.getName());
                            }
                            // An existing file with the same title is overwritten. Closing the
                            // writer also closes fos, and the text is written in the platform's
                            // default charset.
                            FileOutputStream fos = new FileOutputStream(file);
                            try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos)) {
                                outputStreamWriter.write(textView.getText().toString());
                            }
                            Toast.makeText(Web_Article_Reader.this, "File saved successfully!",Toast.LENGTH_SHORT).show();
                        }catch(IOException e){
                            e.printStackTrace();
                            Toast.makeText(Web_Article_Reader.this, "File not saved",Toast.LENGTH_SHORT).show();
                        }

                        // Closes the picker whether or not the write succeeded; the toast tells
                        // which.
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }).create().show();
            }
        });

        // Sends the reader text, not the page address, through the system chooser.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, textView.getText().toString());
                startActivity(Intent.createChooser(i, "Share Article"));
            }
        });


        // get_Data runs on the background thread; the language dialog is built in onPostExecute on
        // the main thread, after the spinner is dismissed.
        translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               new AsyncTask<Void,Void,Integer>(){
                   ProgressDialog pdialog;

                   @Override
                   protected void onPreExecute() {
                       super.onPreExecute();
                       pdialog=new ProgressDialog(Web_Article_Reader.this);
                       pdialog.setCancelable(false);
                       pdialog.setTitle("Loading");
                       pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                       pdialog.show();
                   }

                   @Override
                   protected Integer doInBackground(Void... voids) {

                       get_Data();
                       // No result is needed, because list is read from the field once the task is
                       // done.
                       return null;
                   }

                   @Override
                   protected void onPostExecute(Integer integer) {
                       super.onPostExecute(integer);
                       pdialog.dismiss();

                       AlertDialog.Builder builder = new AlertDialog.Builder(Web_Article_Reader.this);
                       builder.setTitle("Select Language");
                       builder.setCancelable(false);
                       builder.setIcon(R.drawable.ic_baseline_translate_24);
                       // The first language is preselected, but nothing happens until a row is
                       // tapped; the tap's index picks the entry in list.
                       builder.setSingleChoiceItems(new Language_Adapter(list), 0, new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {

                               // "auto" is passed as the source language, with the whole current
                               // reader text as input.
                               TranslateAPI translateAPI = new TranslateAPI(
                                       "auto",
                                       list.get(which).getLang(), textView.getText().toString());

                               // Stored at once, before the result arrives; every later read-aloud
                               // start sets the speech locale from it.
                               target_language=list.get(which).getLang();

                               translateAPI.setTranslateListener(new TranslateAPI.TranslateListener() {
                                   @Override
                                   public void onSuccess(String translatedText) {
                                       // New text is read from the top: speech stops and both
                                       // resume offsets and check are cleared. The dialog closes
                                       // only on success, so after a failure toast it stays open
                                       // for another choice.
                                       textView.setText("");
                                       textView.setText(translatedText);
                                       dialog.dismiss();
                                       tts.stop();
                                       tts.setLanguage(new Locale(target_language));
                                       pause_text=0;
                                       check=false;
                                       pause_text1=0;
                                   }

                                   @Override
                                   public void onFailure(String ErrorText) {
                                       Toast.makeText(Web_Article_Reader.this,""+ErrorText,Toast.LENGTH_SHORT).show();
                                   }
                               });

                           }
                       });

                       builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {

                               dialog.dismiss();
                           }
                       }).create().show();

                   }
               }.execute();
            }
        });

        // The listing is rebuilt from scratch on each tap; print appends to links on the
        // background thread and onPostExecute shows the result.
        showlinks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                links.delete(0,links.length());
                new AsyncTask<String,Void,Void>() {

                    ProgressDialog pdialog;
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        pdialog=new ProgressDialog(Web_Article_Reader.this);
                        pdialog.setTitle("Loading...");
                        pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pdialog.setCancelable(false);
                        pdialog.show();
                    }

                    @Override
                    protected Void doInBackground(String... strings) {

                        try {
                            // Fetches the address in the field, not the WebView's own state; the
                            // two agree after each navigation because MyBrowser writes the URL
                            // back into the field.
                            Document document = Jsoup.connect(strings[0]).get();

                            // Get all links
                            Elements  sitelinks = document.select("a[href]");

                            // Get all media
                            Elements media = document.select("[src]");

                            // Get all import
                            Elements imports = document.select("link[href]");

                            // Output order is media, then imports, then links, each headed by its
                            // count. When the fetch fails, whatever was gathered so far is shown.
                            print("\nMedia: (%d)", media.size());
                            for (Element src : media) {
                                // Images also show width, height and alt text cut to 20
                                // characters; other elements with src show only tag and URL.
                                // abs:src resolves a relative src against the fetched page's
                                // address.
                                if(src.tagName().equals("img")) {
                                    print(" %s: <%s> %sx%s (%s)",
                                            src.tagName(),
                                            src.attr("abs:src"),
                                            src.attr("width"),
                                            src.attr("height"),
                                            trim(src.attr("alt"), 20));
                                }
                                else
                                {
                                    print("  %s: <%s>",
                                            src.tagName(),
                                            src.attr("abs:src"));
                                }
                            }

                            print("\nImports: (%d)", imports.size());
                            for (Element link : imports) {
                                // Each import line holds the tag name, the absolute href and the
                                // rel value.
                                print("  %s <%s> (%s)",
                                        link.tagName(),
                                        link.attr("abs:href"),
                                        link.attr("rel"));
                            }

                            print("\nLinks: (%d)", sitelinks.size());
                            for (Element link : sitelinks) {
                                // The link text is cut to 35 characters by trim.
                                print("  a: <%s>  (%s)",
                                        link.attr("abs:href"),
                                        trim(link.text(), 35));
                            }

                        } catch (IOException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // Speech is stopped because the text it was reading has been replaced.
                        textView.setText("");
                        textView.setText(links);
                        pdialog.dismiss();
                        tts.stop();
                    }
                }.execute(autoCompleteTextView.getText().toString());

            }

        });

        // Shows the text settings panel or hides it again.
        txtsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(cardView.getVisibility()==View.VISIBLE)
                {
                    cardView.setVisibility(View.INVISIBLE);
                }
                else
                {
                    cardView.setVisibility(View.VISIBLE);

                }
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ShowPopMenu(v);
            }
        });
        arcMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(menulayout.getVisibility()==View.VISIBLE) {
                    menulayout.setVisibility(View.GONE);

                }
                else
                {
                    menulayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Extracts the main article text in the background. Only a result with text switches the
        // screen from the page to the reader.
        article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AsyncTask<String,Void, Article>(){

                    ProgressDialog dialog;
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        dialog=new ProgressDialog(Web_Article_Reader.this);
                        dialog.setTitle("Loading....");
                        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        dialog.show();
                    }

                    @Override
                    protected Article doInBackground(String... strings) {
                        // The extractor's configuration is given the app's cache directory.
                        Configuration configuration  = new Configuration (getCacheDir().getAbsolutePath());
                        ContentExtractor contentExtractor = new ContentExtractor(configuration);

                        return contentExtractor.extractContent(strings[0],true);
                    }

                    @Override
                    protected void onPostExecute(Article article) {
                        super.onPostExecute(article);

                        // Both failure cases keep the WebView showing. Only a text result switches
                        // to the reader and hides the first menu together with its button.
                        if (article==null)
                        {
                            dialog.dismiss();
                            Toast.makeText(Web_Article_Reader.this, "No Article Found", Toast.LENGTH_LONG).show();

                        }
                        else if(article.getCleanedArticleText()==null)
                        {
                            dialog.dismiss();
                            Toast.makeText(Web_Article_Reader.this, "No Text Found", Toast.LENGTH_LONG).show();
                        }
                        else {
                            webView.setVisibility(View.INVISIBLE);
                            dialog.dismiss();
                            textView.setVisibility(View.VISIBLE);
                            textView.setMovementMethod(new ScrollingMovementMethod());
                            textView.setText(article.getCleanedArticleText());
                            arcMenu.setVisibility(View.INVISIBLE);
                            menulayout.setVisibility(View.INVISIBLE);
                        }

                    }
                }.execute(autoCompleteTextView.getText().toString());

            }
        });
        // set is cleared on each open, so ticks start fresh. A tick stores the selector at the
        // same index in tagsid, not the label shown.
        customtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set.clear();
                MaterialAlertDialogBuilder dialogBuilder=new MaterialAlertDialogBuilder(Web_Article_Reader.this);
                dialogBuilder.setTitle("Select Tags");
                dialogBuilder.setMultiChoiceItems(tags, null, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                        if(isChecked)
                        {
                        set.add(tagsid[which]);
                        }
                        else
                        {
                            set.remove(tagsid[which]);

                        }
                    }
                });
                dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no tag ticked there is no selector to run.
                        if(set.isEmpty())
                        {
                            Toast.makeText(Web_Article_Reader.this, "No Tag Selected", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Each run shows only its own elements, so the previous output is dropped first.
                        builder.delete(0,builder.length());
                        new AsyncTask<String,Void,Boolean>(){
                     ProgressDialog progressDialog;
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                progressDialog=new ProgressDialog(Web_Article_Reader.this);
                                progressDialog.setTitle("Loading..");
                                progressDialog.setCancelable(false);
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressDialog.show();
                            }

                            @Override
                            protected Boolean doInBackground(String... strings) {

                                try {
                                    Document document= Jsoup.connect(strings[0]).get();
                                    Element body=document.body();
                                    // The set's toString reads like [h1, p]; stripping the
                                    // brackets leaves h1, p, a comma-separated selector group that
                                    // matches every element matching any of its members.
                                    Elements selectedTags= body.select(set.toString().substring(1,set.toString().length()-1));
                                    for (Element element:selectedTags)
                                    {
                                        // One line per match: tag name, an arrow and the element's
                                        // text. Nested matches, such as a div inside a div, each
                                        // add a line, so the same text can appear more than once.
                                        builder.append(element.tagName()+" ->  "+element.text()+"\n");
                                    }
                                } catch (IOException | IllegalArgumentException e) {
                                    // An unfetchable page or an address that is no URL.
                                    e.printStackTrace();
                                    return false;
                                }
                                return true;
                            }

                            @Override
                            protected void onPostExecute(Boolean fetched) {
                                super.onPostExecute(fetched);
                                // A failed fetch keeps the page on screen, as the article mode does.
                                if(!fetched)
                                {
                                    progressDialog.dismiss();
                                    Toast.makeText(Web_Article_Reader.this, "No Text Found", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                webView.setVisibility(View.INVISIBLE);
                                progressDialog.dismiss();
                                textView.setVisibility(View.VISIBLE);
                                textView.setMovementMethod(new ScrollingMovementMethod());
                                // builder is the activity-level StringBuilder filled by
                                // doInBackground.
                                textView.setText(builder);
                                arcMenu.setVisibility(View.INVISIBLE);
                                menulayout.setVisibility(View.INVISIBLE);
                            }
                        }.execute(autoCompleteTextView.getText().toString());

                    }
                });
                dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                dialogBuilder.show();
            }
        });

        // Shows the whole body text of the address in the field, fetched again with Jsoup.
        alltext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AsyncTask<String,Void,String>(){

                    ProgressDialog progressDialog;

                    // Shadows the activity-level builder and holds the body text.
                    String builder=new String();

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog=new ProgressDialog(Web_Article_Reader.this);
                        progressDialog.setTitle("Loading...");
                        progressDialog.setCancelable(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                    }

                    @Override
                    protected String doInBackground(String... strings) {
                        try {

                            Document document = Jsoup.connect(strings[0]).get();

                            // Jsoup's text() joins all text with whitespace normalised, so
                            // paragraphs run together as one block.
                            builder=document.body().text();
                        } catch (IOException | IllegalArgumentException e) {
                            // An unfetchable page or an address that is no URL.
                            e.printStackTrace();
                            return null;
                        }
                        return builder;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        // A failed fetch keeps the page on screen, as the article mode does.
                        if(s==null)
                        {
                            progressDialog.dismiss();
                            Toast.makeText(Web_Article_Reader.this, "No Text Found", Toast.LENGTH_LONG).show();
                            return;
                        }
                        webView.setVisibility(View.INVISIBLE);
                        progressDialog.dismiss();
                        textView.setVisibility(View.VISIBLE);
                        textView.setMovementMethod(new ScrollingMovementMethod());
                        // builder and s hold the same string at this point.
                        textView.setText(builder);
                        arcMenu.setVisibility(View.INVISIBLE);
                        menulayout.setVisibility(View.INVISIBLE);
                    }
                }.execute(autoCompleteTextView.getText().toString());

            }
        });
         // Sound_Prefrences is read again on every play, so a changed rate takes effect on the
         // next start.
         setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startActivity(new Intent(Web_Article_Reader.this, Setting.class));
            }
        });

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, not the field's length. Any
                // deletion, or setText(""), gives 0 and hides the clear button; typing or setText
                // with text shows it.
                if(count==0)
                {
                    close.setVisibility(View.INVISIBLE);
                }
                else {
                    close.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        // Emptying the field passes count 0 to the watcher, which hides this button again.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTextView.setText("");
            }
        });
     search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From the reader this first restores the page view and its menu button; either
                // way the search runs with the field's text, URL-encoded, as the query.
                if (textView.getVisibility()==View.VISIBLE)
                {
                    textView.setVisibility(View.INVISIBLE);
                    menulayout2.setVisibility(View.INVISIBLE);
                    arcMenu.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);

                    webView.loadUrl("https://www.google.com.pk/search?newwindow=1&sxsrf=ALeKk03QEI_v03INGS0SYuXxK1G4ZJMDGA%3A1598528197460&source=hp&ei=xZpHX7mVGYXeavuSmPgI&q="+Uri.encode(autoCompleteTextView.getText().toString())+"&oq="+Uri.encode(autoCompleteTextView.getText().toString())+"&gs_lcp=CgZwc3ktYWIQARgAMgQIIxAnMgQIIxAnMgQIIxAnMggIABCxAxCDATIFCAAQsQMyAggAMgIIADIFCAAQsQMyAggAMgIIADoHCCMQ6gIQJzoCCC46BQguELEDUMRbWK5fYPtlaAFwAHgAgAGSAogBigiSAQMyLTSYAQCgAQGqAQdnd3Mtd2l6sAEK&sclient=psy-ab");
                }
                else
                {
                    webView.loadUrl("https://www.google.com.pk/search?newwindow=1&sxsrf=ALeKk03QEI_v03INGS0SYuXxK1G4ZJMDGA%3A1598528197460&source=hp&ei=xZpHX7mVGYXeavuSmPgI&q="+Uri.encode(autoCompleteTextView.getText().toString())+"&oq="+Uri.encode(autoCompleteTextView.getText().toString())+"&gs_lcp=CgZwc3ktYWIQARgAMgQIIxAnMgQIIxAnMgQIIxAnMggIABCxAxCDATIFCAAQsQMyAggAMgIIADIFCAAQsQMyAggAMgIIADoHCCMQ6gIQJzoCCC46BQguELEDUMRbWK5fYPtlaAFwAHgAgAGSAogBigiSAQMyLTSYAQCgAQGqAQdnd3Mtd2l6sAEK&sclient=psy-ab");

                }
                // Hides the soft keyboard. With nothing focused, the token of a new, unattached
                // View is passed instead.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? new View(Web_Article_Reader.this).getWindowToken() : getCurrentFocus().getWindowToken(), 0);

            }
        });

        // Loads the home page. From the reader it first restores the page view and hides the play
        // button; from the page it only loads.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (textView.getVisibility()==View.VISIBLE)
                {
                    textView.setVisibility(View.INVISIBLE);
                    menulayout2.setVisibility(View.INVISIBLE);
                    arcMenu.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl("https://www.google.com/");
                    playbtn.setVisibility(View.INVISIBLE);

                }

                else
                {
                    webView.loadUrl("https://www.google.com/");

                }
            }
        });

        // The tag set by read aloud decides the action. On stop, check is set so the range
        // callbacks switch to resume mode, and pause_text, the next-word offset, is copied into
        // pause_text1 as the base for the resumed utterance.
        playbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playbtn.getTag().toString().equals("stop")) {
                    if(tts!=null)
                {

                    tts.stop();
                    playbtn.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                    playbtn.setTag("play");
                    check=true;
                    pause_text1=pause_text;

                }

                }
                else if(playbtn.getTag().toString().equals("play"))
                {

                    // Same rate mapping as read aloud, read again so a changed setting applies.
                    float rate=0;

                    if(Sound_Prefrences.read("sound",1.0f)==1) {
                        rate = 1;

                    }
                    else
                    if(Sound_Prefrences.read("sound",1.0f)==2) {
                        rate = 2;

                    }
                    else
                    if(Sound_Prefrences.read("sound",1.0f)==3) {
                        rate = 3;

                    }
                    else
                    if(Sound_Prefrences.read("sound",1.0f)==4) {
                        rate = 4;

                    }
                    else
                    if(Sound_Prefrences.read("sound",1.0f)==5) {
                        rate = 5;

                    }

                    tts.setSpeechRate(rate);
                    tts.setPitch(1);
                    // Resumes from pause_text, the offset recorded for the last highlighted word, up
                    // to the end. After the last word nothing is left to speak.
                    int result=tts.speak(textView.getText().toString().substring(Math.min(pause_text, textView.length())), TextToSpeech.QUEUE_FLUSH, null, "doesn't matter yet");

                    tts.setLanguage(new Locale(target_language));
                    // If speak fails, the button keeps its play tag and icon, so another tap tries
                    // again.
                    if(result==TextToSpeech.SUCCESS)
                    {
                        playbtn.setImageResource(R.drawable.ic_baseline_stop_24);
                        playbtn.setTag("stop");

                    }
                }
            }
        });
       // A long press on the reader shows or hides the second menu; hiding it also hides the text
       // settings panel, so neither is left open alone.
       textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

               if (menulayout2.getVisibility()==View.VISIBLE)
               {
                   menulayout2.setVisibility(View.GONE);
                   if(cardView.getVisibility()==View.VISIBLE)
                   {
                       cardView.setVisibility(View.GONE);
                   }
               }
               else {
                  menulayout2.setVisibility(View.VISIBLE);
               }
                return true;
            }
        });

    }


    /**
     * Attaches the progress listener once the engine is set up; the status value is not read.
     */
    @Override
    public void onInit(int status) {

        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {

            }

            @Override
            public void onDone(String utteranceId)
            {
                // A finished utterance resets the resume offset, so the next play starts from the
                // beginning. This runs on an engine thread, so the button is changed on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        playbtn.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                        playbtn.setTag("play");
                        pause_text=0;
                        check=false;
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {

            }

            // Runs as each word is about to be spoken, with start and end as offsets into the text
            // given to speak. The span and setText work is posted to the UI thread, as view
            // changes must run there.
            @Override
            public void onRangeStart(String utteranceId, final int start,final int end, final int frame) {

                new Thread() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {

                                // Copies the current text together with its spans, so each call
                                // adds new spans on top of earlier ones before setText.
                                Spannable spannableText = new SpannableString(textView.getText());

                             // check false means the utterance is the whole text, so start and end
                             // are already offsets into the reader.
                             if(check==false)
                             {
                                 // The current word [start, end] turns red and everything before
                                 // it goes back to the text colour.
                                 spannableText.setSpan(
                                         new ForegroundColorSpan(Color.RED),
                                         start,
                                         end ,
                                         Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                     spannableText.setSpan(
                                             new ForegroundColorSpan(textView.getCurrentTextColor()),
                                             0,
                                             start,
                                             Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                 // Records where a paused read restarts: one character past the
                                 // (exclusive) word end, the next word. A word at 10..15 gives 16.
                                 pause_text=sum(end,1);
                                 Log.d("Check",start+"    "+end);
                                 Log.d("Chec", String.valueOf(pause_text));

                             }
                             else {

                               // check true means the utterance began at a resume offset, so start
                               // and end count from there. pause_text1 stands for the absolute
                               // start of the current word, and the word's length, end minus
                               // start, is added to it.
                               try {

                                   // Resumed at 16 with a first word at 0..4: the red span covers
                                   // 16..20 and everything before 16 is set back to the text
                                   // colour.
                                   spannableText.setSpan(
                                           new ForegroundColorSpan(Color.RED),
                                           pause_text1,
                                           sum(pause_text1, minus(start, end)),
                                           Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                   spannableText.setSpan(
                                           new ForegroundColorSpan(textView.getCurrentTextColor()),
                                           0,
                                           pause_text1,
                                           Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                               }
                               catch (IndexOutOfBoundsException e) {
                                   e.printStackTrace();
                               }
                                 // pause_text gets the absolute start of the current word, so
                                 // another stop resumes from this word. pause_text1 moves past the
                                 // word and one more character, to 21 in the example, counting
                                 // exactly one character between words.
                                 pause_text=pause_text1;
                               pause_text1=(sum(pause_text1, minus(start, end))+1);
                                 Log.d("Check1",start+"    "+end);

                             }

                                textView.setText(spannableText);
                            }
                        });
                    }
                }.start();
            }
        });
    }
    /**
     * Fills directory with the names of the subfolders of the app folder on external storage, in
     * the order listFiles returns, which is not sorted. Plain files there are skipped by the
     * isDirectory filter.
     */
    public void get_Directories() {

        File[] directories = new File(Environment.getExternalStorageDirectory()+ "/Offline Articles Reader").listFiles(File::isDirectory);
        // listFiles returns null when the folder does not exist yet
        if (directories == null) {
            directories = new File[0];
        }
        directory = new String[directories.length];
        for (int i =0;i<directory.length;i++) {
            directory[i]=directories[i].getName();
        }

    }


    /**
     * Builds the language list in dialog order: flag drawable, shown name, and a code used both as
     * translation target and for the speech Locale. Position here is the dialog index, so
     * reordering changes which row maps to which code. CHINESE and CHINESE_SIMPLIFIED share zh-CN.
     */
    public void get_Data()
    {
        list=new ArrayList<>() ;
        list.add(new Language_model(R.drawable.flag_south_africa,"AFRIKAANS","af"));
        list.add(new Language_model(R.drawable.flag_albania,"ALBANIAN","sq"));
        list.add(new Language_model(R.drawable.flag_saudi_arabia,"ARABIC","ar"));
        list.add(new Language_model(R.drawable.flag_armenia,"ARMENIAN","hy"));
        list.add(new Language_model(R.drawable.flag_azerbaijan,"AZERBAIJANI","az"));
        list.add(new Language_model(R.drawable.flag_basque,"BASQUE","eu"));
        list.add(new Language_model(R.drawable.flag_belarus,"BELARUSIAN","be"));
        list.add(new Language_model(R.drawable.flag_bangladesh,"BENGALI","bn"));
        list.add(new Language_model(R.drawable.flag_bulgarian,"BULGARIAN","bg"));
        list.add(new Language_model(R.drawable.flag_catalan,"CATALAN","ca"));
        list.add(new Language_model(R.drawable.flag_china,"CHINESE","zh-CN"));
        list.add(new Language_model(R.drawable.flag_china,"CHINESE_SIMPLIFIED","zh-CN"));
        list.add(new Language_model(R.drawable.flag_china,"CHINESE_TRADITIONAL","zh-TW"));
        list.add(new Language_model(R.drawable.flag_croatia,"CROATIAN","hr"));
        list.add(new Language_model(R.drawable.flag_czech,"CZECH","cs"));
        list.add(new Language_model(R.drawable.flag_germany,"DANISH","da"));
        list.add(new Language_model(R.drawable.flag_empty,"DUTCH","nl"));
        list.add(new Language_model(R.drawable.flag_uk,"ENGLISH","en"));
        list.add(new Language_model(R.drawable.flag_estonia,"ESTONIAN","et"));
        list.add(new Language_model(R.drawable.flag_philippines,"FILIPINO","tl"));
        list.add(new Language_model(R.drawable.flag_finland,"FINNISH","fi"));
        list.add(new Language_model(R.drawable.flag_france,"FRENCH","fr"));
        list.add(new Language_model(R.drawable.flag_spain,"GALICIAN","gl"));
        list.add(new Language_model(R.drawable.flag_georgia,"GEORGIAN","ka"));
        list.add(new Language_model(R.drawable.flag_germany,"GERMAN","de"));
        list.add(new Language_model(R.drawable.flag_greek,"GREEK","el"));
        list.add(new Language_model(R.drawable.flag_india,"GUJARATI","gu"));
        list.add(new Language_model(R.drawable.flag_empty,"HAITIAN_CREOLE","ht"));
        list.add(new Language_model(R.drawable.flag_israel,"HEBREW","iw"));
        list.add(new Language_model(R.drawable.flag_india,"HINDI","hi"));
        list.add(new Language_model(R.drawable.flag_hungary,"HUNGARIAN","hu"));
        list.add(new Language_model(R.drawable.flag_iceland,"ICELANDIC","is"));
        list.add(new Language_model(R.drawable.flag_indonesia,"INDONESIAN","id"));
        list.add(new Language_model(R.drawable.flag_ireland,"IRISH","ga"));
        list.add(new Language_model(R.drawable.flag_italy,"ITALIAN","it"));
        list.add(new Language_model(R.drawable.flag_japan,"JAPANESE","ja"));
        list.add(new Language_model(R.drawable.flag_india,"KANNADA","kn"));
        list.add(new Language_model(R.drawable.flag_korea,"KOREAN","ko"));
        list.add(new Language_model(R.drawable.flag_romania,"LATIN","la"));
        list.add(new Language_model(R.drawable.flag_russia,"LATVIAN","lv"));
        list.add(new Language_model(R.drawable.flag_lithuania,"LITHUANIAN","lt"));
        list.add(new Language_model(R.drawable.flag_macedonia,"MACEDONIAN","mk"));
        list.add(new Language_model(R.drawable.flag_malaysia,"MALAY","ms"));
        list.add(new Language_model(R.drawable.flag_maltese,"MALTESE","mt"));
        list.add(new Language_model(R.drawable.flag_norway,"NORWEGIAN","no"));
        list.add(new Language_model(R.drawable.flag_iran,"PERSIAN","fa"));
        list.add(new Language_model(R.drawable.flag_polish,"POLISH","pl"));
        list.add(new Language_model(R.drawable.flag_portugal,"PORTUGUESE","pt"));
        list.add(new Language_model(R.drawable.flag_romania,"ROMANIAN","ro"));
        list.add(new Language_model(R.drawable.flag_russia,"RUSSIAN","ru"));
        list.add(new Language_model(R.drawable.flag_serbia,"SERBIAN","sr"));
        list.add(new Language_model(R.drawable.flag_slovakia,"SLOVAK","sk"));
        list.add(new Language_model(R.drawable.flag_slovenia,"SLOVENIAN","sl"));
        list.add(new Language_model(R.drawable.flag_spain,"SPANISH","es"));
        list.add(new Language_model(R.drawable.flag_west_africa,"SWAHILI","sw"));
        list.add(new Language_model(R.drawable.flag_india,"TAMIL","ta"));
        list.add(new Language_model(R.drawable.flag_sweden,"SWEDISH","sv"));
        list.add(new Language_model(R.drawable.flag_india,"TELUGU","te"));
        list.add(new Language_model(R.drawable.flag_thailand,"THAI","th"));
        list.add(new Language_model(R.drawable.flag_turkey,"TURKISH","tr"));
        list.add(new Language_model(R.drawable.flag_pakistan,"URDU","ur"));
        list.add(new Language_model(R.drawable.flag_ukraine,"UKRAINIAN","uk"));
        list.add(new Language_model(R.drawable.flag_vietnam,"VIETNAMESE","vi"));
        list.add(new Language_model(R.drawable.flag_welsh,"WELSH","cy"));
        list.add(new Language_model(R.drawable.flag_yiddish,"YIDDISH","yi"));
    }
    /**
     * Selectors ticked in the tag dialog; being a set, ticking the same entry twice keeps one
     * copy.
     */
    Set<String>set=new HashSet<>();
    /**
     * Output of the custom tag fetch, cleared before each run.
     */
    StringBuilder builder=new StringBuilder();
    /**
     * Labels for the tag dialog. Index i labels the selector tagsid[i], so both arrays must keep
     * the same length and order.
     */
    String [] tags={"headings","Paragraph After Headings","Paragraph","Text Area","Pre","unordered list","ordered list","div","span"};
    /**
     * Jsoup CSS selectors: h1 ~ p matches paragraphs that follow an h1 among its siblings, and ul
     * > li and ol > li match only direct list items.
     */
    String [] tagsid={"h1","h1 ~ p","p","textarea","pre","ul > li","ol > li","div","span"};
    /**
     * Language code for the speech locale, replaced by each translation pick.
     */
    String target_language="en";
    /**
     * Offset in the reader text where a stopped read resumes. The range callbacks set it, and it
     * goes back to 0 when an utterance finishes or a translation lands.
     */
    int pause_text=0;
    /**
     * False while the utterance covers the whole text; true after a stop, so range offsets are
     * read relative to pause_text1.
     */
    Boolean check=false;
    /**
     * Absolute start used for highlights in a resumed utterance, advanced word by word.
     */
    int pause_text1=0;
    /**
     * Text of the links listing, filled by print.
     */
    StringBuilder links = new StringBuilder();
    /**
     * Brightness toggle state: true after a switch to full, false after a switch to dim.
     */
    boolean mode = false;
    /**
     * Replaced in onCreate by the stored size, whose default there is 18.
     */
    Float size=14.0f;

    @Override
    public void onPause() {
        super.onPause();
        // Stops speech when the activity leaves the foreground. The engine is kept for when it
        // comes back and released in onDestroy.
        if(tts != null){
            tts.stop();
        }
    }

    /**
     * Formats one line with the default locale and appends it with a newline to links.
     */
    private void print(String msg, Object... args) {
        links.append(String.format(msg,args)+"\n");
    }

    /**
     * Longer strings keep width - 1 characters plus a dot, so the result is exactly width long: a
     * 25-character alt at width 20 becomes 19 characters and a dot.
     */
    private String trim(String s, int width) {
        if (s.length() > width)
            return s.substring(0, width-1) + ".";
        else
            return s;
    }

    /**
     * Builds the overflow menu from R.menu.article_popup. The find item opens a dialog whose find
     * button highlights every occurrence of the typed text in the reader.
     */
    public void ShowPopMenu(View v){
        PopupMenu popupMenu = new PopupMenu(this, v);
        // Runs on the PopupMenu before it is shown, so the icons are drawn with the items.
        setForceShowIcon(popupMenu);
        popupMenu.inflate(R.menu.article_popup);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()){

                    case R.id.pdf:

                        return true;

                    case R.id.find:
                        final AlertDialog alertDialog = new AlertDialog.Builder(Web_Article_Reader.this).create();
                        final EditText edittext = new EditText(Web_Article_Reader.this);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                        edittext.setLayoutParams(lp);
                        edittext.setHint("Find Word");
                        // The input gets 30 px spacing on the left and right inside the dialog.
                        alertDialog.setView(edittext,30,0,30,0);
                        alertDialog.setTitle("Find Word");

                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        edittext.setText("");
                                        dialog.dismiss();
                                    }
                                });

                        alertDialog.setButton( AlertDialog.BUTTON_POSITIVE, "find",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        highlightString(edittext.getText().toString());
                                    }
                                });

                        alertDialog.show();
                        return true;

                    case R.id.highlights:
                        return true;

                    case R.id.original:
                        return true;

                    default:
                        return false;
                }
            }
        });
        popupMenu.show();
    }

    /**
     * Uses reflection to find the PopupMenu's private mPopup helper and call its
     * setForceShowIcon(true). Any failure, such as a missing field or method, is caught and
     * printed, and the menu still shows, only without icons.
     */
    public static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    // The method is looked up on the helper's runtime class.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears earlier find marks, which are only the background spans, so speech colours in
     * foreground spans stay. It then marks each match in yellow. The search is case-sensitive and
     * moves past each match, so aa in aaaa marks 0..2 and 2..4. An empty input only clears.
     */
    private void highlightString(String input){
        SpannableString str = new SpannableString(textView.getText());
        BackgroundColorSpan[] spans = str.getSpans(0,str.length(), BackgroundColorSpan.class);
        for (BackgroundColorSpan s :spans){
            str.removeSpan(s);
        }
        int indexOf =  str.toString().indexOf(input);
        while(indexOf >= 0 && input.length() > 0){
            str.setSpan(new BackgroundColorSpan(Color.YELLOW) , indexOf,indexOf + input.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            indexOf = str.toString().indexOf(input,indexOf+input.length());
        }
        textView.setText(str);
    }
    /**
     * True only when the screen was opened by a shared text/plain intent.
     */
    boolean checklink;
    /**
     * Back steps out of the reader first. From the page, a shared launch goes through
     * displayInterstitial to MainActivity, and any other launch just finishes.
     */
    @Override
    public void onBackPressed() {
        if (textView.getVisibility()==View.VISIBLE)
        {
            textView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            arcMenu.setVisibility(View.VISIBLE);
        }
        else if(checklink){
            displayInterstitial();
        }
        else {
            finish();
        }

    }

    /**
     * Returns b minus a. Called as minus(start, end), it gives the spoken word's length, end -
     * start: 4 for 0..4.
     */
    private int minus(int a,int b)
    {
        return b-a;

    }

    /**
     * Plain addition, used for the resume offsets.
     */
    private  int sum(int a,int b)
    {
        return a+b;

    }

    /**
     * Keeps navigation inside this WebView and copies the current URL into the address field, so
     * later fetches and searches act on the page shown.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading here and returning true means the WebView does not also handle the URL
            // itself; every link, whatever its scheme, is loaded in this view.
            view.loadUrl(url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        autoCompleteTextView.setText("");
                        autoCompleteTextView.setText(view.getUrl().toString());
                    }
                });
            return true ;
        }

            @Override
            public void onPageFinished(WebView view,final String url) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and then setting the field runs the watcher twice; the second
                        // run leaves the clear button shown. The URL written is the finished
                        // page's, after any redirects.
                        autoCompleteTextView.setText("");
                        autoCompleteTextView.setText(view.getUrl().toString());
                    }
                });

            }

    }

}
