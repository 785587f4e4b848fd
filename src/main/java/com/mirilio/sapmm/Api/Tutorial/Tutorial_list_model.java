/*
 * Gson-mapped tutorial list response of four flat string arrays, each filled from a capitalised
 * JSON key and exposed through getters and setters that store and return the arrays themselves.
 */
package com.mirilio.sapmm.Api.Tutorial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tutorial_list_model {
    /**
     * A key missing from the JSON leaves its array null, and a JSON null likewise gives null
     * rather than an empty array.
     */
    @SerializedName("Tutorialname")
    @Expose
    private String[] Tutorialname=null;
    @SerializedName("Tutorialimagelink")
    @Expose
    private String[] Tutorialimagelink=null;
    @SerializedName("Tutorialtopiclink")
    @Expose
    private String[] Tutorialtopiclink=null;
    @SerializedName("Activitylink")
    @Expose
    private String[] Activitylink=null;

    /**
     * Returns the stored array, not a copy, so changing its elements alters this model for every
     * holder of it.
     */
    public String[] getTutorialname() {
        return Tutorialname;
    }

    public void setTutorialname(String[] Tutorialname) {
        this.Tutorialname = Tutorialname;
    }

    public String[] getTutorialimagelink() {
        return Tutorialimagelink;
    }

    public void setTutorialimagelink(String[] Tutorialimagelink) {
        this.Tutorialimagelink = Tutorialimagelink;
    }

    public String[] getTutorialtopiclink() {
        return Tutorialtopiclink;
    }

    public void setTutorialtopiclink(String[] Tutorialtopiclink) {
        this.Tutorialtopiclink = Tutorialtopiclink;
    }

    public String[] getActivitylink() {
        return Activitylink;
    }

    public void setActivitylink(String[] Activitylink) {
        this.Activitylink = Activitylink;
    }
}
