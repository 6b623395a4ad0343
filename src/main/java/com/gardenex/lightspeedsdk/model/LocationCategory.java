/*
 * An id and name pair read from the keys id and name. The no-argument constructor leaves both
 * null, and a JSON reader such as Gson fills the fields after calling it.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public class LocationCategory {

    @SerializedName("id")
    Integer id;

    @SerializedName("name")
    String name;

    public LocationCategory(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public LocationCategory() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
