package com.mirilio.sapmm.Recycleview;

import java.io.Serializable;

/**
 * One answered quiz question: the question text, the correct answer and the user's answer.
 * Serializable because the list travels between the quiz screens as an intent extra.
 */
public class Model_class_question_with_answer implements Serializable {
    public String question;
    public String answer;
    public String useranswer;

    public Model_class_question_with_answer() {
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getUseranswer() {
        return useranswer;
    }

    public void setUseranswer(String useranswer) {
        this.useranswer = useranswer;
    }
}
