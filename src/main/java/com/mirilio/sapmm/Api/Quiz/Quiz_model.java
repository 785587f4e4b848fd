/*
 * Gson-mapped quiz response holding four flat string arrays and one array of string arrays,
 * exposed through plain getters and setters that neither copy nor check what they store.
 */
package com.mirilio.sapmm.Api.Quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Quiz_model {
    /**
     * The JSON key is capitalised unlike the field; Gson matches the annotation name exactly, so a
     * lowercase "questionlist" key is ignored and the field stays null.
     */
    @SerializedName("Questionlist")
    @Expose
    private String[] questionlist=null;
    @SerializedName("answerlist")
    @Expose
    private String[] answerlist=null;
    /**
     * Each element is one inner JSON array: [["A","B","C"]] gives choicelist[0][2] == "C".
     */
    @SerializedName("choicelist")
    @Expose
    private String[][] choicelist=null;

    @SerializedName("imagelist")
    @Expose
    private String[] imagelist=null;

    @SerializedName("explanationlist")
    @Expose
    private String[] explanationlist=null;

    /**
     * Returns the stored array itself, so changing its elements changes this model.
     */
    public String[] getQuestionlist() {
        return questionlist;
    }

    public void setQuestionlist(String[] questionlist) {
        this.questionlist = questionlist;
    }

    public String[] getAnswerlist() {
        return answerlist;
    }

    public void setAnswerlist(String[] answerlist) {
        this.answerlist = answerlist;
    }

    public String[][] getChoicelist() {
        return choicelist;
    }

    public void setChoicelist(String[][] choicelist) {
        this.choicelist = choicelist;
    }

    public String[] getImagelist() {
        return imagelist;
    }

    public void setImagelist(String[] imagelist) {
        this.imagelist = imagelist;
    }

    public String[] getExplanationlist() {
        return explanationlist;
    }

    public void setExplanationlist(String[] explanationlist) {
        this.explanationlist = explanationlist;
    }
}
