/*
 * Gson-mapped tutorial-topic response made of four arrays of string arrays, each filled from a
 * capitalised JSON key and reached through plain getters and setters.
 */
package com.mirilio.sapmm.Api.Tutorial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Topic_model {
    /**
     * Keys must match these capitalised names exactly; any key missing from the JSON keeps its
     * null default.
     */
    @SerializedName("Topicname")
    @Expose
    private String[][] Topicname=null;
    @SerializedName("Topicdetailslink")
    @Expose
    private String[][] Topicdetailslink=null;
    @SerializedName("Topicimagelink")
    @Expose
    private String[][] Topicimagelink=null;
    @SerializedName("Imagedetails")
    @Expose
    private String[][] Imagedetails=null;

    public String[][] getTopicname() {
        return Topicname;
    }

    /**
     * Stores the given array reference without copying, so later edits by the caller show through
     * the getter.
     */
    public void setTopicname(String[][] Topicname) {
        this.Topicname = Topicname;
    }

    public String[][] getTopicdetailslink() {
        return Topicdetailslink;
    }

    public void setTopicdetailslink(String[][] Topicdetailslink) {
        this.Topicdetailslink = Topicdetailslink;
    }

    public String[][] getTopicimagelink() {
        return Topicimagelink;
    }

    public void setTopicimagelink(String[][] Topicimagelink) {
        this.Topicimagelink = Topicimagelink;
    }

    public String[][] getImagedetails() {
        return Imagedetails;
    }

    public void setImagedetails(String[][] Imagedetails) {
        this.Imagedetails = Imagedetails;
    }
}
