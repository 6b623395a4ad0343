/*
 * Gson data holder for one quiz question as sent by the server, with its answer options, display
 * and selection settings. Gson fills the fields by matching the JSON keys in the SerializedName
 * annotations, so renaming a Java field is safe while changing an annotation value breaks the
 * mapping. The String constants give the known values that the type, inquestType and
 * answersSequence fields can be compared against.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Question {

    /**
     * Values to compare with the type field; "Single" versus "Multi" is the only thing the shown
     * code uses to tell one-answer questions from many-answer ones.
     */
    public static final String QUESTION_TYPE_SINGLE_ANSWER = "Single";
    public static final String QUESTION_TYPE_MULTIPLE_ANSWER = "Multi";

    /**
     * Values to compare with the inquestType field.
     */
    public static final String INQUEST_TYPE_PROFILER = "Profiler";
    public static final String INQUEST_TYPE_TT = "TT";

    /**
     * Values to compare with answersSequence, naming a fixed versus a shuffled order of the answer
     * options.
     */
    public static final String ANSWERS_SEQUENCE_STATIC = "static";
    public static final String ANSWERS_SEQUENCE_SHUFFLE = "shuffle";

    @SerializedName("questionId")
    Integer questionId;

    @SerializedName("text")
    String text;

    @SerializedName("type")
    String type;

    @SerializedName("inquestType")
    String inquestType;

    @SerializedName("rowSize")
    Integer rowSize;

    @SerializedName("answersSequence")
    String answersSequence;

    /**
     * Boxed so that a missing key leaves null rather than zero; read it together with type when a
     * question allows several answers.
     */
    @SerializedName("maxAnswers")
    Integer maxAnswers;

    /**
     * Integer, so it stays null when the JSON has no default answer.
     */
    @SerializedName("defaultAnswerCode")
    Integer defaultAnswerCode;

    /**
     * The JSON key is "answers" while the Java field is answerOptions, so the annotation is the
     * only link between the two names.
     */
    @SerializedName("answers")
    List<AnswerOption> answerOptions;

    /**
     * Arguments follow field order; the list is stored as passed, so later changes to it by the
     * caller show through getAnswerOptions.
     */
    public Question(Integer questionId, String text, String type, String inquestType,
                    Integer rowSize, String answersSequence, Integer maxAnswers,
                    Integer defaultAnswerCode, List<AnswerOption> answerOptions) {
        this.questionId = questionId;
        this.text = text;
        this.type = type;
        this.inquestType = inquestType;
        this.rowSize = rowSize;
        this.answersSequence = answersSequence;
        this.maxAnswers = maxAnswers;
        this.defaultAnswerCode = defaultAnswerCode;
        this.answerOptions = answerOptions;
    }

    /**
     * Empty constructor used when Gson or code builds the object first and fills the fields
     * afterwards.
     */
    public Question() {

    }

    public Integer getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInquestType() {
        return inquestType;
    }

    public void setInquestType(String inquestType) {
        this.inquestType = inquestType;
    }

    public Integer getRowSize() {
        return rowSize;
    }

    public void setRowSize(Integer rowSize) {
        this.rowSize = rowSize;
    }

    public String getAnswersSequence() {
        return answersSequence;
    }

    public void setAnswersSequence(String answersSequence) {
        this.answersSequence = answersSequence;
    }

    public Integer getMaxAnswers() {
        return maxAnswers;
    }

    public void setMaxAnswers(Integer maxAnswers) {
        this.maxAnswers = maxAnswers;
    }

    public Integer getDefaultAnswerCode() {
        return defaultAnswerCode;
    }

    public void setDefaultAnswerCode(Integer defaultAnswerCode) {
        this.defaultAnswerCode = defaultAnswerCode;
    }

    public List<AnswerOption> getAnswerOptions() {
        return answerOptions;
    }

    public void setAnswerOptions(List<AnswerOption> answerOptions) {
        this.answerOptions = answerOptions;
    }
}
