/*
 * Runs an in-app browser whose current address can be turned into plain reader text, which can
 * then be spoken, translated, saved, shared and searched. A WebView shows pages, and MyBrowser
 * copies each finished page's URL into the address field. The article, custom-tag, all-text and
 * links buttons fetch that address again in background tasks, using goose or jsoup, and put the
 * result in textView, which the speech, save, share, translate and find actions read as their
 * working text. Speech uses one TextToSpeech engine: onRangeStart paints the current word red and
 * records resume offsets in pause_text, pause_text1 and check, which the play button and
 * translation also read and reset. Every view and listener is wired in onViewCreated, and the
 * engine's onInit registers the progress listener once the engine is ready.
 */
package com.ValteRix.offlinearticlereader_webreader.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ValteRix.offlinearticlereader_webreader.R;
import com.ValteRix.offlinearticlereader_webreader.Web_Article_Reader;
import com.ValteRix.offlinearticlereader_webreader.adapter.Language_Adapter;
import com.ValteRix.offlinearticlereader_webreader.model.Language_model;
import com.ValteRix.offlinearticlereader_webreader.prefrences.FSize_Prefrences;
import com.ValteRix.offlinearticlereader_webreader.prefrences.Fstyle_Prefrences;
import com.ValteRix.offlinearticlereader_webreader.prefrences.Sound_Prefrences;
import com.ValteRix.offlinearticlereader_webreader.setting.Setting;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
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
 * Implements OnInitListener so that the engine created in onViewCreated calls onInit when it is
 * ready, and the utterance progress listener is attached there.
 */
public class Web_Fragment extends Fragment implements TextToSpeech.OnInitListener {

    ImageView home, close, minus, plus;
    TextToSpeech tts;
    EditText autoCompleteTextView;
    ImageView search, bright;
    WebView webView;
    /**
     * textView is the reader surface. Its current text is what gets spoken, saved, shared,
     * translated and searched, and each extraction button replaces it.
     */
    TextView textView, whites, yellows, gray, blacks, normals, bolds, italics, increase, decrease, textsize_value;
    FloatingActionButton playbtn, more, fullscreen, readaloud, save, share, translate, txtsetting, showlinks;
    FloatingActionButton arcMenu, article, customtext, alltext, setting;
    LinearLayout menulayout2, menulayout, adContainer;
    RelativeLayout cardView;
    /**
     * Category folder names, filled by get_Directories just before the save dialog opens, in the
     * order listFiles returns them. The dialog's item index selects the target folder from this
     * array.
     */
    String[] directory;
    /**
     * Language entries rebuilt by get_Data on a background thread each time translate is pressed.
     * The language dialog's position i indexes this list directly.
     */
    List<Language_model> list;
    /**
     * Selectors ticked in the tag dialog. It is cleared each time that dialog opens, and because
     * it is a HashSet a selector is held once, in the set's own iteration order.
     */
    Set<String> set = new HashSet<String>();
    /**
     * Output of the custom-tag extraction, one line per matched element. It is emptied before each
     * run and read by onPostExecute once the fetch finishes.
     */
    StringBuilder builder = new StringBuilder();
    /**
     * Labels shown in the tag dialog. They are index-aligned with tagsid, so both arrays must keep
     * the same length and order.
     */
    String[] tags = {"headings", "Paragraph After Headings", "Paragraph", "Text Area", "Pre", "unordered list", "ordered list", "div", "span"};
    /**
     * CSS selectors for jsoup, one per label in tags at the same index. For example, ticking
     * "unordered list" adds "ul > li" to set.
     */
    String[] tagsid = {"h1", "h1 ~ p", "p", "textarea", "pre", "ul > li", "ol > li", "div", "span"};
    /**
     * Code of the last language picked in the translate dialog. Each speak call sets the engine
     * locale to it, so speech follows the translated text; it starts as "en".
     */
    String target_language = "en";
    /**
     * Index in the full reader text where the play button resumes speaking. onRangeStart writes
     * it, a stop copies it into pause_text1, and a finished utterance or a translation resets it
     * to 0.
     */
    int pause_text = 0;
    /**
     * Tells onRangeStart whether the engine is speaking the whole text (false) or a resumed suffix
     * (true), since only in the second case must the range offsets be shifted.
     */
    Boolean check = false;
    /**
     * Full-text index that the next word range of a resumed reading maps to. onRangeStart advances
     * it one word at a time.
     */
    int pause_text1 = 0;
    /**
     * Report built by print for the links button, holding the media, import and link sections. It
     * is emptied before each fetch.
     */
    StringBuilder links = new StringBuilder();
    /**
     * Brightness toggle state for the bright button. It starts false, so the first tap goes to
     * full brightness and the next one dims.
     */
    boolean mode = false;
    /**
     * Reader text size in sp. The 14 here is replaced in onViewCreated by the stored value, and
     * the increase and decrease buttons change it by one.
     */
    Float size = 14F;
    View view;
    /**
     * Facebook fallback banner. It is created only after the AdMob banner fails and is destroyed
     * in onDestroy.
     */
    AdView adView;
    com.google.android.gms.ads.AdView mAdView;
    SeekBar seekbar;

