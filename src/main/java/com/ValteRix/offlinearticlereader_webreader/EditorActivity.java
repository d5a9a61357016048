/*
 * Displays a text article read from the file named by the intent's "path" extra, with controls for
 * screen brightness, typeface, text size and colours, plus reading aloud, translating, sharing and
 * highlighting a searched word. Speech and translation share three fields, pause_text, pause_text1
 * and check. They link the speak button, the play button, the engine's word-range callback and the
 * translation result, so a stopped reading can resume mid-text with the current word still marked.
 * onCreate wires every control and creates the TextToSpeech engine, and the engine's later onInit
 * attaches the progress listener. Banners and interstitials come from AdMob, with the Facebook ads
 * SDK as fallback. Back leaves through displayInterstitial, which finishes the activity either at
 * once or when a shown ad is closed.
 */
package com.ValteRix.offlinearticlereader_webreader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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
import androidx.appcompat.widget.Toolbar;

import com.ValteRix.offlinearticlereader_webreader.adapter.Language_Adapter;
import com.ValteRix.offlinearticlereader_webreader.model.Language_model;
import com.ValteRix.offlinearticlereader_webreader.prefrences.FSize_Prefrences;
import com.ValteRix.offlinearticlereader_webreader.prefrences.Fstyle_Prefrences;
import com.ValteRix.offlinearticlereader_webreader.prefrences.Sound_Prefrences;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mannan.translateapi.TranslateAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implementing OnInitListener lets onCreate pass this activity to the TextToSpeech constructor, so
 * onInit runs once the engine has finished starting.
 */
public class EditorActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {


    Toolbar toolbar;
    LinearLayout adContainer;
    AdView adView;
    /**
     * AdMob banner from the layout. The Facebook banner in adView is created only if this one
     * fails to load.
     */
    com.google.android.gms.ads.AdView mAdView;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    InterstitialAd interstitialAd;

    File file;
    RelativeLayout cardView;
    ImageView bright;
    SeekBar seekbar;
    ImageView minus, plus;
    TextView normals, bolds, italics;
    TextView increase, decrease, textsize_value;
    TextView whites, yellows, gray, blacks;
    TextView textView;
    LinearLayout menulayout;

    FloatingActionButton speak, translate, setting, share, more;

    /**
     * Language choices for the translate dialog, rebuilt by get_Data on every translate click and
     * indexed by the dialog's selected position.
     */
    List<Language_model> list;

    TextToSpeech tts;

    /**
     * Language code used both as the translation target and as the speech locale. It starts as
     * "en" and changes whenever a language is picked in the translate dialog.
     */
    String target_language = "en";

    /**
     * Offset into the full text where the next play resumes. The range callback advances it word
     * by word, and onDone and a successful translation reset it to 0.
     */
    int pause_text = 0;

    /**
     * True after a stop, meaning the engine is speaking a substring, so range offsets are relative
     * to that substring and not to the whole text.
     */
    Boolean check = false;

    /**
     * While check is set, the absolute offset in the full text where the next spoken word is
     * expected to begin.
     */
    int pause_text1 = 0;

    FloatingActionButton playbtn;

    /**
     * State of the brightness toggle. It starts false, so the first tap on the icon sets full
     * brightness and the next tap sets 0.2.
     */
    boolean mode = false;
    /**
     * Current text size in sp, as taken by TextView.setTextSize(float). The 14 here is replaced by
     * the saved size later in onCreate.
     */
    Float size = 14f;



    /**
     * Shows the AdMob interstitial if it is ready, otherwise the Facebook one if that is ready. In
     * both cases the activity finishes later, from the ad's close or dismiss listener. If neither
     * is ready, both are asked to load and the activity finishes at once, so leaving never waits
     * on an ad. interstitialAd is created in onCreate, so by the time back is pressed it is set.
     */
    public void displayInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            interstitialAd.loadAd();
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Only the Facebook banner and interstitial are released here. adView is null unless the
        // AdMob banner failed at least once.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Closing the screen stops speech and releases the engine.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        // banner Ad
        adContainer = findViewById(R.id.banner_container1);

        // The completion callback is empty. Loading below does not wait for initialization to
        // finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {

