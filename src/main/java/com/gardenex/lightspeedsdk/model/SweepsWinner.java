/*
 * A winner's name and prize as plain strings from the keys name and prize. The class has no id and
 * keeps the default identity equals, so two winners with the same texts are not equal.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public class SweepsWinner {

    @SerializedName("name")
    String name;

    @SerializedName("prize")
    String prize;

    public SweepsWinner(String name, String prize) {
        this.name = name;
        this.prize = prize;
    }

    public SweepsWinner() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }
}
