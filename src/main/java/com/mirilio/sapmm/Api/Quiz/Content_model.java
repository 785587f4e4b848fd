/*
 * Gson-mapped holder for one JSON response: a flat subject array and three arrays of string
 * arrays, read and replaced through plain getters and setters with no checks.
 */
package com.mirilio.sapmm.Api.Quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Content_model {
    /**
     * A key absent from the JSON leaves its field at the null default, so callers must null-check
     * before indexing.
     */
    @SerializedName("subject")
    @Expose
    private String[] subject=null;
    /**
     * Inner arrays can differ in length; JSON [["a","b"],["c"]] gives topic[0].length == 2 and
     * topic[1].length == 1.
     */
    @SerializedName("topic")
    @Expose
    private String[][] topic=null;
    @SerializedName("apilink")
    @Expose
    private String[][] apilink=null;

    @SerializedName("imagelink")
    @Expose
    private String[][] imagelink=null;

    public String[][] getImagelink() {
        return imagelink;
    }

    public void setImagelink(String[][] imagelink) {
        this.imagelink = imagelink;
    }

    public String[] getSubject() {
        return subject;
    }

    public void setSubject(String[] subject) {
        this.subject = subject;
    }

    public String[][] getTopic() {
        return topic;
    }

    public void setTopic(String[][] topic) {
        this.topic = topic;
    }

    public String[][] getApilink() {
        return apilink;
    }

    public void setApilink(String[][] apilink) {
        this.apilink = apilink;
    }
}
