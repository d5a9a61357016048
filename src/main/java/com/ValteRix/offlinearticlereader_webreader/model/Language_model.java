package com.ValteRix.offlinearticlereader_webreader.model;

/**
 * One row of the translate dialog: its flag drawable, its name and the language code.
 */
public class Language_model {
    private int flag;
    private String name, lang;

    public Language_model(int flag, String name, String lang) {
        this.flag = flag;
        this.name = name;
        this.lang = lang;
    }

    public int getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public String getLang() {
        return lang;
    }
}
