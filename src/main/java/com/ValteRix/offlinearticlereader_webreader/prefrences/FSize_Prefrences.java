/*
 * Keeps float values in one private SharedPreferences file behind static methods; init must run
 * first, because read, write and Clear_Pref all use the static field it fills.
 */
package com.ValteRix.offlinearticlereader_webreader.prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class FSize_Prefrences {
    public static final String FSIZE_PREFRENCES = "fsize_prefrence";

    private static SharedPreferences Fsize_Prefrence;

    public static void init(Context context) {
        // Later init calls keep the first instance, so the file is opened only once per process.
        if (Fsize_Prefrence == null) {
            Fsize_Prefrence = context.getSharedPreferences(FSIZE_PREFRENCES, Context.MODE_PRIVATE);
        }
    }

    public static Float read(String key, Float defaultValue)
    {
        return Fsize_Prefrence.getFloat(key, defaultValue);
    }

    public static void write(String key, Float value)
    {
        SharedPreferences.Editor editor = Fsize_Prefrence.edit();
        editor.putFloat(key, value);
        editor.commit();
    }
    public static void Clear_Pref()
    {
        Fsize_Prefrence.edit().clear().commit();
    }
}