            // When AdMob fills the banner, the container that holds the Facebook fallback is
            // hidden, so only one banner shows.
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // This fallback is built inside the failure callback, so it exists only after an
                // AdMob failure. It is the adView that onDestroy releases. A refresh that fails
                // again replaces the earlier fallback instead of adding another.
                if (adView != null) {
                    adContainer.removeView(adView);
                    adView.destroy();
                }
                adView = new AdView(EditorActivity.this, getResources().getString(R.string.fbanner), AdSize.BANNER_HEIGHT_50);
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(adView);
                adView.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    // Once the fallback loads, the AdMob view is hidden so the two banners never
                    // stack.
                    @Override
                    public void onAdLoaded(Ad ad) {
                        mAdView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                adView.loadAd();

            }
        });


        // interstial Ad
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstil));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);

        mInterstitialAd.setAdListener(new AdListener() {
            // Closing the ad ends the screen, because an interstitial is shown only on the way
            // out. A new load is started only if none is loading or loaded.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }
                finish();
            }
        });


        // Facebook interstitial used when the AdMob one is not ready. Its dismiss listener also
        // finishes the activity.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fintrestail));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // A new ad is loaded before finishing, and onDestroy then destroys the object.
                interstitialAd.loadAd();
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


        Sound_Prefrences.init(this);
        textView = findViewById(R.id.editor);
        bright = findViewById(R.id.bright);
        // The toggle sets fixed levels and does not move the seek bar, so the bar can disagree
        // with the screen until it is touched.
        bright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode) {
                    mode = false;
                    bright.setImageResource(R.drawable.brightnessdim);
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    layoutParams.screenBrightness = 0.2f;
                    getWindow().setAttributes(layoutParams);
                } else {
                    mode = true;
                    bright.setImageResource(R.drawable.brightnessfull);
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    layoutParams.screenBrightness = 1f;
                    getWindow().setAttributes(layoutParams);
                }
            }
        });
        minus = findViewById(R.id.minus);
        plus = findViewById(R.id.plus);
        seekbar = findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                // Progress is divided by 100, so a bar at 0 sets brightness 0 and a bar at 100
                // sets full brightness.
                layoutParams.screenBrightness = i / 100.0f;
                getWindow().setAttributes(layoutParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The starting window brightness is rounded down to the bar's tens, for example 0.75 gives
        // 70. Below 0.1, which includes the system default of -1, no branch matches and the bar
        // keeps its layout progress.
        Float brightness = getWindow().getAttributes().screenBrightness;
        if (brightness >= 1) {
            seekbar.setProgress(100);
        } else if (brightness >= 0.9) {
            seekbar.setProgress(90);
        } else if (brightness >= 0.8) {
            seekbar.setProgress(80);
        } else if (brightness >= 0.7) {
            seekbar.setProgress(70);
        } else if (brightness >= 0.6) {
            seekbar.setProgress(60);
        } else if (brightness >= 0.5) {
            seekbar.setProgress(50);
        } else if (brightness >= 0.4) {
            seekbar.setProgress(40);
        } else if (brightness >= 0.3) {
            seekbar.setProgress(30);
        } else if (brightness >= 0.2) {
            seekbar.setProgress(20);
        } else if (brightness >= 0.1) {
            seekbar.setProgress(10);
        }

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                // Window brightness is a float where 0 to 1 overrides the screen level and a
                // negative value follows the system setting. This subtracts a step of 0.1 from the
                // current value and stops at 0. The level is rounded to hundredths, the bar's
                // step, since 0.9f and 0.7f lie just below 0.9 and 0.7.
                layoutParams.screenBrightness = Math.max(0f, layoutParams.screenBrightness - 0.1f);
                double newBrightness = Math.round(layoutParams.screenBrightness * 100) / 100.0;
                // Example: 0.75 minus 0.1 gives 0.65, which rounds to 0.65 and sets the bar to 60.
                // From the system default of -1 the level goes to 0 and the bar to 0. Changing the
                // bar's progress also runs its change listener, which writes progress / 100 to the
                // window.
                if (newBrightness >= 1.0) {
                    seekbar.setProgress(100);
                } else if (newBrightness >= 0.9) {
                    seekbar.setProgress(90);
                } else if (newBrightness >= 0.8) {
                    seekbar.setProgress(80);
                } else if (newBrightness >= 0.7) {
                    seekbar.setProgress(70);
                } else if (newBrightness >= 0.6) {
                    seekbar.setProgress(60);
                } else if (newBrightness >= 0.5) {
                    seekbar.setProgress(50);
                } else if (newBrightness >= 0.4) {
                    seekbar.setProgress(40);
                } else if (newBrightness >= 0.3) {
                    seekbar.setProgress(30);
                } else if (newBrightness >= 0.2) {
                    seekbar.setProgress(20);
                } else if (newBrightness >= 0.1) {
                    seekbar.setProgress(10);
                } else {
                    seekbar.setProgress(0);
                }
                getWindow().setAttributes(layoutParams);
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                // The system default of -1 counts as 0, where the bar stands. The level stops at 1.
                layoutParams.screenBrightness = Math.min(1f, Math.max(0f, layoutParams.screenBrightness) + 0.1f);
                // The value here is at least 0.1, so no branch for 0 is needed. Example: 0.95 plus
                // 0.1 is capped at 1 and gives 100.
                if (layoutParams.screenBrightness >= 1.0) {
                    seekbar.setProgress(100);
                } else if (layoutParams.screenBrightness >= 0.9) {
                    seekbar.setProgress(90);
                } else if (layoutParams.screenBrightness >= 0.8) {
                    seekbar.setProgress(80);
                } else if (layoutParams.screenBrightness >= 0.7) {
                    seekbar.setProgress(70);
                } else if (layoutParams.screenBrightness >= 0.6) {
                    seekbar.setProgress(60);
                } else if (layoutParams.screenBrightness >= 0.5) {
                    seekbar.setProgress(50);
                } else if (layoutParams.screenBrightness >= 0.4) {
                    seekbar.setProgress(40);
                } else if (layoutParams.screenBrightness >= 0.3) {
                    seekbar.setProgress(30);
                } else if (layoutParams.screenBrightness >= 0.2) {
                    seekbar.setProgress(20);
                } else if (layoutParams.screenBrightness >= 0.1) {
                    seekbar.setProgress(10);
                }
                getWindow().setAttributes(layoutParams);

            }
        });
        normals = findViewById(R.id.normals);
        bolds = findViewById(R.id.bolds);
        italics = findViewById(R.id.italics);
        normals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing a null typeface resets the family to the default before applying the
                // style, unlike the saved-style code below, which keeps the current family. Each
                // style handler marks its own button white with dark text and the other two in the
                // unselected colours.
                textView.setTypeface(null, Typeface.NORMAL);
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
                textView.setTypeface(null, Typeface.BOLD);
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
                textView.setTypeface(null, Typeface.ITALIC);
                normals.setBackgroundColor(getResources().getColor(R.color.texxt));
                normals.setTextColor(getResources().getColor(R.color.white));
                bolds.setBackgroundColor(getResources().getColor(R.color.texxt));
                bolds.setTextColor(getResources().getColor(R.color.white));
                italics.setBackgroundColor(getResources().getColor(R.color.white));
                italics.setTextColor(getResources().getColor(R.color.bl));
            }
        });
        increase = findViewById(R.id.increase);
        decrease = findViewById(R.id.decrease);
        textsize_value = findViewById(R.id.textsize_value);
        textsize_value.setText(size+" %");
        increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // size starts at the saved size loaded below. The label shows the float, for
                // example "19.0 %".
                size++;
                textsize_value.setText(size+" %");
                textView.setTextSize(size);
            }
        });
        decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 14 is the floor. If the saved size is 14 or less, decrease only shows the toast
                // and never changes the size.
                if (size > 14f) {
                    size--;
                    textsize_value.setText(size+" %");
                    textView.setTextSize(size);
                } else {
                    Toast.makeText(EditorActivity.this, "Reach to lowest", Toast.LENGTH_LONG).show();
                }

            }
        });
        whites = findViewById(R.id.whites);
        yellows = findViewById(R.id.yellows);
        gray = findViewById(R.id.gray);
        blacks = findViewById(R.id.blacks);


        whites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each colour button sets both background and text colour. The range callback
                // later paints already-read text in the current text colour, so the theme also
                // decides how read words look.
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
        menulayout = findViewById(R.id.menulayout);
        speak = findViewById(R.id.speak);
        translate = findViewById(R.id.translate);
        setting = findViewById(R.id.setting);
        share = findViewById(R.id.share);
        more = findViewById(R.id.more);

        speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Float rate = 0f;
                // Stored rates 1 to 5 map to the same speech rate. Any other stored value leaves
                // rate at 0 here, while the play handler falls back to 1.
                if (Sound_Prefrences.read("sound", 1f) == 1.0) {
                    rate = 1f;
                } else if (Sound_Prefrences.read("sound", 1f) == 2.0) {
                    rate = 2f;
                } else if (Sound_Prefrences.read("sound", 1f) == 3.0) {
                    rate = 3f;
                } else if (Sound_Prefrences.read("sound", 1f) == 4.0) {
                    rate = 4f;
                } else if (Sound_Prefrences.read("sound", 1f) == 5.0) {
                    rate = 5f;
                }

                // A rate of 1 is the engine's normal speed, and 2 is twice as fast.
                tts.setSpeechRate(rate);
                tts.setPitch(1);
                // A fresh read reports offsets into the whole text.
                check = false;
                // The engine starts speaking later, so the button follows whether speak queued the text.
                int result = tts.speak(textView.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, "doesn't matter yet");
                tts.setLanguage(new Locale(target_language));

                // speak reports whether the text was queued, not whether it was spoken. On success
                // the play button appears in its stop state, so the first tap on it pauses the
                // reading.
                if (result == TextToSpeech.SUCCESS) {
                    playbtn.setVisibility(View.VISIBLE);
                    playbtn.setImageResource(R.drawable.ic_baseline_stop_24);
                    playbtn.setTag("stop");
                } else {
                    playbtn.setVisibility(View.INVISIBLE);
                }

            }
        });
        translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The language list is built off the UI thread while a non-cancelable spinner
                // shows. The chooser dialog is built in onPostExecute, back on the UI thread.
                new AsyncTask<Void, Void, Integer>() {
                    ProgressDialog pdialog;


                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        pdialog = new ProgressDialog(EditorActivity.this);
                        pdialog.setCancelable(false);
                        pdialog.setTitle("Loading");
                        pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pdialog.show();

                    }

                    @Override
                    protected Integer doInBackground(Void... voids) {
                        get_Data();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Integer integer) {
                        super.onPostExecute(integer);
                        pdialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditorActivity.this);
                        builder.setTitle("Select Language");
                        builder.setCancelable(false);
                        builder.setIcon(R.drawable.ic_baseline_translate_24);

                        // The first entry is shown as checked. Each tap starts a translation of
                        // the whole current text into the tapped entry's language.
                        builder.setSingleChoiceItems(new Language_Adapter(list), 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                final TranslateAPI translateAPI = new TranslateAPI(
                                        "auto",
                                        list.get(which).getLang(),
                                        textView.getText().toString());

                                // The speech language is switched as soon as an entry is tapped,
                                // before the result arrives, so it changes even if translation
                                // fails.
                                target_language = list.get(which).getLang();
                                translateAPI.setTranslateListener(new TranslateAPI.TranslateListener() {
                                    @Override
                                    public void onSuccess(String translatedText) {
                                        // Replacing the text drops all spans, including find
                                        // highlights and speech colouring, so the translated
                                        // article starts unmarked.
                                        textView.setText("");
                                        textView.setText(translatedText);
                                        dialog.dismiss();
                                        // The old reading is stopped and the three offsets are
                                        // reset, because offsets into the old text mean nothing in
                                        // the translation. The next play starts from the top.
                                        tts.stop();
                                        tts.setLanguage(new Locale(target_language));

                                        pause_text = 0;
                                        check = false;
                                        pause_text1 = 0;


                                    }

                                    @Override
                                    public void onFailure(String ErrorText) {
                                        // On failure the dialog stays open and cannot be dismissed
                                        // by touching outside, so the reader either picks again or
                                        // presses Cancel.
                                        Toast.makeText(EditorActivity.this, "" + ErrorText, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }

                }.execute();


            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cardView is looked up further down in onCreate, before any click can reach this
                // handler.
                if (cardView.getVisibility() == View.VISIBLE)
                    cardView.setVisibility(View.INVISIBLE);
                else
                    cardView.setVisibility(View.VISIBLE);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The plain string is shared, so highlights are not included. After a translation,
                // the translated text is what gets shared.
                intent.putExtra(Intent.EXTRA_TEXT, textView.getText().toString());
                startActivity(Intent.createChooser(intent, "Share Article"));
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPopMenu(view);
            }
        });

        // Each preference store is initialised before any read in this class. Sound_Prefrences is
        // initialised further up, before any speech handler can run.
        Fstyle_Prefrences.init(this);
        FSize_Prefrences.init(this);
        // Saved style 1 is bold, 2 italic and 3 normal, with 3 used when nothing is stored. Any
        // other stored value leaves the layout's typeface as it is. The style buttons are not
        // updated to match.
        switch (Fstyle_Prefrences.read("fstyle", 3)) {
            case 1:
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                break;
            case 2:
                textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                break;
            case 3:
                textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
                break;
        }
        // The saved size is applied directly in sp, with 18 when nothing is stored. The size
        // buttons count on from it.
        size = FSize_Prefrences.read("fsize", 18f);
        textView.setTextSize(size);
        textsize_value.setText(size + " %");
        cardView = findViewById(R.id.sliderview);
        playbtn = findViewById(R.id.playbutton);
        playbtn.setVisibility(View.INVISIBLE);
        // The starting intent must carry the file path under "path". The File constructor throws
        // on a null path.
        file = new File(getIntent().getStringExtra("path"));
        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            // readLine strips each line ending and a '\n' is added back, so line breaks become
            // '\n' and the text always ends with one, even if the file did not.
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Article not found", Toast.LENGTH_LONG).show();
        }
        textView.setText(text);

        // The engine starts asynchronously. onInit runs later and attaches the listener that
        // drives highlighting and the play button.
        tts = new TextToSpeech(this, this);
        playbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The button stays invisible until speak succeeds, and that also sets its tag, so
                // a tag is present by the time the button can be tapped.
                if (playbtn.getTag().toString().equals("stop")) {

                    if (tts != null) {
                        tts.stop();
                        playbtn.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                        playbtn.setTag("play");

                        // Stopping keeps the resume point in pause_text1, and check makes later
                        // ranges count from there. Example: stopped with pause_text 16, play
                        // speaks from offset 16, and the engine's first range of 0..5 maps to
                        // 16..21 in the full text.
                        check = true;
                        pause_text1 = pause_text;


                    }

                } else if (playbtn.getTag().toString().equals("play")) {
                    // Unlike the speak button, this handler starts rate at 1, so a stored value
                    // outside 1 to 5 plays at normal speed.
                    Float rate = 1f;
                    if (Sound_Prefrences.read("sound", 1f) == 1.0) {
                        rate = 1f;
                    } else if (Sound_Prefrences.read("sound", 1f) == 2.0) {
                        rate = 2f;
                    } else if (Sound_Prefrences.read("sound", 1f) == 3.0) {
                        rate = 3f;
                    } else if (Sound_Prefrences.read("sound", 1f) == 4.0) {
                        rate = 4f;
                    } else if (Sound_Prefrences.read("sound", 1f) == 5.0) {
                        rate = 5f;
                    }
                    tts.setSpeechRate(rate);
                    tts.setPitch(1);
                    // Speech resumes from pause_text up to the end of the text. After the last word
                    // pause_text lies past the end, so nothing is left to speak.
                    int result = tts.speak(textView.getText().toString().substring(Math.min(pause_text, textView.length())), TextToSpeech.QUEUE_FLUSH, null, "doesn't matter yet");
                    tts.setLanguage(new Locale(target_language));

                    // On failure the button keeps its play state, so the reader can tap it again.
                    if (result == TextToSpeech.SUCCESS) {
                        playbtn.setImageResource(R.drawable.ic_baseline_stop_24);
                        playbtn.setTag("stop");
                    }

                }


            }
        });


        // A long press shows or hides the menu bar. Hiding it also hides the settings card, so the
        // card never remains on screen without the menu.
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (menulayout.getVisibility() == View.VISIBLE) {
                    menulayout.setVisibility(View.GONE);
                    if (cardView.getVisibility() == View.VISIBLE) {
                        cardView.setVisibility(View.GONE);
                    }
                } else {
                    menulayout.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });


    }


    /**
     * Marks every non-overlapping, case-sensitive occurrence of input in yellow. Only background
     * spans are removed first, so the red and theme-coloured spans from speech stay in place.
     */
    private void highlightString(String input) {

        // Get the spannable text of the TextView for Editing.
        SpannableString str = new SpannableString(textView.getText());


        // Initialize our Spans.
        BackgroundColorSpan[] spans = str.getSpans(0, str.length(), BackgroundColorSpan.class);

        // Remove the spans.
        for (BackgroundColorSpan span : spans) {
            str.removeSpan(span);
        }

        // Search for all occurrences of the keyword in the string
        int indexOfKeyword = str.toString().indexOf(input);
        // An empty search would match at 0 and never advance, so the length check ends the loop at
        // once. An empty search only clears old highlights.
        while (indexOfKeyword >= 0 && input.length() > 0) {

            // Create a new Span.
            BackgroundColorSpan highlightSpan = new BackgroundColorSpan(Color.YELLOW);

            // Set the requested text color.
            str.setSpan(highlightSpan, indexOfKeyword, indexOfKeyword + input.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Find the next occurrence.
            indexOfKeyword = str.toString().indexOf(input, indexOfKeyword + input.length());
        }

        // Set the final text on our TextView.
        textView.setText(str);
    }

    @Override
    public void onBackPressed() {
        // Leaving goes through the interstitial, as on the reader and saver screens.
        displayInterstitial();
    }

    /**
     * The status argument is not checked. If the engine failed to start, speak reports failure and
     * the play button stays hidden.
     */
    @Override
    public void onInit(int i) {


        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String s) {
                Log.e("Check", "Check");
            }

            @Override
            public void onDone(String s) {
                // The next play starts from the top of the text. This runs on an engine thread, so
                // the button is changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playbtn.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                        playbtn.setTag("play");
                        pause_text = 0;
                        check = false;
                    }
                });
            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void onRangeStart(String utteranceId, final int start, final int end, int frame) {
                Log.e("Check", "Range");
                new Thread() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Spannable spannable = new SpannableString(textView.getText());
                                // check is false until a stop, and a fresh or finished read clears
                                // it. While it is set, every range is treated as relative to the
                                // resumed substring.
                                if (check == false) {

                                    spannable.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    // This paints everything before the current word in the text
                                    // colour of the chosen theme, so words highlighted red earlier
                                    // lose their highlight as reading moves on.
                                    spannable.setSpan(new ForegroundColorSpan(textView.getCurrentTextColor()), 0, start, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    // In normal mode the offsets are absolute. The resume point is
                                    // set one character past the (exclusive) end of the current
                                    // word, the start of the next word, so a range of 10..15
                                    // stores 16.
                                    pause_text = sum(end, 1);

                                    Log.e("Check", start + "    " + end);
                                    Log.e("Chec", "" + pause_text);
                                } else {

                                    try {
                                        // Only the length of the spoken range, end minus start, is
                                        // used, and it is added to pause_text1. Example: with
                                        // pause_text1 at 16 and a range of 0..5, characters 16..21
                                        // turn red and everything before 16 takes the text colour.
                                        // If the computed range runs past the text's end, setSpan
                                        // throws, that word is left unmarked and the offsets still
                                        // advance.
                                        spannable.setSpan(new ForegroundColorSpan(Color.RED), pause_text1, sum(pause_text1, minus(start, end)), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        spannable.setSpan(new ForegroundColorSpan(textView.getCurrentTextColor()), 0, pause_text1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                    } catch (IndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                    }

                                    // In this mode the resume point is the start of the current
                                    // word, so stopping again replays that word.
                                    pause_text = pause_text1;

                                    // The next word is expected one character after this one ends.
                                    // Continuing the example, pause_text1 becomes 22, so a
                                    // following range of 6..10 maps to 22..26.
                                    pause_text1 = sum(pause_text1, minus(start, end)) + 1;
                                    Log.e("Check1", start + "    " + end);

                                }
                                // Setting the spannable keeps the spans from earlier callbacks,
                                // because each call builds on the text the view already holds.
                                textView.setText(spannable);
                            }
                        });
                    }
                }.start();
            }
        });

    }

    /**
     * Builds a new list on every call, replacing the previous one. The dialog reads entries with
     * list.get(which), so order here is selection order. Each code is passed as the translation
     * target and as the speech Locale, and some codes appear under more than one name.
     */
    public void get_Data() {
        list = new ArrayList<>();
        list.add(new Language_model(R.drawable.flag_south_africa, "AFRIKAANS", "af"));
        list.add(new Language_model(R.drawable.flag_albania, "ALBANIAN", "sq"));
        list.add(new Language_model(R.drawable.flag_saudi_arabia, "ARABIC", "ar"));
        list.add(new Language_model(R.drawable.flag_armenia, "ARMENIAN", "hy"));
        list.add(new Language_model(R.drawable.flag_azerbaijan, "AZERBAIJANI", "az"));
        list.add(new Language_model(R.drawable.flag_basque, "BASQUE", "eu"));
        list.add(new Language_model(R.drawable.flag_belarus, "BELARUSIAN", "be"));
        list.add(new Language_model(R.drawable.flag_bangladesh, "BENGALI", "bn"));
        list.add(new Language_model(R.drawable.flag_bulgarian, "BULGARIAN", "bg"));

        list.add(new Language_model(R.drawable.flag_catalan, "CATALAN", "ca"));
        list.add(new Language_model(R.drawable.flag_china, "CHINESE", "zh-CN"));
        list.add(new Language_model(R.drawable.flag_china, "CHINESE_SIMPLIFIED", "zh-CN"));
        list.add(new Language_model(R.drawable.flag_china, "CHINESE_TRADITIONAL", "zh-TW"));
        list.add(new Language_model(R.drawable.flag_croatia, "CROATIAN", "hr"));
        list.add(new Language_model(R.drawable.flag_czech, "CZECH", "cs"));

        list.add(new Language_model(R.drawable.flag_germany, "DANISH", "da"));
        list.add(new Language_model(R.drawable.flag_empty, "DUTCH", "nl"));
        list.add(new Language_model(R.drawable.flag_uk, "ENGLISH", "en"));
        list.add(new Language_model(R.drawable.flag_estonia, "ESTONIAN", "et"));


        list.add(new Language_model(R.drawable.flag_philippines, "FILIPINO", "tl"));
        list.add(new Language_model(R.drawable.flag_finland, "FINNISH", "fi"));
        list.add(new Language_model(R.drawable.flag_france, "FRENCH", "fr"));

        list.add(new Language_model(R.drawable.flag_spain, "GALICIAN", "gl"));
        list.add(new Language_model(R.drawable.flag_georgia, "GEORGIAN", "ka"));
        list.add(new Language_model(R.drawable.flag_germany, "GERMAN", "de"));
        list.add(new Language_model(R.drawable.flag_greek, "GREEK", "el"));
        list.add(new Language_model(R.drawable.flag_india, "GUJARATI", "gu"));

        list.add(new Language_model(R.drawable.flag_empty, "HAITIAN_CREOLE", "ht"));
        list.add(new Language_model(R.drawable.flag_israel, "HEBREW", "iw"));
        list.add(new Language_model(R.drawable.flag_india, "HINDI", "hi"));
        list.add(new Language_model(R.drawable.flag_hungary, "HUNGARIAN", "hu"));

        list.add(new Language_model(R.drawable.flag_iceland, "ICELANDIC", "is"));
        list.add(new Language_model(R.drawable.flag_indonesia, "INDONESIAN", "id"));
        list.add(new Language_model(R.drawable.flag_ireland, "IRISH", "ga"));
        list.add(new Language_model(R.drawable.flag_italy, "ITALIAN", "it"));

        list.add(new Language_model(R.drawable.flag_japan, "JAPANESE", "ja"));
        list.add(new Language_model(R.drawable.flag_india, "KANNADA", "kn"));
        list.add(new Language_model(R.drawable.flag_korea, "KOREAN", "ko"));

        list.add(new Language_model(R.drawable.flag_romania, "LATIN", "la"));
        list.add(new Language_model(R.drawable.flag_russia, "LATVIAN", "lv"));
        list.add(new Language_model(R.drawable.flag_lithuania, "LITHUANIAN", "lt"));

        list.add(new Language_model(R.drawable.flag_macedonia, "MACEDONIAN", "mk"));
        list.add(new Language_model(R.drawable.flag_malaysia, "MALAY", "ms"));
        list.add(new Language_model(R.drawable.flag_maltese, "MALTESE", "mt"));

        list.add(new Language_model(R.drawable.flag_norway, "NORWEGIAN", "no"));
        list.add(new Language_model(R.drawable.flag_iran, "PERSIAN", "fa"));
        list.add(new Language_model(R.drawable.flag_polish, "POLISH", "pl"));
        list.add(new Language_model(R.drawable.flag_portugal, "PORTUGUESE", "pt"));

        list.add(new Language_model(R.drawable.flag_romania, "ROMANIAN", "ro"));
        list.add(new Language_model(R.drawable.flag_russia, "RUSSIAN", "ru"));
        list.add(new Language_model(R.drawable.flag_serbia, "SERBIAN", "sr"));
        list.add(new Language_model(R.drawable.flag_slovakia, "SLOVAK", "sk"));

        list.add(new Language_model(R.drawable.flag_slovenia, "SLOVENIAN", "sl"));
        list.add(new Language_model(R.drawable.flag_spain, "SPANISH", "es"));
        list.add(new Language_model(R.drawable.flag_west_africa, "SWAHILI", "sw"));

        list.add(new Language_model(R.drawable.flag_india, "TAMIL", "ta"));

        list.add(new Language_model(R.drawable.flag_sweden, "SWEDISH", "sv"));
        list.add(new Language_model(R.drawable.flag_india, "TELUGU", "te"));
        list.add(new Language_model(R.drawable.flag_thailand, "THAI", "th"));
        list.add(new Language_model(R.drawable.flag_turkey, "TURKISH", "tr"));

        list.add(new Language_model(R.drawable.flag_pakistan, "URDU", "ur"));
        list.add(new Language_model(R.drawable.flag_ukraine, "UKRAINIAN", "uk"));
        list.add(new Language_model(R.drawable.flag_vietnam, "VIETNAMESE", "vi"));
        list.add(new Language_model(R.drawable.flag_welsh, "WELSH", "cy"));
        list.add(new Language_model(R.drawable.flag_yiddish, "YIDDISH", "yi"));
    }


    /**
     * A new popup is built on every tap on the more button. Icons are forced on before the menu is
     * inflated and shown.
     */
    public void ShowPopMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        setForceShowIcon(popupMenu);
        popupMenu.inflate(R.menu.article_popup);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true marks an item as handled. Any id not listed returns false.
                switch (item.getItemId()) {

                    case R.id.pdf:
                        return true;

                    case R.id.find:

                        // A new find dialog is made each time. The input field gets 30 pixels of
                        // spacing on the left and right.
                        AlertDialog alertDialog = new AlertDialog.Builder(EditorActivity.this).create();
                        final EditText editText = new EditText(EditorActivity.this);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        editText.setLayoutParams(layoutParams);
                        editText.setHint("Find Word");
                        alertDialog.setView(editText, 30, 0, 30, 0);
                        alertDialog.setTitle("Find Word");
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                editText.setText("");
                                dialog.dismiss();
                            }
                        });
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "find", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog closes after the button is pressed, and the matches
                                // stay highlighted until the next search or until the text is
                                // replaced.
                                highlightString(editText.getText().toString());
                            }
                        });
                        alertDialog.show();
                        return true;

                    case R.id.highlights:
                        return true;

                    case R.id.original:
                        return true;
                }
                return false;
            }
        });

        popupMenu.show();

    }

    /**
     * Uses reflection to read PopupMenu's private "mPopup" helper and call its
     * setForceShowIcon(true), so menu icons are shown. Only fields declared on the popup's own
     * runtime class are searched. If the field or method is not found, or any reflective call
     * throws, the error is only printed and the menu shows without icons.
     */
    public static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> cls = Class.forName(menuPopupHelper.getClass().getName());
                    Method method = cls.getMethod("setForceShowIcon", boolean.class);
                    method.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the second argument less the first. Called as minus(start, end), it gives the length
     * of a range, for example (10, 15) gives 5.
     */
    private int minus(int a, int b) {
        return b - a;
    }

    /**
     * Plain addition. It moves offsets in the range callback, for example sum(15, 1) gives 16, the
     * start of the next word.
     */
    private int sum(int a, int b) {
        return a + b;
    }
}
