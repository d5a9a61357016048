/*
 * Holds five public string constants, each equal to the lowercase form of its own name.
 */
package com.ValteRix.offlinearticlereader_webreader.prefrences;

public class Scount {
    public static final String SOUND = "sound";
    public static final String FSIZE = "fsize";
    public static final String FSTYLE = "fstyle";
    public static final String DMode = "dmode";
    public static final String NOTIFICATION = "notification";
}
