// Stand-in for the Facebook Audience Network SDK, which no registry here serves: there is
// nothing to initialize.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
