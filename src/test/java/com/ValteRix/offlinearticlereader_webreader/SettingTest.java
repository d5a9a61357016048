/*
 * Opens the settings screen the way the browser does, by clicking its menu entry and starting
 * Setting from the intent that click produced, then turns on the notification switch and checks
 * that notification 1 is posted with the app's title.
 */
package com.ValteRix.offlinearticlereader_webreader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;

import com.ValteRix.offlinearticlereader_webreader.setting.Setting;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The settings screen, opened from the browser's menu.
 */
public class SettingTest extends AppTest {

    @Test
    public void theSwitchPostsTheAppsNotification() {
        MainActivity activity = browser();
        activity.findViewById(R.id.setting).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        Setting setting = Robolectric.buildActivity(Setting.class, started).setup().get();

        ((Switch) setting.findViewById(R.id.nswitch)).setChecked(true);
        NotificationManager manager = (NotificationManager) setting.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("offline Article Reader", shadowOf(notification).getContentTitle());
    }
}
