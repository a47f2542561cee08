package it.quanolio.androidsdk.models.json;

import java.util.List;

/**
 * One question of a post's quiz: its text, the answers to choose from and the index of the correct one.
 */
public class Question {

    private String question;
    private int correct;
    private List<String> answers;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }
}
