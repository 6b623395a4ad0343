/*
 * Holds two lists of CountryLanguageSet, which Gson reads from the keys currentlySupported and
 * laterSupported. The lists are stored and returned by reference with no copying, so a caller that
 * edits a list returned by a getter changes the list inside this object. Either list is null when
 * its key is missing from the JSON.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryLanguages {

    @SerializedName("currentlySupported")
    List<CountryLanguageSet> currentlySupported;
    @SerializedName("laterSupported")
    List<CountryLanguageSet> laterSupported;

    public CountryLanguages(List<CountryLanguageSet> currentlySupported, List<CountryLanguageSet> laterSupported) {
        this.currentlySupported = currentlySupported;
        this.laterSupported = laterSupported;
    }

    public CountryLanguages() {
    }

    public List<CountryLanguageSet> getCurrentlySupported() {
        return currentlySupported;
    }

    public void setCurrentlySupported(List<CountryLanguageSet> currentlySupported) {
        this.currentlySupported = currentlySupported;
    }

    public List<CountryLanguageSet> getLaterSupported() {
        return laterSupported;
    }

    public void setLaterSupported(List<CountryLanguageSet> laterSupported) {
        this.laterSupported = laterSupported;
    }
}
