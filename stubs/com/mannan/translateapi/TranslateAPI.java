// Stand-in for the TranslateAPI library, which no registry here serves: no translation service
// can be reached, so the text is handed back unchanged as its own translation.
package com.mannan.translateapi;

import android.os.Handler;
import android.os.Looper;

public class TranslateAPI {

    public interface TranslateListener {

        void onSuccess(String translatedText);

        void onFailure(String errorText);
    }

    private TranslateListener translateListener;

    /**
     * Answers later on the main thread, so a listener set after construction still hears it.
     * The source and target languages are not used.
     */
    public TranslateAPI(String sourceLanguage, String targetLanguage, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (translateListener != null) {
                    translateListener.onSuccess(text);
                }
            }
        });
    }

    public void setTranslateListener(TranslateListener listener) {
        translateListener = listener;
    }
}
