// Stand-in for the AdMob SDK, which no registry here serves: the type the callers' listener names.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
