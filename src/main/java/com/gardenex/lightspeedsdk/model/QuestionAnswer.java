/*
 * An answer with no setters. The list is kept as passed, not copied, so a caller that changes its
 * list afterwards changes what is sent.
 */
package com.gardenex.lightspeedsdk.model;

import java.util.List;

/**
 * An answer built by the app: QuestionsManager sends the question id and the answer codes, joined
 * with commas.
 */
public class QuestionAnswer {
    private Integer questionId;
    private List<Integer> answers;

    public QuestionAnswer(Integer questionId, List<Integer> answers) {
        this.questionId = questionId;
        this.answers = answers;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public List<Integer> getAnswers() {
        return answers;
    }
}
