/*
 * Application subclass that initializes the Facebook Audience Network SDK when the app process
 * starts.
 */
package com.ValteRix.offlinearticlereader_webreader.utils;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class GlobalVariable extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
