/*
 * Holds five arrays named questionlist, answerlist, choicelist, explanlist and imagelist, with
 * choicelist an array of String arrays. Each constructor sets a different subset and leaves the
 * other fields null, so readers must null-check any field their construction path did not set.
 * Arrays are stored and returned by reference, so changes made through a getter's result show in
 * this object.
 */
package com.mirilio.sapmm.Recycleview;

public class Model_class_retrofit {
public String[] questionlist;
public String[] answerlist;
public String[][] choicelist;
public String[] explanlist;
public String[] imagelist;


    public Model_class_retrofit(String[] questionlist){
        this.questionlist = questionlist;
    }

    public Model_class_retrofit(String[] questionlist, String[] answerlist, String[][] choicelist) {
        this.questionlist = questionlist;
        this.answerlist = answerlist;
        this.choicelist = choicelist;
    }

    public Model_class_retrofit(String[] questionlist, String[] answerlist, String[][] choicelist, String[] explanlist) {
        this.questionlist = questionlist;
        this.answerlist = answerlist;
        this.choicelist = choicelist;
        this.explanlist = explanlist;
    }

    /**
     * Takes choicelist second and answerlist third, the reverse of the other constructors. A
     * four-argument call picks this one or the explanlist one by whether the second argument is
     * String[][] or String[].
     */
    public Model_class_retrofit(String[] questionlist, String[][] choicelist,String[] answerlist,String[] imagelist) {
        this.questionlist = questionlist;
        this.answerlist = answerlist;
        this.choicelist = choicelist;
        this.imagelist = imagelist;
    }

    public Model_class_retrofit(String[] questionlist, String[] answerlist, String[][] choicelist, String[] explanlist, String[] imagelist) {
        this.questionlist = questionlist;
        this.answerlist = answerlist;
        this.choicelist = choicelist;
        this.explanlist = explanlist;
        this.imagelist = imagelist;
    }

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

    public String[] getExplanlist() {
        return explanlist;
    }

    public void setExplanlist(String[] explanlist) {
        this.explanlist = explanlist;
    }

    public String[] getImagelist() {
        return imagelist;
    }

    public void setImagelist(String[] imagelist) {
        this.imagelist = imagelist;
    }
}
