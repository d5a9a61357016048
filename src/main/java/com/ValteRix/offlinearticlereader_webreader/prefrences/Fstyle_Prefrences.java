/*
 * Uses the same static pattern for integers in its own private file. init caches the
 * SharedPreferences once; read then returns the stored int or the default, and write and
 * Clear_Pref save through commit.
 */
package com.ValteRix.offlinearticlereader_webreader.prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class Fstyle_Prefrences {
    public static final String FSTYLE_PREFRENCES = "fstyle_prefrences";

    private static SharedPreferences Fstyle_Prefrence;

    public static void init(Context context)
    {
        if (Fstyle_Prefrence==null)
        {
            Fstyle_Prefrence = context.getSharedPreferences(FSTYLE_PREFRENCES,Context.MODE_PRIVATE);
        }
    }

    /**
     * The default is unboxed to an int, so it must not be null.
     */
    public static Integer read(String key, Integer defaultValue)
    {
        return Fstyle_Prefrence.getInt(key, defaultValue);
    }

    public static void write(String key, Integer value)
    {
        SharedPreferences.Editor editor = Fstyle_Prefrence.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static void Clear_Pref()
    {
        Fstyle_Prefrence.edit().clear().commit();
    }

}
