/*
 * Reply payload for a request for quiz questions: the questions, the daily quiz status, remaining
 * day and question counts, and a nullable flag. Callers read the flag through getQuestionsStatus
 * and write it through setQuestionsStatus, which turn the three Boolean states into
 * QuestionsStatus values and back.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionList {
    @SerializedName("questions")
    List<Question> questions;

    @SerializedName("dailyQuizStatus")
    DailyQuizStatus dailyQuizStatus;

    @SerializedName("remainingDays")
    Integer remainingDays;

    @SerializedName("remainingQuestions")
    Integer remainingQuestions;

    /**
     * Three-state wire value: null, true and false each map to a different QuestionsStatus, so a
     * missing key is meaningful and must not be defaulted to false.
     */
    @SerializedName("questionsAvailable")
    protected Boolean questionsAvailable;

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public DailyQuizStatus getDailyQuizStatus() {
        return dailyQuizStatus;
    }

    public void setDailyQuizStatus(DailyQuizStatus dailyQuizStatus) {
        this.dailyQuizStatus = dailyQuizStatus;
    }

    public Integer getRemainingDays() {
        return remainingDays;
    }

    public void setRemainingDays(Integer remainingDays) {
        this.remainingDays = remainingDays;
    }

    public Integer getRemainingQuestions() {
        return remainingQuestions;
    }

    public void setRemainingQuestions(Integer remainingQuestions) {
        this.remainingQuestions = remainingQuestions;
    }

    /**
     * Mapping used here: null gives AVAILABLE, true gives QUESTIONS_COMPLETED, false gives
     * NO_QUESTIONS_AVAILABLE. The null test must come first, since unboxing a null Boolean in the
     * else-if would throw NullPointerException.
     */
    public QuestionsStatus getQuestionsStatus() {
        if(questionsAvailable == null) {
            return QuestionsStatus.AVAILABLE;
        } else if (questionsAvailable) {
            return QuestionsStatus.QUESTIONS_COMPLETED;
        } else {
            return QuestionsStatus.NO_QUESTIONS_AVAILABLE;
        }
    }

    /**
     * Exact inverse of getQuestionsStatus, so setting a status and reading it back returns the
     * same value. A null argument makes the switch throw NullPointerException.
     */
    public void setQuestionsStatus(QuestionsStatus questionsStatus) {
        switch (questionsStatus) {
            case AVAILABLE:
                questionsAvailable = null;
                break;
            case QUESTIONS_COMPLETED:
                questionsAvailable = true;
                break;
            case NO_QUESTIONS_AVAILABLE:
                questionsAvailable = false;
                break;
        }
    }
}
