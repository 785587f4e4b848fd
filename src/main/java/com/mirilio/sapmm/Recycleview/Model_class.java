/*
 * Holds one list row as four public strings: fullname, itemimage, description and number. Each
 * constructor sets some of them, and the fields it skips stay null. The adapters use fullname as
 * the row title and filter key, itemimage as an image location, and description as the second text
 * line; RecycleAdapter treats an empty itemimage as no image. No equals is defined, so lookups
 * such as indexOf match by identity.
 */
package com.mirilio.sapmm.Recycleview;

public class Model_class {
    public String description;
    public String fullname;
    public String itemimage;
    public String number;

    public Model_class(String fullname,String itemimage,String description) {
        this.fullname = fullname;
        this.itemimage = itemimage;
        this.description = description;
    }
    public  Model_class(String fullname,String itemimage) {
        this.fullname = fullname;
        this.itemimage = itemimage;
    }
    public  Model_class(String fullname) {
        this.fullname = fullname;
    }

    public Model_class(String fullname, String itemimage, String description, String number) {
        this.fullname = fullname;
        this.itemimage = itemimage;
        this.description = description;
        this.number = number;
    }
    public  Model_class() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getItemimage() {
        return itemimage;
    }

    public void setItemimage(String itemimage) {
        this.itemimage = itemimage;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
