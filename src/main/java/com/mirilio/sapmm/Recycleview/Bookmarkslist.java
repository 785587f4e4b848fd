package com.mirilio.sapmm.Recycleview;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored image row of a tutorial: its number as id, its caption and its image link.
 */
@Entity(tableName = "favoritelist")
public class Bookmarkslist {
    @PrimaryKey
    private int id;
    private String headline;
    private String imagelink;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getImagelink() {
        return imagelink;
    }

    public void setImagelink(String imagelink) {
        this.imagelink = imagelink;
    }
}