    /**
     * Fragments need a public no-argument constructor so that the system can recreate them.
     */
    public Web_Fragment() {
    }

    /**
     * Releases the fallback banner and shuts down the speech engine. Once shutdown has run, the
     * engine cannot speak again, so it is done here rather than in onPause.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout without attaching it, because the fragment manager attaches the returned
     * view itself. The view is also kept in the field of the same name.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.webfragment, container, false);
        return view;
    }

    /**
     * Binds every control and installs its listener. From here on, behaviour runs only from these
     * listeners, the speech callbacks and the web client.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The sound preferences must be initialised before the read-aloud and play listeners read
        // the "sound" rate.
        Sound_Prefrences.init(getContext());


        adContainer = view.findViewById(R.id.banner_container1);

        // The initialisation callback is empty, and the AdMob banner request below is issued right
        // away without waiting for it.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // When the AdMob banner loads, the fallback container is hidden. It is still empty unless
        // an earlier failure filled it.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.GONE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                // Fall back to a Facebook banner when the AdMob banner fails. A refresh that fails
                // again replaces the earlier fallback instead of adding another.
                if (adView != null) {
                    adContainer.removeView(adView);
                    adView.destroy();
                }
                // Builds the fallback banner with the placement id held in a string resource, at
                // the library's 50 dp banner height.
                adView = new com.facebook.ads.AdView(getActivity(), getResources().getString(R.string.fbanner),
                        com.facebook.ads.AdSize.BANNER_HEIGHT_50);


                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(adView);
                adView.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Once the fallback banner loads, the AdMob view is hidden so that only
                        // one banner takes up space.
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


        home = view.findViewById(R.id.home);
        close = view.findViewById(R.id.close);
        search = view.findViewById(R.id.search);

        autoCompleteTextView = view.findViewById(R.id.searchtext);
        textView = view.findViewById(R.id.textview);


        // Both font preference stores must be initialised before the reads just below.
        Fstyle_Prefrences.init(getContext());
        FSize_Prefrences.init(getContext());


        // Style code 1 is bold, 2 is italic, and 3 (also the default when nothing is stored) is
        // normal. Any other stored code leaves the typeface as the layout set it. The current
        // typeface is passed so its family is kept.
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
        // The stored reader text size in sp, 18 when unset. The size buttons count on from it.
        size = FSize_Prefrences.read("fsize", 18f);
        textView.setTextSize(size);


        // JavaScript is on for ordinary pages. MyBrowser keeps link taps inside this view and
        // keeps the address field in step with the page.
        webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl("https://www.google.com/");

        playbtn = view.findViewById(R.id.playbutton);
        fullscreen = view.findViewById(R.id.fullscreen);
        // Play and full-screen stay hidden until a read-aloud call succeeds, and the home button
        // hides them again.
        playbtn.setVisibility(View.INVISIBLE);
        fullscreen.setVisibility(View.INVISIBLE);

        // The engine binds in the background. Until onInit fires there is no progress listener, so
        // no word highlighting takes place.
        tts = new TextToSpeech(getContext(), this);

        arcMenu = view.findViewById(R.id.arcMenu);
        menulayout = view.findViewById(R.id.menulayout);
        article = view.findViewById(R.id.article);
        customtext = view.findViewById(R.id.customtext);
        alltext = view.findViewById(R.id.alltext);
        setting = view.findViewById(R.id.setting);


        menulayout2 = view.findViewById(R.id.menulayout2);
        readaloud = view.findViewById(R.id.readaloud);
        save = view.findViewById(R.id.save);
        share = view.findViewById(R.id.share);
        translate = view.findViewById(R.id.translate);
        showlinks = view.findViewById(R.id.showlinks);

        txtsetting = view.findViewById(R.id.txtsetting);
        more = view.findViewById(R.id.more);
        cardView = view.findViewById(R.id.sliderview);
        bright = view.findViewById(R.id.bright);


        // Alternates between dim (0.2) and full (1.0) window brightness and swaps the icon to
        // match. It does not touch the seek bar.
        bright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams layoutParams;
                if (mode) {
                    mode = false;
                    bright.setImageResource(R.drawable.brightnessdim);
                    layoutParams = getActivity().getWindow().getAttributes();
                    layoutParams.screenBrightness = 0.2F;
                    getActivity().getWindow().setAttributes(layoutParams);
                } else {
                    mode = true;
                    bright.setImageResource(R.drawable.brightnessfull);
                    layoutParams = getActivity().getWindow().getAttributes();
                    layoutParams.screenBrightness = 1F;
                    getActivity().getWindow().setAttributes(layoutParams);
                }

            }
        });

        minus = view.findViewById(R.id.minus);
        plus = view.findViewById(R.id.plus);

        seekbar = view.findViewById(R.id.seekbar);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Maps the bar's 0–100 range onto the window's 0–1 brightness, so progress 35 gives
            // 0.35. Android also calls this when code calls setProgress, as the plus and minus
            // buttons do.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                layoutParams.screenBrightness = progress / 100f;
                getActivity().getWindow().setAttributes(layoutParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Snaps the current window brightness down to a multiple of ten for the bar, so 0.47 shows
        // as 40. A value below 0.1, including the -1 system default, leaves the bar where the
        // layout put it.
        Float brightness = getActivity().getWindow().getAttributes().screenBrightness;

        if (brightness >= 1.0) {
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
            public void onClick(View v) {
                WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                // The assignment changes the params object in place, so the value read here is also
                // the one applied by setAttributes. It stops at 0, since a negative value would hand
                // the screen back to the system setting. It is rounded to hundredths, the bar's
                // step, since 0.9F and 0.7F lie just below 0.9 and 0.7.
                double newBrightness = Math.round((layoutParams.screenBrightness = Math.max(0F, layoutParams.screenBrightness - 0.1F)) * 100) / 100.0;
                // Example: from 0.5, one press gives 0.4, rounded to 0.4, so the bar shows 40.
                // From 0.05 the level stops at 0 and the else branch sets 0.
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

                // Applies the lowered level after the bar has moved. This is needed because moving
                // the bar also ran its listener, which wrote the bucketed level.
                getActivity().getWindow().setAttributes(layoutParams);
            }
        });


        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                // The system default of -1 counts as 0, where the bar stands, so one press gives
                // 0.1. The level stops at 1.
                double newBrightness = layoutParams.screenBrightness = Math.min(1F, Math.max(0F, layoutParams.screenBrightness) + 0.1F);
                // The result is at least 0.1, so one branch always matches, with no else case.
                // Example: 0.35 becomes about 0.45 and the bar shows 40.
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
                }

                getActivity().getWindow().setAttributes(layoutParams);
            }
        });


        normals = view.findViewById(R.id.normals);
        bolds = view.findViewById(R.id.bolds);
        italics = view.findViewById(R.id.italics);

        // Passing a null typeface selects the default family in the chosen style. The three
        // buttons swap colours so that the active one shows white with dark text. The choice is
        // not written to the font-style preference.
        normals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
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
            public void onClick(View v) {
                textView.setTypeface(null, Typeface.ITALIC);
                normals.setBackgroundColor(getResources().getColor(R.color.texxt));
                normals.setTextColor(getResources().getColor(R.color.white));
                bolds.setBackgroundColor(getResources().getColor(R.color.texxt));
                bolds.setTextColor(getResources().getColor(R.color.white));
                italics.setBackgroundColor(getResources().getColor(R.color.white));
                italics.setTextColor(getResources().getColor(R.color.bl));
            }
        });

        increase = view.findViewById(R.id.increase);
        decrease = view.findViewById(R.id.decrease);
        textsize_value = view.findViewById(R.id.textsize_value);


        // size starts at the stored font size read above.
        textsize_value.setText(size + " %");
        // There is no upper bound. Since size is a Float, the label reads, for example, "19.0 %"
        // after one press from 18.
        increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                size++;
                textsize_value.setText(size + " %");
                textView.setTextSize(size);
            }
        });

        decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The lower bound is 14: from 15 one press gives 14, and any later press only
                // shows the toast.
                if (size > 14) {
                    size--;
                    textsize_value.setText(size + " %");
                    textView.setTextSize(size);
                } else {
                    Toast.makeText(getActivity(), "Reach to lowest", Toast.LENGTH_LONG).show();
                }
            }
        });

        whites = view.findViewById(R.id.whites);
        yellows = view.findViewById(R.id.yellows);
        gray = view.findViewById(R.id.gray);
        blacks = view.findViewById(R.id.blacks);

        // Each colour preset sets the reader background and a contrasting text colour. The choice
        // is not stored.
        whites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setBackgroundColor(getResources().getColor(R.color.wh));
                textView.setTextColor(getResources().getColor(R.color.bl));


            }
        });

        yellows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setBackgroundColor(getResources().getColor(R.color.ye));
                textView.setTextColor(getResources().getColor(R.color.bl));

            }
        });

        gray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setBackgroundColor(getResources().getColor(R.color.gr));
                textView.setTextColor(getResources().getColor(R.color.white));

            }
        });

        blacks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setBackgroundColor(getResources().getColor(R.color.bl));
                textView.setTextColor(getResources().getColor(R.color.white));

            }
        });

        readaloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Maps the stored rate code 1–5 to the same speech rate, where 1 is normal speed.
                // Any other stored value leaves the rate at 0.
                Float rate = 0F;
                if (Sound_Prefrences.read("sound", 1F) == 1.0) {
                    rate = 1f;
                } else if (Sound_Prefrences.read("sound", 1F) == 2.0) {
                    rate = 2f;
                } else if (Sound_Prefrences.read("sound", 1F) == 3.0) {
                    rate = 3f;
                } else if (Sound_Prefrences.read("sound", 1F) == 4.0) {
                    rate = 4f;
                } else if (Sound_Prefrences.read("sound", 1F) == 5.0) {
                    rate = 5f;
                }


                tts.setSpeechRate(rate);
                tts.setPitch(1f);
                // A fresh read reports offsets into the whole text.
                check = false;
                // The engine starts speaking later, so the button follows whether speak queued the text.
                int result = tts.speak(textView.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, "doesn't matter yet");
                tts.setLanguage(new Locale(target_language));

                // speak returns SUCCESS once the text is queued. The "stop" tag tells the play
                // button that its next press should stop speech.
                if (result == TextToSpeech.SUCCESS) {
                    playbtn.setVisibility(View.VISIBLE);
                    fullscreen.setVisibility(View.VISIBLE);
                    playbtn.setImageResource(R.drawable.ic_baseline_stop_24);
                    playbtn.setTag("stop");

                } else {

                    playbtn.setVisibility(View.INVISIBLE);
                    fullscreen.setVisibility(View.INVISIBLE);
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category list is rebuilt on every press, so folders created since the last
                // save appear.
                get_Directories();
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Select Category");
                builder.setCancelable(false);
                // Tapping an item saves at once; there is no confirm button. Item 0 shows as
                // checked but is not saved until it is tapped. With no category folders, the list
                // is empty and only Cancel remains.
                builder.setSingleChoiceItems(directory, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        FileOutputStream fOut = null;
                        try {
                            File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Offline Articles Reader/");
                            if (!root.mkdirs()) {
                                root.mkdirs();
                            }
                            // The page title must not be able to point the file outside the category folder
                            String fileName = String.valueOf(webView.getTitle()).replace("/", "_");
                            // Example: category "Tech" and title "A/B" give ".../Offline Articles
                            // Reader/Tech/A_B.txt". A page with the same title in the same
                            // category replaces the earlier file, since the stream opens in
                            // truncating mode.
                            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Offline Articles Reader/" + directory[i] + "/" + fileName + ".txt");
                            fOut = new FileOutputStream(file);

                            // Closing the writer also closes fOut, and the text is encoded with
                            // the platform's default charset.
                            try (OutputStreamWriter myOutWriter =
                                    new OutputStreamWriter(fOut)) {
                                myOutWriter.write(textView.getText().toString());
                            }
                            Toast.makeText(getContext(), "File saved successfully!", Toast.LENGTH_SHORT).show();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                            Toast.makeText(getContext(), "File not saved", Toast.LENGTH_SHORT).show();
                        }

                        // The dialog closes whether or not the write succeeded; the toast tells which.
                        dialogInterface.dismiss();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the whole reader text as plain text through the system share chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, textView.getText().toString());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share Article"));
            }
        });

        translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds the language list off the UI thread behind a non-cancelable spinner, then
                // opens the picker in onPostExecute.
                new AsyncTask<Void, Void, Integer>() {
                    ProgressDialog pdialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        pdialog = new ProgressDialog(getContext());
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

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("Select Language");
                        builder.setCancelable(false);
                        builder.setIcon(R.drawable.ic_baseline_translate_24);
                        // Each tap on a language sends a translation request. The picker stays
                        // open until a translation succeeds, so a failed pick can be followed by
                        // another.
                        builder.setSingleChoiceItems(new Language_Adapter(list), 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {


                                // The source language is left to automatic detection, and the
                                // whole current reader text is sent.
                                TranslateAPI translateAPI = new TranslateAPI(
                                        "auto",
                                        list.get(i).getLang(),
                                        textView.getText().toString());

                                // The target is stored when the item is tapped, so later speech
                                // uses this locale even when the translation fails.
                                target_language = list.get(i).getLang();


                                translateAPI.setTranslateListener(new TranslateAPI.TranslateListener() {

                                    @Override
                                    public void onSuccess(String translated_text) {

                                        textView.setText("");
                                        textView.setText(translated_text);


                                        dialogInterface.dismiss();

                                        // The text is new, so speech is stopped and all three
                                        // resume fields are reset, and the next read highlights
                                        // from the start.
                                        tts.stop();
                                        tts.setLanguage(new Locale(target_language));

                                        pause_text = 0;
                                        check = false;
                                        pause_text1 = 0;
                                    }

                                    @Override
                                    public void onFailure(String ErrorText) {
                                        // On failure the message is shown as a toast and the
                                        // picker stays open.
                                        Toast.makeText(getContext(), "" + ErrorText, Toast.LENGTH_SHORT).show();

                                    }
                                });


                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.create().show();

                    }
                }.execute();
            }
        });


        showlinks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report is emptied first so that each press shows only the page fetched now.
                links.delete(0, links.length());

                new AsyncTask<String, Void, Void>() {
                    ProgressDialog pdialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                        pdialog = new ProgressDialog(getContext());
                        pdialog.setTitle("Loading...");
                        pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pdialog.setCancelable(false);
                        pdialog.show();
                    }

                    @Override
                    protected Void doInBackground(String... strings) {


                        Document doc = null;
                        try {
                            String url = strings[0];
                            // The address-bar text is fetched again with jsoup, not read from the
                            // WebView. When the fetch fails, links keeps whatever was printed before the
                            // failure.
                            doc = Jsoup.connect(url).get();

                            // This local links shadows the report field of the same name. print
                            // writes into the field, not into these elements.
                            Elements links = doc.select("a[href]");
                            Elements media = doc.select("[src]");
                            Elements imports = doc.select("link[href]");

                            // Sections come in the order media, imports, links, each headed by a
                            // blank line and its count. An image line reads like "img:
                            // <absolute-src> 300x200 (alt text)"; jsoup gives "" for missing
                            // attributes.
                            print("\nMedia: (%d)", media.size());
                            for (Element src : media) {
                                if (src.tagName().equals("img"))
                                    print(" %s: <%s> %sx%s (%s)",
                                            src.tagName(), src.attr("abs:src"), src.attr("width"), src.attr("height"),
                                            trim(src.attr("alt"), 20));
                                else
                                    print("  %s: <%s>", src.tagName(), src.attr("abs:src"));
                            }

                            print("\nImports: (%d)", imports.size());
                            for (Element link : imports) {
                                print("  %s <%s> (%s)", link.tagName(), link.attr("abs:href"), link.attr("rel"));
                            }

                            print("\nLinks: (%d)", links.size());
                            for (Element link : links) {
                                print("  a: <%s>  (%s)", link.attr("abs:href"), trim(link.text(), 35));
                            }
                        } catch (IOException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // Shows the report in the reader view. Speech stops because the text it
                        // was speaking has been replaced.
                        textView.setText("");
                        textView.setText(links);
                        pdialog.dismiss();
                        tts.stop();
                    }
                }.execute(autoCompleteTextView.getText().toString());
            }
        });

        // Shows or hides the text settings card, which holds the font, colour and brightness
        // controls.
        txtsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardView.getVisibility() == View.VISIBLE) {
                    cardView.setVisibility(View.INVISIBLE);
                } else {
                    cardView.setVisibility(View.VISIBLE);
                }
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPopMenu(view);
            }
        });

        // Shows or hides the extraction menu (article, custom tags, all text, settings).
        arcMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menulayout.getVisibility() == View.VISIBLE) {
                    menulayout.setVisibility(View.GONE);
                } else {
                    menulayout.setVisibility(View.VISIBLE);
                }
            }
        });

        article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses goose to pull the main article out of the page at the address-field URL.
                // The spinner here has no setCancelable(false), so the user can dismiss it.
                new AsyncTask<String, Void, Article>() {
                    ProgressDialog dialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                        dialog = new ProgressDialog(getContext());
                        dialog.setTitle("Loading....");
                        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        dialog.show();

                    }

                    @Override
                    protected Article doInBackground(String... strings) {

                        // The extractor is configured with the app's cache directory path.
                        Configuration config = new Configuration(getContext().getCacheDir().getAbsolutePath());

                        ContentExtractor extractor = new ContentExtractor(config);

                        return extractor.extractContent(strings[0], true);
                    }

                    @Override
                    protected void onPostExecute(Article article) {
                        super.onPostExecute(article);

                        // Both failure cases leave the web page on screen and only dismiss the
                        // spinner and show a toast.
                        if (article == null) {
                            dialog.dismiss();
                            Toast.makeText(getContext(), "No Article Found", Toast.LENGTH_LONG).show();

                        } else {
                            if (article.getCleanedArticleText() == null) {
                                dialog.dismiss();
                                Toast.makeText(getContext(), "No Text Found", Toast.LENGTH_LONG).show();

                            } else {
                                // Swaps to the reader: the web view is hidden, the text becomes
                                // scrollable, and the extraction menu and its button are hidden
                                // until home or search brings the browser back.
                                webView.setVisibility(View.INVISIBLE);
                                dialog.dismiss();
                                textView.setVisibility(View.VISIBLE);

                                textView.setMovementMethod(new ScrollingMovementMethod());
                                textView.setText(article.getCleanedArticleText());

                                arcMenu.setVisibility(View.INVISIBLE);
                                menulayout.setVisibility(View.INVISIBLE);


                            }
                        }
                    }
                }.execute(autoCompleteTextView.getText().toString());
            }

        });

        customtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selections start empty each time, matching the dialog, which opens with nothing
                // ticked.
                set.clear();
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
                builder.setTitle("Select Tags");
                // Keeps set in step with the checkboxes by adding or removing the selector at the
                // same index.
                builder.setMultiChoiceItems(tags, null, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                        if (b) {
                            set.add(tagsid[i]);
                        } else {
                            set.remove(tagsid[i]);
                        }
                    }
                });
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // With no tag ticked there is no selector to run.
                        if (set.isEmpty()) {
                            Toast.makeText(getContext(), "No Tag Selected", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Each run shows only its own elements, so the previous output is dropped first.
                        Web_Fragment.this.builder.delete(0, Web_Fragment.this.builder.length());
                        new AsyncTask<String, Void, Boolean>() {
                            ProgressDialog progressDialog;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();

                                progressDialog = new ProgressDialog(getContext());
                                progressDialog.setTitle("Loading..");
                                progressDialog.setCancelable(false);
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressDialog.show();
                            }

                            @Override
                            protected Boolean doInBackground(String... strings) {
                                try {
                                    Document doc = Jsoup.connect(strings[0]).get();
                                    // The set prints as "[a, b]"; strip the brackets to get a selector group
                                    Elements elements = doc.body().select(set.toString().substring(1, set.toString().length() - 1));
                                    // Each match becomes a line such as "p ->  Hello world". An
                                    // element's text includes its descendants, so a ticked div
                                    // repeats the text of a ticked p inside it.
                                    for (Element element : elements) {
                                        Web_Fragment.this.builder.append(element.tagName() + " ->  " + element.text() + "\n");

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
                                if (!fetched) {
                                    progressDialog.dismiss();
                                    Toast.makeText(getContext(), "No Text Found", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                webView.setVisibility(View.INVISIBLE);
                                progressDialog.dismiss();
                                textView.setVisibility(View.VISIBLE);

                                textView.setMovementMethod(new ScrollingMovementMethod());
                                textView.setText(Web_Fragment.this.builder);

                                arcMenu.setVisibility(View.INVISIBLE);
                                menulayout.setVisibility(View.INVISIBLE);
                            }
                        }.execute(autoCompleteTextView.getText().toString());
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
                // Shows the whole visible text of the page body in the reader, with no filtering.
                new AsyncTask<String, Void, String>() {
                    // This field shadows the fragment's builder. It holds the body text.
                    String builder = new String();
                    ProgressDialog progressDialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = new ProgressDialog(getContext());
                        progressDialog.setTitle("Loading...");
                        progressDialog.setCancelable(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                    }

                    @Override
                    protected String doInBackground(String... strings) {
                        Document document = null;
                        try {
                            document = Jsoup.connect(strings[0]).get();
                            // jsoup's text() joins all text under body and collapses whitespace,
                            // so line breaks of the page are lost.
                            builder = document.body().text();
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
                        if (s == null) {
                            progressDialog.dismiss();
                            Toast.makeText(getContext(), "No Text Found", Toast.LENGTH_LONG).show();
                            return;
                        }
                        webView.setVisibility(View.INVISIBLE);
                        progressDialog.dismiss();
                        textView.setVisibility(View.VISIBLE);

                        textView.setMovementMethod(new ScrollingMovementMethod());
                        textView.setText(builder);

                        arcMenu.setVisibility(View.INVISIBLE);
                        menulayout.setVisibility(View.INVISIBLE);
                    }
                }.execute(autoCompleteTextView.getText().toString());

            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), Setting.class));
            }
        });

        // Only onTextChanged is used, to show or hide the clear button.
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted by this change, not the field's
                // length. Typing "ab" then deleting one character gives count 0, which hides the
                // button while "a" remains.
                if (count == 0) {
                    close.setVisibility(View.INVISIBLE);
                } else {
                    close.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Clearing the field fires the watcher with count 0, which hides this button.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                autoCompleteTextView.setText("");
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the reader is showing, the browser is brought back first. In both branches
                // the field text is sent as a web search query.
                if (textView.getVisibility() == View.VISIBLE) {
                    textView.setVisibility(View.INVISIBLE);
                    menulayout2.setVisibility(View.INVISIBLE);
                    arcMenu.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl("https://www.google.com.pk/search?newwindow=1&sxsrf=ALeKk03QEI_v03INGS0SYuXxK1G4ZJMDGA%3A1598528197460&source=hp&ei=xZpHX7mVGYXeavuSmPgI&q=" + autoCompleteTextView.getText() + "&oq=" + autoCompleteTextView.getText() + "&gs_lcp=CgZwc3ktYWIQARgAMgQIIxAnMgQIIxAnMgQIIxAnMggIABCxAxCDATIFCAAQsQMyAggAMgIIADIFCAAQsQMyAggAMgIIADoHCCMQ6gIQJzoCCC46BQguELEDUMRbWK5fYPtlaAFwAHgAgAGSAogBigiSAQMyLTSYAQCgAQGqAQdnd3Mtd2l6sAEK&sclient=psy-ab");

                } else {
                    webView.loadUrl("https://www.google.com.pk/search?newwindow=1&sxsrf=ALeKk03QEI_v03INGS0SYuXxK1G4ZJMDGA%3A1598528197460&source=hp&ei=xZpHX7mVGYXeavuSmPgI&q=" + autoCompleteTextView.getText() + "&oq=" + autoCompleteTextView.getText() + "&gs_lcp=CgZwc3ktYWIQARgAMgQIIxAnMgQIIxAnMgQIIxAnMggIABCxAxCDATIFCAAQsQMyAggAMgIIADIFCAAQsQMyAggAMgIIADoHCCMQ6gIQJzoCCC46BQguELEDUMRbWK5fYPtlaAFwAHgAgAGSAogBigiSAQMyLTSYAQCgAQGqAQdnd3Mtd2l6sAEK&sclient=psy-ab");
                }
                // Hides the keyboard. When nothing has focus, a new detached View is used, whose
                // window token is null.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
                View view = getActivity().getCurrentFocus();
                if (view == null) {
                    view = new View(getActivity());
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            }

        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // From the reader, returns to the browser and hides the speech controls. Otherwise
                // it only reloads the start page.
                if (textView.getVisibility() == View.VISIBLE) {
                    textView.setVisibility(View.INVISIBLE);
                    menulayout2.setVisibility(View.INVISIBLE);
                    arcMenu.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl("https://www.google.com/");
                    playbtn.setVisibility(View.INVISIBLE);
                    fullscreen.setVisibility(View.INVISIBLE);

                } else {
                    webView.loadUrl("https://www.google.com/");

                }

            }

        });

        playbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag holds "stop" while speaking and "play" after a stop or a finished
                // utterance.
                if (playbtn.getTag().toString().equals("stop")) {
                    if (tts != null) {
                        tts.stop();
                        playbtn.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                        playbtn.setTag("play");
                        check = true;
                        // Keeps the resume point. If the last word spoken ended at 17, pause_text
                        // is 18, and the resumed reading maps its first word to 18.
                        pause_text1 = pause_text;

                    }
                } else if (playbtn.getTag().toString().equals("play")) {

                    Float rate = 0F;
                    if (Sound_Prefrences.read("sound", 1F) == 1.0) {
                        rate = 1f;
                    } else if (Sound_Prefrences.read("sound", 1F) == 2.0) {
                        rate = 2f;
                    } else if (Sound_Prefrences.read("sound", 1F) == 3.0) {
                        rate = 3f;
                    } else if (Sound_Prefrences.read("sound", 1F) == 4.0) {
                        rate = 4f;
                    } else if (Sound_Prefrences.read("sound", 1F) == 5.0) {
                        rate = 5f;
                    }


                    tts.setSpeechRate(rate);
                    tts.setPitch(1f);
                    // Speaking resumes from pause_text up to the end of the text. After the last
                    // word pause_text lies past the end, so nothing is left to speak.
                    int result = tts.speak(textView.getText().toString().substring(Math.min(pause_text, textView.length())), TextToSpeech.QUEUE_FLUSH, null, "doesn't matter yet");
                    tts.setLanguage(new Locale(target_language));

                    // The button changes back to stop only when the suffix was queued. If it was
                    // not, the tag stays "play".
                    if (result == TextToSpeech.SUCCESS) {
                        playbtn.setImageResource(R.drawable.ic_baseline_stop_24);
                        playbtn.setTag("stop");
                    }

                }
            }
        });

        fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Web_Article_Reader.class);
                // Opens the separate reader activity for the page now in the web view, passing its
                // URL as the "link" extra.
                intent.putExtra("link", webView.getUrl().toString());
                startActivity(intent);
            }
        });

        // A long press toggles the action bar (read aloud, save, share, translate, links, text
        // settings, more). Hiding the bar also hides the settings card. Returning true consumes
        // the press.
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (menulayout2.getVisibility() == View.VISIBLE) {
                    menulayout2.setVisibility(View.GONE);
                    if (cardView.getVisibility() == View.VISIBLE) {
                        cardView.setVisibility(View.GONE);
                    }
                } else {
                    menulayout2.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });


    }

    /**
     * Attaches the progress listener whatever status code i reports. The listener drives
     * highlighting and the play button's state.
     */
    @Override
    public void onInit(int i) {
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String s) {


            }

