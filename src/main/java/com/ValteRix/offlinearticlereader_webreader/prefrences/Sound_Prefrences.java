/*
 * Stores floats in a private SharedPreferences file. The private constructor blocks instances, so
 * callers use only the static methods and must call init before the others.
 */
package com.ValteRix.offlinearticlereader_webreader.prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class Sound_Prefrences {

    private static final String SOUND_PEREFRENCES = "sound_prefrences";

    private static SharedPreferences Sound_prefrences;

    private Sound_Prefrences()
    {

    }
    public static void init(Context context)
    {
        if (Sound_prefrences==null)
        {
            Sound_prefrences = context.getSharedPreferences(SOUND_PEREFRENCES,Context.MODE_PRIVATE);
        }
    }

   public static Float read(String key, Float defaultValue)
   {
    return Sound_prefrences.getFloat(key, defaultValue);
   }

   public static void write(String key, Float value)
   {
    SharedPreferences.Editor editor = Sound_prefrences.edit();
    editor.putFloat(key, value);
    editor.commit();
   }
   /**
    * Removes every key in this file, not just one, and commit applies the change at once.
    */
   public static void Clear_Pref()
   {
    Sound_prefrences.edit().clear().commit();
   }
}
