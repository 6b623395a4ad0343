/*
 * Holds one answer choice that Gson maps to and from a JSON object with the keys text, code,
 * exclusive and locked. All four fields are boxed, so any key absent from the JSON leaves its
 * field null rather than 0 or false. Callers that unbox getCode, getExclusive or getLocked must
 * check for null first.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public class AnswerOption {
    @SerializedName("text")
    String text;
    @SerializedName("code")
    Integer code;
    @SerializedName("exclusive")
    Boolean exclusive;
    @SerializedName("locked")
    Boolean locked;

    public AnswerOption(String text, Integer code, Boolean exclusive, Boolean locked) {
        this.text = text;
        this.code = code;
        this.exclusive = exclusive;
        this.locked = locked;
    }

    public AnswerOption() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Boolean getExclusive() {
        return exclusive;
    }

    public void setExclusive(Boolean exclusive) {
        this.exclusive = exclusive;
    }

    public Boolean getLocked() {
        return locked;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }
}