            // Runs once the queued text has been spoken to its end.
            @Override
            public void onDone(String s) {

                // After a finished utterance the next play starts from the beginning of the text.
                // This runs on an engine thread, so the button is changed on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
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

            // Called for each word range about to be spoken. start and end are offsets into the
            // utterance's own text, which is a suffix of the reader text when check is true.
            @Override
            public void onRangeStart(String utteranceId, final int start, final int end, int frame) {


                // The callback comes on an engine thread. The span work has to reach the UI
                // thread, since it reads and sets textView.
                new Thread() {
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Copies the current text together with its existing spans, so
                                // earlier colouring carries into the new version.
                                Spannable content = new SpannableString(textView.getText());
                                // check becomes true on a stop and stays true until a fresh read,
                                // a finished read or a translation resets it. Meanwhile every
                                // range uses the resume arithmetic.
                                if (!check) {
                                    content.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    // Repaints everything before the current word in the normal
                                    // text colour, so only the word now spoken stays red.
                                    content.setSpan(new ForegroundColorSpan(textView.getCurrentTextColor()), 0, start, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    // Saves where to resume: one character past the (exclusive) end
                                    // of the current word, the start of the next word. For a word
                                    // ending at 17, a later resume starts at 18.
                                    pause_text = sum(end, 1);
                                    Log.d("Check", start + "    " + end);
                                    Log.d("Chec", "" + pause_text);

                                } else {

                                    // After a resume, offsets are relative to the remaining text, so shift them by the pause position
                                    try {
                                        // Example: after a stop with pause_text1 at 18, a first
                                        // range of 0 to 5 paints 18 to 23. Offsets past the text
                                        // are caught below, and the text is still set.
                                        content.setSpan(new ForegroundColorSpan(Color.RED), pause_text1, sum(pause_text1, minus(start, end)), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        content.setSpan(new ForegroundColorSpan(textView.getCurrentTextColor()), 0, pause_text1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    } catch (IndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                    }

                                    // Marks the start of the current word as the next resume
                                    // point, then moves pause_text1 past the word plus one
                                    // separator. From 18 with a word of length 5 it becomes 24.
                                    pause_text = pause_text1;
                                    pause_text1 = sum(pause_text1, minus(start, end)) + 1;
                                    Log.d("Check1", start + "    " + end);
                                }


                                // Replacing the text also drops any find highlights, because each
                                // call starts from textView's current text.
                                textView.setText(content);

                            }
                        });
                    }
                }.start();
            }

        });
    }

    /**
     * Lists only subfolders of the app folder as categories; plain files there are ignored.
     */
    public void get_Directories() {
        // listFiles returns null when the folder is missing or unreadable; there are no
        // categories then.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/Offline Articles Reader").listFiles(File::isDirectory);
        if (files == null) {
            files = new File[0];
        }

        directory = new String[files.length];
        for (int i = 0; i < directory.length; i++) {

            directory[i] = files[i].getName();
        }

    }

    /**
     * Creates a fresh list of 65 entries, each with a flag drawable, a display name and the code
     * sent to the translator and used as the speech locale. CHINESE and CHINESE_SIMPLIFIED both
     * use zh-CN.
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
     * Stops any speech when the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Stops speech. The engine is kept for when the screen comes back and released in
        // onDestroy.
        if (tts != null) {
            tts.stop();
        }

    }

    /**
     * Formats with String.format in the default locale and appends a newline. For example,
     * print("\nMedia: (%d)", 3) adds a blank line, then "Media: (3)".
     */
    private void print(String msg, Object... args) {

        links.append(String.format(msg, args) + "\n");
    }

    /**
     * Cuts strings longer than width to width characters, ending in a dot. With width 20, a
     * 25-character string becomes its first 19 characters plus ".". Shorter strings are returned
     * unchanged.
     */
    private String trim(String s, int width) {
        if (s.length() > width)
            return s.substring(0, width - 1) + ".";
        else
            return s;
    }

    /**
     * Builds the overflow menu from the article_popup resource, with icons forced visible. Of its
     * items, only find does any work.
     */
    public void ShowPopMenu(View view) {

        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        setForceShowIcon(popupMenu);
        popupMenu.inflate(R.menu.article_popup);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {

                    case R.id.find:

                        // The find dialog hosts a single full-width text field.
                        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                        final EditText editText = new EditText(getActivity());
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        editText.setLayoutParams(lp);
                        editText.setHint("Find Word");
                        // The field gets 30 px of padding on the left and on the right inside the
                        // dialog.
                        dialog.setView(editText, 30, 0, 30, 0);
                        dialog.setTitle("Find Word");

                        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                editText.setText("");
                                dialog.dismiss();
                            }

                        });
                        // The alert dialog closes itself after this button. The highlights remain
                        // until the text is replaced or the next search.
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "find", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                highlightString(editText.getText().toString());
                            }

                        });

                        dialog.show();
                        return true;
                    // These three items consume the click without doing anything else.
                    case R.id.original:
                        return true;
                    case R.id.pdf:
                        return true;
                    case R.id.highlights:

                        return true;

                    // Returning false leaves unknown items to other handlers.
                    default:
                        return false;

                }
            }
        });
        popupMenu.show();

    }

    //Popupmenu
    public static void setForceShowIcon(PopupMenu popupMenu) {
        // Uses reflection to find the popup's mPopup helper and calls its setForceShowIcon(true),
        // so that menu icons are drawn.
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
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
     * Marks every case-sensitive occurrence of word in yellow on a copy of the reader text, then
     * shows that copy.
     */
    private void highlightString(String word) {

        SpannableString spannableString = new SpannableString(textView.getText());

        // Only earlier find marks are removed. Foreground spans from read-aloud highlighting are
        // kept.
        BackgroundColorSpan[] backgroundSpans = spannableString.getSpans(0, spannableString.length(), BackgroundColorSpan.class);
        for (BackgroundColorSpan span : backgroundSpans) {
            spannableString.removeSpan(span);
        }


        // Searching restarts after each match, so matches never overlap: in "banana", "ana" is
        // marked once, at index 1. An empty word only clears the old marks.
        for (int indexOf = spannableString.toString().indexOf(word); !word.isEmpty() && indexOf >= 0; indexOf = spannableString.toString().indexOf(word, indexOf + word.length())) {

            spannableString.setSpan(new BackgroundColorSpan(Color.YELLOW), indexOf, indexOf + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }

    /**
     * Keeps navigation inside the fragment's web view and mirrors the page address into the
     * address field, which the extraction buttons fetch.
     */
    private class MyBrowser extends WebViewClient {
        /**
         * Loads the tapped URL in this same view. Returning true stops the system from handling
         * the link itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    autoCompleteTextView.setText("");
                    autoCompleteTextView.setText(view.getUrl().toString());
                }
            });


            return true;
        }

        /**
         * After each page load, the field is set to the view's final URL, including any redirect,
         * so the extraction buttons fetch the page on screen.
         */
        @Override
        public void onPageFinished(WebView view, String url) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    autoCompleteTextView.setText("");
                    autoCompleteTextView.setText(view.getUrl().toString());
                }
            });


        }
    }

    /**
     * Returns the length of a range from its bounds. Note the order of arguments: minus(6, 10) is
     * 4.
     */
    private int minus(int start, int end) {
        return end - start;
    }

    /**
     * Plain integer addition, used for the resume offset arithmetic in onRangeStart.
     */
    private int sum(int a, int b) {
        return a + b;
    }

}
