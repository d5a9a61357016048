// Stand-in for the Facebook Audience Network SDK, which no registry here serves: the ad a callback names.
package com.facebook.ads;

public interface Ad {
}
