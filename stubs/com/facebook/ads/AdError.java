// Stand-in for the Facebook Audience Network SDK, which no registry here serves: the error
// passed to onError when a load fails.
package com.facebook.ads;

public class AdError {

    AdError() {
    }
}
