/*
 * Keeps boolean flags in a private SharedPreferences file through static methods. An object made
 * with the public constructor holds no state of its own, since all data lives in the static field
 * that init sets.
 */
package com.ValteRix.offlinearticlereader_webreader.prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class Notification_Prefrences {

    public static final String NOTIFICATION_PREFRENCES = "notification_prefrences";

    private static SharedPreferences Notification_Prefrence;

    public Notification_Prefrences(){

    }

    public static void init(Context context)
    {
        if (Notification_Prefrence==null)
        {
            Notification_Prefrence = context.getSharedPreferences(NOTIFICATION_PREFRENCES,Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns defaultValue when the key was never written or after Clear_Pref removed everything.
     */
    public static Boolean read(String key, Boolean defaultValue)
    {
        return Notification_Prefrence.getBoolean(key, defaultValue);
    }

    public static void write(String key, Boolean value)
    {
        SharedPreferences.Editor editor = Notification_Prefrence.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    public static void Clear_Pref()
    {
        Notification_Prefrence.edit().clear().commit();
    }
}
