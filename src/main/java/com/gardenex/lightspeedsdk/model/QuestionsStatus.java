/*
 * Three states that QuestionList derives from its nullable questionsAvailable flag.
 */
package com.gardenex.lightspeedsdk.model;

public enum QuestionsStatus {
    AVAILABLE,
    QUESTIONS_COMPLETED,
    NO_QUESTIONS_AVAILABLE
}
