/*
 * Shows a settings screen with two ad banners and a switch. On create it loads an AdMob banner: if
 * that succeeds, the Facebook container is hidden; if it fails, a Facebook banner is built in that
 * container, and once it loads it hides the AdMob view. Turning the switch on creates a channel
 * and posts an ongoing notification that reopens this screen. The Facebook AdView is kept in a
 * field so that onDestroy and later failures can destroy it.
 */
package com.ValteRix.offlinearticlereader_webreader.setting;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ValteRix.offlinearticlereader_webreader.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Setting extends AppCompatActivity {
    com.google.android.gms.ads.AdView mAdView;
    /**
     * Used only as the PendingIntent request code; the notification id passed to notify is a
     * separate literal 1.
     */
    private static final int NOTIFICATION_REQUEST_CODE = 1;
    LinearLayout adContainer;
    Switch nswitch;
    AdView adView;

    @Override
    public void onDestroy() {
        // adView stays null unless the AdMob banner failed, so destroy runs only when a fallback
        // was created.
        if (adView!=null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.setting_activity);

        // Must be looked up before the ad listener can fire, since both callbacks change this
        // container's visibility.
        adContainer = findViewById(R.id.banner_container1);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        mAdView = findViewById(R.id.adView);
        final  AdRequest adRequest =new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener()
        {
        @Override
        public void onAdLoaded()
        {
            // AdMob succeeded, so the Facebook fallback container is hidden.
            adContainer.setVisibility(View.GONE);
        }

        // Falls back to the Facebook banner when the AdMob banner fails
        @Override
        public void onAdFailedToLoad(int errorCode)
        {
            // A refresh that fails again replaces the earlier fallback instead of adding another.
            if (adView != null)
            {
                adContainer.removeView(adView);
                adView.destroy();
            }
            // The placement id comes from the fbanner string resource, and the banner is 50 dp
            // tall.
            adView = new AdView(Setting.this, getResources().getString(R.string.fbanner), AdSize.BANNER_HEIGHT_50);
            adContainer.setVisibility(View.VISIBLE);
            adContainer.addView(adView);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The fallback loaded, so the AdMob view is hidden to free its space.
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Loading starts only after the view sits in the container and its listener is set.
            adView.loadAd();
        }
        });

            nswitch = findViewById(R.id.nswitch);
            nswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the checked state acts; switching off runs no code here, so a posted
                    // notification is left in place.
                    if (isChecked) {
                        Intent intent = new Intent(getApplicationContext(), Setting.class);
                        // Request code 1, flags 0. Tapping the notification reopens
                        // this screen.
                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), NOTIFICATION_REQUEST_CODE, intent, 0);
                        NotificationManager notificationManager;
                        String NOTIFICATION_CHANNEL_ID = "MYCHANNEL";

                        // High importance lets the notification appear as a heads-up alert.
                        // Creating a channel whose id already exists does not add another, so
                        // toggling again adds no extra channels.
                        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "name", NotificationManager.IMPORTANCE_HIGH);
                        Notification.Builder builder = new Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
                        // setAutoCancel removes the notification when tapped, while setOngoing
                        // stops it being swiped away. The later setDefaults call replaces
                        // DEFAULT_ALL, which leaves sound and lights but not vibration.
                        builder.setAutoCancel(true)
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setWhen(System.currentTimeMillis())
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setTicker("Hearty365")
                                .setContentTitle("offline Article Reader")
                                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)

                                .setOngoing(true)
                                .setContentIntent(pendingIntent)
                                .setContentInfo("Info");
                        notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);



                        notificationManager.createNotificationChannel(channel);

                        // Posting again with id 1 replaces the earlier notification rather than
                        // adding a second one.
                        notificationManager.notify(1, builder.build());
                        Toast.makeText(Setting.this,"Notification working",Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

    @Override
    public void onBackPressed() {
        // Defers to the default back handling, which finishes this activity.
        super.onBackPressed();
    }

}
