/*
 * Stores integers in a separate private SharedPreferences file; init fills the shared static field
 * once, and every other method needs it to be set.
 */
package com.ValteRix.offlinearticlereader_webreader.prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class Mode_Prefrences {

    public static final String MODE_PREFRENCES = "mode_prefrences";

    private static SharedPreferences Mode_Prefrence;

    public static void init(Context context)
    {
        if (Mode_Prefrence==null)
        {
            Mode_Prefrence = context.getSharedPreferences(MODE_PREFRENCES,Context.MODE_PRIVATE);
        }
    }

    public static Integer read(String key, Integer defaultValue)
    {
        return Mode_Prefrence.getInt(key, defaultValue);
    }

    /**
     * commit writes before returning, so a read that follows sees the new value.
     */
    public static void write(String key, Integer value)
    {
        SharedPreferences.Editor editor = Mode_Prefrence.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static void Clear_Pref()
    {
        Mode_Prefrence.edit().clear().commit();
    }
}
