/*
 * Holds the five strings of one saved article file, set once in the constructor and read through
 * getters; Article_Saver_Adpater shows four of them on a row and sends the path to EditorActivity.
 */
package com.ValteRix.offlinearticlereader_webreader.model;

/**
 * One saved article file as the saver's list shows it.
 */
public class List_Model {
    private String name, size, date, path, category;

    public List_Model(String name, String size, String date, String path, String category) {
        this.name = name;
        this.size = size;
        this.date = date;
        this.path = path;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getDate() {
        return date;
    }

    public String getPath() {
        return path;
    }

    public String getCategory() {
        return category;
    }
}
